/*
 * Title bar view that inflates a fixed layout, applies title, action texts, icons and action text
 * size from styled attributes, then fills a list of classes from the logged-in user's stored
 * classes. The first class becomes the current one and its name goes into the class label. With
 * two or more classes, a drop-down popup is built over that same list. Picking an entry updates
 * the label and the current class and posts the class on the default EventBus.
 * setTitleClicklistener makes a tap on the bar toggle that popup, and the other setters change the
 * icons, texts, colors and click handlers of the left, right and title areas.
 */
package com.draralia.teacher.view.wheel;

import android.app.ActionBar;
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
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.collection.ArrayMap;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.InterestingClass;
import com.draralia.teacher.model.Student;
import com.draralia.teacher.model.orm.bean.ClassBean;
import com.draralia.teacher.model.orm.bean.StudentBean;
import com.draralia.teacher.module.moment3.adapter.ClassListAdapter;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * @describe TitleBar
 */
public class CameraSelectTitleBar extends RelativeLayout {

    /**
     * Back or left action icon; by default its click finishes the host Activity (see
     * setLeftIconVisible).
     */
    ImageView leftIcon;
    ImageView rightIcon;

    /**
     * classText shows the name of the current class; titleText carries the drop-down arrow when
     * class switching is enabled.
     */
    TextView leftText, rightText, titleText, classText;
    RelativeLayout titleBarLayout, titleBarContent;

    /**
     * Starts as the first loaded class and is replaced when a popup entry is picked. Callers can
     * also write this public field directly, which does not update classText.
     */
    public com.draralia.teacher.model.Class currentClass;
    /**
     * Shared by reference with ClassListAdapter, so entries appended later become visible after
     * the adapter is notified in showClassPopup.
     */
    private List<com.draralia.teacher.model.Class> classes = new ArrayList<>();

    private ClassListAdapter classAdapter;

    /**
     * 班级选择面板
     */
    private PopupWindow classPopup;

    /**
     * Checked by showClassPopup and dismissClassPopup before they touch the popup.
     */
    private boolean enabled = true;
    /**
     * Loaded only when there are two or more classes; its width is used to widen the title's left
     * padding.
     */
    private Drawable arrowDrawable;

    public CameraSelectTitleBar(Context context, AttributeSet attrs) {
        // Passes 0 as defStyleAttr, so only attrs and the theme supply TitleBar values.
        this(context, attrs, 0);
    }

