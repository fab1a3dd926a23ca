/*
 * Shows the images of one portfolio, looked up by the id passed in the extras, and lets a user
 * with manage permission approve, share, reject or unshare it from a menu. initViews sets up the
 * image list and reads portfolioId and hasPermission. It then either loads the detail and wires
 * the menu, or finishes when no valid id was given. loadPortfolioDetail stores portfolioDetail and
 * fills imageUrls, each menu action writes the new status back into portfolioDetail and the menu,
 * and each successful action sets the activity result that PortfolioActivity reads to update its
 * row.
 */
package com.draralia.teacher.module.portfolio;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.model.PortfolioDetail;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.moment.SchoolDetailPhotoActivity;
import com.draralia.teacher.module.portfolio.adapter.PortfolioDetailAdapter;
import com.draralia.teacher.util.EventTracker;
import com.draralia.teacher.util.RecyclerItemClickListener;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.ApproveMenuView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

public class PortfolioDetailActivity extends BaseActivity {

    @BindView(R.id.rv_image)
    RecyclerView rvImage;

    @BindView(R.id.amv_action)
    ApproveMenuView amvAction;

    private boolean hasPermission = false;
    private PortfolioDetailAdapter adapter;

    /**
     * Filled by loadPortfolioDetail and also sent whole to the photo viewer, so a tap opens the
     * viewer at the same position in the same list of URLs.
     */
    private ArrayList<String> imageUrls;
    private PortfolioDetail portfolioDetail;

