/*
 * Hosts the Unity player as the whole screen and forwards lifecycle, memory, focus, key and motion
 * events to it. It also bridges the game to MeltatecSdKApi: helper methods wrap SDK calls such as
 * login, startGooglePay, the person center and analytics. SDK results arrive through the callback
 * objects registered in onCreate, and each one is turned by callback into a JSON message for the
 * MainControl object's OnOMGAndroidCallback in Unity. Local notifications are scheduled and
 * cancelled as AlarmManager broadcasts to NotificationReciver, keyed by notification id.
 */
package hk.garnonor.td;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.meltatec.sdk.open.MeltatecSdKApi;
import com.meltatec.sdk.open.bean.OMOrderInfo;
import com.meltatec.sdk.open.bean.OMPayResult;
import com.meltatec.sdk.open.bean.OMUser;
import com.meltatec.sdk.open.callback.OMBindAccountCallback;
import com.meltatec.sdk.open.callback.OMChangeAccountCallback;
import com.meltatec.sdk.open.callback.OMExitGameCallback;
import com.meltatec.sdk.open.callback.OMLoginCallback;
import com.meltatec.sdk.open.callback.OMPayCallback;
import com.unity3d.player.UnityPlayer;

import hk.garnonor.td.localpush.NotificationReciver;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

public class UnityPlayerActivity extends Activity {
    /**
     * Created in onCreate; every lifecycle and input forwarder dereferences it without a check, so
     * it must exist before any of them run, while the login callback does check it for null.
     */
    public UnityPlayer mUnityPlayer;
    public static final String TAG = UnityPlayerActivity.class.getSimpleName();
    /**
     * Values written to the status field of the JSON sent to Unity.
     */
    public static final int RETURN_OK = 0;
    public static final int RETURN_FAIL = 1;

    /**
     * Values of the callbackType field, which tell the Unity side which SDK event a message
     * reports.
     */
    public static final String CALLBACKTYPE_Login = "OMGLogin";
    public static final String CALLBACKTYPE_bindAccount = "OMGBindAccount";
    public static final String CALLBACKTYPE_Pay = "OMGPay";
    public static final String CALLBACKTYPE_switchAccount = "OMGSwitchAccount";
    public static final String CALLBACKTYPE_Logout = "OMGLogout";
    /**
     * UnitySendMessage target: the GameObject name and the method invoked on it with the JSON
     * string.
     */
    public static final String UNITYOBJECTNAME = "MainControl";
    public static final String UNITYCALLFUNCTIONNAME = "OnOMGAndroidCallback";


    /**
     * Returns the argument unchanged; onCreate writes the result back into the launching intent's
     * unity extra before building the player, so overriding this method is where those arguments
     * would be altered.
     */
    public String updateUnityCommandLineArguments(String arg) {
        return arg;
    }


//登录
    public void login() {
        Log.d(TAG, "UnityPlayerActivity: call login");
        MeltatecSdKApi.startLogin();
    }


//支付
    private void pay(String serverId, String playerId, String purchaseId, String purchaseName, String payAmount, String currency,String extend) {
        Log.d(TAG, "UnityPlayerActivity: call pay");
        // Copies the order fields into an OMOrderInfo and starts the SDK's Google payment flow;
        // the outcome is not returned here but arrives later through omPayCallback.
        OMOrderInfo omOrderInfo = new OMOrderInfo();
        omOrderInfo.setServerId(serverId);
        omOrderInfo.setPlayerId(playerId);
        omOrderInfo.setPurchaseId(purchaseId);
        omOrderInfo.setPurchaseName(purchaseName);
        omOrderInfo.setPayAmount(payAmount);
        omOrderInfo.setPayCurrency("USD");
        omOrderInfo.setExtend(extend);
        MeltatecSdKApi.startGooglePay(omOrderInfo);
    }
    //打开个人中心
    private void openPerson() {
        Log.d(TAG, "UnityPlayerActivity: call openPerson");
        MeltatecSdKApi.startPersonCenter();
    }

