/*
 * Hosts a single student-picker fragment in a pager and, when the title bar's right button is
 * pressed, builds the result from the class list the fragment exposes statically. Each checked
 * class with no hidden students is returned whole. Otherwise each checked student, shown or
 * hidden, is returned on its own, and the screen then finishes with RESULT_OK.
 */
package com.draralia.teacher.module.moment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.ClassChoose;
import com.draralia.teacher.model.StudentChoose;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.message.adapter.TitledFragmentPagerAdapter;
import com.draralia.teacher.module.moment.fragment.ChooseStudentCommonFragment;
import com.draralia.teacher.util.EventTracker;
import com.draralia.teacher.view.NoScrollViewPager;
import com.draralia.teacher.view.pageslidingtabstrip.PagerSlidingTabStrip;

import java.util.ArrayList;

public class ChooseStudent2Activity extends BaseActivity {

    @BindView(R.id.viewpager) NoScrollViewPager mViewPager;
    @BindView(R.id.tabs) PagerSlidingTabStrip mTabs;

    private TitledFragmentPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_choose_student_2;
    }

    @Override
    protected void initViews()
    {
        EventTracker.trackPagePortfolio();
        setupViewPager();
        // There is only one page, so the tab strip is hidden.
        mTabs.setVisibility(View.GONE);
        titleBar.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitSelection();
            }
        });
    }

    private void setupViewPager(){
        pagerAdapter = new TitledFragmentPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addPage(ChooseStudentCommonFragment.newInstance(0), getString(R.string.choose_students));
        mViewPager.setAdapter(pagerAdapter);
        mTabs.setViewPager(mViewPager);
    }

    private void submitSelection(){
        Intent intent = new Intent();
        Bundle bundle=new Bundle();
        ArrayList mChooseList = new ArrayList<>();
        for (ClassChoose classChoose : ChooseStudentCommonFragment.getClassList()) {
            // The size test holds only when getNoShowStudents is empty, so a checked class is sent
            // whole (type 2, id set to the class id) only without hidden students. Example:
            // checked class with 3 shown and 0 hidden gives one class entry; with 3 shown and 2
            // hidden, only its checked students go in, each as type 1.
            if (classChoose.isChecked() && classChoose.getStudents().size() == classChoose.getStudents().size() + classChoose.getNoShowStudents().size()) {
                classChoose.setId(classChoose.getClassId());
                classChoose.setType(2);
                mChooseList.add(classChoose);
            } else {
                for (StudentChoose studentChoose : classChoose.getStudents()) {
                    if (studentChoose.isChecked()) {
                        studentChoose.setId(studentChoose.getStudentId());
                        studentChoose.setType(1);
                        mChooseList.add(studentChoose);
                    }
                }
                for (StudentChoose studentChoose : classChoose.getNoShowStudents()) {
                    if (studentChoose.isChecked()) {
                        studentChoose.setId(studentChoose.getStudentId());
                        studentChoose.setType(1);
                        mChooseList.add(studentChoose);
                    }
                }
            }
        }
        // With nothing chosen the result is still RESULT_OK but carries no extras, so the caller
        // finds no "BaseChooseStudentBean" entry.
        if(mChooseList.size()==0){
            setResult(RESULT_OK, intent);
            finish();
            return;
        }
        // The list mixes ClassChoose and StudentChoose entries, told apart by their type value.
        bundle.putSerializable("BaseChooseStudentBean",mChooseList);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }
}
