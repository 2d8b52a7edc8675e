package app.startup;

import android.app.Application;

import com.hjq.toast.ToastUtils;

/**
 * Last step of SDK start: readies the toast helper that ToastRunnable shows texts through.
 */
public class SdkInitializer {

    public static void start(Application application) {
        ToastUtils.init(application);
    }
}
