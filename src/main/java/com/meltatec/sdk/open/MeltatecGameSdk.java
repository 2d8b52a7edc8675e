/*
 * Keeps one process-wide SDK object that, on first initialization, sets up configuration, logging,
 * optional service modules, analytics and toasts, and then follows activity and app foreground
 * state. sdkInit registers an activity lifecycle callback that records the launcher activity in a
 * weak reference and keeps SDK screens and that main activity in activityList. It also registers a
 * process lifecycle observer that flips isForeground. Other code reads the main activity through
 * getMainActivity and can close tracked screens with finishAllActivity or finishAllSdkActivity.
 * sdkInit must run before getContext, because application is only set there.
 */
package com.meltatec.sdk.open;

import app.analytics.event.AnalyticsManager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.meltatec.sdk.config.OMGameConfig;
import com.meltatec.sdk.open.bean.OMSdkOption;
import com.meltatec.sdk.open.callback.OMDefaultActivityLifecycleCallbacks;
import com.meltatec.sdk.ui.login.OMLoginActivity;
import com.meltatec.sdk.utils.AppUtils;

import core.bridge.ParamRegistry;
import core.bridge.wx.WxService;
import app.tracking.EventTracker;
import app.social.SocialHandler;
import sdk.log.Logger;
import sdk.activity.LoginActivityListener;
import sdk.login.LoginModule;
import sdk.provider.AuthProvider;
import sdk.provider.ShareProvider;
import analytics.spi.AnalyticsPlugin;
import app.plugin.PluginCallback;
import app.lifecycle.AppModule;
import sdk.core.SdkModule;
import app.stats.StatsSender;
import com.hjq.toast.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class MeltatecGameSdk {
    /**
     * Created lazily by getInstance; the null check and the assignment both happen while holding
     * lock, so concurrent first calls share one object.
     */
    public static MeltatecGameSdk INSTANCE;
    public static Object lock = new Object();
    public Application application;
    /**
     * Set to true before any setup work so that a repeated sdkInit returns at once, and set back
     * to false if setup throws so that a later call can run the whole setup again.
     */
    public boolean isInited = false;

    public static MeltatecGameSdk getInstance() {
        synchronized (lock) {
            if (INSTANCE == null) {
                INSTANCE = new MeltatecGameSdk();
            }
            return INSTANCE;
        }
    }

    /**
     * Weak, so the SDK does not keep the game's main activity alive after the system destroys it;
     * getMainActivity turns a cleared reference into null.
     */
    public WeakReference<Activity> mGameActivityWeakRef;
    /**
     * Only activities accepted by isManagedActivity at creation are added, and each is removed by
     * onActivityDestroyed or dropped in bulk by finishAllActivity.
     */
    public List<Activity> activityList = new LinkedList<>();
    /**
     * Set once an activity is created whose local class name equals the login activity's full
     * class name; nothing shown here resets it.
     */
    public boolean isShowLogin = false;
    /**
     * Starts true and is then driven by the process lifecycle observer: false on ON_STOP, true on
     * ON_START.
     */
    public boolean isForeground = true;

    /**
     * Order matters here: OMGameConfig is initialized first because Logger.init reads isUserDebug
     * from it, and the lifecycle hooks are registered before the services start. Any exception
     * from these steps is caught, logged and clears isInited, and the caller receives no error or
     * return value.
     */
    public void sdkInit(Application application, OMSdkOption option) {
        try {
            if (isInited) {
                return;
            }
            // Marked before the work, so a second call made while setup is still running also
            // returns early.
            isInited = true;
            this.application = application;
            OMGameConfig.getInstance().init(application.getApplicationContext(), option);
            Logger.init(application.getApplicationContext(), option.isDebug(), OMGameConfig.getInstance().isUserDebug());
            Logger.info("Sdk start init");
            // The callbacks are registered on the Application, so they see only activities created
            // after this call; an activity that is already alive when sdkInit runs is never
            // recorded or tracked.
            application.registerActivityLifecycleCallbacks(new OMDefaultActivityLifecycleCallbacks() {

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    super.onActivityCreated(activity, savedInstanceState);
                    Logger.info("onActivityCreated:" + activity.getLocalClassName());
                    // recordActivity runs before isManagedActivity, so a newly created launcher
                    // activity is already the stored main activity when isMainActivity is asked
                    // and therefore gets added to the list.
                    recordActivity(activity);
                    if (isManagedActivity(activity)) {
                        addActivity(activity);
                    }
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    super.onActivityDestroyed(activity);
                    Logger.info("onActivityDestroyed:" + activity.getLocalClassName());
                    if (isManagedActivity(activity)) {
                        removeActivity(activity);
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    super.onActivityResumed(activity);
                    // This throws a NullPointerException out of the lifecycle callback whenever
                    // the main activity resumes while AnalyticsManager has no instance; it runs
                    // later on the main thread, outside sdkInit's try block, so nothing here
                    // catches it.
                    if (isMainActivity(activity) && AnalyticsManager.getInstance() == null) {
                        throw new NullPointerException();
                    }
                }
            });
            // ProcessLifecycleOwner reports ON_STOP once the app's last visible activity stops and
            // ON_START when one becomes visible again, so these methods track the whole app rather
            // than single screens.
            ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                public void onBackground() {
                    isForeground = false;
                    Logger.info("退出切换到后台----");
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_START)
                public void onForeground() {
                    Logger.info("当前切换到前台-----");
                    isForeground = true;
                    recoverLogin();
                }
            });
            // serviceInit catches each module's failure itself, so only errors from
            // AnalyticsManager or ToastUtils on the following lines can reach the catch below.
            serviceInit(application, option.isDebug());
            AnalyticsManager.getInstance().initialize(application, option.isDebug());
            ToastUtils.init(application);
        } catch (Exception e) {
            // Resetting the flag lets a later sdkInit call run the whole setup again.
            isInited = false;
            Logger.info("初始化失败");
        }
    }

    private void recoverLogin() {
    }

    /**
     * Loads each optional service module by class name and registers it; missing modules are skipped.
     */
    private void serviceInit(Application application, boolean isDebugMode) {
        // Every block follows one pattern: load a class by name, cast it to the expected
        // interface, call its init with the application and debug flag, then store it in
        // ParamRegistry's cache under a fixed key. A missing class, a failed instantiation, a
        // ClassCastException or an exception from init all land in that block's catch, so the
        // remaining modules still load.
        try {
            Class<?> clazz = Class.forName("app.pay.google.GoogleLogin");
            SocialHandler service = (SocialHandler) clazz.newInstance();
            service.initialize(application, isDebugMode);
            // The put comes only after init returns, so this key is never filled with a module
            // whose init threw.
            ParamRegistry.getInstance().cache.put("google_service", service);
            Logger.info("google service register success");
        } catch (Exception e) {
            Logger.info("google service register fail");
        }
        try {
            Class<?> clazz = Class.forName("com.meltatec.omgtwitter.TwitterServiceImpl");
            LoginActivityListener service = (LoginActivityListener) clazz.newInstance();
            service.init(application, isDebugMode);
            ParamRegistry.getInstance().cache.put("twitter_service", service);
            Logger.info("twitter service register success");
        } catch (Exception e) {
            Logger.info("twitter service register fail");
        }
        try {
            Class<?> clazz = Class.forName("com.meltatec.omgline.LineServiceImpl");
            LoginModule service = (LoginModule) clazz.newInstance();
            service.init(application, isDebugMode);
            ParamRegistry.getInstance().cache.put("line_service", service);
            Logger.info("line service register success");
        } catch (Exception e) {
            Logger.info("line service register fail");
        }
        try {
            Class<?> clazz = Class.forName("com.meltatec.omgwx.WxServiceImpl");
            WxService service = (WxService) clazz.newInstance();
            service.init(application, isDebugMode);
            ParamRegistry.getInstance().cache.put("wx_service", service);
            Logger.info("wx service register success");
        } catch (Exception e) {
            Logger.info("wx service register fail");
        }
        try {
            Class<?> clazz = Class.forName("com.meltatec.omgalipay.AliServiceImpl");
            ShareProvider service = (ShareProvider) clazz.newInstance();
            service.init(application, isDebugMode);
            ParamRegistry.getInstance().cache.put("ali_service", service);
            Logger.info("ali service register success");
        } catch (Exception e) {
            Logger.info("ali service register fail");
        }
        try {
            Class<?> clazz = Class.forName("sdk.firebase.FirebaseSdk");
            EventTracker service = (EventTracker) clazz.newInstance();
            service.initialize(application, isDebugMode);
            ParamRegistry.getInstance().cache.put("firebase_service", service);
            Logger.info("firebase service register success");
        } catch (Exception e) {
            Logger.info("firebase service register fail");
        }
        try {
            Class<?> clazz = Class.forName("analytics.adjust.AdjustAnalytics");
            AnalyticsPlugin service = (AnalyticsPlugin) clazz.newInstance();
            service.init(application, isDebugMode);
            ParamRegistry.getInstance().cache.put("adjust_service", service);
            Logger.info("adjust analytics service register success");
        } catch (Exception e) {
            Logger.info("adjust analytics service register fail");
        }
        try {
            Class<?> clazz = Class.forName("sdk.facebook.FacebookSdk");
            PluginCallback service = (PluginCallback) clazz.newInstance();
            service.initialize(application, isDebugMode);
            ParamRegistry.getInstance().cache.put("facebook_service", service);
            Logger.info("facebook service register success");
        } catch (Exception e) {
            Logger.info("facebook service register fail");
        }
        try {
            Class<?> clazz = Class.forName("com.meltatec.omgaliyun.AliyunServiceServiceImpl");
            AuthProvider service = (AuthProvider) clazz.newInstance();
            service.init(application, isDebugMode);
            ParamRegistry.getInstance().cache.put("aliyun_service", service);
            Logger.info("aliyun service register success");
        } catch (Exception e) {
            Logger.info("aliyun service register fail");
        }
        try {
            Class<?> clazz = Class.forName("com.meltatec.omgjiguang.JiguangServiceImpl");
            SdkModule service = (SdkModule) clazz.newInstance();
            service.init(application, isDebugMode);
            ParamRegistry.getInstance().cache.put("jiguang_service", service);
            Logger.info("jiguang service register success");
        } catch (Exception e) {
            Logger.info("jiguang service register fail");
        }
        try {
            Class<?> clazz = Class.forName("com.meltatec.omghio.HioServiceImpl");
            StatsSender service = (StatsSender) clazz.newInstance();
            service.initialize(application, isDebugMode);
            ParamRegistry.getInstance().cache.put("hio_service", service);
            Logger.info("hio service register success");
        } catch (Exception e) {
            Logger.info("hio service register fail");
        }
        try {
            Class<?> clazz = Class.forName("com.meltatec.omgdmp.DmpServiceImpl");
            AppModule service = (AppModule) clazz.newInstance();
            service.initialize(application, isDebugMode);
            ParamRegistry.getInstance().cache.put("dmp_service", service);
            Logger.info("dmp service register success");
        } catch (Exception e) {
            Logger.info("dmp service register fail");
        }
    }

    private void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    private void addActivity(Activity activity) {
        activityList.add(activity);
    }

    private void recordActivity(Activity activity) {
        // Only the first match is kept. The main activity is replaced only after it has been
        // destroyed or its weak reference cleared, and a new instance of the launch activity class
        // is created. With no launcher activity nothing is recorded.
        if (MeltatecGameSdk.getInstance().getMainActivity() == null || MeltatecGameSdk.getInstance().getMainActivity().isDestroyed()) {
            if (activity.getComponentName().getClassName().equals(AppUtils.getMainActivityName(application.getApplicationContext()))) {
                MeltatecGameSdk.getInstance().setMainActivity(activity);
            }
        }
        // The flag is set only when the created activity's local class name equals this full class
        // name exactly.
        if (OMLoginActivity.class.getName().equals(activity.getLocalClassName())) {
            isShowLogin = true;
        }
    }

    private void setMainActivity(Activity activity) {
        mGameActivityWeakRef = new WeakReference<>(activity);
    }

    /**
     * Compares by identity with the live main activity, so another instance of the same class
     * gives false, and every activity gives false once the reference is cleared.
     */
    private boolean isMainActivity(Activity activity) {
        return activity == MeltatecGameSdk.getInstance().getMainActivity();
    }

    /**
     * getLocalClassName returns the full class name for an activity outside the app's package, so
     * SDK screens keep this prefix, subpackages included, while the game's own activities do not
     * match.
     */
    private boolean isSdkActivity(Activity activity) {
        return activity.getLocalClassName().startsWith("com.meltatec.sdk");
    }

    /**
     * Anything else the game creates is never placed in activityList.
     */
    private boolean isManagedActivity(Activity activity) {
        return isSdkActivity(activity) || isMainActivity(activity);
    }

    /**
     * finish() only schedules destruction, so the list does not change during the loop; clearing
     * right away means the later destroy callbacks find nothing left to remove. The main activity
     * is finished as well.
     */
    public void finishAllActivity() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }

    /**
     * Leaves the main activity running and does not clear the list; entries for the finished SDK
     * screens drop out as each destroy callback arrives.
     */
    public void finishAllSdkActivity() {
        for (Activity activity : activityList) {
            if (isSdkActivity(activity)) {
                Logger.info("当前为sdk activity退出:" + activity.getLocalClassName());
                activity.finish();
            } else {
                Logger.info("当前为主activity不退出:" + activity.getLocalClassName());
            }
        }
    }

    /**
     * Requires sdkInit to have run, because application stays null until then.
     */
    public Context getContext() {
        return application.getApplicationContext();
    }

    public boolean isForeground() {
        return isForeground;
    }

    /**
     * Returns null when nothing was recorded or the activity has been collected; a finished
     * activity that has not yet been collected is still returned.
     */
    public Activity getMainActivity() {
        return (mGameActivityWeakRef != null && mGameActivityWeakRef.get() != null) ? mGameActivityWeakRef.get() : null;
    }
}
