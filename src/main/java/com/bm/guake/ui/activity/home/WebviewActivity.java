/*
 * Shows the web page named by the "H5" intent extra in a WebView with JavaScript and DOM storage
 * turned on. The title bar shows the "TITLE" extra when it is non-empty, and otherwise the page's
 * own title once it arrives. Navigations to URLs without a scheme are blocked.
 */
package com.bm.guake.ui.activity.home;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bm.guake.R;
import com.bm.guake.ui.activity.BaseActivity;

/**
 * @packageName com.bm.guake.ui.activity.home
 */

public class WebviewActivity extends BaseActivity {

    private WebView webView;
    private String title;

    @Override
    public void initViews() {
        setContentLayout(R.layout.ac_webview);
        // Cleared until a title is known from the extra or the page.
        tv_public_titleBar_title.setText("");
        webView = findViewById(R.id.web_view);
    }

    @Override
    public void initData() {
        initWebSettings();
        webView.setWebChromeClient(new MyWebCromeClient());
        webView.setWebViewClient(new MyWebviewClient());
        String url = getIntent().getExtras().getString("H5");
        // Defaults to an empty string, so the later emptiness checks never see a missing extra.
        title = getIntent().getExtras().getString("TITLE", "");
        if(!TextUtils.isEmpty(title))
            tv_public_titleBar_title.setText(title);
        webView.loadUrl(url);
    }

    private void initWebSettings(){
        //获取webview的settings
        WebSettings webSettings = webView.getSettings();
        //开启javascript支持
        webSettings.setJavaScriptEnabled(true);
        //设置加载模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //开启dom存储支持
        webSettings.setDomStorageEnabled(true);
    }

    private class MyWebviewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // url没有scheme时不加载
            if (TextUtils.isEmpty(Uri.parse(url).getScheme())) {
                // Returning true tells the WebView the load is handled, so a scheme-less URL is
                // not loaded.
                return true;
            }
           return super.shouldOverrideUrlLoading(view,url);
        }
    }

    private class MyWebCromeClient extends  WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

        }

        @Override
        public void onReceivedTitle(WebView view, String pageTitle) {
            super.onReceivedTitle(view, pageTitle);
            // The page title is used only when no title came with the intent.
            if(TextUtils.isEmpty(title) && pageTitle != null)
                tv_public_titleBar_title.setText(pageTitle);
        }
    }
}
