package app.addiction;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.meltatec.sdk.config.OMGameConfig;
import com.meltatec.sdk.work.MUpdateUserConfigWorker;
import com.meltatec.sdk.work.MUploadTokenWorker;
import sdk.log.LogCache;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

// Schedules the debug log upload timer, the token upload and user config update workers
// (run only when the network is CONNECTED), and the periodic anti-addiction check.

public class AddictionScheduler {

    /**
     * The anti-addiction timer. Each start replaces it instead of adding another.
     */
    public Timer timer;

    // SINGLETON INTERFACE

    public static AddictionScheduler instance;
    public static Object lock = new Object();

    /**
     * Lazy singleton, created under lock so concurrent callers share one instance.
     */
    public static AddictionScheduler getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new AddictionScheduler();
            }
            return instance;
        }
    }

    // SCHEDULE WORKERS

    public void scheduleWorkers(Context context) {
        // upload debug logs periodically
        LogCache logCache = LogCache.getInstance();
        TimerTask logUploadTask = new LogUploadTask();
        Timer uploadTimer = logCache.uploadTimer;
        // Cancels any earlier upload timer so repeated calls leave a single upload schedule.
        if (uploadTimer != null) {
            uploadTimer.cancel();
        }
        logCache.uploadTimer = new Timer();
        // start after 3 seconds, then every 10 seconds
        logCache.uploadTimer.schedule(logUploadTask, 3000L, 10000L);

        // define contraints by network connection
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        // upload current token to server
        OneTimeWorkRequest updateTokenWorkerRequest = new OneTimeWorkRequest.Builder(MUploadTokenWorker.class)
                .setConstraints(constraints)
                .build();
        // Enqueued without a unique name, so every call queues another token upload.
        WorkManager.getInstance(context).enqueue(updateTokenWorkerRequest);

        // cancel user config updates scheduled before
        WorkManager.getInstance(context).cancelAllWorkByTag("update_user_config");

        // schedule periodic user config update
        Constraints periodicConstraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        // Cancelling by tag before enqueuing keeps a single periodic config update. 15 minutes is
        // the minimum periodic interval WorkManager allows.
        PeriodicWorkRequest periodicUpdateRequest =
                new PeriodicWorkRequest.Builder(MUpdateUserConfigWorker.class, 15, TimeUnit.MINUTES)
                        .addTag("update_user_config")
                        .setConstraints(periodicConstraints)
                        .build();
        WorkManager.getInstance(context).enqueue(periodicUpdateRequest);
    }

    // 启动防沉迷检测
    public void startAddictionTimer() {
        // Starts only when anti-addiction is on and the user is logged in. For adults it cancels
        // an existing timer and returns.
        if (OMGameConfig.getInstance().isAutiAddiction() && OMGameConfig.getInstance().isLogin()) {

            if (OMGameConfig.getInstance().getUser().isAge_status()) {
                // 成年用户取消防沉迷检测
                if (timer != null) {
                    timer.cancel();
                }
                return;
            }

            // 定时检测防沉迷接口
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            // The first check runs immediately, then every 360 * 1000 ms, which is 6 minutes.
            timer.schedule(new AddictionCheckTask(), 0, 360 * 1000);
        }
    }
}
