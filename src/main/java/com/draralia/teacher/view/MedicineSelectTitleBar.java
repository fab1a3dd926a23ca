/*
 * Title bar that lets the user switch between the current user's classes through a drop-down list.
 * The constructor inflates the layout and applies the TitleBar styled attributes. It then builds
 * the class list from GlobalData.currentUser, puts a synthetic all-classes entry first and selects
 * it. When that list holds more than one entry a PopupWindow is prepared, and
 * setTitleClicklistener makes the title area toggle it. Picking a row updates the class label and
 * currentClass, then posts the chosen Class on the default EventBus, while the other setters
 * adjust icons, texts, colors and click actions of the bar's child views.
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
import java.util.Collection;
import java.util.List;

public class MedicineSelectTitleBar extends RelativeLayout {
    ImageView leftIcon;
    ImageView rightIcon;
    TextView leftText;
    TextView rightText;
    /**
     * Loaded in the constructor only to measure the extra left padding; setTitleClicklistener
     * loads its own copy of the arrow to draw.
     */
    private Drawable arrowDrawable;
    RelativeLayout titleBarClickArea;
    RelativeLayout contentLayout;
    TextView titleText, classText;
    /**
     * Handed to ClassSelectorAdapter as the popup's data; after loadClasses, index 0 is the
     * all-classes entry.
     */
    private List<Class> classList = new ArrayList<>();
    private ClassSelectorAdapter classAdapter;
    /**
     * Created only when classList has more than one entry, so it stays null for users with no real
     * class.
     */
    private PopupWindow popupWindow;
    /**
     * Set to the first list entry by loadClasses and replaced on each popup pick.
     */
    public Class currentClass;

    public MedicineSelectTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Guards showPopup and dismissPopup; when false both return without touching the popup.
     */
    private boolean dropdownEnabled = true;


    public void dismissPopup() {
        if (!dropdownEnabled) return;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Shows the icon and hides the left text only when visible is true and resid is positive. A
     * click finishes the hosting Activity when the context is one and otherwise does nothing.
     */
    public void setLeftIcon(boolean visible, int resid) {
        if (visible && resid > 0) {
            leftIcon.setVisibility(View.VISIBLE);
            leftText.setVisibility(View.GONE);
            leftIcon.setImageResource(resid);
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
            leftIcon.setVisibility(View.GONE);
        }

    }

    /**
     * Needs a positive string resource and a listener to show the text, otherwise hides it; the
     * size 16 here is in sp, unlike the pixel size applied from XML attributes.
     */
    public void setRightText(@StringRes int res, @NonNull OnClickListener onClickListener) {
        if (res > 0 && onClickListener != null) {
            rightText.setText(getResources().getString(res));
            rightText.setTextSize(16);
            rightText.setVisibility(View.VISIBLE);
            rightText.setOnClickListener(onClickListener);
        } else {
            rightText.setVisibility(View.GONE);
        }
    }

    public Class getCurrentClass() {
        if (currentClass != null) {
            return currentClass;
        } else {
            return null;
        }
    }

    /**
     * Shows only when the popup exists and is not already open. It refreshes the adapter first so
     * it reflects classList, then anchors the popup below this bar.
     */
    public void showPopup() {
        if (!dropdownEnabled) return;
        if (popupWindow != null && !popupWindow.isShowing()) {
            if (classAdapter != null)
                classAdapter.notifyDataSetChanged();
            popupWindow.showAsDropDown(this);
        }
    }

    /**
     * setTextSize(float) reads the size as sp.
     */
    public void setActionSize(int size) {
        rightText.setTextSize(size);
    }

    /**
     * res is a color resource id resolved through the resources, not a color value.
     */
    public void setBackGroundColor(int res) {
        contentLayout.setBackgroundColor(getResources().getColor(res));
    }

    /**
     * Replaces the left icon's click action, such as the finish-Activity default set by
     * setLeftIcon.
     */
    public void setLeftIconClick(@NonNull OnClickListener l) {
        if (l == null) {
            leftIcon.setVisibility(View.GONE);
        } else {
            leftIcon.setVisibility(VISIBLE);
            leftIcon.setOnClickListener(l);
        }


    }

    public void setRightIconAction(OnClickListener onClickListener) {
        this.rightIcon.setOnClickListener(onClickListener);
    }

    public void setRightTextAction(OnClickListener onClickListener) {
        this.rightText.setOnClickListener(onClickListener);
    }

    public void setRightTextColor(@ColorInt int color) {
        rightText.setTextColor(color);
    }

    public void setTitle(@StringRes int s) {
        titleText.setText(s);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Null or empty names leave the current label unchanged.
     */
    public void setTitleClass(String classname) {
        if (!TextUtils.isEmpty(classname)) {
            classText.setText(classname);
        }
    }

    /**
     * With true, the class label and arrow are shown only if the label is currently hidden and
     * there are at least two entries, and the title area toggles the popup. With false, the click
     * action is removed and the label and arrow are hidden.
     */
    public void setTitleClicklistener(Boolean aBoolean) {
        if (classList == null) {
            classList = new ArrayList<>();
            loadClasses();
        }
        // Builds the popup here if the constructor skipped it.
        if (popupWindow == null && classList.size() > 1)
            initPopup();
        if (aBoolean) {
            if (classText.getVisibility() == GONE) {
                if (classList.size() > 1) {
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_black_arrow_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    titleText.setCompoundDrawables(null, null, drawable, null);
                    classText.setVisibility(VISIBLE);
                } else {
                    classText.setVisibility(View.GONE);
                    titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
            titleBarClickArea.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With only the all-classes entry there is nothing to choose, so taps are
                    // ignored.
                    if (classList.size() < 2)
                        return;

                    if (popupWindow.isShowing()) {
                        dismissPopup();
                    } else {
                        showPopup();
                    }
                }
            });
        } else {
            titleBarClickArea.setOnClickListener(null);
            classText.setVisibility(View.GONE);
            titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * Color.parseColor accepts forms like #RRGGBB or #AARRGGBB and throws IllegalArgumentException
     * on anything it cannot parse.
     */
    public void setTitleColor(String color) {
        titleText.setTextColor(Color.parseColor(color));
    }

    /**
     * Order matters here: child views are looked up before attributes are applied, and classText
     * must exist before loadClasses writes the first class name into it.
     */
    public MedicineSelectTitleBar(Context context, AttributeSet attrs, int def) {
        super(context, attrs, def);
        RelativeLayout.inflate(context, R.layout.layout_select_class_titler, this);
        leftIcon = findViewById(R.id.img_left_icon);
        rightIcon = findViewById(R.id.img_right_icon);
        leftText = findViewById(R.id.text_left_action);
        rightText = findViewById(R.id.text_right_action);
        titleText = findViewById(R.id.tv_title);
        classText = findViewById(R.id.tv_class);
        titleBarClickArea = findViewById(R.id.rel_layout_title_bar);
        contentLayout = findViewById(R.id.title_bar_content);
        // Attributes are read by index into the TitleBar styleable. 6 is the title, 3 the left
        // text and 5 the right text; 2 and 4 are the left and right icon resources. 0 is a pixel
        // text size defaulting to 12, and 1 says whether to show the left icon, defaulting to
        // true.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TitleBar, def, 0);
        String title = typedArray.getString(6);
        String leftText = typedArray.getString(3);
        String rightText = typedArray.getString(5);
        int leftIconId = typedArray.getResourceId(2, 0);
        int rightIconId = typedArray.getResourceId(4, 0);
        float actionSize = typedArray.getDimensionPixelSize(0, 12);

        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        if (!TextUtils.isEmpty(leftText)) {
            this.leftText.setVisibility(VISIBLE);
            this.leftText.setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            this.rightText.setVisibility(VISIBLE);
            this.rightText.setText(rightText);
        }
        // A resource id of 0 means no attribute was given, so the right icon keeps its layout
        // visibility.
        if (rightIconId > 0) {
            rightIcon.setVisibility(VISIBLE);
            rightIcon.setImageResource(rightIconId);
        }
        this.leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, actionSize);
        this.rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, actionSize);
        boolean showLeftIcon = typedArray.getBoolean(1, true);
        // The left icon falls back to the back arrow and, through setLeftIcon, finishes the
        // Activity on click.
        if (showLeftIcon) {
            int resId = leftIconId > 0 ? leftIconId : R.drawable.ic_action_back;
            setLeftIcon(showLeftIcon, resId);
        }
        typedArray.recycle();
        loadClasses();
        // More than one entry means the user has at least one real class besides the all-classes
        // entry.
        if (classList.size() > 1) {
            arrowDrawable = context.getResources().getDrawable(R.drawable.ic_black_arrow_down);
            arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
            // Left padding grows by the arrow width plus the drawable padding, the same room a
            // right-hand compound drawable takes once setTitleClicklistener attaches the arrow.
            titleText.setPadding(titleText.getPaddingLeft() + arrowDrawable.getMinimumWidth() + titleText.getCompoundDrawablePadding(), titleText.getPaddingTop(), titleText.getPaddingRight(), titleText.getPaddingBottom());
            initPopup();
        } else {
            classText.setVisibility(View.GONE);
            titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * The popup spans the full width with content height, and is focusable and outside-touchable
     * so a tap outside closes it.
     */
    private void initPopup() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_class_selector, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#eeeeee")));
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.ChildSelectPopAnim);
        ListView listView = (ListView) view.findViewById(R.id.rv_class_select);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < 0 && position > classList.size() - 1) return;
                classText.setText(classList.get(position).getName());
                currentClass = classList.get(position);
                // Subscribers on the default EventBus receive the same Class instance that is now
                // held in currentClass.
                EventBus.getDefault().post(currentClass);
                popupWindow.dismiss();
            }
        });
        // classAdapter is kept so showPopup can refresh the list before each show.
        listView.setAdapter(classAdapter = new ClassSelectorAdapter(classList));
    }

    /**
     * Appends to classList rather than replacing it. It adds an all-classes entry with id 0, the
     * localized name and an empty student list, then one Class per ClassBean. Each student's id,
     * avatar and full name, plus the class name, are copied into a Student. With two classes A and
     * B the list becomes [all, A, B], and the all entry is selected.
     */
    private void loadClasses() {
        // GlobalData.currentUser must be set before this view is built.
        Collection<ClassBean> classes = GlobalData.currentUser.getClasses();
        Class AllClass = new Class();
        AllClass.setId(0);
        AllClass.setName(getResources().getString(R.string.class_all_string));
        AllClass.setStudentList(new ArrayList<>());
        classList.add(AllClass);
        for (ClassBean classBean : classes) {
            Class clazz = new Class();
            clazz.setId(classBean.getClassId());
            clazz.setName(classBean.getName());
            List<Student> students = new ArrayList<>();
            for (StudentBean studentListBean : classBean.getStudents()) {
                Student student = new Student();
                student.setStudentId(studentListBean.getStudentId());
                student.setClassName(clazz.getName());
                student.setAvatar(studentListBean.getAvatar());
                student.setStudentName(studentListBean.getFullName());
                students.add(student);
            }
            clazz.setStudentList(students);
            classList.add(clazz);
        }
        // Always true here because the all entry was just added, so that entry becomes current and
        // its name is shown.
        if (classList.size() > 0) {
            classText.setText(classList.get(0).getName());
            currentClass = classList.get(0);
        }
    }
}
