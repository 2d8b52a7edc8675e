/*
 * Base activity for the SDK's screens. It keeps the window immersive and the screen awake, and
 * adds a fade to every start and finish. It also carries text from a separate input dialog back
 * into an EditText. setImmersiveMode runs again from onCreate, onResume, window focus changes and
 * volume key releases, and writes the decor view flags only when they differ from the current
 * ones. startInputDialog and onActivityResult work as a pair: the dialog is started with a view
 * id, and onActivityResult gets that id back with the typed text and writes the text into that
 * view.
 */
package app.input;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import app.analytics.event.SdkHelper;
import app.res.StringIds;
import com.meltatec.sdk.open.contants.OMContants;
import com.meltatec.sdk.ui.widget.MInputDialogActivity;
import com.meltatec.sdk.utils.NetworkUtils;

import sdk.log.Logger;

/**
 * 游戏基础Activity,提供公共的Activity父类
 */

public class BaseSdkActivity extends AppCompatActivity {

    /**
     * Packs the target view id, input type, hint and current text into extras for
     * MInputDialogActivity and starts it from context under REQUEST_INPUT_CODE, so the reply
     * reaches context's onActivityResult. When context is one of these activities, that handler is
     * the one below and the launch also gets the fade.
     */
    public void startInputDialog(Activity context, int inputId, int inputType, String inputHint, String inputMessage)
    {
        Intent intent = new Intent(context, MInputDialogActivity.class);
        intent.putExtra("inputId",inputId);
        intent.putExtra("inputType",inputType);
        intent.putExtra("inputHint",inputHint);
        intent.putExtra("inputMessage",inputMessage);
        context.startActivityForResult(intent,OMContants.REQUEST_INPUT_CODE);
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after the super call so the fade replaces the default animation for this
        // transition; the two start overrides below do the same.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 检测是否有网络
     */
    public boolean checkNetwork() {
        // Shows the network-error toast and returns false, so a caller can stop before sending a
        // request.
        if (!NetworkUtils.isConnected(this)) {
            SdkHelper.showToast(getResources().getString(StringIds.m_net_error));
            return false;
        }
        return true;
    }


    /**
     * 设置沉浸式
     */
    public final void setImmersiveMode() {
        // isImmersiveEnabled is the hook a subclass overrides to turn this off; setImmersiveMode
        // itself is final and cannot be replaced.
        if (!isImmersiveEnabled()) {
            return;
        }
        View decorView = getWindow().getDecorView();
        int systemUiVisibility = decorView.getSystemUiVisibility();
        // full-screen immersive flags with hidden status and navigation bars
        int flags = 67116550;
        // Skips the write when the flags already match, since this runs on every resume, focus
        // change and volume key release.
        if (systemUiVisibility != flags) {
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }

    /**
     * 是否支持沉浸式模式
     *
     * @return yes/no
     */
    public boolean isImmersiveEnabled() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the input dialog's reply with its success result code is handled. The id read back
        // (0 if absent) must name an EditText in this activity's layout.
        if(requestCode == OMContants.REQUEST_INPUT_CODE && resultCode == OMContants.RESULT_INPUT_CODE)
        {
            String message = data.getStringExtra("inputMessage");
            int inputId = data.getIntExtra("inputId",0);
            Logger.info("input message："+message);
            ((EditText)findViewById(inputId)).setText(message);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Immersive flags are first applied here; onResume and onWindowFocusChanged apply them
        // again later in the lifecycle.
        setImmersiveMode();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//禁止休眠
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        super.onKeyUp(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            //音量键时激活沉浸式窗口
            setImmersiveMode();
        }
        // Returns false whatever super returned, so the key release is always reported as not
        // consumed.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        setImmersiveMode();
        Logger.info("onResume:" + getLocalClassName());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        setImmersiveMode();
    }

}
