/*
 * Shows a popup menu under a long-pressed message view and carries out the copy and translate
 * actions that MessageMenuClickListener routes back to it. onLongClick lazily creates one menu
 * view and one PopupWindow per listener, tags the menu items with the pressed view and item
 * position, and shows the translate item only when a stored preference flag is on. translate posts
 * the caption and comments to the server and hands the reply to a TranslateCallback, whose start
 * and finish hooks call showLoading and hideLoading around the request.
 */
package com.draralia.teacher.module.moment.adapter;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.util.PreferenceFacade;
import com.google.gson.JsonObject;

/**
 * 处理消息长按Menu菜单弹出逻辑
 */
class MessageMenuListener implements View.OnLongClickListener{

    final ActivityItemListAdapter adapter;
    /**
     * Fixed at construction and attached to the translation item as a tag.
     * MessageMenuClickListener uses it to fetch the MonentItem from adapter.
     */
    final int position;
    final Context context;

    protected Dialog loadingDialog;
    private volatile int pendingRequests;    //请求计数器，多个请求都要结束后隐藏Loading
    private View                      menuView;
    private View.OnClickListener menuClickListener;
    PopupWindow popupWindow;

    MessageMenuListener(ActivityItemListAdapter adapter,Context context,int position) {
        this.adapter = adapter;
        this.context = context;
        this.position = position;
        // One click listener is shared by all four menu items. It reads the tags that onLongClick
        // sets to know which view and position to act on.
        this.menuClickListener = new MessageMenuClickListener(this);

        pendingRequests = 0;
    }

    /**
     * Does nothing when the view is null or its text is empty. Otherwise it puts the text on the
     * clipboard as plain text labelled msg and shows a confirmation toast.
     */
    final void copyText(View view){
        TextView textView = (TextView) view;
        if(textView == null){
            return;
        }
        CharSequence text = textView.getText();
        if(TextUtils.isEmpty(text)){
            return;
        }
        ClipboardManager mClipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("msg", text);
        mClipboardManager.setPrimaryClip(mClipData);
        Toast.makeText(context, R.string.msg_has_copy, Toast.LENGTH_SHORT).show();
    }

    final void translate(String caption, String comments, TextView textView){
        JsonObject params = new JsonObject();
        // Caption and comments are sent as one string joined by a newline; for example, caption A
        // and comments B give content A\nB.
        params.addProperty("content", caption + "\n" + comments);

        // The comments are passed again so the callback can show them above the translation.
        HttpClient.postJson("/api/core/youdao-translate/", params, this, new TranslateCallback(this,textView,comments));
    }

    public void hideLoading() {
        releaseLoading(false);
    }

    /**
     * Decrements the pending count and cancels the dialog once the count reaches zero or below.
     * For example, after two showLoading calls the first hideLoading leaves 1 and keeps the dialog
     * up, and the second drops it to 0 and cancels it.
     */
    protected synchronized void releaseLoading(boolean cleanAll) {
        if (cleanAll) {
            pendingRequests = 0;
        }
        pendingRequests--;
        if (null != loadingDialog && pendingRequests <= 0) {
            loadingDialog.cancel();
        }
    }

    public synchronized void showLoading() {
        // Built once per listener: it cannot be dismissed by back press or outside touch, and its
        // progress bar is tinted with the title colour.
        if (null == loadingDialog) {
            loadingDialog = new Dialog(context, R.style.LoadingDialog);
            LayoutInflater inflater = LayoutInflater.from(context);
            View loadingView = inflater.inflate(R.layout.layout_loading_dialog, null);
            ProgressBar view = (ProgressBar) loadingView.findViewById(R.id.pb);
            view.getIndeterminateDrawable().setColorFilter(context.getResources().getColor(R.color.title_bg_color), PorterDuff.Mode.SRC_ATOP);
            loadingDialog.setContentView(loadingView);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // Counted on every call, even when the dialog was already showing, so each showLoading
        // needs a matching hideLoading.
        pendingRequests++;
    }

    @Override
    public boolean onLongClick(View view) {
        // The menu view and popup are reused across long presses on this listener. An open popup
        // is dismissed first so that it is re-anchored to the newly pressed view.
        if (menuView == null) {
            menuView = LayoutInflater.from(context).inflate(R.layout.layout_pop_msg_withdraw, null);
        }

        if (popupWindow == null) {
            popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        TextView copy = (TextView) menuView.findViewById(R.id.text_msg_menu_copy);
        TextView withdraw = (TextView) menuView.findViewById(R.id.text_msg_menu_withdraw);
        TextView reply = (TextView) menuView.findViewById(R.id.text_msg_menu_reply);
        TextView translation = (TextView) menuView.findViewById(R.id.text_msg_menu_translation);

        copy.setOnClickListener(menuClickListener);
        withdraw.setOnClickListener(menuClickListener);
        reply.setOnClickListener(menuClickListener);
        translation.setOnClickListener(menuClickListener);

        copy.setVisibility(View.VISIBLE);
        // Each item gets the pressed view as its tag so the click listener can act on it. Only
        // translation also gets the position.
        copy.setTag(R.id.tag, view);
        withdraw.setTag(R.id.tag, view);
        reply.setTag(R.id.tag, view);
        translation.setTag(R.id.tag, view);
        translation.setTag(R.id.tag_view, position);

        // Withdraw and reply are always hidden, leaving copy and, depending on the preference,
        // translation.
        withdraw.setVisibility(View.GONE);
        reply.setVisibility(View.GONE);
        copy.setVisibility(View.VISIBLE);

        if (PreferenceFacade.getBoolean("gw_diilight_translation", false)) {
            translation.setVisibility(View.VISIBLE);
        } else {
            translation.setVisibility(View.GONE);
        }

        // 设置触摸外围，让菜单消失
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.MsgMenuAnim);
        popupWindow.showAsDropDown(view);
        // Returning true consumes the long press so no ordinary click follows it.
        return true;
    }
}
