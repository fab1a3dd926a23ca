/*
 * Shows a web page inside the fragment under a title bar. initViews builds the page URL from the
 * app base URL and the global token, then sets up the WebView's JavaScript bridge, settings and
 * clients. The URL is loaded last, so every setting is in place before the first request. The back
 * icon either opens PointsMethodActivity once, clearing the host's flag, or switches the host to
 * its home tab. A file-chooser request from the page is kept in filePathCallback while a pick
 * dialog is shown.
 */
package com.draralia.teacher.module.teacherdevelop.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.teacherdevelop.ParentCenterActivity;
import com.draralia.teacher.module.teacherdevelop.PointsMethodActivity;
import com.draralia.teacher.view.TitleBar;

public class MyFurmFragment extends BaseFragment {


    /**
     * Filled in initViews, with the token set as the csrftoken query parameter.
     */
    private String url;
    private String title;

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.webView1)
    WebView mWebView;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Holds the page's pending file-chooser callback. At most one is kept, because a new request
     * first answers the old one with null.
     */
    public ValueCallback<Uri[]> filePathCallback;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_web;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Example: with GlobalData.token "abc", the URL ends in
        // "/staffdevelopment/wpl/?csrftoken=abc". The token is inserted without URL encoding.
        url = AppPaths.baseUrl + String.format("/staffdevelopment/wpl/?csrftoken=%1$s", GlobalData.token);
        title = getResources().getString(R.string.string_blog_my);
        titleBar.setTitle(title);

        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Exposes a JsInteration to page scripts as the object jsInterface; scripts can call only
        // the methods marked @JavascriptInterface.
        mWebView.addJavascriptInterface(new JsInteration(), "jsInterface");

        // Returning false lets the WebView load every link itself, so navigation stays inside this
        // view.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String s) {
                return false;
            }
        });


        final WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);//允许使用js
        // Lets scripts open windows with window.open without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        // LOAD_NO_CACHE sends every load to the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setDatabaseEnabled(true);

        //缩放以适应屏幕大小
        webSettings.setUseWideViewPort(true);
        // Together with the wide viewport, this lays the page out at its own width and scales it
        // down to fit the screen.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);

        // setMixedContentMode exists only from API 21, hence the version check; compatibility mode
        // lets an HTTPS page load some HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //地理位置功能授权
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);

        titleBar.getImgLeftIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The host must be a ParentCenterActivity for this cast to succeed.
                ParentCenterActivity activity = (ParentCenterActivity) getActivity();
                // The flag is cleared before PointsMethodActivity starts, so the next back press
                // goes to the home tab instead.
                if (activity.getBackPoints()) {
                    activity.setBackPoints(false);
                    Intent intent = new Intent(activity, PointsMethodActivity.class);
                    startActivity(intent);
                } else {
                    activity.getLlHome().performClick();
                }
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            // A second request first answers the earlier callback with null; the WebView needs
            // that answer before it will offer another chooser. Returning true tells the WebView
            // that this fragment handles the request.
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                if (MyFurmFragment.this.filePathCallback != null) {
                    MyFurmFragment.this.filePathCallback.onReceiveValue(null);
                    MyFurmFragment.this.filePathCallback = null;
                }
                MyFurmFragment.this.filePathCallback = filePathCallback;

                ImgUtil.showPickDialog(getActivity());

                return true;
            }
        });

        mWebView.loadUrl(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated views to the view from the base class; the Unbinder kept here is the
        // one onDestroyView releases.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Bridge object registered as jsInterface; page scripts can call getCallback with a string.
     */
    public class JsInteration {

        //定义JS需要调用的方法
        @JavascriptInterface
        public void getCallback(String data) {
        }
    }
}
