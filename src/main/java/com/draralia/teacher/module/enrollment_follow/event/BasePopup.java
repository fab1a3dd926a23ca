/*
 * Provides a base for popups: the constructor inflates the layout without a parent, lets
 * subclasses bind views and listeners, then wraps the view in a focusable PopupWindow and applies
 * the window settings.
 */
package com.draralia.teacher.module.enrollment_follow.event;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.RequiresApi;

/**
 * 弹窗基类，封装布局。
 */
public abstract class BasePopup {
    protected View contentView;
    protected PopupWindow popupWindow;

    /**
     * The subclass hooks run before popupWindow is assigned, so it is still null inside initViews
     * and initListeners; setupWindow runs afterwards and may use it.
     */
    public BasePopup(Context context, int layoutId, int width, int height) {
        // 布局加载
        contentView = LayoutInflater.from(context).inflate(layoutId, null, false);

        // 初始化数据
        initViews();
        // 初始化监听
        initListeners();

        // 创建弹窗
        popupWindow = new PopupWindow(contentView, width, height, true);
        // 设置基本属性
        setupWindow();
    }

    /**
     * 初始化数据
     */
    protected abstract void initViews();

    /**
     * 初始化监听
     */
    protected abstract void initListeners();

    /**
     * 关闭弹窗
     */
    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * 获取主体内容
     */
    public View getContentView() {
        return contentView;
    }

    /**
     * 设置基础属性
     */
    protected void setupWindow() {
        // 窗口外点击关闭
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // 外部点击可取消
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
    }

    /**
     * 显示在指定控件下方
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void showAtAnchor(View anchor, int xOffset) {
        // The showAsDropDown overload that takes a gravity needs API 19, and the vertical offset
        // is always 0.
        popupWindow.showAsDropDown(anchor, xOffset, 0, Gravity.CENTER);//相对于某个控件的位置，弹窗左偏移量，上偏移量，对齐方式
    }
}
