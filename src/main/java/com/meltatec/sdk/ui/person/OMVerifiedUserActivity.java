/*
 * Collects a real name and an ID card number and checks them locally. If they pass, it sends them
 * to SdkApiClient.ageVerified with a VerifyResponseCallback bound to this activity. The canBack
 * intent extra decides both whether the back button is shown and whether the hardware back key can
 * close the screen. Every click passes a fast double-click guard first. Tapping either input field
 * opens startInputDialog.
 */
package com.meltatec.sdk.ui.person;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.sign.SdkApiClient;
import app.input.BaseSdkActivity;
import app.question.VerifyResponseCallback;
import app.analytics.event.SdkHelper;

import com.meltatec.sdk.utils.CheckDoubleClickUtil;
import com.meltatec.sdk.utils.RegexUtils;

import app.res.IdRes;
import app.res.LayoutIds;
import app.res.StringIds;
import sdk.log.Logger;

public class OMVerifiedUserActivity extends BaseSdkActivity implements View.OnClickListener {

    public boolean canBack;
    public LinearLayout backLayout, progressLayout, contentLayout;
    public EditText nameEdit, cardNumberEdit;
    public Button submitButton;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutIds.m_activity_verified_user);
        // A missing extra means true, so a caller must pass canBack false explicitly to keep the
        // user on this screen.
        canBack = getIntent().getBooleanExtra("canBack", true);
        backLayout = findViewById(IdRes.back_layout);
        progressLayout = findViewById(IdRes.progress_bar_layout);
        contentLayout = findViewById(IdRes.content_layout);
        nameEdit = findViewById(IdRes.name_edittext);
        cardNumberEdit = findViewById(IdRes.card_number_edittext);
        submitButton = findViewById(IdRes.submit_button);
        if (canBack) {
            backLayout.setVisibility(View.VISIBLE);
        } else {
            backLayout.setVisibility(View.GONE);
        }
        backLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        nameEdit.setOnClickListener(this);
        cardNumberEdit.setOnClickListener(this);
        contentLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // A fast repeat tap is dropped for every view, including the submit button, so a quick
        // double tap cannot send two verification requests.
        if (CheckDoubleClickUtil.isFastDoubleClick()) {
            Logger.info("重复点击不处理");
        } else {
            if (view.getId() == IdRes.back_layout) {
                finish();
            } else if (view.getId() == IdRes.submit_button) {
                //点击执行验证，验证通过进行下一步操作
                String userName = nameEdit.getText().toString();
                String cardStr = cardNumberEdit.getText().toString();
                if (TextUtils.isEmpty(userName)) {
                    SdkHelper.showToast(getResources().getString(StringIds.m_verified_tip1));
                    return;
                }
                if (TextUtils.isEmpty(cardStr)) {
                    SdkHelper.showToast(getResources().getString(StringIds.m_verified_tip2));
                    return;
                }
                // Only 15 or 18 characters pass. For example, a 16-character number stops here,
                // while a 15- or 18-character one goes on to the matching format check below.
                if (!(cardStr.length() == 15 || cardStr.length() == 18)) {
                    SdkHelper.showToast(getResources().getString(StringIds.m_verified_tip16));
                    return;
                }
                if (cardStr.length() == 15 && !RegexUtils.isIDCard15(cardStr)) {
                    SdkHelper.showToast(getResources().getString(StringIds.m_verified_tip16));
                    return;
                }
                if (cardStr.length() == 18 && !RegexUtils.isIDCard18(cardStr)) {
                    SdkHelper.showToast(getResources().getString(StringIds.m_verified_tip16));
                    return;
                }

                // The form is hidden and the progress layout shown before the request, so the user
                // cannot edit or resubmit while it runs.
                contentLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                SdkApiClient.getInstance().ageVerified(cardStr, userName, new VerifyResponseCallback(OMVerifiedUserActivity.this));
            } else if (view.getId() == IdRes.name_edittext) {
                // Passes this field's view id, a plain-text input type, the hint and the field's
                // current text to startInputDialog.
                startInputDialog(OMVerifiedUserActivity.this, view.getId(), InputType.TYPE_CLASS_TEXT, getString(StringIds.m_verified_card_name_hint), nameEdit.getText().toString());
            } else if (view.getId() == IdRes.card_number_edittext) {
                startInputDialog(OMVerifiedUserActivity.this, view.getId(), InputType.TYPE_CLASS_TEXT, getString(StringIds.m_verified_card_number_hint), cardNumberEdit.getText().toString());
            }
        }
    }

    public static void showMessage(OMVerifiedUserActivity verifiedUserActivity, String message) {
        SdkHelper.showToast(message);
    }

    public static void showErrorToast(OMVerifiedUserActivity verifiedUserActivity, String message) {
        SdkHelper.showToast(message);
    }

    @Override
    public boolean isImmersiveEnabled() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // When canBack is false the back key is consumed here without finishing, matching the
        // hidden back button. Other keys keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.info("点击返回按键");
            if (canBack) {
                return super.onKeyDown(keyCode, keyEvent);
            } else {
                return true;
            }
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
}
