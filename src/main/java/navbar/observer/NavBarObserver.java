/*
 * Singleton content observer that turns vendor navigation-bar settings into visibility callbacks.
 * This class never fills its public context, registered and listeners fields; it only clears them
 * in removeListener. onChange reads the MIUI or EMUI setting and tells every listener that the bar
 * is visible unless the value is 1. Removing the last listener unregisters the observer and drops
 * the context.
 */
package navbar.observer;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.gyf.immersionbar.OSUtils;

import java.util.ArrayList;

public final class NavBarObserver extends ContentObserver {

    public Context context;
    public Boolean registered = false;

    public ArrayList<NavBarListener> listeners;

    private NavBarObserver() {
        // A main-looper handler, so onChange and the listener callbacks run on the UI thread.
        super(new Handler(Looper.getMainLooper()));
    }

    /**
     * The holder defers building the instance until the first getInstance call; class
     * initialisation makes sure it is created once.
     */
    public static class SingletonHolder {
        public static final NavBarObserver INSTANCE = new NavBarObserver();

    }

    public static NavBarObserver getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (context == null || context.getContentResolver() == null) {
            return;
        }
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        // On systems that are neither MIUI nor EMUI, value stays 0, so listeners are always told
        // the bar is visible.
        int value = 0;
        if (OSUtils.isMIUI()) {
            value = Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0);
        } else if (OSUtils.isEMUI()) {
            boolean isEmui3x = OSUtils.isEMUI3_x();
            // Uses Settings.System on EMUI 3.x or below Lollipop, otherwise
            // Settings.Global.
            if (isEmui3x || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                value = Settings.System.getInt(context.getContentResolver(), "navigationbar_is_min", 0);
            } else {
                value = Settings.Global.getInt(context.getContentResolver(), "navigationbar_is_min", 0);
            }
        }


        for (NavBarListener listener : listeners) {
            // For example, force_fsg_nav_bar set to 1 gives false; a value of 0, or a missing
            // setting that defaults to 0, gives true.
            listener.onNavBarVisibilityChanged(value != 1);
        }

    }

    public void removeListener(NavBarListener listener) {

        if (listener != null && listeners != null) {
            listeners.remove(listener);
        }
        // Only the last listener's removal unregisters and clears context (even when registered
        // was false), so onChange returns early until context is set again.
        if (listeners == null || listeners.isEmpty()) {
            if (registered) {
                context.getContentResolver().unregisterContentObserver(this);

                registered = false;
            }
            context = null;
        }
    }
}
