/*
 * Shows a survey's result page in a web view. During view setup it builds the page address from
 * the stored token and the host activity's survey id. It then configures JavaScript, storage and
 * zoom, and loads the page. The host must be the survey result activity, since the id is read by
 * casting it.
 */
package com.draralia.teacher.module.survey.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.survey.newsurvery.NewSurveyResultActivity;

public class SurveryRuleFragment  extends BaseFragment {

    @BindView(R.id.webView1)
   WebView mWebView;

    private String url;

    @Override
    protected void initViews() {

        super.initViews();

        // The class id is always sent as 0. For example, survey 42 gives a path ending in
        // klass_id=0&questionnaire_id=42.
        url=AppPaths.baseUrl+String.format("/happenings/h5_questionnaire_result/?token=%1$s&klass_id=%2$d&questionnaire_id=%3$d", GlobalData.token, 0, ((NewSurveyResultActivity)getActivity()).getSurveyId());

        //开启硬件加速
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        //设置js交互调用
        mWebView.addJavascriptInterface(new JsInteration(), "jsInterface");

        // Returning false lets the web view load every navigated link itself instead of handing it
        // to another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                return false;
            }
        });

        // JavaScript must be on for the registered jsInterface bridge and the page's scripts to
        // run.
        final WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true); // 是否启用JavaScript(Android默认false)
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//设置JS可以直接打开窗口，如window.open()，默认为false
        settings.setAllowFileAccess(false);// 是否允许使用文件格式访问文件
        settings.setSupportZoom(false);// 是否允许缩放(Android默认开启)
        settings.setBuiltInZoomControls(false);// 是否使用内置缩放机制(Android默认false)
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        settings.setDatabaseEnabled(true);//设置可以访问本地存储数据库等
        //扩大比例的缩放
        settings.setUseWideViewPort(true);
        //自适应屏幕
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        //允许加载混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //设置可以在定位的情况下，打开定位功能
        settings.setGeolocationEnabled(true);
        //启用DOM存储
        settings.setDomStorageEnabled(true);

        // Loading comes last, so every setting and the bridge are in place before the first
        // request.
        mWebView.loadUrl(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    //供页面JS调用的接口
    public class JsInteration {
        @JavascriptInterface
        public void getCallback(String cameraCallback) {
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_sureyr_web;
    }

}
