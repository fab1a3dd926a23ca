/*
 * Shows two tab headers over one content container. initViews builds the fragment list and shows
 * tab 0. Clicks on the two header rows go through onClick to switchTab, which hides the current
 * fragment and shows or adds the chosen one. Only one fragment exists, so the second header
 * changes the text colours but not the content. The title bar's right action opens
 * MyAttendanceRuleActivity.
 */
package com.draralia.teacher.module.attendance.locationattendance;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draralia.teacher.R;
import com.draralia.teacher.module.attendance.fragment.MyAttendanceFragment;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.view.TitleBar;

public class EmplyeeAttenanceActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar title_bar;
    @BindView(R.id.my_attenance)
    TextView myAttenance;
    @BindView(R.id.label_01)
    TextView label01;
    @BindView(R.id.rl_01)
    RelativeLayout rl01;
    @BindView(R.id.employee_attenance)
    TextView employeeAttenance;
    @BindView(R.id.label_02)
    TextView label02;
    @BindView(R.id.rl_02)
    RelativeLayout rl02;
    @BindView(R.id.content)
    FrameLayout content;
    /**
     * Index into fragments of the fragment now shown; it starts at 0, matching the fragment added
     * in initFragments.
     */
    private int currentTab = 0;
    /**
     * Empty until initFragments runs, so a switchTab call before then returns at its bounds check.
     */
    private Fragment[] fragments = new Fragment[0];

    private void initFragments() {
        // After a configuration change the fragment manager restores the fragment in the
        // container; reusing it avoids stacking a second MyAttendanceFragment.
        Fragment fragment01 = getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment01 == null) {
            fragment01 = new MyAttendanceFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragment01).commit();
        }
        fragments = new Fragment[]{fragment01};
        // currentTab is already 0, so this call returns at once; the fragment is already visible
        // from the add above.
        switchTab(0);
    }
    private void switchTab(int position) {
        // The second tab has no fragment yet, so a tap on it keeps the first one.
        if (currentTab == position || position >= fragments.length) return;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Hiding and then adding or showing happen in one transaction, so the swap commits as a
        // single step.
        ft.hide(fragments[currentTab]);
        if (!fragments[position].isAdded()) {
            ft.add(R.id.content, fragments[position]).show(fragments[position]);
        } else {
            ft.show(fragments[position]);
        }
        ft.commit();
        currentTab = position;
    }
    @Override
    protected void initViews() {
        super.initViews();
        initFragments();
        title_bar.setRightText(R.string.change_work_count, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchActivity(MyAttendanceRuleActivity.class);
            }
        });
    }

    @OnClick({R.id.rl_01, R.id.rl_02})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_01:
                switchTab(0);
                // The header colours are set whether or not switchTab changed the fragment: the
                // active header gets color_262626 and the other gets color_595959.
                myAttenance.setTextColor(getResources().getColor(R.color.color_262626));
                employeeAttenance.setTextColor(getResources().getColor(R.color.color_595959));
                break;
            case R.id.rl_02:
                switchTab(1);
                myAttenance.setTextColor(getResources().getColor(R.color.color_595959));
                employeeAttenance.setTextColor(getResources().getColor(R.color.color_262626));
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and the click bindings through
        // EmplyeeAttenanceActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_employee_attenance;
    }
}
