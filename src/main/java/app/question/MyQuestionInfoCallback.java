/*
 * Receives a question's thread entries, casts them to a List and hands them with the activity to
 * OMMyQuestionInfoActivity.scheduleListRefresh. A failure changes nothing.
 */
package app.question;

import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.ui.person.OMMyQuestionInfoActivity;

import java.util.List;

public class MyQuestionInfoCallback implements OMHttpResponseCallback {

    public final OMMyQuestionInfoActivity activity;

    public MyQuestionInfoCallback(OMMyQuestionInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        List items = (List) result;
        OMMyQuestionInfoActivity.scheduleListRefresh(activity,items);
    }

    @Override
    public void onFail(int errorCode, String msg) {

    }
}
