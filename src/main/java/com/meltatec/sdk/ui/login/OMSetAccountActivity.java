/*
 * Binds the current user to an email-and-password account. Two fields take the email and password,
 * and the set-account button validates them and posts a signed bind request carrying the current
 * user's id, while a progress view replaces the form. Tapping a field opens an input dialog seeded
 * with its current text, and a checkbox switches the password field between masked and plain
 * display. All clicks share one fast-double-click guard.
 */
package com.meltatec.sdk.ui.login;

import app.sign.LoginUserBeanPlainCallback;
import app.login.callback.SetAccountCallback;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import app.sign.SdkApiClient;
import app.input.BaseSdkActivity;
import app.analytics.event.SdkHelper;

import com.meltatec.sdk.bean.OMUserBean;
import com.meltatec.sdk.config.OMGameConfig;
import com.meltatec.sdk.utils.CheckDoubleClickUtil;
import com.meltatec.sdk.utils.KeybordUtils;
import com.meltatec.sdk.utils.RegexUtils;

import app.util.ParamUtils;
import sdk.log.Logger;
import app.res.IdRes;
import app.res.LayoutIds;
import app.res.StringIds;

import java.util.HashMap;

public class OMSetAccountActivity extends BaseSdkActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public AppCompatCheckBox showPasswdCheckbox;

    public EditText emailEdit;
    public EditText passwdEdit;
    public Button setAccountButton;

    public LinearLayout contentLayout;
    public LinearLayout backLayout;
    public LinearLayout progressBarLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.m_activity_set_account);

        emailEdit = findViewById(IdRes.email_edittext);
        passwdEdit = findViewById(IdRes.passwd_edittext);

        setAccountButton = findViewById(IdRes.set_account_button);
        showPasswdCheckbox = findViewById(IdRes.show_passwd_checkbox);

        contentLayout = findViewById(IdRes.content_layout);
        backLayout = findViewById(IdRes.back_layout);
        progressBarLayout = findViewById(IdRes.progress_bar_layout);

        backLayout.setOnClickListener(this);
        setAccountButton.setOnClickListener(this);
        showPasswdCheckbox.setOnCheckedChangeListener(this);
        emailEdit.setOnClickListener(this);
        passwdEdit.setOnClickListener(this);

        // The password field starts unmasked here and becomes masked only when onCheckedChanged
        // reports unchecked.
        passwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

        contentLayout.setVisibility(View.VISIBLE);
        progressBarLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean isImmersiveEnabled() {
        return false;
    }

    @Override
    public void onClick(View view) {
        // This guard covers every branch below, including back and the field taps.
        if (CheckDoubleClickUtil.isFastDoubleClick()) {
            Logger.info("重复点击不处理");
            return;
        }
        int id = view.getId();
        if (id == IdRes.set_account_button) {
            // With no network nothing is validated or sent.
            if (checkNetwork()) {
                String account = ParamUtils.getText(emailEdit);
                String password = ParamUtils.getText(passwdEdit);
                // Checks run in a fixed order: empty email, empty password, email format, then
                // password length. So an invalid email with an empty password shows tip2, not
                // tip3, and the email field is left as typed.
                if (TextUtils.isEmpty(account)) {
                    Logger.info("用户名不能为空");
                    SdkHelper.showToast(getResources().getString(StringIds.m_account_login_tip1));
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    Logger.info("密码不能为空");
                    SdkHelper.showToast(getResources().getString(StringIds.m_account_login_tip2));
                    return;
                }
                // If the email format fails, checkAccount clears and focuses the email field, and
                // the password is never checked.
                if (!checkAccount(account)) {
                    return;
                }

                if (!checkPasswd(password)) {
                    return;
                }
                Logger.info("验证通过开始设置账户请求");
                KeybordUtils.hideSoftInput(this);
                contentLayout.setVisibility(View.GONE);
                progressBarLayout.setVisibility(View.VISIBLE);
                // The user id is read from OMGameConfig at submit time, not in onCreate, and is
                // sent as bind_user_id.
                OMUserBean userBean = OMGameConfig.getInstance().getUser();
                SdkApiClient apiClient = SdkApiClient.getInstance();
                String userId = userBean.getUser_id();
                SetAccountCallback callback = new SetAccountCallback(this);
                // binds the current guest user to the given email account
                HashMap params = ParamUtils.mapOf("email", account, "password", password);
                // login_type is fixed to "account". The map is signed and sent with the signer's
                // headers, and LoginUserBeanPlainCallback hands the reply to SetAccountCallback,
                // which holds this activity.
                params.put("login_type", "account");
                params.put("bind_user_id", userId);
                apiClient.request("/sdk/auth/user/yk_bind_user", apiClient.signer.signParams(params),
                        apiClient.signer.buildHeaders(), new LoginUserBeanPlainCallback(callback));
            }
        } else if (id == IdRes.back_layout) {
            finish();
        } else if (id == IdRes.email_edittext) {
            String username = emailEdit.getText().toString();
            // The email field opens its dialog with the email input type; the password field below
            // uses the password type.
            startInputDialog(this, view.getId(), EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                    getString(StringIds.m_account_login_input_user_hint), username);
        } else if (id == IdRes.passwd_edittext) {
            String password = passwdEdit.getText().toString();
            startInputDialog(this, view.getId(), EditorInfo.TYPE_TEXT_VARIATION_PASSWORD, getString(StringIds.m_account_login_input_passwd_hint), password);
        }
    }

    private boolean checkAccount(String email) {
        if (!checkEmail(email)) {
            SdkHelper.showToast(getResources().getString(StringIds.m_account_login_tip3));
            emailEdit.setText("");
            emailEdit.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Unlike checkAccount, a failed length check clears the password field without requesting
     * focus.
     */
    private boolean checkPasswd(String password) {
        if (!checkPasswdLength(password)) {
            SdkHelper.showToast(getResources().getString(StringIds.m_account_login_tip4));
            passwdEdit.setText("");
            return false;
        }
        return true;
    }

    /**
     * checkEmail and checkPasswdLength only wrap RegexUtils and log on failure; the toast and
     * field reset are done by their callers.
     */
    private boolean checkEmail(String email) {
        if (!RegexUtils.checkEmail(email)) {
            Logger.info("邮箱地址不合法");
            return false;
        }
        return true;
    }

    private boolean checkPasswdLength(String passwd) {
        if (!RegexUtils.checkPasswdLength(passwd)) {
            Logger.info("密码不合法");
            return false;
        }
        return true;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only the password field is toggled; the email field keeps its display.
        if (isChecked) {
            //设置为明文方式
            passwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            //设置为密文
            passwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
}
