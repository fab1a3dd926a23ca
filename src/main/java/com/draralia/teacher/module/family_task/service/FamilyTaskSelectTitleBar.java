/*
 * Custom title bar that inflates a fixed layout, applies the title, action texts, icons and text
 * size from the TitleBar style attributes, and turns the logged-in user's classes into a list to
 * pick from. The constructor loads the classes and, when at least one exists, builds a drop-down
 * popup whose adapter wraps the same list object. Choosing a row updates the class label and
 * currentClass, then posts that class on the default EventBus. setTitleClicklistener decides
 * whether tapping the bar opens and closes the popup, and the remaining setters adjust the left,
 * right and title views afterwards.
 */
package com.draralia.teacher.module.family_task.service;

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
import com.draralia.teacher.module.moment3.adapter.ClassListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 此类封装了TITLEBAR：
 * <p>
 * 所有四个action可以独立设置显示。
 *
 * 左侧显示文字和图标
 *
 */

public class FamilyTaskSelectTitleBar extends RelativeLayout {
    /**
     * Class picked in the drop-down; it starts as the first loaded class and stays null when the
     * user has no classes.
     */
    public Class currentClass;
    /**
     * Created only by initPopup, so it stays null while the class list is empty; callers check it
     * before use.
     */
    private PopupWindow classPopup;
    private ClassListAdapter classAdapter;
    private Drawable arrowDrawable;
    /**
     * Filled once by loadClasses and handed by reference to the popup adapter, so both see the
     * same entries in the same order.
     */
    private List<Class> classList = new ArrayList<>();
    /**
     * Gate checked by showPopup and dismissPopup; when false, both return without touching the
     * popup.
     */
    private boolean enabled = true;
    ImageView leftIcon, rightIcon;
    TextView leftText, rightText, titleText, classText;
    RelativeLayout titleBarLayout, contentLayout;

    public FamilyTaskSelectTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FamilyTaskSelectTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The view lookups below only work after the layout is inflated into this bar, and
        // loadClasses later writes into classText, so this inflation has to come first.
        inflate(context, R.layout.layout_family_task_select_class_titler, this);
        leftIcon = findViewById(R.id.img_left_icon);
        rightIcon = findViewById(R.id.img_right_icon);
        leftText = findViewById(R.id.text_left_action);
        rightText = findViewById(R.id.text_right_action);
        titleText = findViewById(R.id.tv_title);
        classText = findViewById(R.id.tv_class);
        titleBarLayout = findViewById(R.id.rel_layout_title_bar);
        contentLayout = findViewById(R.id.title_bar_content);
        // Values are read by index from the TitleBar styleable, with defStyle as the default
        // style; the TypedArray is recycled only after every value has been taken.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.TitleBar, defStyle, 0);
        String title = typedArray.getString(6);
        String leftActionText = typedArray.getString(3);
        String rightActionText = typedArray.getString(5);
        int leftDrawable = typedArray.getResourceId(2, 0);
        int rightDrawable = typedArray.getResourceId(4, 0);
        // The default of 12 is in pixels and is applied with COMPLEX_UNIT_PX, so with no attribute
        // set both action texts become 12 px.
        float actionSize = typedArray.getDimensionPixelSize(0, 12);

