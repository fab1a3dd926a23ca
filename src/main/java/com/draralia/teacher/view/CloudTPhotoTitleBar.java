/*
 * A title bar with a back icon, optional left and right text actions, a right icon, a title, and a
 * class label that can open a drop-down list. Its texts and icons come first from the TitleBar
 * styled attributes and can later be replaced by the setters. The class list always holds five
 * entries, named after the current year and the four years before it, and the first is selected by
 * default. Picking an entry from the popup updates the label and selectedClass, and posts the
 * chosen Class on the default EventBus. setTitleClicklistener decides whether tapping the title
 * area toggles that popup and whether the label and arrow show.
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
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.draralia.teacher.R;
import com.draralia.teacher.model.Class;
import com.draralia.teacher.module.health.adapter.ClassSelectorAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CloudTPhotoTitleBar extends RelativeLayout {
    ImageView leftIcon;
    ImageView rightIcon;
    TextView leftAction;
    TextView rightAction;
    TextView titleView;
    TextView classView;
    RelativeLayout titleClickArea;
    RelativeLayout contentLayout;
    /**
     * Built in the constructor or lazily in setTitleClicklistener, and only when more than one
     * class exists.
     */
    private PopupWindow classPopup;
    private ClassSelectorAdapter classAdapter;
    private List<Class> classes = new ArrayList<Class>();
    private Calendar calendar;
    private Drawable arrowDrawable;
    public Class selectedClass;
    /**
     * Gate checked by showPopup and dismissPopup. It starts true, and the setTitleClicklistener
     * parameter with the same name does not change it.
     */
    private boolean clickable = true;


    public CloudTPhotoTitleBar(Context context,  AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CloudTPhotoTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        RelativeLayout.inflate(context, R.layout.layout_select_class_titler, this);
        leftIcon = (ImageView) findViewById(R.id.img_left_icon);
        rightIcon = (ImageView) findViewById(R.id.img_right_icon);
        leftAction = (TextView) findViewById(R.id.text_left_action);
        rightAction = (TextView) findViewById(R.id.text_right_action);
        titleView = (TextView) findViewById(R.id.tv_title);
        classView = (TextView) findViewById(R.id.tv_class);
        titleClickArea = (RelativeLayout) findViewById(R.id.rel_layout_title_bar);
        contentLayout = (RelativeLayout) findViewById(R.id.title_bar_content);
        // Attributes are read by their position in the TitleBar styleable array, so the indexes
        // below must follow that array's declared order.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TitleBar, defStyleAttr, 0);
        String title = typedArray.getString(6);
        String leftActionText = typedArray.getString(3);
        String rightActionText = typedArray.getString(5);
        int leftIconId = typedArray.getResourceId(2, 0);
        int rightIconId = typedArray.getResourceId(4, 0);
        // Falls back to 12 pixels when the attribute is absent; the value is applied in pixels
        // below.
        float textSize = typedArray.getDimensionPixelSize(0, 12);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(leftActionText)) {
            leftAction.setVisibility(VISIBLE);
            leftAction.setText(leftActionText);
        }
        if (!TextUtils.isEmpty(rightActionText)) {
            rightAction.setVisibility(VISIBLE);
            rightAction.setText(rightActionText);
        }
        // A resource id of 0 means the attribute was not set, so the icon keeps its layout
        // visibility.
        if (rightIconId > 0) {
            rightIcon.setVisibility(VISIBLE);
            rightIcon.setImageResource(rightIconId);
        }
        leftAction.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        rightAction.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // The left icon shows unless the attribute sets it to false, and uses the back arrow when
        // no icon id is given.
        boolean showLeftImg = typedArray.getBoolean(1, true);
        if (showLeftImg) {
            setLeftIcon(showLeftImg, leftIconId > 0 ? leftIconId : R.drawable.ic_action_back);
        }
        typedArray.recycle();

        // Must run before loadClasses, which reads the year from this calendar.
        calendar = Calendar.getInstance(Locale.getDefault());
        loadClasses();
        // Always true after the five entries above. The title's left padding grows by the arrow
        // width plus the compound padding; with padding 10, arrow 24 and gap 4 it becomes 38.
        if(classes.size()>1) {
            arrowDrawable = context.getResources().getDrawable(R.drawable.ic_black_arrow_down);
            arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
            titleView.setPadding(titleView.getPaddingLeft() + arrowDrawable.getMinimumWidth() + titleView.getCompoundDrawablePadding(),
                    titleView.getPaddingTop(),
                    titleView.getPaddingRight(),
                    titleView.getPaddingBottom());
            initPopup();
        }else{
            classView.setVisibility(GONE);
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    private void initPopup() {
        View popContentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_class_selector, null);
        classPopup = new PopupWindow(popContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        classPopup.setOutsideTouchable(true);
        classPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#eeeeee")));
        classPopup.setFocusable(true);
        classPopup.setTouchable(true);
        classPopup.setAnimationStyle(R.style.ChildSelectPopAnim);
        ListView rvClassSelect = (ListView) popContentView.findViewById(R.id.rv_class_select);
        rvClassSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(position <0 && position > classes.size()-1)return;
                classView.setText(classes.get(position).getName());
                selectedClass = classes.get(position);
                // Subscribers registered for Class events on the default bus learn of the pick;
                // nothing else is notified.
                EventBus.getDefault().post(selectedClass);
                classPopup.dismiss();
            }
        });
        classAdapter = new ClassSelectorAdapter(classes);
        rvClassSelect.setAdapter(classAdapter);
    }

    /**
     * Year Y gives ids 1 to 5 named Y, Y-1, Y-2, Y-3 and Y-4. Every call appends five more entries
     * to the existing list.
     */
    private void loadClasses(){
        for(int i=0;i<5;i++){
            Class c = new Class();
            c.setId(i+1);
            c.setName(String.valueOf(calendar.get(Calendar.YEAR)-i));
            classes.add(c);
        }
        if(classes.size()>0){
            classView.setText(classes.get(0).getName());
            selectedClass = classes.get(0);
        }
    }

    public void dismissPopup(){
        if(!clickable)return;
        if(null != classPopup){
            classPopup.dismiss();
        }
    }

    /**
     * When shown, the icon hides the left text action, and a tap finishes the host only if the
     * context is an Activity.
     */
    public void setLeftIcon(boolean show, @DrawableRes int leftIconId) {
        if (show && leftIconId > 0) {
            leftIcon.setVisibility(View.VISIBLE);
            leftAction.setVisibility(GONE);
            leftIcon.setImageResource(leftIconId);
            leftIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
     * The image is set as the icon's background, not its source, so it fills the view's bounds.
     */
    public void setRightIcon(@DrawableRes int rightIconId, @NonNull View.OnClickListener listener) {
        if(rightIconId > 0 && null != listener){
            rightIcon.setVisibility(View.VISIBLE);
            rightIcon.setBackgroundResource(rightIconId);
            rightIcon.setOnClickListener(listener);
        }else {
            rightIcon.setVisibility(GONE);
        }
    }

    public Class getCurrentClass(){
        if(selectedClass != null)
            return selectedClass;
        return null;
    }

    /**
     * Replaces the default finish-on-tap behaviour, and a null listener hides the icon.
     */
    public void setLeftIconClick(@NonNull View.OnClickListener rightIconListener) {
        if(rightIconListener == null) {
            leftIcon.setVisibility(GONE);
            return;
        }
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setOnClickListener(rightIconListener);
    }

    public void setRightText(@StringRes int rightTextId, @NonNull OnClickListener listener){
        if(rightTextId > 0 && null != listener){
            rightAction.setText(getResources().getString(rightTextId));
            // setTextSize(float) uses sp, so 16 here overrides the pixel size from the styled
            // attributes.
            rightAction.setTextSize(16);
            rightAction.setVisibility(View.VISIBLE);
            rightAction.setOnClickListener(listener);
        }else {
            rightAction.setVisibility(GONE);
        }
    }

    public void setRightIconAction(OnClickListener rightIconListener){
        rightIcon.setOnClickListener(rightIconListener);
    }

    public void setRightTextAction(OnClickListener action){
        rightAction.setOnClickListener(action);
    }

    public void setRightTextColor(@ColorInt int color){
        rightAction.setTextColor(color);
    }

    public void setTitle(@StringRes int titleId){
        titleView.setText(titleId);
    }
    public void setTitleClass(String title){
        if(!TextUtils.isEmpty(title)){
            classView.setText(title);
        }
    }
    /**
     * When the popup is missing and there are at least two classes, it is created first, so the
     * click handler below can call classPopup.isShowing().
     */
    public void setTitleClicklistener(Boolean clickable) {
        if (classes == null) {
            classes = new ArrayList<Class>();
            loadClasses();
        }
        if (classPopup == null && classes.size() > 1)
            initPopup();
        if (clickable) {
            if(classView.getVisibility()==View.GONE) {
                if(classes.size()>1) {
                    // setCompoundDrawables needs explicit bounds, which is why they are set on the
                    // line above.
                    Drawable rightDrawable = this.getResources().getDrawable(R.drawable.ic_black_arrow_down);
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                    titleView.setCompoundDrawables(null, null, rightDrawable, null);
                    classView.setVisibility(View.VISIBLE);
                }else{
                    classView.setVisibility(GONE);
                    titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
            titleClickArea.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fewer than two classes means no popup was built, so the tap is ignored.
                    if(classes.size()<2)return;
                    if (classPopup.isShowing()) {
                        dismissPopup();
                    } else {
                        showPopup();
                    }
                }
            });
        } else {
            // Turning clicks off also hides the class label and removes any arrow from the title.
            titleClickArea.setOnClickListener(null);
            classView.setVisibility(GONE);
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }
    /**
     * Refreshes the adapter before showing, so entries added to the list since the last show
     * appear, and anchors the popup below the bar.
     */
    public void showPopup(){
        if(!clickable)return;
        if (null != classPopup && !classPopup.isShowing()) {
            if(classAdapter!=null)
                classAdapter.notifyDataSetChanged();
            classPopup.showAsDropDown(CloudTPhotoTitleBar.this);
        }
    }

    public void setTitle(String title){
        titleView.setText(title);
    }
    public void setTitleColor(String color){
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // one with no leading '#'.
        titleView.setTextColor(Color.parseColor(color));
    }
    /**
     * The value is a text size in sp, despite the parameter name.
     */
    public void setActionSize(int color){
        rightAction.setTextSize(color);
    }
    /**
     * Expects a color resource id, which is resolved here, not a packed color value.
     */
    public void setBackGroundColor(int color){
        contentLayout.setBackgroundColor(getResources().getColor(color));
    }


}
