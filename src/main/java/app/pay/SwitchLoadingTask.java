/*
 * Runnable that hides the progress layout and shows the content layout; PayListCallback posts it
 * to the main thread once the channels are known.
 */
package app.pay;

import android.view.View;

import com.meltatec.sdk.ui.pay.OMChoseActivity;

public class SwitchLoadingTask implements Runnable {

        public final OMChoseActivity activity;

        public SwitchLoadingTask(OMChoseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.progressBarLayout.setVisibility(View.GONE);
            activity.contentLayout.setVisibility(View.VISIBLE);
        }
    }
