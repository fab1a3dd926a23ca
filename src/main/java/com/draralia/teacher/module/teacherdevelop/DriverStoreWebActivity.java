/*
 * Shows a full-screen WebView that loads a dashboard page built from AppPaths.baseUrl with
 * GlobalData.token added as a query parameter, and hides the action bar. The close button finishes
 * the activity. The back key first steps back through the WebView history and finishes only when
 * there is no earlier page. JavaScript is enabled and a jsInterface object is exposed to the
 * loaded pages.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;

public class DriverStoreWebActivity extends AppCompatActivity {

    private WebView webView;
    private ImageView closeButton;
    /**
     * Built once in onCreate, so the token is read at that moment; a later change to
     * GlobalData.token does not reach the loaded page.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_web);

        // String.format puts the token in place of %1$s exactly as it is, without URL-encoding,
        // right after the fixed path appended to baseUrl.
        url = AppPaths.baseUrl+String.format("/hq_dashboard/teacher_train/?csrftoken=%1$s", GlobalData.token);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        webView = findViewById(R.id.webView1);
        closeButton = findViewById(R.id.driver_login_out);

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.addJavascriptInterface(new JsInteration(), "jsInterface");//设置js接口类
        // Returning false lets the WebView load every navigation itself, so links stay inside this
        // activity rather than being handed to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                return false;
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(false);//禁止访问文件数据
        webSettings.setSupportZoom(false);//不支持缩放
        webSettings.setBuiltInZoomControls(false);//设置不启用内置缩放
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //关闭webview中缓存
        webSettings.setDatabaseEnabled(true);
        webSettings.setUseWideViewPort(true);   //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);   // 缩放至屏幕的大小
        webSettings.setDomStorageEnabled(true);//启用DOM存储
        // setMixedContentMode exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.loadUrl(url);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
    public class JsInteration {

        @JavascriptInterface
        public void getCallback(String msg) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Both branches return true so the back key is consumed; any other key returns false and
        // is reported as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //表示按返回键 时的操作
            if(webView.canGoBack()){
                webView.goBack();//后退
                return true;    //已处理
            }else{
                finish();
                return true;
            }
        }
        return false;
    }
}
