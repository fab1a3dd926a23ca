/*
 * Hosts one InterationsFragment under a title bar and switches the content area between fragments
 * with two tab headers. initFragments fills fragments and adds the first one, and switchTab hides
 * the current fragment and shows the chosen one, adding it when needed. currentTab is the only
 * shared state; onClick updates it through switchTab and restyles the two headers. The second
 * header acts only when fragments has two entries, which initFragments, building a single
 * fragment, does not supply.
 */
package com.draralia.teacher.module.infant;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draralia.teacher.R;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.infant.fragment.InterationsFragment;
import com.draralia.teacher.view.TitleBar;

public class PendindAndInterationsActivity extends BaseActivity {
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
     * Empty until initFragments runs; its indexes are the tab numbers that switchTab takes.
     */
    private Fragment[] fragments = new Fragment[0];
    private int currentTab = 0;


    private void initFragments() {
        InterationsFragment fragment01 = new InterationsFragment();
        fragments = new Fragment[]{fragment01};
        getSupportFragmentManager().beginTransaction().add(R.id.content,
                fragment01).commit();
        // currentTab already equals 0, so this returns at once; the add above is what makes the
        // fragment visible.
        switchTab(0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pending_interations;
    }

    private void switchTab(int i) {
        // Selecting the tab that is already current skips a transaction that would hide and
        // re-show the same fragment.
        if (this.currentTab == i) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // Hides by the old index before currentTab is updated below, so the fragment being
        // replaced is the one hidden.
        ft.hide(this.fragments[this.currentTab]);
        if (!fragments[i].isAdded()) {
            ft.add(R.id.content, this.fragments[i]).show(this.fragments[i]);
        } else {
            ft.show(this.fragments[i]);
        }
        ft.commit();
        this.currentTab = i;
    }

    @Override
    protected void initViews() {
        super.initViews();
        title_bar.setTitle(R.string.moment_interations);
        initFragments();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and the @OnClick handler from the inflated layout.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.rl_01, R.id.rl_02})

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_01:
                switchTab(0);
                // The selected header gets the 262626 color, size 16 and a visible label; the
                // other header gets the 595959 color and size 14.
                myAttenance.setTextColor(getResources().getColor(R.color.color_262626));
                employeeAttenance.setTextColor(getResources().getColor(R.color.color_595959));
                myAttenance.setTextSize(16);
                employeeAttenance.setTextSize(14);
                label01.setVisibility(View.VISIBLE);
                label02.setVisibility(View.GONE);
                break;
            case R.id.rl_02:
                // Guards fragments[1]; with the single fragment built in initFragments, this tab
                // does nothing.
                if (fragments.length == 2) {
                    switchTab(1);
                    myAttenance.setTextColor(getResources().getColor(R.color.color_595959));
                    employeeAttenance.setTextColor(getResources().getColor(R.color.color_262626));
                    myAttenance.setTextSize(14);
                    employeeAttenance.setTextSize(16);
                    label01.setVisibility(View.GONE);
                    label02.setVisibility(View.VISIBLE);
                }

                break;
            default:
                break;
        }
    }
}
