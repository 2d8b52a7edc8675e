/*
 * Runnable that switches OMSubmitQuestionActivity to its loading view. It changes views, so it
 * must run on the UI thread.
 */
package app.question;

import android.view.View;

import com.meltatec.sdk.ui.person.OMSubmitQuestionActivity;

/**
 * Shows the progress bar and hides contentScroll, putting the screen into its loading state.
 */
public class ShowSubmitProgressRunnable implements Runnable {

    public final OMSubmitQuestionActivity activity;

    public ShowSubmitProgressRunnable(OMSubmitQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressBar.setVisibility(View.VISIBLE);
        // GONE rather than INVISIBLE, so the scroll area also gives up its layout space.
        activity.contentScroll.setVisibility(View.GONE);
    }
}
