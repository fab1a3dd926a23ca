/*
 * Gives each screen a shared lifecycle. onCreate sets the layout from getLayoutId, registers the
 * activity with ActivityStack and EventBus, binds views with ButterKnife, loads the current user
 * from saved preferences and the database, then calls the initViews hook; onDestroy undoes these
 * registrations. It also keeps a counted loading dialog, helpers to start activities, show toasts
 * and run delayed tasks on the main thread, and a paused flag.
 */
package com.draralia.teacher.module.base;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.event.SimpleEvent;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.orm.DAOManager;
import com.draralia.teacher.util.ActivityStack;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.view.titlebar.CommonTitleBar;
import com.github.johnpersano.supertoasts.library.Style;
import com.github.johnpersano.supertoasts.library.SuperActivityToast;
import com.github.johnpersano.supertoasts.library.utils.PaletteUtils;

import java.sql.SQLException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends AppCompatActivity {
    protected boolean paused = false;
    protected Dialog loadingDialog;
    /**
     * Set to this in onCreate; showToastText uses it, so toasts need onCreate to have run.
     */
    public AppCompatActivity hostActivity;
    protected CommonTitleBar titleBar;

    protected DAOManager daoManager;
    // Exits the app while a debugger is attached
    private void showDebugInfoIfAttached() {
        if (Debug.isDebuggerConnected()) {
            ActivityStack.getInstance().exitApp();
        }
    }

    /**
     * Reloads only when GlobalData holds no user, so a loaded user is reused by later activities.
     * On SQLException the stack trace is printed and currentUser stays null, so the next activity
     * tries again.
     */
    private void loadCurrentUser() {
        if (GlobalData.currentUser == null) {
            GlobalData.token = PreferenceFacade.getString("Properties_token");
            GlobalData.account = PreferenceFacade.getString("Properties_Username");
            GlobalData.nickname = PreferenceFacade.getString("Properties_password");
            try {
                GlobalData.currentUser = daoManager.queryUserByName(GlobalData.account);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * title_layout is optional; when it is present, its left button finishes this activity.
     */
    private void initTitleBar() {
        titleBar = (CommonTitleBar) findViewById(R.id.title_layout);
        if (titleBar != null) {
            titleBar.setLeftBtnOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Order matters here. setContentView must come before initTitleBar and ButterKnife.bind, and
     * daoManager must exist before loadCurrentUser. initViews runs last, so subclasses see bound
     * views and an activity already registered with EventBus.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        // A zero id means the subclass gave no layout, and the activity fails before anything is
        // registered.
        if (layoutId == 0)
            throw new IllegalArgumentException("layout id is 0");
        setContentView(layoutId);
        ActivityStack.getInstance().push(this);
        initTitleBar();
        hostActivity = this;
        daoManager = DAOManager.getInstance(this);
        loadCurrentUser();
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initViews();
    }

    /**
     * Counts showLoading calls not yet matched by hideLoading; the dialog is cancelled once the
     * count reaches zero or below.
     */
    private volatile int loadingCount = 0;

    protected void hideLoading() {
        decrementLoading(false);
    }

    /**
     * Two showLoading calls and one hideLoading leave a count of 1 with the dialog still open; a
     * second hideLoading gives 0 and cancels it. With reset, the count goes to 0 and then -1. Both
     * this method and showLoading lock on the activity, so their updates are serialized.
     */
    protected synchronized void decrementLoading(boolean reset) {
        if (reset)
            loadingCount = 0;
        loadingCount--;
        if (loadingDialog != null && loadingCount <= 0)
            loadingDialog.cancel();
    }

    protected void initViews() {
    }

    private Handler handler;

    public void launchActivity(Class<?> cls) {
        launchActivity(cls, null, false, 0, false);
    }

    protected void startActivityWithBundle(Class<?> cls, Bundle b) {
        launchActivity(cls, b, false, 0, false);
    }

    protected void startActivityWithOptions(Class<?> cls, Bundle b, boolean finish) {
        launchActivity(cls, b, false, 0, finish);
    }

    /**
     * Does nothing for a null class. requestCode is used only when forResult is true, and
     * finishSelf finishes this activity after the new one has been started.
     */
    public void launchActivity(Class<?> cls, Bundle b, boolean forResult, int requestCode, boolean finishSelf) {
        if (cls == null)
            return;
        Intent intent = new Intent(this, cls);
        if (b != null)
            intent.putExtras(b);
        if (forResult)
            startActivityForResult(intent, requestCode);
        else
            startActivity(intent);
        if (finishSelf)
            finish();
    }

    @Subscribe
    public void defaultEventHandler(SimpleEvent event) {

    }

    /**
     * Creates the main-looper handler on first use. delay is in milliseconds, and tasks stay
     * queued after onDestroy, so they must cope with a finished activity.
     */
    protected void runDelayed(Runnable runnable, int delay) {
        if (handler == null)
            handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(runnable, delay);
    }

    protected void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * Builds the non-cancellable dialog once and reuses it, showing it only when it is hidden.
     * Every call adds one to loadingCount, so each call needs its own hideLoading.
     */
    protected synchronized void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.loadingDialog);
            View view = LayoutInflater.from(this).inflate(R.layout.layout_loading_dialog, null);
            ProgressBar pb = view.findViewById(R.id.pb);
            pb.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.base_color), PorterDuff.Mode.SRC_ATOP);
            loadingDialog.setContentView(view);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing())
            loadingDialog.show();
        loadingCount++;
    }

    /**
     * Looks up the string resource and shows it in the same toast style as showToastText.
     */
    public void showToast(int resid) {
        String content = getString(resid);
        showToastText(content);
    }


    /**
     * Shows the text for 2000 ms on hostActivity, with a fixed style.
     */
    protected void showToastText(String content) {
        SuperActivityToast superActivityToast = SuperActivityToast.create(hostActivity, new Style(), 1);
        superActivityToast.setTextColor(Color.WHITE);
        superActivityToast.setText(content);
        superActivityToast.setDuration(2000);
        superActivityToast.setFrame(1);

        superActivityToast.setColor(PaletteUtils.getSolidColor("795548"));
        superActivityToast.setAnimations(4);
        superActivityToast.show();
    }

    @Override
    protected void onDestroy() {
        // With reset, the dialog is cancelled no matter how many showLoading calls were pending.
        decrementLoading(true);
        // The steps after this pass the activity to HttpClient.cancelRequests, then undo the
        // EventBus and ActivityStack registrations from onCreate before super.onDestroy.
        HttpClient.cancelRequests(this);
        EventBus.getDefault().unregister(this);
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // paused is true between onPause and onResume, and both methods also run the debugger
        // check.
        paused = true;
        com.github.johnpersano.supertoasts.library.a.a();
        showDebugInfoIfAttached();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        showDebugInfoIfAttached();
    }
}
