/*
 * Runnable for a failed question submit: it shows a failure toast and re-enables the submit
 * button, leaving the entered email, message and image in place for a retry, then posts
 * ResetSubmitViewTask to bring the form back.
 */
package app.question;

import app.analytics.event.SdkHelper;
import app.executor.TaskExecutor;
import app.res.StringIds;
import com.meltatec.sdk.ui.person.OMSubmitQuestionActivity;

//提交失败任务
public class SubmitFailTask implements Runnable {

    public final OMSubmitQuestionActivity activity;

    public SubmitFailTask(OMSubmitQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SdkHelper.showToast(activity.getString(StringIds.m_feedback_submit_question_fail));
        activity.submitButton.setEnabled(true);
        TaskExecutor.MainThreadExecutor mainThreadExecutor = TaskExecutor.getInstance().mainThreadExecutor;
        mainThreadExecutor.handler.post(new ResetSubmitViewTask(activity));
    }
}
