package analytics.adjust;

import android.app.Activity;

import c.x.e0;

import d.a.a.g0;

/**
 * Forwards resume and pause to instance.c, skipping both when instance.a() is false.
 */
public class AdjustActivityCallbacks extends ActivityCallbacks {
    @Override
    public void onActivityResumed(Activity activity) {
        g0 instance = e0.a();
        if (instance.a()) {
            instance.c.e();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        g0 instance = e0.a();
        if (instance.a()) {
            instance.c.j();
        }
    }
}
