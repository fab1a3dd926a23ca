/*
 * Loads the page given by the "url" and "title" extras in a full-screen WebView under a TitleBar,
 * with JavaScript and DOM storage on. Script can reach a bridge named jsInterface. When the page
 * asks for a file, onShowFileChooser stores the callback and opens ImgUtil's pick dialog.
 * onActivityResult then feeds back the captured or picked image, or null on cancel. The back key
 * walks the WebView history before closing the activity.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.draralia.teacher.R;
import com.draralia.teacher.module.teacherdevelop.fragment.ImgUtil;
import com.draralia.teacher.view.TitleBar;

import java.io.IOException;

public class ParentCenterWebActivity extends AppCompatActivity {

    private WebView webView;
    private String url, title;
    /**
     * Holds the pending chooser callback between onShowFileChooser and onActivityResult; it is
     * null when no request is waiting.
     */
    public ValueCallback<Uri[]> filePathCallback;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Same hand-off as in ParentCenterActivity, but using this activity's own callback field.
        // Request 1 reads ImgUtil.imageUri and request 2 reads data.getData().
        Uri uri = null;
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                try {
                    uri = ImgUtil.insertIntoGallery(this, ImgUtil.imageUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Without a pending callback the method returns before reaching the super call.
                if (filePathCallback == null) return;
                filePathCallback.onReceiveValue(new Uri[]{uri});
                filePathCallback = null;
            } else if (requestCode == 2 && data != null) {
                try {
                    uri = ImgUtil.insertIntoGallery(this, data.getData());
                    if (filePathCallback == null) return;
                    filePathCallback.onReceiveValue(new Uri[]{uri});
                    filePathCallback = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // 取消拍照或者选择图片时，需要重置数据
            if (filePathCallback == null) return;
            // Answering with null on cancel closes the request, so the page can offer a chooser
            // again.
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_web);

        // The launching intent must carry extras, since getExtras() returning null would make this
        // line throw.
        url = getIntent().getExtras().getString("url");
        title = getIntent().getExtras().getString("title");

        ActionBar mActionBar = getSupportActionBar();
        if (mActionBar != null)
            mActionBar.hide();

        webView = (WebView) findViewById(R.id.webView1);

        TitleBar titlebar = (TitleBar) findViewById(R.id.title_bar);
        titlebar.setTitle(title);

        // The WebView is drawn on a hardware layer.
        webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        webView.addJavascriptInterface(new JsInteration(), "jsInterface");
        // 设置WebViewClient, WebView根据这个设置相应的回调方法
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 这里返回false，表示在WebView中响应跳转，不会调用系统浏览器，如果想让调用系统的浏览器，可以直接返回true。
                return false;
            }
        });
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setAllowFileAccess(false); // 禁止访问本地文件

        //设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true); //将图片调整到适合webView的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        //缩放操作
        webSettings.setSupportZoom(false); // 不支持缩放
        webSettings.setBuiltInZoomControls(false); // 设置内置的缩放控件。
        // 若为false，则该WebView不可缩放

        // 缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不加载缓存内容
        webSettings.setDatabaseEnabled(true);

        webSettings.setDomStorageEnabled(true); // 开启 DOM storage

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This setting exists only from API 21, hence the version guard. It lets some HTTP
            // sub-resources load on HTTPS pages under the WebView's compatibility rules.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webSettings.setGeolocationEnabled(true);  // 允许使用定位功能

        webSettings.setDomStorageEnabled(true); // 开启 DOM storage

        // 设置WebChromeClient类
        webView.setWebChromeClient(new WebChromeClient() {
            //获取网站标题
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            // 获取加载进度
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Any earlier unanswered request is closed with null before the new callback
                // replaces it, so no callback is left waiting forever.
                if (ParentCenterWebActivity.this.filePathCallback != null) {
                    ParentCenterWebActivity.this.filePathCallback.onReceiveValue(null);
                    ParentCenterWebActivity.this.filePathCallback = null;
                }
                ParentCenterWebActivity.this.filePathCallback = filePathCallback;
                ImgUtil.showPickDialog(ParentCenterWebActivity.this);
                // Returning true tells the WebView the app will call onReceiveValue itself, which
                // happens in onActivityResult.
                return true;
            }
        });

        // 加载网页
        webView.loadUrl(url);
    }

    public class JsInteration {
        @JavascriptInterface
        public void getCallback(String url) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: it moves back in WebView history when possible and otherwise
        // finishes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack(); // goBack()表示返回webView的上一页面
                return true;
            } else {
                finish();
                return true;
            }
        }
        return false;
    }
}
