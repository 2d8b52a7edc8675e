/*
 * Activity lifecycle callback that AdjustAnalytics.init registers on the application, so every
 * activity resume and pause in the app reaches Adjust; other lifecycle events keep the base class
 * behaviour.
 */
package analytics.adjust;

import android.app.Activity;

import com.adjust.sdk.Adjust;
import com.meltatec.sdk.open.callback.OMDefaultActivityLifecycleCallbacks;

/**
 * Forwards resume and pause to Adjust's session tracking.
 */
public class AdjustActivityCallbacks extends OMDefaultActivityLifecycleCallbacks {
    @Override
    public void onActivityResumed(Activity activity) {
        Adjust.onResume();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Adjust.onPause();
    }
}
