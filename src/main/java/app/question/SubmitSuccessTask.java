/*
 * Runnable for a successful question submit: it shows a success toast, re-enables the button and
 * clears the form, then posts ResetSubmitViewTask to replace the progress bar with the content.
 */
package app.question;

import android.view.View;

import app.analytics.event.SdkHelper;
import app.executor.TaskExecutor;
import app.res.StringIds;
import com.meltatec.sdk.ui.person.OMSubmitQuestionActivity;

//提交成功任务
public class SubmitSuccessTask implements Runnable {

    public final OMSubmitQuestionActivity activity;

    public SubmitSuccessTask(OMSubmitQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SdkHelper.showToast(activity.getString(StringIds.m_feedback_submit_question_success));
        activity.submitButton.setEnabled(true);
        activity.emailEdit.setText("");
        activity.messageEdit.setText("");
        // Dropping the chosen file and swapping the image layouts back returns the image picker to
        // its empty state.
        activity.selectedImageFile = null;
        activity.selectImageLayout.setVisibility(View.GONE);
        activity.defaultImageLayout.setVisibility(View.VISIBLE);
        TaskExecutor.MainThreadExecutor mainThreadExecutor = TaskExecutor.getInstance().mainThreadExecutor;
        mainThreadExecutor.handler.post(new ResetSubmitViewTask(activity));
    }
}
