/*
 * Title bar with optional left and right icons or text actions and, when the current user has more
 * than one class, a dropdown for picking the class. The constructor inflates the layout, applies
 * TitleBar attributes and copies the user's classes into classList, then builds the popup if there
 * is a choice to make. setTitleClicklistener later wires the title area to open or close that
 * popup. Picking a row updates the class label and currentClass and posts the chosen Class on the
 * default EventBus, so other code learns of the change through events rather than a callback.
 */
package com.draralia.teacher.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.model.Class;
import com.draralia.teacher.model.Student;
import com.draralia.teacher.model.orm.bean.ClassBean;
import com.draralia.teacher.model.orm.bean.StudentBean;
import com.draralia.teacher.module.health.adapter.ClassSelectorAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SelectTitleBar extends RelativeLayout {


    /**
     * The popup adapter is given this same list.
     */
    private List<Class> classList = new ArrayList<>();
    /**
     * Defaults to the first loaded class, and is null when the user has no classes.
     */
    public Class currentClass;
    TextView leftAction;
    TextView rightAction;
    ImageView leftIcon;
    ImageView rightIcon;
    RelativeLayout titleBarContent;
    TextView titleView, classView;
    RelativeLayout titleClickArea;
    private PopupWindow popupWindow;
    private ClassSelectorAdapter adapter;
    private Drawable arrowDrawable;
    private boolean enabled = true;

    public SelectTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectTitleBar(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        /*主体*/
        RelativeLayout.inflate(context, R.layout.layout_select_class_titler, this);

        leftIcon = (ImageView) findViewById(R.id.img_left_icon);
        rightIcon = (ImageView) findViewById(R.id.img_right_icon);
        leftAction = (TextView) findViewById(R.id.text_left_action);
        rightAction = (TextView) findViewById(R.id.text_right_action);
        titleView = (TextView) findViewById(R.id.tv_title);
        classView = (TextView) findViewById(R.id.tv_class);
        titleClickArea = (RelativeLayout) findViewById(R.id.rel_layout_title_bar);
        titleBarContent = (RelativeLayout) findViewById(R.id.title_bar_content);

        /*1.先获取自定义属性*/
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.TitleBar, defStyle, 0);
        // Attributes are read by their position in the TitleBar styleable, so reordering that
        // styleable changes which value each line gets.
        String title = a.getString(6);
        String leftActionText = a.getString(3);
        String rightActionText = a.getString(5);
        int leftIconResId = a.getResourceId(2, 0);
        int rightIconResId = a.getResourceId(4, 0);
        // Falls back to 12 px when no text size is set.
        float textSize = a.getDimensionPixelSize(0, 12);

        /*2.按需设置获取到的属性值（需要判断属性是否设置了）*/
        if (!TextUtils.isEmpty(title))
            titleView.setText(title);
        if (!TextUtils.isEmpty(leftActionText)) {
            leftAction.setVisibility(VISIBLE);
            leftAction.setText(leftActionText);
        }

        if (!TextUtils.isEmpty(rightActionText)) {
            rightAction.setVisibility(VISIBLE);
            rightAction.setText(rightActionText);

        }
        if (rightIconResId > 0) {
            rightIcon.setVisibility(VISIBLE);
            rightIcon.setImageResource(rightIconResId);
        }

        leftAction.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        rightAction.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        boolean isLeftIconShow = a.getBoolean(1, true);
        if (isLeftIconShow) {
            if (leftIconResId <= 0) {//默认左边按钮为返回按钮
                leftIconResId = R.drawable.ic_action_back;
            }
            // setLeftIcon hides leftAction, so a shown left icon takes the place of any left
            // action text.
            setLeftIcon(isLeftIconShow, leftIconResId);
        }

        // Must come after every read above, because a recycled TypedArray cannot be used.
        a.recycle();


        // GlobalData.currentUser must be set before this view is built, because its classes are
        // read here.
        loadClasses();

        /*3.初始化构建出来的view*/
        if (classList.size() > 1) {
            arrowDrawable = context.getResources().getDrawable(R.drawable.ic_black_arrow_down);
            arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
            // Widens the left padding by the arrow's width plus the drawable padding, which
            // balances the space of the arrow that setTitleClicklistener puts on the right.
            titleView.setPadding(
                    titleView.getPaddingLeft() + arrowDrawable.getMinimumWidth() + titleView.getCompoundDrawablePadding(),
                    titleView.getPaddingTop(), titleView.getPaddingRight(), titleView.getPaddingBottom());
            initPopup();
        } else {
            // With one class or none there is nothing to pick, so the class label and any arrow
            // are hidden.
            classView.setVisibility(GONE);
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

    }


    private void initPopup() {
        View popupContentView =
                LayoutInflater.from(getContext()).inflate(R.layout.layout_class_selector, null);

        popupWindow = new PopupWindow(popupContentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches plus a background drawable let a tap outside close the popup, and being
        // focusable lets it take key input such as back.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#eeeeee")));
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.ChildSelectPopAnim);

        ListView lv_class = popupContentView.findViewById(R.id.rv_class_select);
        lv_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < 0 && position > classList.size() - 1) {
                    return;
                }
                // Subscribers to Class events receive the same object that is now stored in
                // currentClass.
                classView.setText(classList.get(position).getName());
                currentClass = classList.get(position);
                EventBus.getDefault().post(currentClass);
                popupWindow.dismiss();
            }
        });


        // The adapter wraps classList itself, so the notifyDataSetChanged call in showPopup shows
        // any later change to the list.
        adapter = new ClassSelectorAdapter(classList);
        lv_class.setAdapter(adapter);


    }


    private void loadClasses() {
        // Appends to classList without clearing it, turning each ClassBean and its students into
        // model objects; each Student also carries its class name.
        for (ClassBean classBean : GlobalData.currentUser.getClasses()) {
            Class clazz = new Class();
            clazz.setId(classBean.getClassId());
            clazz.setName(classBean.getName());
            List<Student> studentList = new ArrayList<>();
            for (StudentBean studentBean : classBean.getStudents()) {
                Student student = new Student();
                student.setStudentId(studentBean.getStudentId());
                student.setClassName(clazz.getName());
                student.setAvatar(studentBean.getAvatar());
                student.setStudentName(studentBean.getFullName());
                studentList.add(student);
            }
            clazz.setStudentList(studentList);
            classList.add(clazz);
        }
        // With no classes, the label keeps its layout text and currentClass stays null.
        if (classList.size() > 0) {
            classView.setText(classList.get(0).getName());
            currentClass = classList.get(0);
        }
    }

    public void dismissPopup() {
        // Does nothing while enabled is false; otherwise it closes the popup if one was built.
        if (!enabled) {//不可编辑
            return;
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * 设置左边图标，点击时关闭所在的Activity
     *
     * @param isShow 是否显示
     * @param res    图标资源
     */
    public void setLeftIcon(boolean isShow, int res) {

        if (isShow && res > 0) {
            this.leftIcon.setVisibility(VISIBLE);
            this.leftAction.setVisibility(GONE);
            leftIcon.setImageResource(res);
            // The default action finishes the hosting Activity; when getContext() is not an
            // Activity, a tap does nothing.
            leftIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = getContext();
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            });
        } else {
            this.leftIcon.setVisibility(GONE);
        }

    }

    public void setRightText(@StringRes int text, @NonNull OnClickListener action) {
        // A zero resource id or a null listener hides the action instead of showing empty text.
        if (text <= 0 || action == null) {
            rightAction.setVisibility(GONE);
        } else {
            rightAction.setText(getResources().getString(text));
            // setTextSize(float) uses sp, so this 16 replaces the pixel size applied from the
            // attributes.
            rightAction.setTextSize(16.0f);
            rightAction.setVisibility(VISIBLE);
            rightAction.setOnClickListener(action);
        }
    }

    public void setRightTextAction(View.OnClickListener listener) {
        // Replaces only the click action; text and visibility stay as they are.
        rightAction.setOnClickListener(listener);
    }

    public void setRightTextColor(@ColorInt int color) {
        rightAction.setTextColor(color);
    }

    public Class getCurrentClass() {
        if (currentClass != null) {
            return currentClass;
        }
        return null;
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(@StringRes int title) {
        // Takes a string resource id; setTitle(String) below takes literal text.
        titleView.setText(title);
    }

    public void setTitleColor(String color) {
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException for
        // strings it does not know.
        titleView.setTextColor(Color.parseColor(color));
    }

    public void setTitleClass(String classname) {
        // Null or empty names are ignored, and the current label is kept.
        if (!TextUtils.isEmpty(classname)) {
            classView.setText(classname);
        }
    }

    /**
     * Must not be null, since the Boolean is unboxed in the test below.
     */
    public void setTitleClicklistener(Boolean clicklistener) {
        if (classList == null) {
            classList = new ArrayList<>();
            loadClasses();
        }

        // Builds the popup here if the constructor did not; with fewer than two classes there is
        // nothing to list.
        if (popupWindow == null && classList.size() > 1) {
            initPopup();
        }

        if (clicklistener) {
            // The arrow and class label are shown only when they were hidden and there is a
            // choice; otherwise both stay hidden.
            if (classView.getVisibility() == GONE) {
                if (classList.size() > 1) {
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_black_arrow_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    titleView.setCompoundDrawables(null, null, drawable, null);
                    classView.setVisibility(VISIBLE);
                } else {
                    classView.setVisibility(GONE);
                    titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }

            titleClickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This size check also ensures popupWindow exists, since it is built whenever
                    // the list has more than one class.
                    if (classList.size() < 2) {
                        return;
                    }
                    // Toggles, so a second tap on the title closes an open popup.
                    if (popupWindow.isShowing()) {
                        dismissPopup();
                    } else {
                        showPopup();
                    }
                }
            });
        } else {
            // Removes the click handler and hides the label and arrow, leaving a plain title.
            titleClickArea.setOnClickListener(null);
            classView.setVisibility(GONE);
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }


    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }


    public void showPopup() {
        if (!enabled) {//不可编辑
            return;
        }
        if (popupWindow != null && !popupWindow.isShowing()) {

            // Refreshes the rows from classList before showing, then anchors the list below this
            // bar.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            popupWindow.showAsDropDown(this);
        }
    }


    public void setActionSize(int size) {
        // setTextSize(float) reads the int as sp.
        rightAction.setTextSize(size);
    }

    public void setBackGroundColor(int color) {
        // Expects a color resource id, not a color value; the id is resolved through
        // getResources().
        titleBarContent.setBackgroundColor(getResources().getColor(color));
    }

    public void setLeftIconClick(@NonNull OnClickListener listener) {

        // A null listener hides the icon; otherwise the new listener replaces the one that
        // finishes the Activity.
        if (listener == null) {
            leftIcon.setVisibility(GONE);
        } else {
            leftIcon.setVisibility(VISIBLE);
            leftIcon.setOnClickListener(listener);
        }

    }

    public void setRightIconAction(OnClickListener action) {
        // Only sets the listener; the icon is visible only when a right icon attribute was given.
        rightIcon.setOnClickListener(action);
    }

}
