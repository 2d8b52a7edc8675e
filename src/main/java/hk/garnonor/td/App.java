/*
 * Initializes the application by calling SavesRestoringPortable.DoSmth before the base onCreate,
 * then sets up MeltatecSdKApi with debugging off, no user verification before login and the
 * DEVICEIDAUTO login UI.
 */
package hk.garnonor.td;

import base.app.BaseApplication;

import com.meltatec.sdk.open.MeltatecSdKApi;
import com.meltatec.sdk.open.bean.MLoginUIType;
import com.meltatec.sdk.open.bean.OMSdkOption;
import com.savegame.SavesRestoringPortable;

public class App extends BaseApplication {

    @Override
    public void onCreate() {
        SavesRestoringPortable.DoSmth(this);
        super.onCreate();
        OMSdkOption omSdkOption = new OMSdkOption.Builder()
                .isDebug(false)
                .isVerifyUserBeforeLogin(false)
                .loginUIType(MLoginUIType.DEVICEIDAUTO)
                .build();
        MeltatecSdKApi.initSdk(this, omSdkOption);
    }
}
