/*
 * Gives every fragment shared lifecycle handling. onCreate captures the host activity and
 * registers on EventBus, and onCreateView inflates the layout from getLayoutId once and binds it.
 * onDestroy clears the loading dialog, unregisters from EventBus and cancels HTTP requests for
 * this fragment. showLoading and hideLoadingDialog share a counter, so nested loads keep a single
 * dialog open until the last one ends. Subclasses supply the layout and may override the
 * initViews, onVisible and onInvisible hooks.
 */
package com.draralia.teacher.module.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.draralia.teacher.R;
import com.draralia.teacher.event.SimpleEvent;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.orm.DAOManager;
import com.github.johnpersano.supertoasts.library.Style;
import com.github.johnpersano.supertoasts.library.SuperActivityToast;
import com.github.johnpersano.supertoasts.library.utils.PaletteUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 所有Fragment的基类
 * 所有Fragment存在继承关系,共有的一般放在这一统一处理
 *
 */

public abstract class BaseFragment extends Fragment {
    /**
     * Host activity captured in onCreate. launchActivity, showLoading and showToast all use it, so
     * they need onCreate to have run first.
     */
    protected Activity activity;
    protected DAOManager daoManager;
    protected Dialog loadingDialog;
    private Handler handler = null;
    /**
     * Number of showLoading calls not yet matched by a hide. The shared dialog closes when this
     * drops to zero or below.
     */
    private volatile int loadingCount = 0;
    protected View rootView;

    private void dispatchVisible() {
        onVisible();
    }

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    protected void hideLoading() {
        hideLoadingDialog(false);
    }

    /**
     * Hide loading dialog
     */
    protected synchronized void hideLoadingDialog(boolean resetLoading) {
        // With resetLoading true, the count is set to 0 and then decremented to -1, so the dialog
        // is cancelled whatever was pending. onDestroy relies on this.
        if (resetLoading) {
            loadingCount = 0;
        }
        loadingCount--;
        // The decrement happens even when no dialog has been created yet.
        if (loadingDialog == null) return;
        if (loadingCount <= 0)
            loadingDialog.cancel();
    }

    public void launchActivity(Class<?> clazz) {
        launchActivityInternal(clazz, null /* bundle */, false /* resultBack */, 0 /* requestCode */, false /* needFinish */);
    }

    public void launchActivity(Class<?> clazz, Bundle bundle) {
        launchActivityInternal(clazz, bundle, false /* resultBack */, 0 /* requestCode */, false /* needFinish */);

    }

    public void launchActivity(Class<?> clazz, boolean needFinish) {
        launchActivityInternal(clazz, null /* bundle */, false /* resultBack */, 0 /* requestCode */, needFinish);
    }

    public void launchActivity(Class<?> clazz, Bundle bundle, boolean needFinish) {
        launchActivityInternal(clazz, bundle, false, 0, needFinish);
    }

    /**
     * All launchActivity overloads end here, and a null class does nothing. With resultBack, the
     * fragment's own startActivityForResult is used, so the result comes back through this
     * fragment. needFinish finishes the host only after the start call.
     */
    public void launchActivityInternal(Class<?> clazz, Bundle bundle, boolean resultBack, int requestCode, boolean needFinish) {
        if (clazz == null) return;

        Intent intent = new Intent();
        intent.setClass(activity, clazz);
        if (bundle != null)
            intent.putExtras(bundle);
        if (resultBack) {
            startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
        if (needFinish) {
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so subclass @Subscribe methods receive
        // events for the whole fragment lifetime.
        EventBus.getDefault().register(this);
        activity = getActivity();
        daoManager = DAOManager.getInstance(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept when the view is recreated. Inflation, ButterKnife binding and
        // initViews run only on the first call, and later calls return the same view.
        if (rootView == null) {
            int layoutId = getLayoutId();
            if (layoutId != 0) {
                rootView = inflater.inflate(layoutId, container, false);
                ButterKnife.bind(this, rootView);
                initViews();
            } else {
                throw new IllegalArgumentException("layout id is 0!");
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Clears every pending showLoading, so the dialog is cancelled before the fragment goes
        // away.
        hideLoadingDialog(true);
        EventBus.getDefault().unregister(this);
        HttpClient.cancelRequests(this);
        super.onDestroy();
    }

    protected abstract int getLayoutId();


    protected void initViews() {

    }

    @Subscribe
    public void defaultEventHandler(SimpleEvent event) {
        // do nothing here
    }

    // -------------------- Utilities ---------------------------

    protected void runDelayed(Runnable runnable, final long delayMillis) {
        // Created on first use and bound to the main looper, so the runnables always run on the UI
        // thread.
        if (handler == null)
            handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(runnable, delayMillis);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Calls onVisible or onInvisible on every change of the hint, not only on the first one.
        if (getUserVisibleHint()) {
            dispatchVisible();
        } else {
            onInvisible();
        }
    }

    protected void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    protected synchronized void showLoading() {
        // The dialog is built once and reused. It cannot be cancelled by back or by an outside
        // touch, so only hideLoadingDialog closes it.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(activity, R.style.loadingDialog);
            View loadingView = LayoutInflater.from(activity).inflate(R.layout.layout_loading_dialog, null, false);
            ProgressBar pb = loadingView.findViewById(R.id.pb);
            Drawable drawable = pb.getIndeterminateDrawable();
            drawable.setColorFilter(getResources().getColor(R.color.base_color), PorterDuff.Mode.SRC_ATOP);
            loadingDialog.setContentView(loadingView);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) loadingDialog.show();
        // Counted on every call, even when the dialog was already showing. Two showLoading calls
        // followed by one hideLoading leave the count at 1 and the dialog open.
        loadingCount++;
    }

    protected void showToast(int strId) {
        showToast(getString(strId));
    }

    public void showToast(String text) {
        Style superActivityToastStyle = new Style();
        SuperActivityToast superActivityToast = SuperActivityToast.create(activity, superActivityToastStyle, 1);
        superActivityToast.setTextColor(Color.WHITE);
        superActivityToast.setText(text);
        superActivityToast.setDuration(2000);
        superActivityToast.setFrame(1);
        superActivityToast.setColor(PaletteUtils.getSolidColor("795548"));
        superActivityToast.setAnimations(4);
        superActivityToast.show();

    }
}
