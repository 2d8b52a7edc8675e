/*
 * Contract for the WeChat login, install check and pay calls. Results come back through the passed
 * listeners rather than return values, except for isWxInstalled.
 */
package core.bridge.wx;

import android.app.Activity;
import android.app.Application;

import sdk.listener.EventListener;
import sdk.listener.LoginListener;

/**
 * WeChat module, registered as "wx_service" when its implementation is present.
 */
public interface WxService {
    void init(Application application, boolean isDebug);

    void login(Activity activity, String appId, String type, LoginListener listener);

    boolean isWxInstalled(Activity activity, String appId);

    /**
     * The six values from partnerId to sign are the fields of OMWxPayBean, passed one by one.
     */
    void pay(Activity activity, String amount, String currency, String partnerId, String prepayId, String packageValue,
             String nonceStr, String timestamp, String sign, String appId, String type, EventListener listener);
}
