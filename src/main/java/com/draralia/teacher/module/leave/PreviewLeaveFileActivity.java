/*
 * Shows a leave attachment, whose address arrives in the "leave_file_url" extra, through an online
 * office document viewer inside an AdvancedWebView. initViews sets a web client that keeps
 * followed links in the same view, turns on JavaScript and wide viewport, registers the activity
 * as the view's listener, and then loads the viewer page. The loading indicator is shown when a
 * page starts, and hidden when it finishes or fails.
 */
package com.draralia.teacher.module.leave;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.draralia.teacher.R;
import com.draralia.teacher.module.base.BaseActivity;

import im.delight.android.webview.AdvancedWebView;

public class PreviewLeaveFileActivity extends BaseActivity implements AdvancedWebView.Listener {

    @BindView(R.id.webview)
    AdvancedWebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview_leave;
    }

    @Override
    protected void initViews() {
        super.initViews();
        String leaveFileUrl = getIntent().getStringExtra("leave_file_url");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // Loads each followed link in this same view and returns true to mark the URL as
            // handled here.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        mWebView.getSettings().setJavaScriptEnabled(true);
        // Lets the page's viewport settings decide the layout width instead of the screen width.
        mWebView.getSettings().setUseWideViewPort(true);
        // This listener makes onPageStarted, onPageFinished and onPageError drive the loading indicator.
        mWebView.setListener(this, this);

        // The extra goes encoded as the viewer's src value, so an address with its own query
        // reaches the viewer whole; a missing extra gives an empty src.
        mWebView.loadUrl("https://view.officeapps.live.com/op/view.aspx?src=" + Uri.encode(leaveFileUrl == null ? "" : leaveFileUrl));
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        showLoading();
    }

    @Override
    public void onPageFinished(String url) {
        hideLoading();
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        hideLoading();
    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    @Override
    public void onExternalPageRequest(String url) {

    }
}