        if (!TextUtils.isEmpty(title))
            titleText.setText(title);
        if (!TextUtils.isEmpty(leftActionText)) {
            leftText.setVisibility(VISIBLE);
            leftText.setText(leftActionText);
        }
        if (!TextUtils.isEmpty(rightActionText)) {
            rightText.setVisibility(VISIBLE);
            rightText.setText(rightActionText);
        }
        // Resource ids are positive, so the getResourceId default of 0 leaves the right icon at
        // whatever visibility the layout gives it.
        if (rightDrawable > 0) {
            rightIcon.setVisibility(VISIBLE);
            rightIcon.setImageResource(rightDrawable);
        }
        leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, actionSize);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, actionSize);
        // The back icon is on unless the attribute turns it off, and setLeftIcon then hides the
        // left text again. A left action text from the attributes therefore stays visible only
        // when the back icon is off. Without a left drawable attribute, the standard back drawable
        // is used.
        boolean backEnabled = typedArray.getBoolean(1, true);
        if (backEnabled)
            setLeftIcon(backEnabled, leftDrawable > 0 ? leftDrawable : R.drawable.ic_action_back);
        typedArray.recycle();

        // Loading has to come before the size check below, which chooses between building the
        // popup and hiding the class label.
        loadClasses();
        if (classList.size() >= 1) {
            arrowDrawable = context.getResources().getDrawable(R.drawable.ic_black_arrow_down);
            arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
            // Left padding grows by the arrow width plus the compound drawable gap. For example, a
            // 24 px arrow, an 8 px gap and 0 padding give a left padding of 32 px; the arrow
            // itself is not attached here.
            titleText.setPadding(titleText.getPaddingLeft() + arrowDrawable.getMinimumWidth() +
                            titleText.getCompoundDrawablePadding(), titleText.getPaddingTop(),
                    titleText.getPaddingRight(), titleText.getPaddingBottom());
            initPopup();
        } else {
            // With no classes there is nothing to pick, so the label and any title arrow are
            // removed and no popup is built.
            classText.setVisibility(GONE);
            titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    private void initPopup() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_class_selector, null);
        // The popup spans the full width and wraps its content height; being focusable and
        // touchable outside, it closes on a tap outside it.
        classPopup = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        classPopup.setOutsideTouchable(true);
        classPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#eeeeee")));
        classPopup.setFocusable(true);
        classPopup.setTouchable(true);
        classPopup.setAnimationStyle(R.style.ChildSelectPopAnim);
        ListView recyclerClassSelect = contentView.findViewById(R.id.rv_class_select);
        recyclerClassSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < 0 && position > (classList.size() - 1))
                    return;
                // The row position indexes classList directly, which holds because the adapter was
                // built on this same list.
                classText.setText(classList.get(position).getName());
                currentClass = classList.get(position);
                // Subscribers to Class events on the default bus receive the new selection before
                // the popup closes.
                EventBus.getDefault().post(currentClass);
                classPopup.dismiss();
            }
        });
        recyclerClassSelect.setAdapter(classAdapter = new ClassListAdapter(classList));
    }

    /**
     * Converts each ClassBean of the current user into a Class with its own Student list. It
     * copies the class id, name and face-set token, and for each student the id, avatar, full name
     * and the class name. Classes keep the order that getClasses returns.
     */
    private void loadClasses() {//填充班级列表
        List<ClassBean> classBeans = GlobalData.currentUser.getClasses();
        for (ClassBean classBean : classBeans) {
            Class newKlass = new Class();
            newKlass.setId(classBean.getClassId());
            newKlass.setName(classBean.getName());
            newKlass.setFacepp_faceset_token(classBean.getFacepp_faceset_token());
            List<Student> studentList = new ArrayList<>();
            for (StudentBean studentBean : classBean.getStudents()) {
                Student student = new Student();
                student.setStudentId(studentBean.getStudentId());
                student.setClassName(newKlass.getName());
                student.setAvatar(studentBean.getAvatar());
                student.setStudentName(studentBean.getFullName());
                studentList.add(student);
            }
            newKlass.setStudentList(studentList);
            classList.add(newKlass);
        }
        // The first class becomes the default selection and its name the label text; with an empty
        // list, the label and currentClass are left unchanged.
        if (classList.size() > 0) {
            classText.setText(classList.get(0).getName());
            currentClass = classList.get(0);
        }
    }

    public void dismissPopup() {
        if (!enabled)
            return;
        if (classPopup != null)
            classPopup.dismiss();
    }

    /**
     * With enabled true and a positive resource id, the icon replaces the left text, and a click
     * finishes the host only when the view's context is itself an Activity. Any other combination
     * hides the icon.
     */
    public void setLeftIcon(boolean enabled, int resId) {
        if (enabled && resId > 0) {
            leftIcon.setVisibility(VISIBLE);
            leftText.setVisibility(GONE);
            leftIcon.setImageResource(resId);
            leftIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = getContext();
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        activity.finish();
                    }
                }
            });
        } else {
            leftIcon.setVisibility(GONE);
        }
    }

    /**
     * Showing the right text needs both a positive string id and a listener; otherwise the text is
     * hidden. The float setTextSize call uses sp, so the size becomes 16 sp, unlike the pixel size
     * taken from the attributes.
     */
    public void setRightText(@StringRes int strId, @NonNull OnClickListener clickListener) {
        if (strId > 0 && clickListener != null) {
            rightText.setText(getResources().getString(strId));
            rightText.setTextSize(16F);
            rightText.setVisibility(VISIBLE);
            rightText.setOnClickListener(clickListener);
        } else {
            rightText.setVisibility(GONE);
        }
    }

    /**
     * Returns the selected class, or null when no class was loaded.
     */
    public Class getCurrentClass() {
        if (currentClass != null)
            return currentClass;
        return null;
    }

    public TextView getTextRightAction() {
        return rightText;
    }

    /**
     * Refreshes the adapter before showing, so changes to classList appear, and anchors the popup
     * below this bar. It does nothing when the popup was never built or is already showing.
     */
    public void showPopup() {
        if (!enabled)
            return;
        if (classPopup != null && !classPopup.isShowing()) {
            if (classAdapter != null)
                classAdapter.notifyDataSetChanged();
            classPopup.showAsDropDown(this);
        }
    }

    /**
     * setTextSize takes the int as sp, and only the right text is affected.
     */
    public void setActionSize(int size) {
        rightText.setTextSize(size);
    }

    /**
     * Takes a color resource id, not a color value, which is resolved before use; it colors the
     * content layout rather than this bar itself.
     */
    public void setBackGroundColor(int colorId) {
        contentLayout.setBackgroundColor(getResources().getColor(colorId));
    }

    /**
     * Replaces the finish-on-click listener that setLeftIcon installs; a null listener hides the
     * icon instead.
     */
    public void setLeftIconClick(@NonNull OnClickListener clickListener) {
        if (clickListener == null)
            leftIcon.setVisibility(GONE);
        else {
            leftIcon.setVisibility(VISIBLE);
            leftIcon.setOnClickListener(clickListener);
        }
    }

    public void setRightIconAction(View.OnClickListener listener) {
        rightIcon.setOnClickListener(listener);
    }

    public void setRightTextAction(View.OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }

    public void setRightTextColor(@ColorInt int color) {
        rightText.setTextColor(color);
    }

    public void setTitle(@StringRes int strId) {
        titleText.setText(strId);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * A null or empty name leaves the current label text unchanged.
     */
    public void setTitleClass(String className) {
        if (!TextUtils.isEmpty(className))
            classText.setText(className);
    }

    /**
     * The flag is boxed, so passing null throws a NullPointerException when it is unboxed. True
     * shows the arrow and class label (if they are hidden and classes exist) and makes a tap on
     * the bar open or close the popup. False removes the click handler, the label and the arrow.
     */
    public void setTitleClicklistener(Boolean hasClassListener) {
        if (classList == null){
            classList = new ArrayList<>();
            loadClasses();
        }

        // Builds the popup lazily when classes exist but none has been built yet.
        if (classPopup == null && classList.size() >= 1)
            initPopup();

        if (hasClassListener) {
            if (classText.getVisibility() == GONE) {
                if (classList.size() >= 1) {
                    // Unlike the constructor, this attaches the arrow to the right of the title,
                    // using bounds taken from its minimum size.
                    Drawable arrowDrawable = getResources().getDrawable(R.drawable.ic_black_arrow_down);
                    arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
                    titleText.setCompoundDrawables(null, null, arrowDrawable, null);
                    classText.setVisibility(VISIBLE);
                } else {
                    classText.setVisibility(GONE);
                    titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }

            titleBarLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With an empty list this returns before classPopup is read, since no popup is
                    // ever built without classes.
                    if (classList.size() < 1) {
                        return;
                    } else if (classPopup.isShowing()) {
                        dismissPopup();
                    } else {
                        showPopup();
                    }
                }
            });
        } else {
            titleBarLayout.setOnClickListener(null);
            classText.setVisibility(GONE);
            titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * Accepts strings that Color.parseColor understands, such as "#RRGGBB"; an unknown format
     * throws IllegalArgumentException.
     */
    public void setTitleColor(String colorString) {
        titleText.setTextColor(Color.parseColor(colorString));
    }
}
