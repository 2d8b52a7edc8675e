/*
 * Lets a signed-in user change their password: three fields take the old password and the new one
 * twice, and the submit button validates them and sends a signed request while the form is swapped
 * for a progress view. Tapping a field opens an input dialog seeded with that field's text. A
 * checkbox switches all three fields between masked and plain display. Every click first goes
 * through one fast-double-click guard, so a rapid second tap on any handled view is dropped, not
 * only a tap on the button.
 */
package com.meltatec.sdk.ui.login;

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

import app.sign.LoginUserBeanCallback;
import app.sign.SdkApiClient;
import app.input.BaseSdkActivity;
import app.login.callback.ModifyPasswordCallback;
import app.analytics.event.SdkHelper;

import com.meltatec.sdk.utils.CheckDoubleClickUtil;
import com.meltatec.sdk.utils.KeybordUtils;
import com.meltatec.sdk.utils.RegexUtils;

import app.util.ParamUtils;
import sdk.log.Logger;
import app.res.IdRes;
import app.res.LayoutIds;
import app.res.StringIds;

import java.util.HashMap;

public class OMAccountModifyPasswdActivity extends BaseSdkActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Toggles masking for all three password fields together through onCheckedChanged; onCreate
     * sets no transformation, so the fields start with whatever the layout declares.
     */
    public AppCompatCheckBox showPasswdCheckbox;

    public EditText oldPasswdEdit;
    public EditText newPasswdEdit;
    public EditText newPasswdAgainEdit;
    public Button modifyButton;

    public LinearLayout contentLayout;
    public LinearLayout backLayout;
    public LinearLayout progressBarLayout;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.m_activity_account_modify_passwd);

        oldPasswdEdit = findViewById(IdRes.old_passwd_edittext);
        newPasswdEdit = findViewById(IdRes.new_passwd_edittext);
        newPasswdAgainEdit = findViewById(IdRes.new_passwd_edittext_again);

        // A tap on any of the three fields is routed through onClick, which opens the input dialog
        // for that field.
        oldPasswdEdit.setOnClickListener(this);
        newPasswdEdit.setOnClickListener(this);
        newPasswdAgainEdit.setOnClickListener(this);

        modifyButton = findViewById(IdRes.modify_button);
        showPasswdCheckbox = findViewById(IdRes.show_passwd_checkbox);

        contentLayout = findViewById(IdRes.content_layout);
        backLayout = findViewById(IdRes.back_layout);
        progressBarLayout = findViewById(IdRes.progress_bar_layout);

        backLayout.setOnClickListener(this);
        modifyButton.setOnClickListener(this);
        showPasswdCheckbox.setOnCheckedChangeListener(this);

        contentLayout.setVisibility(View.VISIBLE);
        progressBarLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean isImmersiveEnabled() {
        return false;
    }

    @Override
    public void onClick(View view) {
        // This guard covers every branch below, including back and the field taps; a rejected
        // click only logs.
        if (CheckDoubleClickUtil.isFastDoubleClick()) {
            Logger.info("重复点击不处理");
            return;
        }
        int id = view.getId();
        if (id == IdRes.modify_button) {
            // When checkNetwork returns false nothing below runs, so no field is validated and
            // this method shows no toast.
            if (checkNetwork()) {
                String oldPassword = ParamUtils.getText(this.oldPasswdEdit);
                String newPassword = ParamUtils.getText(this.newPasswdEdit);
                String newPasswordAgain = ParamUtils.getText(this.newPasswdAgainEdit);
                // All three emptiness checks run before any length check, and this order decides
                // which tip the user sees. For example, an old password of "abc" with an empty new
                // field shows tip2, and checkPasswd is never called for "abc".
                if (TextUtils.isEmpty(oldPassword)) {
                    Logger.info("密码不能为空");
                    SdkHelper.showToast(getResources().getString(StringIds.m_account_modify_tip1));
                    return;
                }
                if (TextUtils.isEmpty(newPassword)) {
                    Logger.info("密码不能为空");
                    SdkHelper.showToast(getResources().getString(StringIds.m_account_modify_tip2));
                    return;
                }
                if (TextUtils.isEmpty(newPasswordAgain)) {
                    Logger.info("密码不能为空");
                    SdkHelper.showToast(getResources().getString(StringIds.m_account_modify_tip3));
                    return;
                }
                // Length checks run one field at a time in this order; checkPasswd clears and
                // focuses the first field that fails, and later fields are left untouched.
                if (!checkPasswd(oldPassword, oldPasswdEdit)) {
                    return;
                }

                if (!checkPasswd(newPassword, newPasswdEdit)) {
                    return;
                }

                if (!checkPasswd(newPasswordAgain, newPasswdAgainEdit)) {
                    return;
                }
                // The two new passwords are compared only after both pass the length rule, so a
                // mismatch toast means both have valid lengths.
                if (!newPassword.equals(newPasswordAgain)) {
                    Logger.info("两次密码不一致");
                    SdkHelper.showToast(getResources().getString(StringIds.m_account_modify_tip4));
                    return;
                }

                KeybordUtils.hideSoftInput(this);
                Logger.info("修改密码");

                // The form is hidden before the request starts, and nothing in this class makes it
                // visible again; the callback receives this activity.
                contentLayout.setVisibility(View.GONE);
                progressBarLayout.setVisibility(View.VISIBLE);
                SdkApiClient apiClient = SdkApiClient.getInstance();
                ModifyPasswordCallback callback = new ModifyPasswordCallback(this);
                // The old password goes under "password" and the new one under "npassword". The
                // map is signed and sent with headers from the same signer, and
                // LoginUserBeanCallback passes the reply to the callback.
                HashMap params = ParamUtils.mapOf("password", oldPassword, "npassword", newPassword);
                apiClient.request("/sdk/auth/user/update_password", apiClient.signer.signParams(params),
                        apiClient.signer.buildHeaders(), new LoginUserBeanCallback(callback));
            }
        } else if (id == IdRes.back_layout) {
            finish();
        } else if (id == IdRes.old_passwd_edittext) {
            String password = oldPasswdEdit.getText().toString();
            startInputDialog(this, view.getId(), EditorInfo.TYPE_TEXT_VARIATION_PASSWORD, getString(StringIds.m_account_modify_old_passwd_hint), password);
        } else if (id == IdRes.new_passwd_edittext) {
            String password = newPasswdEdit.getText().toString();
            startInputDialog(this, view.getId(), EditorInfo.TYPE_TEXT_VARIATION_PASSWORD, getString(StringIds.m_account_modify_new_passwd_hint), password);
        } else if (id == IdRes.new_passwd_edittext_again) {
            String password = newPasswdAgainEdit.getText().toString();
            startInputDialog(this, view.getId(), EditorInfo.TYPE_TEXT_VARIATION_PASSWORD, getString(StringIds.m_account_modify_new_passwd_again_hint), password);
        }
    }

    /**
     * Returns false when the password fails the length rule, clearing and refocusing the given
     * field and showing the login length tip, not a tip specific to this screen.
     */
    private boolean checkPasswd(String password, EditText passwdEdit) {
        if (!checkPasswdLength(password)) {
            SdkHelper.showToast(getResources().getString(StringIds.m_account_login_tip4));
            passwdEdit.setText("");
            passwdEdit.requestFocus();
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
        // The same transformation is applied to all three fields, so they never differ in
        // visibility after a toggle.
        if (isChecked) {
            //设置为明文方式
            oldPasswdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            newPasswdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            newPasswdAgainEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            oldPasswdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            newPasswdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            newPasswdAgainEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
}
