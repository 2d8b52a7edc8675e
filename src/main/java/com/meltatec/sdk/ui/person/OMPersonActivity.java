/*
 * Shows the "my" page: the current user's id, nickname and verification status, plus entries for
 * changing or binding the account, changing the password, verification, feedback and copying the
 * user id. onCreate wires every row to one click handler and sets which rows show from
 * OMGameConfig. onStart fills the user fields each time the screen becomes visible, so edits made
 * on screens opened from here appear on return. onClick drops fast repeated taps, and every action
 * except back needs a network connection.
 */
package com.meltatec.sdk.ui.person;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltatec.sdk.bean.OMUserBean;
import com.meltatec.sdk.config.OMGameConfig;
import com.meltatec.sdk.open.MeltatecSdKApi;
import com.meltatec.sdk.open.bean.MLoginUIType;
import com.meltatec.sdk.ui.login.OMAccountModifyPasswdActivity;
import com.meltatec.sdk.utils.CheckDoubleClickUtil;
import com.meltatec.sdk.utils.NetworkUtils;

import app.input.BaseSdkActivity;
import app.analytics.event.SdkHelper;
import sdk.log.Logger;
import app.res.IdRes;
import app.res.LayoutIds;
import app.res.StringIds;

/**
 * 我的页面
 */
public class OMPersonActivity extends BaseSdkActivity implements View.OnClickListener {
    public LinearLayout contentLayout, progressBarLayout;
    public LinearLayout backLayout, verifiedUserLayout, accountBandLayout, accountChangeLayout, playerFeedbackLayout,changePasswdLayout,copyLayout;
    public TextView userNameText, userIdText, verifiedStatusText;

    @Override
    public boolean isImmersiveEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.m_activity_person);
        backLayout = findViewById(IdRes.back_layout);
        progressBarLayout = findViewById(IdRes.progress_bar_layout);
        contentLayout = findViewById(IdRes.content_layout);
        verifiedUserLayout = findViewById(IdRes.verified_user_layout);
        accountBandLayout = findViewById(IdRes.account_band_layout);
        accountChangeLayout = findViewById(IdRes.account_change_layout);
        playerFeedbackLayout = findViewById(IdRes.player_feedback_layout);
        changePasswdLayout = findViewById(IdRes.modify_passwd_layout);
        copyLayout=findViewById(IdRes.copy_layout);
        userIdText = findViewById(IdRes.user_id_text);
        userNameText = findViewById(IdRes.user_name_text);
        verifiedStatusText = findViewById(IdRes.verified_user_status_text);
        copyLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        accountChangeLayout.setOnClickListener(this);
        accountBandLayout.setOnClickListener(this);
        verifiedUserLayout.setOnClickListener(this);
        playerFeedbackLayout.setOnClickListener(this);
        changePasswdLayout.setOnClickListener(this);
        // The verification row appears only when the game config turns on the isAutiAddiction
        // flag.
        if (OMGameConfig.getInstance().isAutiAddiction()) {
            verifiedUserLayout.setVisibility(View.VISIBLE);
        } else {
            verifiedUserLayout.setVisibility(View.GONE);
        }
        // Invite-code login hides account switching; every other login UI type shows it.
        if(  OMGameConfig.getInstance().getLoginUIType()==MLoginUIType.INVITECODE){
            accountChangeLayout.setVisibility(View.GONE);
        }else{
            accountChangeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both visibility switches happen in the same synchronous call, so the spinner only covers
        // the time spent in this method.
        contentLayout.setVisibility(View.GONE);
        progressBarLayout.setVisibility(View.VISIBLE);
        OMUserBean omUserBean = OMGameConfig.getInstance().getUser();
        // With no user in config, the text fields keep whatever they last showed and the password
        // row keeps its visibility.
        if (null != omUserBean) {
            userIdText.setText(omUserBean.getUser_id());
            userNameText.setText(omUserBean.getNick_name());
            // The change-password row shows only for users whose isAccount is true.
            if( omUserBean.isAccount() ){
                changePasswdLayout.setVisibility(View.VISIBLE);
            }else{
                changePasswdLayout.setVisibility(View.GONE);
            }
            // Status 1 selects the verified text; any other value, 0 included, selects the
            // unverified text.
            verifiedStatusText.setText(omUserBean.getAuthentication_status() == 1 ? StringIds.m_verified_tip3 : StringIds.m_verified_tip4);
        }
        contentLayout.setVisibility(View.VISIBLE);
        progressBarLayout.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        // The guard runs before the back check, so a fast repeat tap on back is also ignored.
        if (CheckDoubleClickUtil.isFastDoubleClick()) {
            Logger.info("重复点击不处理");
            return;
        }
        if (v.getId() == IdRes.back_layout) {
            finish();
        } else {
            // Offline taps on any row other than back only write a log line and give the user no
            // feedback.
            if (NetworkUtils.isConnected(this)) {
                if (v.getId() == IdRes.account_change_layout) {
                    // The page closes right after starting the account switch, so it does not stay
                    // behind the new login flow.
                    MeltatecSdKApi.startChangeAccount();
                    finish();
                } else if (v.getId() == IdRes.account_band_layout) {
                    //跳转到账号绑定界面
                    startActivity(new Intent(this, OMAccountBindActivity.class));
                }else if (v.getId() == IdRes.copy_layout) {
                    OMUserBean userBean=OMGameConfig.getInstance().getUser();
                    // With no user in config the copy does nothing and shows no toast.
                    if (userBean == null) {
                        return;
                    }
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label",  userBean.getUser_id());
                    cm.setPrimaryClip(mClipData);
                    SdkHelper.showToast(this.getResources().getString(StringIds.m_copy_success));
                } else if (v.getId() == IdRes.modify_passwd_layout) {
                    Logger.info("修改密码");
                    startActivity(new Intent(this, OMAccountModifyPasswdActivity.class));
                } else if (v.getId() == IdRes.player_feedback_layout) {
                    startActivity(new Intent(this, OMQuestionActivity.class));
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else if (v.getId() == IdRes.verified_user_layout) {
                    OMUserBean userBean = OMGameConfig.getInstance().getUser();
                    // Without a user, or for users who are already verified, it stays on this screen.
                    if (userBean == null || userBean.getAuthentication_status() == 1) {
                        return;
                    }
                    startActivity(new Intent(this, OMVerifiedUserActivity.class));
                }
            } else {
                Logger.info("网络异常");
            }
        }
    }
}
