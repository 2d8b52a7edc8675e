/*
 * Shows the page given by the web_url intent extra in a WebView with JavaScript and zoom on, under
 * the title from web_title. ProgressWebChromeClient shows the progress bar on each progress
 * update, and PageWebViewClient hides it when a page finishes. Links load in the same view. Back,
 * from the key or the back layout, walks the page history before closing.
 */
package com.meltatec.sdk.ui.person;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.input.BaseSdkActivity;
import app.res.IdRes;
import app.res.LayoutIds;

/**
 * 显示网页
 */
public class OMWebviewActivity extends BaseSdkActivity {
    public WebView webView;
    public ProgressBar progressBar;
    public LinearLayout backLayout;
    public String url, title;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutIds.m_activity_webview);
        url = getIntent().getStringExtra("web_url");
        title = getIntent().getStringExtra("web_title");
        webView = findViewById(IdRes.webview);
        progressBar = findViewById(IdRes.progress);
        backLayout = findViewById(IdRes.back_layout);
        ((TextView) findViewById(IdRes.title_text)).setText(title);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        webView.setWebChromeClient(new ProgressWebChromeClient());
        //设置自己的WebViewClient
        webView.setWebViewClient(new PageWebViewClient());
        //设置页面自适应屏幕
        webView.getSettings().setLoadWithOverviewMode(true);
        //支持页面缩放
        webView.getSettings().setSupportZoom(true);
        //支持javascript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);

    }

    @Override
    public void onBackPressed() {
        // Steps back through the page history first. The activity finishes only when there is no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
            progressBar.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    public class PageWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL here keeps every link inside this WebView
            // instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

    }

    public class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is made visible on every update, including 100, so only onPageFinished or a
            // back step hides it.
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
        }
    }
}
