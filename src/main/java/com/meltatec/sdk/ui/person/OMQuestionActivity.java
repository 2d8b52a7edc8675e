/*
 * Is the help and feedback hub: three FAQ category rows, a submit-question entry, a my-questions
 * entry and back. The category rows open the FAQ list through SdkHelper.openQuestionList with a
 * numeric type and a localized title. The other entries start OMSubmitQuestionActivity or
 * OMMyQuestionListActivity with a fade transition.
 */
package com.meltatec.sdk.ui.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.input.BaseSdkActivity;
import app.analytics.event.SdkHelper;
import app.res.IdRes;
import app.res.LayoutIds;
import app.res.StringIds;

/**
 * 帮助与反馈窗口
 */
public class OMQuestionActivity extends BaseSdkActivity implements View.OnClickListener {
    public LinearLayout feedbackGameLayout, feedbackPayLayout, feedbackAccountLayout, backLayout, submitQuestionLayout, myQuestionLayout;

    @Override
    public boolean isImmersiveEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.m_activity_question);
        feedbackGameLayout = findViewById(IdRes.feedback_game_layout);
        feedbackPayLayout = findViewById(IdRes.feedback_pay_layout);
        feedbackAccountLayout = findViewById(IdRes.feedback_account_layout);
        backLayout = findViewById(IdRes.back_layout);
        submitQuestionLayout = findViewById(IdRes.submit_question_layout);
        myQuestionLayout = findViewById(IdRes.my_question_layout);
        submitQuestionLayout.setOnClickListener(this);
        myQuestionLayout.setOnClickListener(this);
        feedbackGameLayout.setOnClickListener(this);
        feedbackPayLayout.setOnClickListener(this);
        feedbackAccountLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String name = "";
        int type = 0;
        // The category types are 1 for game, 2 for pay and 3 for account; OMQuestionListActivity
        // treats the same numbers as its type_id.
        if (v.getId() == IdRes.feedback_game_layout) {
            name = getString(StringIds.m_feedback_game_question);
            type = 1;
            SdkHelper.openQuestionList(this, type, name);
        } else if (v.getId() == IdRes.feedback_pay_layout) {
            name = getString(StringIds.m_feedback_pay_question);
            type = 2;
            SdkHelper.openQuestionList(this, type, name);
        }
        // This second chain runs for every tap, including game and pay taps already handled above.
        // Those taps only avoid a second action as long as their ids differ from the ids tested
        // here.
        if (v.getId() == IdRes.feedback_account_layout) {
            name = getString(StringIds.m_feedback_account_question);
            type = 3;
            SdkHelper.openQuestionList(this, type, name);
        } else if (v.getId() == IdRes.back_layout) {
            onBackPressed();
        } else if (v.getId() == IdRes.submit_question_layout) {
            startActivity(new Intent(this, OMSubmitQuestionActivity.class));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else if (v.getId() == IdRes.my_question_layout) {
            startActivity(new Intent(this, OMMyQuestionListActivity.class));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
