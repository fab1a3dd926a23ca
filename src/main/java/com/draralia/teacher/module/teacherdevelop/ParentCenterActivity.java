/*
 * Hosts a four-tab screen that shows one fragment at a time in content_frame and highlights the
 * matching tab. Fragments are created on first use and cached by tag. A tab click, a simulated
 * click from the launching or re-delivered intent, or the initial showCurrentTab call all end in
 * switchTab, which replaces the fragment and then restyles the tabs. Results from the camera or
 * gallery are copied into the gallery and handed to the forum fragment's filePathCallback, or that
 * callback gets null on cancel.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.R;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.teacherdevelop.fragment.ImgUtil;
import com.draralia.teacher.module.teacherdevelop.fragment.MyFurmFragment;
import com.draralia.teacher.module.teacherdevelop.fragment.NewCourseCenterFragment;
import com.draralia.teacher.module.teacherdevelop.fragment.SwMineModifyFragment;
import com.draralia.teacher.module.teacherdevelop.fragment.SwParentCenterHomeFragment;

import java.io.IOException;
import java.util.HashMap;

public class ParentCenterActivity extends BaseActivity {
    @BindView(R.id.content_frame)
    FrameLayout contentFrame;
    @BindView(R.id.img_home)
    ImageView imgHome;
    @BindView(R.id.text_home)
    TextView textHome;
    @BindView(R.id.ll_home)
    LinearLayout llHome;
    @BindView(R.id.img_com_book)
    ImageView imgComBook;
    @BindView(R.id.text_msg)
    TextView textMsg;
    @BindView(R.id.text_com_book)
    TextView textComBook;
    @BindView(R.id.ll_com_book)
    LinearLayout llComBook;
    @BindView(R.id.img_moment)
    ImageView imgMoment;
    @BindView(R.id.text_moment)
    TextView textMoment;
    @BindView(R.id.ll_moment)
    LinearLayout llMoment;
    @BindView(R.id.img_profile)
    ImageView imgProfile;
    @BindView(R.id.text_profile)
    TextView textProfile;
    @BindView(R.id.ll_profile)
    LinearLayout llProfile;
    @BindColor(R.color.teacher_tab_select)
    int colorSelect;
    @BindColor(R.color.color_8c8c8c)
    int colorNormal;
    /**
     * Starts as the home tag, so initViews always shows the home tab first; switchTab overwrites
     * it on every switch.
     */
    private String currentTag = "homeFragment";
    /**
     * One fragment per tag is kept here for the activity's lifetime, so switching back to a tab
     * reuses the same instance even though replace removes its view.
     */
    private HashMap<String, BaseFragment> fragmentCache = new HashMap<>();
    /**
     * Set from the "isBackPoints" extra only when "fromPoints" is true; otherwise it stays false
     * unless setBackPoints changes it.
     */
    private boolean backPoints = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_parent_center;
    }

    /**
     * Returns the cached fragment or builds one for the four known tags and caches it. For
     * example, the first "comBookFragment" call creates a NewCourseCenterFragment and later calls
     * return that same object. An unrecognised tag yields null, which showFragment checks for.
     */
    private BaseFragment getFragment(String tag) {
        BaseFragment fragment = fragmentCache.get(tag);
        if (fragment == null) {
            switch (tag) {
                case "homeFragment":
                    fragment = new SwParentCenterHomeFragment();
                    break;
                case "comBookFragment":
                    fragment = new NewCourseCenterFragment();
                    break;
                case "momentFragment":
                    fragment = new SwMineModifyFragment();
                    break;
                case "moreFragment":
                    fragment = new MyFurmFragment();
                    break;
            }
            fragmentCache.put(tag, fragment);
        }
        return fragment;
    }

    public LinearLayout getLlHome() {
        return llHome;
    }

    private void showCurrentTab() {
        switchTab(currentTag);
    }

    /**
     * Each tab compares the tag with its own tag and picks the "choice" drawable and select colour
     * on a match, else the "unchoice" drawable and normal colour. So a known tag lights exactly
     * one tab and an unknown tag lights none.
     */
    private void updateTabStyles(String tag) {
        // 首页
        imgHome.setImageResource(tag.equals("homeFragment")
                ? R.drawable.teacher_dev_home_choice : R.drawable.teacher_dev_home_unchoice);
        textHome.setTextColor(tag.equals("homeFragment") ? colorSelect : colorNormal);

        // 课程
        imgComBook.setImageResource(tag.equals("comBookFragment")
                ? R.drawable.teacher_dev_course_choice : R.drawable.teacher_dev_course_unchoice);
        textComBook.setTextColor(tag.equals("comBookFragment") ? colorSelect : colorNormal);

        // 我的
        imgMoment.setImageResource(tag.equals("momentFragment")
                ? R.drawable.teacher_dev_mine_choice : R.drawable.teacher_dev_mine_unchoice);
        textMoment.setTextColor(tag.equals("momentFragment") ? colorSelect : colorNormal);

        // 论坛
        imgProfile.setImageResource(tag.equals("moreFragment")
                ? R.drawable.teacher_dev_furm_choice : R.drawable.teacher_dev_furm_unchoice);
        textProfile.setTextColor(tag.equals("moreFragment") ? colorSelect : colorNormal);
    }

    /**
     * currentTag is recorded before the switch. Each known case shows the fragment before
     * restyling, so the icons never point at a tab whose fragment was not requested.
     */
    private void switchTab(String tag) {
        currentTag = tag;
        switch (tag) {
            case "homeFragment":
                showFragment("homeFragment");
                updateTabStyles("homeFragment");
                break;
            case "comBookFragment":
                showFragment("comBookFragment");
                updateTabStyles("comBookFragment");
                break;
            case "momentFragment":
                showFragment("momentFragment");
                updateTabStyles("momentFragment");
                break;
            case "moreFragment":
                showFragment("moreFragment");
                updateTabStyles("moreFragment");
                break;
        }
    }

    @Override
    protected void initViews() {
        // Shows the default tab first; the extras checks below may then switch it through a
        // simulated click.
        showCurrentTab();

        // 从积分页跳转过来时切到课程页
        if (getIntent() != null && getIntent().getBooleanExtra("fromPoints", false)) {
            backPoints = getIntent().getBooleanExtra("isBackPoints", false);
            // performClick goes through the bound click listener into onClick, so the fragment and
            // tab styles change together just as with a real tap.
            llComBook.performClick();
        }

        // 直接切到个人中心
        if (getIntent() != null && getIntent().getBooleanExtra("to_mine", false)) {
            llMoment.performClick();
        }
    }
    public boolean getBackPoints(){
        return backPoints;
    }

    public void setBackPoints(boolean backPoints){
        this.backPoints = backPoints;
    }
    /**
     * replace swaps out whatever sits in content_frame. commitAllowingStateLoss lets the switch
     * run even after the state is saved, as can happen when onNewIntent fires. The cost is that
     * such a change may not survive a restore.
     */
    public void showFragment(String tag) {
        BaseFragment fragment = getFragment(tag);
        if (fragment == null) return;

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment)
                .commitAllowingStateLoss();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Stays null if the gallery insert throws, so in the camera case the callback then
        // receives an array holding a null element.
        Uri uri = null;
        if (resultCode == RESULT_OK) {
            // Request 1 takes the captured image at ImgUtil.imageUri; request 2 takes the Uri
            // returned in data. Both copy the image with insertIntoGallery before passing it on.
            if (requestCode == 1) {
                try {
                    uri = ImgUtil.insertIntoGallery(this, ImgUtil.imageUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Fetched through getFragment, so the fragment is created if the forum tab was
                // never opened.
                MyFurmFragment fragment = (MyFurmFragment) getFragment("moreFragment");
                // No chooser is waiting, so nothing is delivered; this return also skips the super
                // call at the end.
                if (fragment.filePathCallback == null) return;
                fragment.filePathCallback.onReceiveValue(new Uri[]{uri});
                // Cleared after delivery so that one chooser request is answered exactly once.
                fragment.filePathCallback = null;
            } else if (requestCode == 2 && data != null) {
                try {
                    uri = ImgUtil.insertIntoGallery(this, data.getData());
                    MyFurmFragment fragment = (MyFurmFragment) getFragment("moreFragment");
                    if (fragment.filePathCallback == null) return;
                    fragment.filePathCallback.onReceiveValue(new Uri[]{uri});
                    fragment.filePathCallback = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // 取消拍照或者选择图片时，需要重置数据
            MyFurmFragment fragment = (MyFurmFragment) getFragment("moreFragment");
            // A cancelled or failed pick still answers the pending chooser, with null, so the web
            // page can open a new chooser later.
            if (fragment.filePathCallback == null) return;
            fragment.filePathCallback.onReceiveValue(null);
            fragment.filePathCallback = null;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(value = { R.id.ll_home, R.id.ll_com_book, R.id.ll_moment, R.id.ll_profile})
    void onClick(View view) {
        // Maps each tab container id to its fragment tag; all four containers are wired to this
        // method.
        switch (view.getId()) {
            case R.id.ll_home:
                switchTab("homeFragment");
                break;
            case R.id.ll_com_book:
                switchTab("comBookFragment");
                break;
            case R.id.ll_moment:
                switchTab("momentFragment");
                break;
            case R.id.ll_profile:
                switchTab("moreFragment");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 从积分页跳转过来时切到课程页
        if (intent != null && intent.getBooleanExtra("fromPoints", false)) {
            backPoints = intent.getBooleanExtra("isBackPoints", false);
            llComBook.performClick();
        }

        // 直接切到个人中心
        if (intent != null && intent.getBooleanExtra("to_mine", false)) {
            llMoment.performClick();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
