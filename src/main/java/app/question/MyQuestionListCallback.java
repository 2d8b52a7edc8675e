/*
 * Receives the user's question list and posts a MyQuestionListUpdater, holding this callback and
 * the list, to the handler of TaskExecutor's mainThreadExecutor, where the list screen is filled.
 * A failure changes nothing.
 */
package app.question;

import app.executor.TaskExecutor;

import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.ui.person.OMMyQuestionListActivity;

import java.util.List;

public class MyQuestionListCallback implements OMHttpResponseCallback {

    public final OMMyQuestionListActivity activity;

    public MyQuestionListCallback(OMMyQuestionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        List items = (List) result;
        TaskExecutor.getInstance().mainThreadExecutor.handler.post(new MyQuestionListUpdater(this, items));
    }

    @Override
    public void onFail(int errorCode, String msg) {

    }
}
