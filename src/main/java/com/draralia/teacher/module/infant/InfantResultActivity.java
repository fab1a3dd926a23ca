/*
 * Closing screen after an infant record is saved: it shows the title passed in "titlekey" and
 * offers to start another record of the same kind or go to the home screen. The continue button
 * picks the menu option by finding a keyword in the title, in Chinese or English, and reopens
 * ChildSelectActivity with the same name and id extras it reads. The return button starts
 * HomeActivity and leaves this screen open.
 */
package com.draralia.teacher.module.infant;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.R;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.home.HomeActivity;
import com.draralia.teacher.view.TitleBar;

/**
 * 儿童管理结束页面
 */
public class InfantResultActivity extends BaseActivity {

    @BindView(R.id.btn_activity_continue)
    Button btnContinue;
    @BindView(R.id.btn_activity_return)
    Button btnReturn;

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    /**
     * Starts as the text "null", which contains none of the keywords, so without a title extra
     * continue only finishes this screen.
     */
    private String titleKey = "null";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_infant_end;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        titleBar.setLeftIcon(0,null);
        String extraTitle = intent.getStringExtra("titlekey");
        // The title bar text changes only when a title was passed.
        if (extraTitle!=null) {
            titleKey = extraTitle;
            titleBar.setTitle(titleKey);
        }
    }

    @OnClick({R.id.btn_activity_continue, R.id.btn_activity_return})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_activity_continue:
                Intent intent = new Intent();
                // Keywords are tried in the order medicine, food, sleep, toilet, and the first
                // match wins; a title containing both "food" and "sleep" leads to the food option.
                if (titleKey.contains("吃药")||titleKey.contains("medicine")) {//吃药
                    intent.putExtra("option_shelect", getResources().getString(R.string.txt_infant_menu_medicine));
                    // The id must be the same R.string value ChildSelectActivity switches on, or
                    // its confirm will start no screen.
                    intent.putExtra("option_shelect_id", R.string.txt_infant_menu_medicine);
                    intent.setClass(hostActivity, ChildSelectActivity.class);
                    startActivity(intent);
                } else if (titleKey.contains("食物")||titleKey.contains("food")) { //食物
                    intent.putExtra("option_shelect", getResources().getString(R.string.txt_infant_menu_food));
                    intent.putExtra("option_shelect_id", R.string.txt_infant_menu_food);
                    intent.setClass(hostActivity, ChildSelectActivity.class);
                    startActivity(intent);
                } else if (titleKey.contains("睡觉")||titleKey.contains("sleep")) {//睡觉
                    intent.putExtra("option_shelect", getResources().getString(R.string.txt_infant_menu_sleep));
                    intent.putExtra("option_shelect_id", R.string.txt_infant_menu_sleep);
                    intent.setClass(hostActivity, ChildSelectActivity.class);
                    startActivity(intent);
                } else if (titleKey.contains("厕所")||titleKey.contains("toilet")) {//如厕
                    intent.putExtra("option_shelect", getResources().getString(R.string.txt_infant_menu_toilet));
                    intent.putExtra("option_shelect_id", R.string.txt_infant_menu_toilet);
                    intent.setClass(hostActivity, ChildSelectActivity.class);
                    startActivity(intent);
                }
                // Finishes even when no keyword matched, so continue always leaves this screen.
                finish();
                break;
            case R.id.btn_activity_return:
                // This screen is not finished, so it stays below the home screen.
                startActivity(new Intent(this, HomeActivity.class));
                break;
        }
    }

}
