/*
 * Runnable that hides the question screen's progress bar and shows its content scroll again; the
 * submit success and fail tasks post it to the main-thread handler.
 */
package app.question;

import android.view.View;

import com.meltatec.sdk.ui.person.OMSubmitQuestionActivity;

//重置提交问题界面任务
public class ResetSubmitViewTask implements Runnable {

    public final OMSubmitQuestionActivity submitActivity;

    public ResetSubmitViewTask(OMSubmitQuestionActivity submitActivity) {
        this.submitActivity = submitActivity;
    }

    @Override
    public void run() {
        submitActivity.progressBar.setVisibility(View.GONE);
        submitActivity.contentScroll.setVisibility(View.VISIBLE);
    }
}
