/*
 * Shows one weekly update's images and class names and lets a user with permission approve, share,
 * reject or unshare it. initViews reads the update id and a permission flag from the launching
 * intent, closes the screen unless the id is positive, and otherwise fetches the detail from the
 * server. The fetched detail is kept in `detail`, and its image string is parsed into imagePaths,
 * a list shared by the adapter and the photo viewer. Class names and status are then pushed to the
 * views. Each action's success handler updates the status on `detail`, refreshes the action menu
 * and stores the new status as the activity result so the caller can react.
 */
package com.draralia.teacher.module.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.model.WeeklyUpdateDetail;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.message.adapter.WeeklyUpdateDetailAdapter;
import com.draralia.teacher.module.moment.SchoolDetailPhotoActivity;
import com.draralia.teacher.util.EventTracker;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.RecyclerItemClickListener;
import com.draralia.teacher.view.ApproveMenuView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class WeeklyUpdateDetailActivity extends BaseActivity {

    /**
     * Filled by WeeklyUpdateDetailActivity_ViewBinding from R.id.rv_image, as are the two fields
     * below, so they must not be read before binding or after unbind.
     */
    @BindView(R.id.rv_image)
    RecyclerView rvImages;

    @BindView(R.id.tv_class)
    TextView textClass;

    @BindView(R.id.amv_action)
    ApproveMenuView amvAction;

    /**
     * Stays at -1 when there are no extras, and becomes 0 when the extras lack the key; both fail
     * the positive check in initViews, which then finishes the screen.
     */
    private long weeklyUpdateId = -1;
    /**
     * One list instance shared by the adapter and the photo viewer bundle; it is only appended to,
     * never replaced, so the adapter keeps seeing its contents.
     */
    private ArrayList<String> imagePaths;

    private WeeklyUpdateDetailAdapter adapter;

    /**
     * Null until the detail request succeeds with a parsed body; approve and unshare return early
     * while it is null.
     */
    private WeeklyUpdateDetail detail;
    /**
     * False by default, so a launch without this extra gets a disabled action menu.
     */
    private boolean hasPermission = false;

    @Override
    protected void initViews() {
        EventTracker.trackPageWeeklyUpdateInfo();
        imagePaths = new ArrayList<>();

        // The adapter holds the list reference itself, so paths added later appear once
        // notifyDataSetChanged is called.
        adapter = new WeeklyUpdateDetailAdapter(imagePaths);

        rvImages.setHasFixedSize(true);
        rvImages.setLayoutManager(new LinearLayoutManager(hostActivity));
        rvImages.setAdapter(adapter);

        // Tapping an image opens the photo viewer at the tapped index with the whole path list, so
        // the user can page through all images.
        rvImages.addOnItemTouchListener(new RecyclerItemClickListener(rvImages, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putStringArrayList("schoolDetailPhotoList", imagePaths);
                startActivityWithBundle(SchoolDetailPhotoActivity.class, bundle);
            }
        }));

        // 1. Get the weekly update id from the calling activity
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getLong returns 0 when the key is missing, which counts as an invalid id
            // below.
            this.weeklyUpdateId = extras.getLong("weeklyUpdateId");
            // Checked first so that a missing key keeps the false default.
            if (extras.containsKey("hasPermission")) {
                this.hasPermission = extras.getBoolean("hasPermission");
            }
        }

        // 2. Load weekly update detail
        if (weeklyUpdateId > 0) {
            // The request is asynchronous, so the menu listener below is installed before the
            // detail has arrived.
            loadWeeklyUpdateDetail();
            if (this.hasPermission) {
                amvAction.setMenuClickListener(new ApproveMenuView.MenuClickListener() {
                    @Override
                    public void onMenuAction(int action) {
                        // 1 = approve, 2 = share, 3 = reject, 4 = unshare
                        switch (action) {
                            case 1:
                                approveWeeklyUpdate();
                                break;
                            case 2:
                                shareWeeklyUpdate();
                                break;
                            case 3:
                                rejectWeeklyUpdate();
                                break;
                            case 4:
                                unshareWeeklyUpdate();
                                break;
                        }
                    }
                });
            } else {
                // Without permission the detail is still loaded and shown, but no action can be
                // triggered.
                amvAction.disable();
            }
        } else {
            // No usable id means there is nothing to load, so the screen closes at once.
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_weekly_update_detail;
    }

    private void loadWeeklyUpdateDetail() {
        // For id 42 this requests baseUrl + "/api/weeklyupdates/42/".
        HttpClient.get(AppPaths.baseUrl + String.format("/api/weeklyupdates/%1$s/", weeklyUpdateId), this, new HttpClient.ResponseCallback<WeeklyUpdateDetail>() {
            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public WeeklyUpdateDetail parseResponse(String responseBody) {
                return JsonUtils.fromJsonString(responseBody, WeeklyUpdateDetail.class);
            }

            @Override
            public void onSuccess(WeeklyUpdateDetail weeklyUpdateDetail) {
                detail = weeklyUpdateDetail;

                // A body that parses to null leaves the image list and class text empty and the
                // menu status unchanged.
                if (detail == null) {
                    return;
                }

                // The image list arrives as one string holding a bracketed, comma-separated list
                // of quoted paths, not as a list.
                String imageStr = detail.getImageList();

                if (!TextUtils.isEmpty(imageStr)) {
                    // Everything between the first "[" and the last "]" is taken as the list body.
                    int begin = imageStr.indexOf("[");
                    int end = imageStr.lastIndexOf("]");
                    if (begin != -1) {
                        // For ["a.jpg", "b.jpg"] this yields the pieces "a.jpg" and  "b.jpg" with
                        // their quotes and spaces.
                        String[] paths = imageStr.substring(begin + 1, end).split(",");
                        if (paths != null) {
                            for (String path : paths) {
                                int len = path.trim().length();
                                // Trimmed "a.jpg" has length 7, so it becomes a.jpg; pieces of two
                                // characters or fewer, such as an empty quoted string, are
                                // skipped.
                                if (len > 2) {
                                    imagePaths.add(path.trim().substring(1, len - 1));  // drop the first and last character
                                }
                            }
                        }
                    }
                }

                // Called once after all paths are added, so the new rows appear together.
                adapter.notifyDataSetChanged();
                refreshClassesAndStatus();
            }
        });

    }

    /**
     * The caller receives isDataChanged true and updateStatus in the result extras; each call
     * replaces the previous result, so the last successful action decides what the caller sees.
     */
    private void setResultStatus(String status) {
        Intent data = new Intent();

        Bundle bundle = new Bundle();
        bundle.putBoolean("isDataChanged", true);
        bundle.putString("updateStatus", status);

        data.putExtras(bundle);
        setResult(Activity.RESULT_OK, data);
    }

    private void refreshClassesAndStatus() {
        // Names are joined with commas and no spaces, so ["1A", "2B"] shows as "1A,2B" and an
        // empty list shows empty text.
        List<String> classesNames = detail.getClassesNameList();
        StringBuilder classesStr = new StringBuilder();
        for (String className : classesNames) {
            if (classesStr.length() > 0) {
                classesStr.append(",");
            }
            classesStr.append(className);
        }
        textClass.setText(classesStr);
        // The menu takes its state from the status string, so every status change must pass
        // through here or through a direct updateStatus call.
        amvAction.updateStatus(detail.getStatus());
    }

    private void approveWeeklyUpdate() {
        if (this.detail == null) {
            return;
        }
        // Built from the loaded detail's id rather than from weeklyUpdateId.
        final String url = String.format("/api/weeklyupdates/%d/approve/", this.detail.getId());
        HttpClient.get(url, this, new HttpClient.ResponseCallback<JsonObject>() {
            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public JsonObject parseResponse(String responseBody) {
                // The body is parsed as a generic JSON object, so the success handler reads fields
                // by name.
                return new JsonParser().parse(responseBody).getAsJsonObject();
            }

            @Override
            public void onSuccess(JsonObject rspJson) {
                if (rspJson != null) {
                    // Only a response that has both keys and success equal to 1 counts as done;
                    // every other case falls through to the failure toast.
                    if (rspJson.has("success") && rspJson.has("status")) {
                        int success = rspJson.get("success").getAsInt();
                        if (success == 1) {
                            String status = rspJson.get("status").getAsString();
                            detail.setStatus(status);
                            setResultStatus(status);

                            // Only the menu is refreshed here; the class text does not depend on
                            // status.
                            amvAction.updateStatus(detail.getStatus());
                            showToast(R.string.toast_approve_action_success);
                            return;
                        }
                    }
                }
                showToast(R.string.toast_approve_action_faild);
            }
        });
    }

    private void rejectWeeklyUpdate() {
        HttpClient.get(String.format(AppPaths.baseUrl + "/api/weeklyupdates/%1$s/reject/", weeklyUpdateId), this, new HttpClient.ResponseCallback<NetworkBean.RejectWeeklyUpdateRsp>() {
            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public NetworkBean.RejectWeeklyUpdateRsp parseResponse(String responseBody) {
                return JsonUtils.fromJsonString(responseBody, NetworkBean.RejectWeeklyUpdateRsp.class);
            }

            @Override
            public void onSuccess(NetworkBean.RejectWeeklyUpdateRsp lettersReceivedRsp) {

                // A success value other than 1 or 0 updates nothing and shows no toast.
                int success = lettersReceivedRsp.success;

                if (success == 1) {
                    // refreshClassesAndStatus redraws both the class text and the menu, not just
                    // the status.
                    detail.setStatus(lettersReceivedRsp.status);
                    refreshClassesAndStatus();
                    showToast(R.string.toast_reject_success);

                    // Recorded only after a successful reject, so a failed attempt leaves any
                    // earlier result in place.
                    setResultStatus(lettersReceivedRsp.status);
                } else if (success == 0) {
                    showToast(R.string.toast_reject_fail);
                }
            }
        });
    }

    /**
     * Share the weekly update
     */
    private void shareWeeklyUpdate() {
        // For id 42 this becomes baseUrl + "/api/weeklyupdates/42/share/".
        String url = String.format(AppPaths.baseUrl + "/api/weeklyupdates/%1$s/share/", weeklyUpdateId);

        HttpClient.get(url, this, new HttpClient.ResponseCallback<NetworkBean.ShareWeeklyUpdateRsp>() {
            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public NetworkBean.ShareWeeklyUpdateRsp parseResponse(String responseBody) {
                return JsonUtils.fromJsonString(responseBody, NetworkBean.ShareWeeklyUpdateRsp.class);
            }

            @Override
            public void onSuccess(NetworkBean.ShareWeeklyUpdateRsp sharedHappenRsp) {
                int success = sharedHappenRsp.success;

                // Same outcome rules as reject: 1 applies the new status and stores it as the
                // result, 0 shows a failure toast, and other values do nothing.
                if (success == 1) {
                    detail.setStatus(sharedHappenRsp.status);
                    refreshClassesAndStatus();
                    showToast(R.string.toast_happening_share_success);

                    setResultStatus(sharedHappenRsp.status);
                } else if (success == 0) {

                    showToast(R.string.toast_happening_share_fail);
                }
            }
        });

    }

    private void unshareWeeklyUpdate() {
        if (this.detail == null) {
            return;
        }
        // Like approve, this uses the detail's id and needs the detail to be loaded.
        final String url = String.format("/api/weeklyupdates/%d/unshare/", this.detail.getId());
        HttpClient.get(url, this, new HttpClient.ResponseCallback<JsonObject>() {
            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public JsonObject parseResponse(String responseBody) {
                return new JsonParser().parse(responseBody).getAsJsonObject();
            }

            @Override
            public void onSuccess(JsonObject rspJson) {
                if (rspJson != null) {
                    // Success requires both keys and success equal to 1; otherwise the failure
                    // toast is shown and the status is kept.
                    if (rspJson.has("success") && rspJson.has("status")) {
                        int success = rspJson.get("success").getAsInt();
                        if (success == 1) {
                            String status = rspJson.get("status").getAsString();
                            detail.setStatus(status);
                            amvAction.updateStatus(detail.getStatus());
                            setResultStatus(status);
                            showToast(R.string.toast_approve_action_success);
                            return;
                        }
                    }
                }
                showToast(R.string.toast_approve_action_faild);
            }
        });
    }

}
