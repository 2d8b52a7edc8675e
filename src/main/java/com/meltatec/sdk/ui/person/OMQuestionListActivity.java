/*
 * Shows the FAQ entries of one category and opens a tapped entry as a web page. onCreate takes the
 * category type and title from the intent, shows a spinner and requests the list. The response
 * goes through FaqListDataCallback to a FaqListCallback holding this activity. A tap comes back
 * through FaqAdapter's listener as onFaqClick.
 */
package com.meltatec.sdk.ui.person;

import app.sign.FaqListDataCallback;
import app.sign.SdkApiClient;
import app.input.BaseSdkActivity;
import app.question.FaqAdapter;
import app.question.FaqListCallback;
import app.analytics.event.SdkHelper;
import app.res.IdRes;
import app.res.LayoutIds;
import app.res.StringIds;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltatec.sdk.utils.AppUtils;

import java.util.HashMap;

/**
 * 问题列表
 */
public class OMQuestionListActivity extends BaseSdkActivity implements View.OnClickListener, FaqAdapter.OnFaqClickListener {
    public RecyclerView recyclerview;
    public FaqAdapter adapter;
    public LinearLayout backLayout;
    public TextView titleText;
    public ProgressBar progressBar;
    public int typeId;
    @Override
    public boolean isImmersiveEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.m_activity_question_list);
        recyclerview = findViewById(IdRes.recyclerview);
        progressBar = findViewById(IdRes.progress_bar);
        backLayout = findViewById(IdRes.back_layout);
        titleText = findViewById(IdRes.title_text);
        backLayout.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(layoutManager);
        AppUtils.getLocal(this);

        progressBar.setVisibility(View.VISIBLE);
        recyclerview.setVisibility(View.GONE);
        //题目类型表ID。1游戏类2支付类3账号类
        typeId= getIntent().getIntExtra("type_id",1);
        String title=getIntent().getStringExtra("title");
        // The title is taken from the intent as given; if it was not supplied, the text view
        // receives null.
        titleText.setText(title);
        requestList();
    }

    /**
     * 获取列表
     */
    private void requestList() {
        SdkApiClient client = SdkApiClient.getInstance();
        FaqListCallback callback = new FaqListCallback(this);
        HashMap<String, String> map = new HashMap<>();
        // The category is the only request parameter, so the server filters the list by it.
        map.put("type_id", String.valueOf(typeId));
        client.request("/sdk/auth/faq/get_faq_list", client.signer.signParams(map), client.signer.buildHeaders(), new FaqListDataCallback(callback));
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.back_layout) {
            onBackPressed();
        }
    }

    @Override
    public void onFaqClick(String webUrl,String activityTitle) {
            // The page title always comes from the fixed question-detail string, not from the
            // title passed in.
            SdkHelper.openWebPage(this, webUrl, getString(StringIds.m_feedback_question_detail));
    }
}