    /**
     * -1 means no id; a missing extra reads as 0, and both fail the positive check in initViews
     * and close the screen.
     */
    private long portfolioId = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_portfolio_detail;
    }

    @Override
    protected void initViews() {
        EventTracker.trackPagePortfolioInfo();

        rvImage.setHasFixedSize(true);
        rvImage.setLayoutManager(new LinearLayoutManager(hostActivity));
        imageUrls = new ArrayList<>();
        // The adapter is built over this list, so onSuccess only has to append to it and call
        // notify.
        adapter = new PortfolioDetailAdapter(imageUrls);
        rvImage.setAdapter(adapter);
        rvImage.addOnItemTouchListener(new RecyclerItemClickListener(rvImage, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putStringArrayList("schoolDetailPhotoList", imageUrls);
                startActivityWithBundle(SchoolDetailPhotoActivity.class, bundle);
            }
        }));

        // 获取传递参数
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            portfolioId = bundle.getLong("portfolioId");

            // 是否有管理权限
            if (bundle.containsKey("hasPermission")) {
                hasPermission = bundle.getBoolean("hasPermission");
            }
        }

        if (portfolioId > 0) {
            loadPortfolioDetail();

            // Without the permission flag the menu is disabled and gets no listener, so no action
            // request can be sent.
            if (hasPermission) {
                amvAction.setMenuClickListener(new ApproveMenuView.MenuClickListener() {
                    @Override
                    public void onMenuAction(int tag) {
                        // 1 approve, 2 share, 3 reject, 4 unshare
                        switch (tag) {
                            case 1:
                                approvePortfolio();
                                break;

                            case 2:
                                sharePortfolio();
                                break;

                            case 3:
                                rejectPortfolio();
                                break;

                            case 4:
                                unsharePortfolio();
                                break;
                        }
                    }
                });
            }
            else {
                amvAction.disable();
            }
        }
        else {
            finish();
        }
    }


    private void loadPortfolioDetail() {
        // %1$s prints the long id as text, so id 42 gives /api/portfolios/42/ after the base URL.
        String url = AppPaths.baseUrl + String.format("/api/portfolios/%1$s/", portfolioId);

        HttpClient.get(url, this, new HttpClient.ResponseCallback<PortfolioDetail>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public PortfolioDetail parseResponse(String rsp) {
                return JsonUtils.fromJsonString(rsp, PortfolioDetail.class);
            }

            @Override
            public void onSuccess(PortfolioDetail data) {
                if (data == null) return;
                portfolioDetail = data;

                // image list is an array literal string of quoted URLs
                String imageList = data.getImageList();
                // Strings of 10 characters or fewer count as holding no images. Example:
                // ["img1.png", "img2.png"] is cut between the outer brackets and split on commas
                // into "img1.png" and a space-led "img2.png"; each piece is trimmed and loses its
                // first and last character, the quotes, giving img1.png and img2.png.
                if (!TextUtils.isEmpty(imageList) && imageList.length() > 10) {
                    int start = imageList.indexOf("[");
                    int end = imageList.lastIndexOf("]");
                    if (start != -1) {
                        String[] imageIds = imageList.substring(start + 1, end).split(",");
                        if (imageIds != null) {
                            for (String id : imageIds) {
                                id = id.trim().substring(1, id.trim().length() - 1);
                                imageUrls.add(id);
                            }
                        }
                    }
                }

                adapter.notifyDataSetChanged();
                // The menu gets the loaded status before any action has run.
                amvAction.updateStatus(portfolioDetail.getStatus());
            }
        });
    }


    private void unsharePortfolio() {
        // The id comes from portfolioDetail rather than portfolioId, so this action needs the
        // detail to have loaded first.
        String url = String.format("/api/portfolios/%d/unshare/", portfolioDetail.getId());

        HttpClient.get(url, this, new HttpClient.ResponseCallback<JsonObject>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public JsonObject parseResponse(String rsp) {
                return new JsonParser().parse(rsp).getAsJsonObject();
            }

            @Override
            public void onSuccess(JsonObject data) {
                // Success needs a non-null reply with both fields and success equal to 1; any
                // other reply, including success 1 with no status, shows the failure toast.
                if (data != null && data.has("success") && data.has("status") && data.get("success").getAsInt() == 1) {
                    String status = data.get("status").getAsString();
                    portfolioDetail.setStatus(status);
                    amvAction.updateStatus(portfolioDetail.getStatus());

                    // setResult only records the result; the caller receives it when this screen
                    // finishes.
                    returnUpdatedStatus(status);
                    showToast(R.string.toast_approve_action_success);
                }
                else {
                    showToast(R.string.toast_approve_action_faild);
                }
            }
        });
    }


    private void approvePortfolio() {
        // As in unsharePortfolio, the id comes from portfolioDetail, so the detail must have
        // loaded.
        String url = String.format("/api/portfolios/%d/approve/", portfolioDetail.getId());

        HttpClient.get(url, this, new HttpClient.ResponseCallback<JsonObject>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public JsonObject parseResponse(String rsp) {
                return new JsonParser().parse(rsp).getAsJsonObject();
            }

            @Override
            public void onSuccess(JsonObject data) {
                // Same check as unsharePortfolio: a reply counts as done only with success 1 and a
                // status field.
                if (data != null && data.has("success") && data.has("status") && data.get("success").getAsInt() == 1) {
                    String status = data.get("status").getAsString();
                    portfolioDetail.setStatus(status);
                    amvAction.updateStatus(portfolioDetail.getStatus());

                    returnUpdatedStatus(status);
                    showToast(R.string.toast_approve_action_success);
                }
                else {
                    showToast(R.string.toast_approve_action_faild);
                }
            }
        });
    }


    private void sharePortfolio() {
        // Builds the path from the extras id, so the URL does not depend on the detail having
        // loaded, though onSuccess still writes into portfolioDetail.
        String url = String.format(AppPaths.baseUrl + "/api/portfolios/%1$s/share/", portfolioId);

        HttpClient.get(url, this, new HttpClient.ResponseCallback<JsonObject>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public JsonObject parseResponse(String rsp) {
                return new JsonParser().parse(rsp).getAsJsonObject();
            }

            @Override
            public void onSuccess(JsonObject data) {
                // The share endpoint reports its new state under share_status instead of status,
                // and that value replaces the portfolio's status.
                if (data != null && data.has("share_status") && data.has("success") && data.get("success").getAsInt() == 1) {
                    String status = data.get("share_status").getAsString();
                    portfolioDetail.setStatus(status);
                    amvAction.updateStatus(portfolioDetail.getStatus());

                    showToast(R.string.toast_happening_share_success);
                    returnUpdatedStatus(portfolioDetail.getStatus());
                }
                else {
                    showToast(R.string.toast_happening_share_fail);
                }
            }
        });
    }


    private void rejectPortfolio() {
        EventTracker.trackRejectPortfolio();

        // Like sharePortfolio, builds the path from portfolioId.
        String url = String.format(AppPaths.baseUrl + "/api/portfolios/%1$s/reject/", portfolioId);

        HttpClient.get(url, this, new HttpClient.ResponseCallback<NetworkBean.RejectPortfolioRsp>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public NetworkBean.RejectPortfolioRsp parseResponse(String rsp) {
                return JsonUtils.fromJsonString(rsp, NetworkBean.RejectPortfolioRsp.class);
            }

            @Override
            public void onSuccess(NetworkBean.RejectPortfolioRsp data) {
                int success = data.success;
                // success 1 applies the new status and returns it, 0 shows the failure toast, and
                // any other value does nothing visible.
                if (success == 1) {
                    portfolioDetail.setStatus(data.status);
                    amvAction.updateStatus(portfolioDetail.getStatus());
                    showToast(R.string.toast_reject_success);

                    returnUpdatedStatus(data.status);
                }
                else if (success == 0){
                    showToast(R.string.toast_reject_fail);
                }
            }
        });
    }


    private void returnUpdatedStatus(String status) {
        // The keys and RESULT_OK match what PortfolioActivity.onActivityResult reads; each
        // successful action calls this again, so the last status set is the one returned.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isDataChanged", true);
        bundle.putString("updateStatus", status);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
    }


}
