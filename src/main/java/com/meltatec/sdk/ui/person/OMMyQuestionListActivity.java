/*
 * Lists the current user's submitted support questions and opens one as a chat when it is tapped.
 * onCreate sets up the list, shows a spinner and requests the list from the server. The response
 * goes through MyQuestionListDataCallback to a MyQuestionListCallback holding this activity. A
 * question tap arrives through MyQuestionAdapter's listener as onQuestionClick.
 */
package com.meltatec.sdk.ui.person;

import app.sign.MyQuestionListDataCallback;
import app.sign.SdkApiClient;
import app.input.BaseSdkActivity;
import app.question.MyQuestionAdapter;
import app.question.MyQuestionListCallback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.IdRes;
import app.res.LayoutIds;


public class OMMyQuestionListActivity extends BaseSdkActivity implements View.OnClickListener, MyQuestionAdapter.OnQuestionClickListener {
    public RecyclerView recyclerview;
    public MyQuestionAdapter adapter;
    public ProgressBar progressBar;

    @Override
    public boolean isImmersiveEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.m_activity_my_question_list);
        recyclerview = findViewById(IdRes.recyclerview);
        progressBar = findViewById(IdRes.progress_bar);
        LinearLayout backLayout = findViewById(IdRes.back_layout);
        backLayout.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(layoutManager);
        // The spinner shows and the list stays hidden while the request below is pending; this
        // class never sets an adapter itself.
        progressBar.setVisibility(View.VISIBLE);
        recyclerview.setVisibility(View.GONE);
        requestList();
    }

    /**
     * 获取问题列表
     */
    private void requestList() {
        SdkApiClient client = SdkApiClient.getInstance();
        MyQuestionListCallback callback = new MyQuestionListCallback(this);
        // Signs no request-specific parameters, because the list is for the current session's
        // user.
        client.request("/sdk/auth/question/get_question_list", client.signer.signParams(null), client.signer.buildHeaders(), new MyQuestionListDataCallback(callback));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.back_layout) {
            onBackPressed();
        }
    }

    @Override
    public void onQuestionClick(int id) {
        Intent intent = new Intent(this, OMMyQuestionInfoActivity.class);
        // OMMyQuestionInfoActivity reads this key, with 0 as the default when it is absent.
        intent.putExtra("question_id", id);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

    }
}