    //获取AppId
    private String getAppId(){
        return MeltatecSdKApi.getAppId();
    }
    //获取Mac地址
    private String getMacAddress(){
        return MeltatecSdKApi.getMacAddress();
    }

    public void gameLog(String logdata){
        MeltatecSdKApi.gameLog(logdata);
    }
    //反馈
    public void startFeedback(){
        MeltatecSdKApi.startFeedback();
    }

    /**
     * 判断是否支持切换账号？
     */
    private boolean isSupportChangeAccount(){
        return MeltatecSdKApi.isSupportChangeAccount();
    }
    /**
     * 判断是否支个人中心？
     */
    private boolean isSupportPersonCenter(){
        return MeltatecSdKApi.isSupportPersonCenter();
    }

    private void logout() {
        Log.d(TAG, "UnityPlayerActivity: call logout");
        // Logging out has no SDK logout call of its own; it only opens the SDK person center.
        openPerson();//打开用户中心
    }

    private void copyText(String content){
        Log.d(TAG, "UnityPlayerActivity: call CopyText content:" + content );
        // Replaces the system clipboard's primary clip with content as plain text labelled data.
        ClipboardManager clipboard = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("data", content));
    }


    public void onCreate(Bundle savedInstanceState) {
        // Must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The unity extra is passed through updateUnityCommandLineArguments before the UnityPlayer
        // is constructed.
        getIntent().putExtra("unity", updateUnityCommandLineArguments(getIntent().getStringExtra("unity")));
        mUnityPlayer = new UnityPlayer(this);
        // The player view becomes the entire content view and takes focus, so key events are
        // delivered to it.
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        // Registration happens after mUnityPlayer is assigned, so a result that messages Unity
        // finds a player already in place.
        registerCallback();
    }

    public void onDestroy() {
        // The player is destroyed before the activity's own teardown runs.
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Unity is told about low memory only at this level.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events (repeated keys or character strings) go straight to the player;
        // other key events take the normal path, which reaches onKeyDown and onKeyUp below, and
        // those also hand them to the player.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The player's return value decides whether the event counts as handled.
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public void onPause() {
        // Pause, resume, start and stop each mirror the activity state into the player after the
        // base call.
        super.onPause();
        mUnityPlayer.pause();
    }

    public void onResume() {
        super.onResume();
        mUnityPlayer.resume();
    }

    public void onStart() {
        super.onStart();
        mUnityPlayer.start();
    }

    public void onStop() {
        super.onStop();
        mUnityPlayer.stop();
    }


    private void registerCallback() {
        // All five callback fields are initialized when the activity is constructed, so none of
        // them is null when onCreate reaches this.
        MeltatecSdKApi.registerLoginCallback(this.omLoginCallback);//登录
        MeltatecSdKApi.registerPayCallback(this.omPayCallback);//支付
        MeltatecSdKApi.registerChangeAccountCallback(this.omChangeAccountCallback);//切换账号
        MeltatecSdKApi.registerExitGameCallback(this.omExitGameCallback);//退出游戏
        MeltatecSdKApi.registerBindAccountCallback(this.omBindAccountCallback);//绑定账号
    }

    
    /**
     * The user passed in is replaced by the SDK's current user. Unity is messaged only when that
     * user and the player are both non-null, with data id|token|appId|isBind, for example
     * 42|abc|1001|true. A null user or player is only logged, and Unity then hears nothing about
     * the login.
     */
    public OMLoginCallback omLoginCallback = new OMLoginCallback() {
        @Override
        public void loginSuccess(OMUser omUser) {
            Log.d(TAG, "登录成功");
            omUser = MeltatecSdKApi.getCurrentUser();
            Log.d(TAG,"获取omUser");
            int status = RETURN_OK;
            int errorCode = 0;
            String data="";
            if (omUser != null) {
                Log.d(TAG, "omUserInfo: id = " + omUser.id + "name =" + omUser.name + " isBind= " + omUser.isBind);
                if(mUnityPlayer!=null){
                data = omUser.id + "|" + omUser.token+"|"+MeltatecSdKApi.getAppId()+"|"+omUser.isBind;
                UnityPlayerActivity.this.callback(CALLBACKTYPE_Login, status, errorCode, data);
                }
                else{
                    Log.d(TAG, "munityPlayer = null");
                }
            }
            else{
                Log.d(TAG, "omUser == null");
            }
        }
    } ;

    /**
     * After a switch, Unity receives the new user as id|token|appId under type OMGSwitchAccount
     * with status 0.
     */
    public OMChangeAccountCallback omChangeAccountCallback = new OMChangeAccountCallback() {
        @Override
        public void changeAccountSuccess(OMUser omUser) {
            Log.d(TAG, "切换账号成功回调");
            // Without a current user the user handed to this callback is sent.
            OMUser current = MeltatecSdKApi.getCurrentUser();
            omUser = current != null ? current : omUser;
            Log.d(TAG,"获取omUser");
            int status = RETURN_OK;
            int errorCode = 0;
            // No isBind field, unlike login.
            String data = omUser.id + "|" + omUser.token+"|"+MeltatecSdKApi.getAppId();
            UnityPlayerActivity.this.callback(CALLBACKTYPE_switchAccount, status, errorCode, data);
        }
    };
    /**
     * On success, data is a readable sentence with labelled values (the SDK order id, the payment
     * platform's order id, the paying user id and the platform), not a delimited string, so Unity
     * receives it only as text.
     */
    public OMPayCallback omPayCallback = new OMPayCallback() {
        @Override
        public void paySuccess(OMPayResult omPayResult) {
                int status = RETURN_OK;
                int errorCode = 0;
                String data = "支付成功  OM orderId:"+omPayResult.getOmOrderId()+"支付平台orderId:"+omPayResult.getPayOrderId()+"支付用户Id:"
                        +omPayResult.getPayUserId()+"支付平台:"+omPayResult.getPayType();
                Log.d(TAG, data);
                UnityPlayerActivity.this.callback(CALLBACKTYPE_Pay, status, errorCode, data);
        }

        @Override
        public void payFail(String s) {
            Log.d(TAG, "支付失败");
                int status = RETURN_FAIL;
                int errorCode = 0;
                String data = "";
                UnityPlayerActivity.this.callback(CALLBACKTYPE_Pay, status, errorCode, data);
        }
    };

    public OMExitGameCallback omExitGameCallback = new OMExitGameCallback() {
        @Override
        public void exitGame() {
            Log.d(TAG, "关闭游戏");
            // Ends the whole process at once; the activity is not finished first, so onDestroy and
            // the player's destroy do not run.
            android.os.Process.killProcess(android.os.Process.myPid());//关闭游戏
        }
    };

    public OMBindAccountCallback omBindAccountCallback = new OMBindAccountCallback() {
        @Override
        public void bindSuccess(OMUser omUser) {
            // A successful bind always reports data 1, whichever user was bound.
            UnityPlayerActivity.this.callback(CALLBACKTYPE_bindAccount, RETURN_OK, 0, "1");
        }
    };

    /**
     * Wraps every SDK result in one JSON object with callbackType, status, code and data, then
     * sends its string to Unity; for example, a login gives
     * {"callbackType":"OMGLogin","status":0,"code":0,"data":"42|abc|1001|true"}. Any Throwable,
     * whether from building the JSON or from UnitySendMessage, is logged and swallowed, so no SDK
     * callback throws from this method.
     */
    private void callback(String type,int status, int code, Object data)
    {
        try{
            JSONObject json = new JSONObject();
            json.put("callbackType",type);
            json.put("status",status);
            json.put("code",code);
            json.put("data",data);
            Log.d(TAG,"send message to Unity3D, callbackType="+type+" status="+status);
            UnityPlayer.UnitySendMessage(UNITYOBJECTNAME,UNITYCALLFUNCTIONNAME,json.toString());
        }catch (Throwable t){
            t.printStackTrace();
            Log.e(TAG,t.getMessage(), t);
        }
    }

    private void analytis(String type, HashMap<String,String> data)
    {
        // Forwards an analytics event and its key/value map to the SDK's logCommon.
        MeltatecSdKApi.logCommon(type,data);
    }

    private void analytisString(String type, String data)
    {
        try {
            // data must parse as a JSON object; if parsing fails, the error is printed and the
            // event is dropped without being sent.
            MeltatecSdKApi.logCommon(type,new JSONObject(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void cancelNotify(int id,String title,String content, int type){
        Log.v("NotificationUtil","CancelNotifycation "+id);
        Intent intent = new Intent(this, NotificationReciver.class);
        intent.setAction("com.ace.notification.notify");
        intent.putExtra("id",id);
        intent.putExtra("title",title);
        intent.putExtra("coontent",content);
        intent.putExtra("type",type);
        intent.setData(Uri.parse("custom://"+id));
        // FLAG_CANCEL_CURRENT yields a fresh PendingIntent for this key, which is cancelled and
        // also passed to AlarmManager.cancel so that any alarm registered under the matching
        // intent is removed.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        pendingIntent.cancel();//取消PendingIntent
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);//取消AlarmManager
    }

    /**
     * delay is in milliseconds and space in hours. Reusing an id replaces that id's earlier alarm,
     * because FLAG_UPDATE_CURRENT keeps the same PendingIntent with updated extras and
     * AlarmManager replaces alarms set with an equal PendingIntent.
     */
    private void sendNotify(int id,String title,String content, int type,int space, long delay){
        Log.v("NotificationUtil","SetNotification "+id+" "+type+" "+delay+" "+title+" "+content);
        Intent intent = new Intent(this, NotificationReciver.class);
        intent.setAction("com.ace.notification.notify");
        intent.putExtra("id",id);
        intent.putExtra("title",title);
        intent.putExtra("coontent",content);
        intent.putExtra("type",type);
        // Giving each id its own data URI keeps intents for different ids distinct, so their
        // alarms do not overwrite one another.
        intent.setData(Uri.parse("custom://"+id));
        PendingIntent pi = PendingIntent.getBroadcast(this, id, intent,PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar cl = Calendar.getInstance();
        cl.setTimeInMillis(System.currentTimeMillis());
        // For types other than 1, the base is today's local midnight; type 1 starts from now.
        // Every type then adds delay.
        if(type!=1) {
            cl.set(Calendar.HOUR_OF_DAY, 0);
            cl.set(Calendar.MINUTE, 0);
            cl.set(Calendar.SECOND, 0);
            cl.set(Calendar.MILLISECOND, 0);
        }
        cl.setTimeInMillis((cl.getTimeInMillis()+delay));
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

        // One-shot types: type 1 fires at now + delay; type 4 fires at midnight + delay, so a
        // one-hour delay gives 01:00.
        if(type==1||type==4){
            // Exact one-shot alarms; from Android M (API 23) onward the variant allowed while idle
            // is used, so Doze does not postpone the alarm.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                am.setExact(AlarmManager.RTC_WAKEUP, cl.getTimeInMillis(), pi);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, cl.getTimeInMillis(), pi);
            }
        }
        else{//按 space 小时的间隔重复
            Log.v("NotificationUtil","hour "+cl.get(Calendar.HOUR_OF_DAY)+" minute "+cl.get(Calendar.MINUTE)+cl.toString());
            // Repeating types start from midnight plus delay. Type 2 keeps that start if it is
            // still ahead, otherwise moves it one interval later: with delay 9 h, space 24 and a
            // current time of 10:00, the first alarm becomes tomorrow at 09:00. Type 3 always
            // moves one interval later, and any other type keeps midnight plus delay.
            long beginT = cl.getTimeInMillis();
            if (type==2){
                if(cl.getTimeInMillis()<System.currentTimeMillis()){
                    // The 60L factor keeps the product in long arithmetic, so a large space does
                    // not overflow int.
                    beginT = 60L*60*1000*space+cl.getTimeInMillis();
                }
            }
            else if(type == 3){
                beginT = 60L*60*1000*space+cl.getTimeInMillis();
            }

            // The interval is space hours in milliseconds; for example, space 24 gives 86400000
            // ms, a daily repeat.
            am.setRepeating(AlarmManager.RTC_WAKEUP,
                    beginT,
                    60L*60*1000*space, pi);
        }
    }

}
