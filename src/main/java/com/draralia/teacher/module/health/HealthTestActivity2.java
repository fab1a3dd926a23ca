/*
 * Screen with two tabbed fragments, routine fitness testing and constitution health testing, in a
 * ViewPager with a tab strip, plus a drop-down class picker opened from the title bar. initViews
 * first builds classList from the signed-in user's classes and students, then the picker over that
 * list, then the pager and the default selection of the first class. Picking a class sets the
 * title and this class's static currentClass, which HealthReportActivity reads for its klass_id,
 * and posts the class as an event. loadClasses must run first, because the picker and initView
 * both read classList.
 */
package com.draralia.teacher.module.health;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.model.Class;
import com.draralia.teacher.model.Student;
import com.draralia.teacher.model.orm.bean.ClassBean;
import com.draralia.teacher.model.orm.bean.StudentBean;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.health.adapter.ClassSelectorAdapter;
import com.draralia.teacher.module.health.fragment.ConstitutionHealtyTestFragment;
import com.draralia.teacher.module.health.fragment.CustomerHealtyTestFragment;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.pageslidingtabstrip.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class HealthTestActivity2 extends BaseActivity {
    @BindView(R.id.tab_strip)
    PagerSlidingTabStrip tabStrip;
    @BindView(R.id.view_heathtest)
    ViewPager view_heathtest;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    private PopupWindow classPopup;
    private FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * Separate from HealthTestActivity.currentClass. It stays set after this activity ends, which
     * lets screens opened later read it.
     */
    public static Class currentClass;
    private ClassSelectorAdapter classSelectorAdapter;
    private List<Class> classList = new ArrayList<Class>();

    private void initClassSelector() {
        View view = LayoutInflater.from(hostActivity).inflate(R.layout.layout_class_selector, null);
        // The popup is as wide as the screen and as tall as its list.
        classPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches, a background drawable and focus together let a tap outside or the back
        // key close the popup.
        classPopup.setOutsideTouchable(true);
        classPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#eeeeee")));
        classPopup.setFocusable(true);
        classPopup.setTouchable(true);
        classPopup.setAnimationStyle(R.style.ChildSelectPopAnim);
        ListView lv_class_select = (ListView) view.findViewById(R.id.rv_class_select);

        lv_class_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if (position >= 0 || position <= classList.size() - 1) {
                    titleBar.setTitle(classList.get(position).getName());
                    // Assigned before postEvent, so handlers of the event that read the static
                    // field get the new class.
                    currentClass = classList.get(position);
                    postEvent(currentClass);
                    classPopup.dismiss();
                }
            }
        });

        classSelectorAdapter = new ClassSelectorAdapter(classList);
        lv_class_select.setAdapter(classSelectorAdapter);
    }

    private void loadClasses() {
        // Copies each ClassBean into a Class with Students, giving each student the class name.
        // Nothing clears classList first, so a second call would add duplicates.
        for (ClassBean el : GlobalData.currentUser.getClasses()) {
            Class clazz = new Class();
            clazz.setId(el.getClassId());
            clazz.setName(el.getName());
            List<Student> studentList = new ArrayList<>();
            for (StudentBean elStudent : el.getStudents()) {
                Student student = new Student();
                student.setStudentId(elStudent.getStudentId());
                student.setClassName(clazz.getName());
                student.setAvatar(elStudent.getAvatar());
                student.setStudentName(elStudent.getFullName());
                studentList.add(student);
            }

            clazz.setStudentList(studentList);
            classList.add(clazz);
        }
    }

    private void initView() {
        ConstitutionTestPagerAdapter adapter = new ConstitutionTestPagerAdapter(fragmentManager);
        view_heathtest.setAdapter(adapter);
        tabStrip.setViewPager(view_heathtest);
        // Defaults to the first class. If the user has no classes, currentClass keeps any earlier
        // value.
        if (classList.size() > 0 && classList != null) {
            titleBar.setTitle(classList.get(0).getName());
            currentClass = classList.get(0);
        }
        titleBar.setRightDrawable(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Refreshes the list before showing it, and does nothing while the popup is
                // already open.
                if (classPopup != null && !classPopup.isShowing()) {
                    if (classSelectorAdapter != null) {
                        classSelectorAdapter.notifyDataSetChanged();
                    }
                    classPopup.showAsDropDown(arg0);
                }
            }
        });
        titleBar.setRightText(R.string.text_histoy_test, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        titleBar.setRightTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void initViews() {
        super.initViews();

        loadClasses();

        initClassSelector();

        initView();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activty_health_test;
    }

    /**
     * titles sets the page count at two. getItem runs only for a page whose fragment the
     * FragmentManager does not already hold, and the fields keep the newest instances.
     */
    private class ConstitutionTestPagerAdapter extends FragmentPagerAdapter {
        String[] titles = {"常规体能测试", "体质健康测试"};
        CustomerHealtyTestFragment customerTestFragment;
        ConstitutionHealtyTestFragment constitutionTestFragment;

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int index) {
            switch (index) {
                case 0:
                    customerTestFragment = CustomerHealtyTestFragment.getInstance();
                    return customerTestFragment;
                case 1:
                    constitutionTestFragment = ConstitutionHealtyTestFragment.getInstance();
                    return constitutionTestFragment;
                default:
                    // Not reached, because getCount allows only indexes 0 and 1.
                    return null;
            }
        }

        public ConstitutionTestPagerAdapter(FragmentManager fm) {
            super(fm);
        }
    }
}