    public CameraSelectTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated and every view looked up before the class list is loaded at
        // the end, because loading writes to classText and titleText.
        inflate(context, R.layout.layout_acmera_select_class_titler, this);
        leftIcon = findViewById(R.id.img_left_icon);
        rightIcon = findViewById(R.id.img_right_icon);
        leftText = findViewById(R.id.text_left_action);
        rightText = findViewById(R.id.text_right_action);
        titleText = findViewById(R.id.tv_title);
        classText = findViewById(R.id.tv_class);
        titleBarLayout = findViewById(R.id.rel_layout_title_bar);
        titleBarContent = findViewById(R.id.title_bar_content);

        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TitleBar, defStyleAttr, 0);
        // The indices are positions in the R.styleable.TitleBar array, so they only stay correct
        // while that array keeps its order.
        String titleString = array.getString(6);
        String textLeftActionString = array.getString(3);
        String textRightActionString = array.getString(5);
        int leftIconResId = array.getResourceId(2, 0);
        int rightIconResId = array.getResourceId(4, 0);
        // Falls back to 12 pixels when the attribute is absent. The value is applied in pixels, so
        // it is not scaled again as sp.
        float actionSize = array.getDimensionPixelSize(0, 12);
        if (!TextUtils.isEmpty(titleString)) {
            titleText.setText(titleString);
        }
        if (!TextUtils.isEmpty(textLeftActionString)) {
            leftText.setVisibility(VISIBLE);
            leftText.setText(textLeftActionString);
        }
        if (!TextUtils.isEmpty(textRightActionString)) {
            rightText.setVisibility(VISIBLE);
            rightText.setText(textRightActionString);
        }
        // A missing right icon resolves to 0, which leaves the icon in its layout state.
        if (rightIconResId > 0) {
            rightIcon.setVisibility(VISIBLE);
            rightIcon.setImageResource(rightIconResId);
        }
        leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, actionSize);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, actionSize);
        // The left icon defaults to visible. If the attribute sets it to false, nothing is called
        // and the icon keeps whatever the layout gives it.
        boolean leftIconVisible = array.getBoolean(1, true);
        if (leftIconVisible) {
            // fall back to the default back arrow when no left icon is given
            setLeftIconVisible(leftIconVisible, leftIconResId <= 0 ? R.drawable.ic_action_back : leftIconResId);
        }
        // The TypedArray must be recycled after all reads and before loading the classes.
        array.recycle();

        loadClassesFromDb();
    }

    private void initClassPopup() {
        // Inflated with a null parent because the view belongs to the popup window, not to this
        // layout.
        View classView = LayoutInflater.from(getContext()).inflate(R.layout.layout_class_selector, null);
        classPopup = new PopupWindow(classView,
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT);
        // A background drawable plus outside-touchable and focusable let a tap outside the popup,
        // or the back key, close it without extra code.
        classPopup.setOutsideTouchable(true);
        classPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#eeeeee")));
        classPopup.setFocusable(true);
        classPopup.setTouchable(true);
        classPopup.setAnimationStyle(R.style.ChildSelectPopAnim);
        ListView rvClassSelect = classView.findViewById(R.id.rv_class_select);
        rvClassSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i < 0 && i > classes.size() - 1) {
                    return;
                } else {
                    // Label, current class and event are all taken from the same index, so
                    // subscribers receive exactly the class now shown.
                    classText.setText(classes.get(i).getName());
                    currentClass = classes.get(i);
                    //班级改动后通知
                    EventBus.getDefault().post(currentClass);
                    classPopup.dismiss();
                }
            }
        });
        // The adapter gets the live classes list rather than a copy.
        classAdapter = new ClassListAdapter(classes);
        rvClassSelect.setAdapter(classAdapter);
    }

    /*
        获取登录老师有意向的班级 is_app=1
     */
    private void getInterestClass() {
        String url = AppPaths.baseUrl + "/api/accounts/teacher/klass_schedule/";
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("is_app", String.valueOf(1));
        ArrayMap<String, String> headers = new ArrayMap<>();
        try {
            headers.put("Cookie", HttpClient.getCookie(getContext(), url));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpClient.get(url, headers, params, this, new HttpClient.ResponseCallback<InterestingClass>() {
            @Override
            public InterestingClass parseResponse(String responseString) {
                return JsonUtils.fromJsonString(responseString, InterestingClass.class);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                if (classes.size() > 1) {
                    arrowDrawable = (getContext().getResources().getDrawable(R.drawable.ic_black_arrow_down));
                    arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
                    titleText.setPadding(titleText.getPaddingLeft() + arrowDrawable.getMinimumWidth() + titleText.getCompoundDrawablePadding(),
                            titleText.getPaddingTop(), titleText.getPaddingRight(), titleText.getPaddingBottom());
                    initClassPopup();
                } else {
                    classText.setVisibility(GONE);
                    titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }

            @Override
            public void onError(int code, String msg, String body) {
                super.onError(code, msg, body);
            }

            @Override
            public void onSuccess(InterestingClass interestingClass) {
                if (interestingClass == null || interestingClass.getData() == null) {//接口返回失败，为空
                    return;
                }
                List<InterestingClass.DataBean> dataBeanList = interestingClass.getData();
                for (InterestingClass.DataBean dataBean : dataBeanList) {
                    com.draralia.teacher.model.Class mClass = new com.draralia.teacher.model.Class();
                    mClass.setId(dataBean.getClass_id());
                    mClass.setName(dataBean.getClass_name());
                    mClass.setInteret(true);
                    if (dataBean.getStudents() != null) {
                        List<Student> studentList = new ArrayList<>();
                        for (InterestingClass.DataBean.StudentsBean studentsBean : dataBean.getStudents()) {
                            Student student = new Student();
                            student.setStudentId(studentsBean.getId());
                            student.setClassName(dataBean.getClass_name());
                            student.setAvatar(studentsBean.getAvatar());
                            student.setStudentName(studentsBean.getFullname());
                            studentList.add(student);
                            mClass.setStudentList(studentList);
                        }
                    }
                    classes.add(mClass);
                }
            }
        });
    }

    /**
     * Appends to classes without clearing it first, so each call adds the stored classes again. It
     * also requires GlobalData.currentUser to be set.
     */
    private void loadClassesFromDb() {
        Collection<ClassBean> bean = GlobalData.currentUser.getClasses();

        LogKt.logMessage("xyz bean.size():" + bean.size());
        for (ClassBean classBean : bean) {
            com.draralia.teacher.model.Class acclass = new com.draralia.teacher.model.Class();

            acclass.setId(classBean.getClassId());
            acclass.setName(classBean.getName());

            LogKt.logMessage("xyz bean.getName():" + classBean.getName());
            // Only classes loaded here carry a face set token.
            acclass.setFacepp_faceset_token(classBean.getFacepp_faceset_token());
            // Each student is stamped with its class name, so a Student can be shown without
            // looking up its class.
            List<Student> studentList = new ArrayList<>();
            for (StudentBean studentBean : classBean.getStudents()) {
                Student student = new Student();
                student.setStudentId(studentBean.getStudentId());
                student.setClassName(acclass.getName());
                student.setAvatar(studentBean.getAvatar());
                student.setStudentName(studentBean.getFullName());

                studentList.add(student);
            }
            acclass.setStudentList(studentList);
            classes.add(acclass);
        }
        //set default
        if (classes.size() > 0) {
            classText.setText(classes.get(0).getName());
            currentClass = classes.get(0);
        }

        // For example, with 3 classes the arrow is loaded and the popup is built. With 1 class,
        // its name was just written to classText, but the label is then hidden and titleText loses
        // any compound drawables.
        if (classes.size() > 1) {
            arrowDrawable = (getContext().getResources().getDrawable(R.drawable.ic_black_arrow_down));
            arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
            // Widens only the left padding by the arrow width plus the drawable gap. For example,
            // 10 px padding with a 24 px arrow and a 4 px gap becomes 38 px.
            titleText.setPadding(titleText.getPaddingLeft() + arrowDrawable.getMinimumWidth() + titleText.getCompoundDrawablePadding(),
                    titleText.getPaddingTop(), titleText.getPaddingRight(), titleText.getPaddingBottom());
            initClassPopup();
        } else {
            classText.setVisibility(GONE);
            titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * 消失班级选择面板
     */
    public void dismissClassPopup() {
        if (!enabled) {
            return;
        }
        // The popup exists only after initClassPopup has run, so with fewer than two classes this
        // does nothing.
        if (classPopup != null) {
            classPopup.dismiss();
        }
    }

    public com.draralia.teacher.model.Class getCurrentClass() {
        // Returns null until a class has been loaded or selected.
        return currentClass != null ?
                currentClass : null;
    }

    /*=== left ===*/

    /**
     * @param visible 是否可见
     * @param resId   图片资源文件
     */
    public void setLeftIconVisible(boolean visible, int resId) {
        // A resource id of 0 or less hides the icon even when visible is true. Showing the icon
        // also hides leftText, since both share the left slot.
        if (visible && resId > 0) {
            leftIcon.setVisibility(VISIBLE);
            leftText.setVisibility(GONE);
            leftIcon.setImageResource(resId);
            // Replaces any earlier listener. If the view's context is not an Activity (for example
            // a wrapped context), the click does nothing.
            leftIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Context context = getContext();
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            });
        } else {
            leftIcon.setVisibility(GONE);
        }
    }

    /**
     * @param resId    图片资源文件
     * @param listener 监听事件
     */
    public void setLeftIconWithClick(@DrawableRes int resId, @NonNull OnClickListener listener) {
        // Unlike setLeftIconVisible, this leaves leftText as it is.
        if (resId > 0 && null != listener) {
            leftIcon.setVisibility(VISIBLE);
            leftIcon.setImageResource(resId);
            leftIcon.setOnClickListener(listener);
        } else {
            leftIcon.setVisibility(GONE);
        }
    }

    /**
     * @param resId    文字资源文件
     * @param listener 监听事件
     */
    public void setLeftTextWithClick(@StringRes int resId, @NonNull OnClickListener listener) {
        if (resId > 0 && null != listener) {
            leftText.setText(getResources().getString(resId));
            // 16 is read as sp, replacing the pixel size set from the attributes in the
            // constructor.
            leftText.setTextSize(16);
            leftText.setVisibility(VISIBLE);
            leftText.setOnClickListener(listener);
        } else {
            leftText.setVisibility(GONE);
        }
    }

    /**
     * 隐藏班级名称
     */
    public void hideClassText() {
        // Only hides the label. Later calls such as setTitleClicklistener(true) may show it again.
        classText.setVisibility(GONE);
    }

    /*=== right ===*/
    public void setRightTextWithClick(@StringRes int resId, @NonNull OnClickListener listener) {
        if (resId > 0 && null != listener) {
            rightText.setText(getResources().getString(resId));
            // Same as the left text: a fixed 16 sp replaces the size taken from the attributes.
            rightText.setTextSize(16);
            rightText.setVisibility(VISIBLE);
            rightText.setOnClickListener(listener);
        } else {
            rightText.setVisibility(GONE);
        }
    }

    /**
     * 显示班级选择面板
     */
    public void showClassPopup() {
        if (!enabled) {
            return;
        }
        // Skips the call when the popup is already open. It refreshes the adapter so classes
        // appended to the shared list show up, then anchors the popup below this whole bar.
        if (classPopup != null && !classPopup.isShowing()) {
            if (classAdapter != null) {
                classAdapter.notifyDataSetChanged();
            }
            classPopup.showAsDropDown(this);
        }
    }

    /**
     * @param actionSize actionSize
     */
    public void setActionSize(int actionSize) {
        // Affects only the right text, and the value is taken as sp, not pixels as in the
        // constructor.
        rightText.setTextSize(actionSize);
    }

    /**
     * @param backGroundColor backGroundColor
     */
    public void setBackGroundColor(int backGroundColor) {
        // Expects a color resource id, which is resolved here, not a packed ARGB int.
        titleBarContent.setBackgroundColor(getResources().getColor(backGroundColor));
    }

    /**
     * @param classColor classColor
     */
    public void setClassColor(int classColor) {
        // classColor is a color resource id. This variant uses the black arrow, and
        // setClassColorWhiteArrow uses the white one.
        classText.setTextColor(getResources().getColor(classColor));

        // setCompoundDrawablesWithIntrinsicBounds sizes the arrow itself, so no setBounds call is
        // needed here.
        Drawable rightDrawable = getResources().getDrawable(R.drawable.ic_black_arrow_down);
        classText.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
    }

    public void setClassColorWhiteArrow(int classColor) {
        classText.setTextColor(getResources().getColor(classColor));

        // Same as setClassColor but with the white arrow for dark backgrounds.
        Drawable rightDrawable = getResources().getDrawable(R.drawable.ic_down_white);
        classText.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
    }

    /**
     * @param listener listener
     */
    public void setLeftIconClick(@NonNull OnClickListener listener) {
        // A null listener hides the icon instead of clearing its click handler.
        if (null == listener) {
            leftIcon.setVisibility(GONE);
        } else {
            leftIcon.setVisibility(VISIBLE);
            leftIcon.setOnClickListener(listener);
        }
    }

    /**
     * @param color color
     */
    public void setLeftTextColor(@ColorInt int color) {
        leftText.setTextColor(color);
    }

    /**
     * @param listener listener
     */
    public void setRightIconAction(OnClickListener listener) {
        // Does not change visibility. The icon is shown only if the constructor found a right icon
        // attribute.
        rightIcon.setOnClickListener(listener);
    }

    /**
     * @param color color
     */
    public void setRightTextColor(@ColorInt int color) {
        rightText.setTextColor(color);
    }

    public void setRightTextAction(OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }

    /*=== title ===*/

    /**
     * @param resId text
     */
    public void setTitle(@StringRes int resId) {
        // Replaces any title taken from the attributes.
        titleText.setText(resId);
    }

    /**
     * @param text text
     */
    public void setTitle(String text) {
        titleText.setText(text);
    }

    public void setTitleClass(String s) {
        // Null or empty text is ignored, so the previous class name stays on screen.
        if (!TextUtils.isEmpty(s)) {
            classText.setText(s);
        }
    }

    /**
     * 设置班级点击弹窗
     *
     * @param clickenable
     */
    public void setTitleClicklistener(Boolean clickenable) {
        if (classes == null) {
            classes = new ArrayList<>();
            loadClassesFromDb();
        }
        // Builds the popup if it was not made during loading and there is more than one class.
        if (classPopup == null && classes.size() > 1) {///初始化班级弹窗adapter
            initClassPopup();
        }
        // The Boolean is unboxed here, so passing null throws a NullPointerException.
        if (clickenable) {
            // Only acts when the label is hidden. With exactly one class, the label and arrow
            // reappear, but taps still open nothing because of the size check in the click
            // handler.
            if (classText.getVisibility() == GONE) {
                if (classes.size() >= 1) {
                    Drawable rightDrawable = getResources().getDrawable(R.drawable.ic_black_arrow_down);
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                    // setCompoundDrawables uses the bounds set on the line above. Without them,
                    // the arrow would have zero size.
                    titleText.setCompoundDrawables(null, null, rightDrawable, null);
                    classText.setVisibility(VISIBLE);
                } else {
                    classText.setVisibility(GONE);
                    titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
            titleBarLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With two or more classes, the popup was already built during loading or by
                    // the step above, so classPopup is not null when it is used below.
                    if (classes.size() < 2) {//班级小于两个，不弹出
                        return;
                    }
                    if (classPopup.isShowing()) {
                        dismissClassPopup();
                    } else {
                        showClassPopup();
                    }
                }
            });
        } else {
            // Removing the listener, hiding the label and clearing the arrow returns the bar to a
            // plain title.
            titleBarLayout.setOnClickListener(null);
            classText.setVisibility(GONE);
            titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    public void setTitleColor(String color) {
        // Accepts the forms Color.parseColor supports, such as "#RRGGBB" or "#AARRGGBB". Any other
        // string throws IllegalArgumentException.
        titleText.setTextColor(Color.parseColor(color));
    }
}
