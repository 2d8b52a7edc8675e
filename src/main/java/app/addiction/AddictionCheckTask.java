/*
 * Periodic timer task that, while the game is in the foreground, sends the last known server time
 * to the anti-addiction endpoint and acts on the returned code. For logged-in users who are not
 * adults, each code is reported to the game first; then the task shows a verification prompt, a
 * time-left toast or an exit dialog. The fields carry state between runs of the same task:
 * lastServerTime is sent back on the next request, and popupShown and warningShown keep a dialog
 * from being shown again on later ticks. ExitCancelListener clears popupShown; this task sets
 * warningShown once and never clears it.
 */
package app.addiction;

import android.app.Activity;

import app.analytics.event.SdkHelper;
import app.res.StringIds;
import app.sign.AddictionTimeCallback;
import app.sign.SdkApiClient;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.meltatec.sdk.bean.OMAddictionTimeBean;
import com.meltatec.sdk.config.OMGameConfig;
import com.meltatec.sdk.open.MeltatecGameSdk;
import com.meltatec.sdk.open.callback.OMDefaultHttpResponseCallback;
import com.meltatec.sdk.open.callback.OMSdkCallbackManager;
import com.meltatec.sdk.ui.dialog.OMConfimDialog;
import sdk.log.Logger;

import java.util.HashMap;
import java.util.TimerTask;

public class AddictionCheckTask extends TimerTask {
    /**
     * Latest response, replaced on each successful callback and null until the first one arrives.
     */
    public OMAddictionTimeBean addictionInfo;
    /**
     * Sent as last_time on the next request; 0 at start and after any tick in the background, so
     * the first foreground request after a pause sends 0.
     */
    public long lastServerTime = 0;
    /**
     * Keeps repeated 40010 responses from stacking verification prompts; ExitCancelListener resets
     * it when the player cancels.
     */
    public boolean popupShown = false;
    /**
     * Keeps the exit dialog for the four blocking codes to a single showing per task instance.
     */
    public boolean warningShown = false;

    @Override
    public void run() {
        Logger.info("检查防沉迷");
        if (MeltatecGameSdk.getInstance().isForeground()) {
            SdkApiClient apiClient = SdkApiClient.getInstance();
            OMDefaultHttpResponseCallback callback = new OMDefaultHttpResponseCallback() {
                @Override
                public void onSuccess(Object result) {
                    addictionInfo = (OMAddictionTimeBean) result;
                    // lastServerTime is updated before the login, switch and adult checks, so it
                    // advances even when none of the code below runs.
                    lastServerTime = addictionInfo.getServerTime();

                    if (OMGameConfig.getInstance().isLogin()
                            && OMGameConfig.getInstance().isAutiAddiction()) {

                        if (OMGameConfig.getInstance().getUser().isAge_status()) {
                            // 成年用户取消防沉迷检测
                            return;
                        }
                        // Each code, including 1, reaches the game callback before any UI branch
                        // runs.
                        OMSdkCallbackManager.getInstance().addictionResult(addictionInfo.getCode(), addictionInfo.getMessage());

                        Activity activity = MeltatecGameSdk.getInstance().getMainActivity();
                        // Without a main activity no strings can be loaded, so all UI reactions
                        // are skipped; the result has still been reported above.
                        if (activity != null) {
                            if (addictionInfo.getCode() == 40010) {
                                Logger.info("需要打开实名认证");
                                // The prompt appears only when none is showing and the user's
                                // authentication_status is 0.
                                if (popupShown == false && OMGameConfig.getInstance().getUser().getAuthentication_status() == 0) {
                                    popupShown = true;
                                    // 弹窗提示前往认证
                                    String title = activity.getString(StringIds.m_confirm_title);
                                    String content = activity.getString(StringIds.m_verified_tip7);
                                    String confirm = activity.getString(StringIds.m_verified_tip9);
                                    String cancel = activity.getString(StringIds.m_verified_tip17);
                                    // Confirm goes to OpenVerifyListener with the activity; cancel
                                    // goes to ExitCancelListener, which clears popupShown and
                                    // exits the game.
                                    BasePopupView confirmDialog = new OMConfimDialog(activity, title, content, confirm, cancel,
                                            new OpenVerifyListener(AddictionCheckTask.this, activity),
                                            new ExitCancelListener(AddictionCheckTask.this), true);
                                    // Back press and outside touches are disabled, so the player
                                    // must choose one of the two buttons.
                                    new XPopup.Builder(activity).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                                            .asCustom(confirmDialog).show();
                                }
                            } else if (addictionInfo.getCode() == 1) {
                                Logger.info("可正常游戏");
                            } else if (addictionInfo.getCode() == 40013
                                    || addictionInfo.getCode() == 40014) {
                                String tip;
                                // The two codes differ only in the toast text, tip20 for 40013 and
                                // tip21 for 40014.
                                if (addictionInfo.getCode() == 40013) {
                                    Logger.info("未实名认证玩家剩余10分钟");
                                    tip = activity.getString(StringIds.m_verified_tip20);
                                } else {
                                    Logger.info("实名认证玩家剩余10分钟");
                                    tip = activity.getString(StringIds.m_verified_tip21);
                                }
                                SdkHelper.showToast(tip);
                            } else if (addictionInfo.getCode() == 40011
                                    || addictionInfo.getCode() == 40006
                                    || addictionInfo.getCode() == 40007
                                    || addictionInfo.getCode() == 40008) {
                                Logger.info("根据防沉迷系统检测，您今日将无法登录游戏。请合理安排游戏时间，劳逸结合。");
                                // The dialog's only button runs ExitConfirmListener, which closes
                                // the SDK screens and exits the game.
                                if (warningShown == false) {
                                    warningShown = true;
                                    String title = activity.getString(StringIds.m_verified_tip15);
                                    String content = activity.getString(StringIds.m_verified_tip18);
                                    String confirm = activity.getString(StringIds.m_verified_tip13);
                                    SdkHelper.showConfirmDialog(activity, title, content, confirm, new ExitConfirmListener(), true);
                                }
                            }
                        }
                    }
                }
            };

            HashMap<String, String> params = new HashMap<>();
            // For example, a previous response with server time 1700 sends last_time "1700"; the
            // first run sends "0".
            params.put("last_time", String.valueOf(lastServerTime));
            // The signer signs the params and builds the headers; AddictionTimeCallback wraps the
            // handler above.
            apiClient.request("/sdk/age_auti_addiction/user", apiClient.signer.signParams(params),
                    apiClient.signer.buildHeaders(), new AddictionTimeCallback(callback));
        } else {
            // 在后台不请求服务器，将服务器上时间清零
            lastServerTime = 0;
        }
    }

}
