/*
 * Shows the URL passed in EXTRA_URL in a WebView and sets the title bar to the loaded page's
 * title.
 */
package com.customer.enjoybeauty.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.customer.enjoybeauty.R;

/**
 * 网页：隐私条款、关于我们、广告链接
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_URL = "url";

    private WebView webView;

    @Override
    protected int initLayout() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView() {
        setOnClick(R.id.btn_back);
        webView = findView(R.id.webview);
        // Links clicked inside the page load in this WebView because a client is set, and each
        // finished load resets the title.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                setActionTitle(view.getTitle());
            }
        });
    }

    @Override
    protected void initData() {
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }
}
