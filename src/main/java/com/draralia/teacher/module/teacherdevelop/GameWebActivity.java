/*
 * Opens the URL passed in the "url" intent extra in a WebView under a fixed title bar, and lets
 * the page start native screens through the jsInterface bridge. The page calls
 * jsInterface.getCallback with a short code string, and the activity opens the homework, lessons
 * or points screen in response. The back key steps back through web history before it finishes the
 * activity.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

public class GameWebActivity extends AppCompatActivity {

    private WebView webView;
    private TitleBar titleBar;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_web);

        // The starting intent must carry extras with "url"; without extras getExtras() returns
        // null and this line throws.
        url = getIntent().getExtras().getString("url");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        webView = findViewById(R.id.webView1);
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("知识树");

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.addJavascriptInterface(new JsInteration(), "jsInterface");//设置js接口类
        // Returning false keeps every navigation inside this WebView.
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
        // setMixedContentMode exists only from API 21, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.loadUrl(url);
    }
    /**
     * Page scripts reach this object as jsInterface; its annotated method runs on the WebView's
     * JavaScript thread, not on the UI thread.
     */
    public class JsInteration {

        @JavascriptInterface
        public void getCallback(String msg) {
            int code;
            // Maps the strings "1" to "4" onto codes 0 to 3; anything else gives -1, which no case
            // below matches, so unknown messages are ignored. A null msg makes this string switch
            // throw NullPointerException.
            switch (msg) {
                case "1":
                    code = 0;
                    break;
                case "2":
                    code = 1;
                    break;
                case "3":
                    code = 2;
                    break;
                case "4":
                    code = 3;
                    break;
                default:
                    code = -1;
            }
            switch (code) {
                case 0:
                    //作业
                    Intent i = new Intent();
                    i.setClass(GameWebActivity.this, MyNewHomeWorkActivity.class);
                    GameWebActivity.this.startActivity(i);
                    break;
                // Codes 1 and 2, from "2" and "3", open the same lessons screen.
                case 1:
                case 2:
                    //课程
                    startActivity(new Intent(GameWebActivity.this, MyLessonsActivity.class));
                    break;
                case 3:
                    //奖励
                    Intent intent = new Intent(GameWebActivity.this, MyPointsActivity.class);
                    // Only the points screen gets an extra; for example, "4" maps to 3 and starts
                    // MyPointsActivity with isFromGame set to true.
                    intent.putExtra("isFromGame", true);
                    startActivity(intent);
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: it goes back one page while history exists and otherwise closes
        // the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //表示按返回键 时的操作
            if (webView.canGoBack()) {
                webView.goBack();//后退
                return true;    //已处理
            } else {
                finish();
                return true;
            }
        }
        return false;
    }
}
