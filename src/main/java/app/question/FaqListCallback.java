/*
 * Receives the FAQ list from a request and posts a QuestionListUpdater, built from this callback
 * and the list, to the handler of TaskExecutor's mainThreadExecutor, where the activity's list is
 * filled. A failure changes nothing.
 */
package app.question;

import app.executor.TaskExecutor;

import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.ui.person.OMQuestionListActivity;

import java.util.List;

public class FaqListCallback implements OMHttpResponseCallback {

    public final OMQuestionListActivity activity;

    public FaqListCallback(OMQuestionListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        List items = (List)result;
        TaskExecutor.getInstance().mainThreadExecutor.handler.post(new QuestionListUpdater(this,items));
    }

    @Override
    public void onFail(int errorCode, String msg) {

    }
}
