/*
 * Shows one reward passed in the intent extras and lets the user apply to exchange it for points.
 * The screen shows the cover, name, point price and an HTML description with inline images. The
 * exchange button is enabled only when the allPoints extra covers the reward's price, and it stays
 * disabled when the extras or the reward are missing. Tapping it opens a note dialog, and
 * confirming sends the reward id and note as JSON to the application endpoint. The response's
 * status field decides the outcome: nonzero posts a ValueHolder with the reduced balance, and zero
 * shows a failure toast and posts ExchangeFailedEvent. The screen closes in both cases.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.R;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.teacherdevelop.PointExchangeBean;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.teacherdevelop.d.ValueHolder;
import com.draralia.teacher.module.teacherdevelop.d.ExchangeFailedEvent;
import com.draralia.teacher.module.teacherdevelop.dialog.EditBeizhuDialog;
import com.draralia.teacher.util.StringUtils2;
import com.draralia.teacher.view.Dialog.DialogClickListener;
import com.draralia.teacher.view.TitleBar;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.liteav.demo.play.utils.DensityUtil;

public class RewardDetailActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.ll_description)
    LinearLayout llDescription;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_detail)
    TextView tvDetail;
    @BindView(R.id.button_change)
    TextView buttonChange;

    /**
     * Reward read from the reward extra. It is null when absent, which keeps the button disabled.
     */
    private PointExchangeBean.DataBean reward;
    /**
     * Balance from the allPoints extra, 0 when absent. It is reduced locally after a successful
     * exchange.
     */
    private int allPoints = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reward_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        bindReward();
    }

    private void bindReward() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            reward = bundle.getParcelable("reward");
            allPoints = bundle.getInt("allPoints");
            if (reward != null) {
                RequestOptions options = new RequestOptions()
                        .error(R.drawable.icon_default_reward)
                        .placeholder(R.drawable.icon_default_reward)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(hostActivity)
                        .load(reward.getCover())
                        .apply(options)
                        .into(ivCover);
                tvTitle.setText(reward.getName());
                // The point value is turned into text by concatenation, because passing an int to
                // setText would be read as a resource id.
                tvPrice.setText(reward.getPoint() + "");
                // 30dp converted to pixels for this screen's density, passed with tvDetail to the
                // image getter used for the description.
                float screenPadding = DensityUtil.dip2px(hostActivity, 30.0F);
                HtmlImageGetter imageGetter = new HtmlImageGetter(hostActivity, tvDetail,
                        screenPadding);
                // Newlines become <br> because Html.fromHtml collapses plain line breaks like any
                // other whitespace.
                String description = reward.getDescription().replace("\n", "<br>");
                tvDetail.setText(Html.fromHtml(description, imageGetter, null));
                // An equal balance is enough: 100 points can buy a 100-point reward, but 99
                // cannot.
                if (allPoints >= reward.getPoint()) {
                    buttonChange.setEnabled(true);
                    buttonChange.setBackgroundColor(getResources().getColor(R.color.color_3D7EFF));
                    buttonChange.setText(R.string.string_points_can_change);
                } else {
                    buttonChange.setEnabled(false);
                    buttonChange.setBackgroundColor(getResources().getColor(R.color.color_999999));
                    buttonChange.setText(R.string.string_points_can_change_no);
                }
            } else {
                // Same disabled state as an unaffordable reward.
                buttonChange.setEnabled(false);
                buttonChange.setBackgroundColor(getResources().getColor(R.color.color_999999));
                buttonChange.setText(R.string.string_points_can_change_no);
            }

        } else {
            buttonChange.setEnabled(false);
            buttonChange.setBackgroundColor(getResources().getColor(R.color.color_999999));
            buttonChange.setText(R.string.string_points_can_change_no);
        }
    }

    @OnClick(R.id.button_change)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button_change:
                showNoteDialog();
                break;
        }
    }

    /**
     * 弹出弹窗框写备注
     */
    private void showNoteDialog() {
        EditBeizhuDialog.Builder builder = new EditBeizhuDialog.Builder(hostActivity);
        builder.setConfirmListener(new DialogClickListener() {
            @Override
            public void onClick(Dialog dialog, String text) {
                // The dialog is dismissed after submitApplication returns. This includes the case
                // where an empty note only shows a toast.
                submitApplication(text);
                dialog.dismiss();
            }
        });
        builder.setNegativeListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setTitle(hostActivity.getResources().getString(R.string.string_beizhu_more));
        builder.create().show();
    }

    /**
     * 提交兑换积分的申请
     */
    private void submitApplication(String beizhu) {
        // An empty note is rejected with a hint toast, and nothing is sent.
        if (StringUtils2.isEmpty(beizhu)) {
            showToast(R.string.string_hint_change);
            return;
        }
        // The full URL is built from AppPaths.baseUrl.
        String url = AppPaths.baseUrl + "/api/staffdevelopment/teacher_exchange_application/submit_application/";
        JsonObject params = new JsonObject();
        params.addProperty("id", reward.getId());
        params.addProperty("note", beizhu);
        HttpClient.postJson(url, params,
                hostActivity, new HttpClient.ResponseCallback<Integer>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public Integer parseResponse(String response) {
                        // Only the status field is read, and the body must be a JSON object. A
                        // body without status counts as 0, which onSuccess treats as failure.
                        final JsonObject responseObject = new JsonParser().parse(response).getAsJsonObject();
                        if (responseObject.has("status")) {
                            int status = responseObject.get("status").getAsInt();
                            return status;
                        } else {
                            return 0;
                        }
                    }

                    @Override
                    public void onSuccess(Integer data) {
                        // Example: with 500 points and a 120-point reward, success posts a
                        // ValueHolder of 380. The balance is adjusted only locally; no refresh
                        // request is made here.
                        if (data != 0) {
                            //兑换成功
                            //有扣积分 刷新积分
                            allPoints = allPoints - reward.getPoint();
                            postEvent(new ValueHolder(allPoints));
                        } else {
                            //兑换失败 提示
                            Toast.makeText(hostActivity, getResources().getString(R.string.string_failed_1),
                                    Toast.LENGTH_SHORT).show();
                            postEvent(new ExchangeFailedEvent());
                        }
                        // Loading is hidden and the screen closes after either outcome.
                        hideLoading();
                        finish();
                    }
                });
    }
}
