/*
 * Runnable that makes OMChoseActivity's progressBarLayout visible. It changes a view, so it must
 * run on the UI thread.
 */
package app.pay;

import android.view.View;

import com.meltatec.sdk.ui.pay.OMChoseActivity;

public class ShowProgressTask implements Runnable {

        public final OMChoseActivity activity;

        public ShowProgressTask(OMChoseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Only shows the progress bar layout; the content layout is left as it is.
            activity.progressBarLayout.setVisibility(View.VISIBLE);
        }
    }
