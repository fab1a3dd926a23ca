/*
 * Hosts the portfolio screens as pages of a pager with a tab strip. initViews reads the user role
 * and intent extras first, because setupTabs uses them to decide the pages. A principal who is not
 * copying students gets three pages: create, template management and approval. Everyone else gets
 * only the create page, with the tabs hidden. A page-change listener keeps the title bar text in
 * step with the selected page and, on the template page, may show a tip; onDestroy removes that
 * listener.
 */
package com.draralia.teacher.module.portfolio;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.message.adapter.TitledFragmentPagerAdapter;
import com.draralia.teacher.module.portfolio.fragment.PortfolioApproveFragment;
import com.draralia.teacher.module.portfolio.fragment.PortfolioCreateFragment;
import com.draralia.teacher.module.portfolio.fragment.PortfolioTemplateManageFragment;
import com.draralia.teacher.util.EventTracker;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.view.NoScrollViewPager;
import com.draralia.teacher.view.pageslidingtabstrip.PagerSlidingTabStrip;
import com.google.android.material.snackbar.Snackbar;

public class PortfolioMainActivity extends BaseActivity {
  @BindView(R.id.viewpager) NoScrollViewPager mViewPager;
  @BindView(R.id.tabs) PagerSlidingTabStrip mTabs;

  private TitledFragmentPagerAdapter pagerAdapter;
  /**
   * Passed unchanged to PortfolioCreateFragment; null when the extra is absent.
   */
  private String imageCache;
  private boolean isPrincipal; //是否是校长
  /**
   * When true, even a principal gets only the create page, and the title shows the choose-students
   * text.
   */
  private boolean copyStudent = false; //是否从拷贝学生跳转过来

  private void readIntentExtras() {
    // Role is decided by an exact match on the user title "Principal".
    isPrincipal = "Principal".equals(GlobalData.currentUser.getUserTitle());

    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      copyStudent = bundle.getBoolean("copy_student");
      imageCache = bundle.getString("imageCache");
    }
  }

  private void setupTabs() {
    pagerAdapter = new TitledFragmentPagerAdapter(getSupportFragmentManager());
    // Pages are added in the order the listener's positions assume: 0 create, 1 template
    // management, 2 approval.
    if (isPrincipal && !copyStudent) {
      pagerAdapter.addPage(PortfolioCreateFragment.newInstance(copyStudent, imageCache), getString(R.string.title_portfolio));
      pagerAdapter.addPage(PortfolioTemplateManageFragment.newInstance(1), getString(R.string.template_manage));
      pagerAdapter.addPage(PortfolioApproveFragment.newInstance(1), getString(R.string.approve_manage));
      mTabs.setVisibility(View.VISIBLE);
      titleBar.hideRightBtn();
    } else {
      pagerAdapter.addPage(PortfolioCreateFragment.newInstance(copyStudent, imageCache), getString(R.string.title_portfolio));
      mTabs.setVisibility(View.GONE);
    }

    // A limit of 3 covers every page, so none is torn down while switching between them.
    mViewPager.setOffscreenPageLimit(3);
    mViewPager.setAdapter(pagerAdapter);
    mTabs.setViewPager(mViewPager);
    mViewPager.addOnPageChangeListener(pageChangeListener);
  }

  private void initTitleBar() {
    if (copyStudent) {
      titleBar.setTitleTxt(R.string.choose_students);
    } else {
      titleBar.setTitleTxt(R.string.title_portfolio);
    }

    // Opens a new instance of this activity with copy_student false. The button is hidden right
    // after being wired.
    titleBar.setRightBtnOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("copy_student", false);
        startActivityWithBundle(PortfolioMainActivity.class, bundle);
      }
    });
    titleBar.hideRightBtn();
  }

  @Override
  protected void initViews() {
    EventTracker.trackPagePortfolio();

    readIntentExtras();
    setupTabs();
    initTitleBar();
  }

  /**
   * Only onPageSelected acts. The title follows the page index, and any position above 2 leaves it
   * unchanged.
   */
  ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
      switch (position) {
        case 0:
          titleBar.setTitleTxt(R.string.title_portfolio);
          break;
        case 1:
          // The tip is checked every time page 1 is selected, not only the first time.
          showTemplateTip();
          titleBar.setTitleTxt(R.string.template_manage);
          break;
        case 2:
          titleBar.setTitleTxt(R.string.approve_manage);
          break;
      }
    }
  };

  @Override
  protected int getLayoutId() {
    return R.layout.activity_portfolio_main;
  }

  @Override
  protected void onDestroy() {
    // The listener is removed only when the pager field is non-null, and before super.onDestroy
    // runs.
    if (mViewPager != null) {
      mViewPager.removeOnPageChangeListener(pageChangeListener);
    }

    super.onDestroy();
  }

  @Deprecated
  private void showTemplateTip() {
    // The preference defaults to true, so the tip keeps appearing until the user taps Close, which
    // stores false; later selections then skip it.
    boolean shown = PreferenceFacade.getBoolean("show_t_tips", true);
    if (shown) {
      // Shown after 500 ms, anchored on the title bar, and it stays until dismissed.
      runDelayed(new Runnable() {
        @Override
        public void run() {
          Snackbar
              .make(titleBar, R.string.tip_template_manage, Snackbar.LENGTH_INDEFINITE)
              .setAction(R.string.close, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  PreferenceFacade.putBoolean("show_t_tips", false);
                }
              })
              .setActionTextColor(getResources().getColor(R.color.base_color))
              .show();
        }
      }, 500);
    }
  }
}
