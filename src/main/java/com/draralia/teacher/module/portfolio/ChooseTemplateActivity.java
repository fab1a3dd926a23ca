/*
 * Loads the server's portfolio template list into a two-column grid, with a marker on each
 * template whose JSON file is not yet on disk. A tap derives the file name from the template, then
 * either downloads the file or opens DrawActivity straight away. The download listener drives a
 * progress dialog and a slow-network toast, and clears the tapped template's marker when the
 * download finishes. The tapped index is shared by the click handler, the download listener and
 * the event handler. The list and adapter must exist before the first response arrives.
 */
package com.draralia.teacher.module.portfolio;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.event.page.BlankMarker;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.StudentChoose;
import com.draralia.teacher.model.portfolio.Template;
import com.draralia.teacher.module.base.SwipeRefreshActivity;
import com.draralia.teacher.module.portfolio.adapter.TemplateAdapter;
import com.draralia.teacher.util.DialogUtils;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.view.grecyclerview.GRecyclerView;
import com.draralia.teacher.view.grecyclerview.GRecyclerViewHolder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows portfolio templates in a two-column grid. Tapping one downloads its JSON into
 * AppPaths.downloadDir unless that file already exists, then opens DrawActivity.
 */
public class ChooseTemplateActivity extends SwipeRefreshActivity {

    /**
     * Assigned in initViews(); the field is static, so it holds the most recently created
     * instance.
     */
    public static ChooseTemplateActivity instance;
    /**
     * Taken from the launching intent and passed on unchanged to DrawActivity.
     */
    StudentChoose studentChoose;

    @BindView(R.id.rv_template)
    GRecyclerView mRecyclerView;
    TemplateAdapter adapter;
    /**
     * The same list object is cleared and refilled on every successful load, and clicks and events
     * index into it by position.
     */
    private ArrayList<Template> templates;
    /**
     * The last tapped index. The download callbacks and the refresh event act on this row, so a
     * later tap redirects them.
     */
    private int selectedPosition;
    private ProgressDialog progressDialog;
    /**
     * Counts progress callbacks below 10 kbps across every download in this activity, not only
     * consecutive ones.
     */
    private int slowNetworkCount;
    private String currentJsonName;

    private void loadTemplates() {
        HttpClient.get(AppPaths.baseUrl + "/api/ngportfolio/templates/", this, new HttpClient.ResponseCallback<List<Template>>() {

            @Override
            public void onFinish() {
                super.onFinish();
                setRefreshing(false);
            }

            @Override
            public void onError(int statusCode, String errorMessage, String error) {
                super.onError(statusCode, errorMessage, error);
                LogKt.logMessage(errorMessage);
            }

            @Override
            public List<Template> parseResponse(String response) {
                return JsonUtils.fromJsonStringType(response,
                        new TypeToken<ArrayList<Template>>() {
                        }.getType());
            }

            @Override
            public void onSuccess(List<Template> templates) {
                // Markers are set before the list is replaced, so the adapter receives items whose
                // state already matches the download directory.
                updatePointVisibility(templates);
                ChooseTemplateActivity.this.templates.clear();
                ChooseTemplateActivity.this.templates.addAll(templates);
                adapter.setData(ChooseTemplateActivity.this.templates);
            }
        });
    }

    private void initRecyclerView() {
        templates = new ArrayList<>();
        adapter = new TemplateAdapter(this);
        // Two columns, so positions 0 and 1 form the first row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GRecyclerViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                selectedPosition = position;
                Template template = templates.get(position);
                // A template named "Spring" maps to "Spring.json". An empty or null name falls
                // back to its id, so id 7 gives "json_7.json". The same rule appears in
                // updatePointVisibility, and the two must agree for the markers to match the files
                // on disk.
                currentJsonName = template.getName() + ".json";
                if (TextUtils.isEmpty(template.getName())) {
                    currentJsonName = "json_" + template.getId() + ".json";
                }
                // The file's existence in the download directory decides whether to download or
                // open directly.
                File file = new File(AppPaths.downloadDir, currentJsonName);
                if (!file.exists()) {
                    progressDialog = DialogUtils.createProgressDialog(hostActivity,
                            R.string.downloading, 100);
                    if (progressDialog != null)
                        progressDialog.show();
                    StringBuilder builder = new StringBuilder(templates.get(position).getTemplate_url());
                    // Relative template URLs are resolved against the server
                    if (!builder.toString().contains("http")) {
                        // Any URL without "http" in it is prefixed. For example, "/files/a.json"
                        // becomes AppPaths.baseUrl + "/files/a.json".
                        builder.insert(0, AppPaths.baseUrl);
                    }
                    // The progress and error callbacks arrive on another thread and report through
                    // downloadListener.
                    HttpClient.download(builder.toString(), this, AppPaths.downloadDir, currentJsonName, downloadListener);
                } else {
                    openDrawActivity(currentJsonName);
                }
            }
        });
    }

    private void updatePointVisibility(List<Template> templates) {
        for (int i = 0; i < templates.size(); i++) {
            // A null name first yields "null.json", but the isEmpty check below replaces it with
            // the id form.
            String jsonName = templates.get(i).getName() + ".json";
            if (TextUtils.isEmpty(templates.get(i).getName())) {
                jsonName = "json_" + templates.get(i).getId() + ".json";
            }
            // The marker shows only while the template's file is missing from the download
            // directory.
            if (new File(AppPaths.downloadDir, jsonName).exists()) {
                templates.get(i).setPointVisible(false);
            } else {
                templates.get(i).setPointVisible(true);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_template;
    }

    @Override
    protected void initViews() {
        super.initViews();
        instance = this;
        studentChoose = (StudentChoose) getIntent().getSerializableExtra("BaseChooseStudentBean");
        // The spinner is switched on 100 ms after setup rather than immediately. onFinish later
        // switches it off.
        runDelayed(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
            }
        }, 100);
        // Must precede loadTemplates(), because onSuccess writes into the templates list and the
        // adapter created here.
        initRecyclerView();
        loadTemplates();
    }

    @Override
    public void onPullToRefresh() {
        super.onPullToRefresh();
        setRefreshing(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRefreshPointEvent(BlankMarker event) {
        // A BlankMarker event marks the last tapped template as not downloaded again and redraws
        // only that cell.
        templates.get(selectedPosition).setPointVisible(true);
        adapter.notifyItemChanged(selectedPosition);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    HttpClient.DownloadListener downloadListener = new HttpClient.DownloadListener() {
        @Override
        public void start() {

        }

        @Override
        public void onProgress(final long currentBytes, final long totalBytes, final double kbps, final boolean done) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Warn after repeated low download speeds
                    if (kbps < 10) {
                        slowNetworkCount++;
                    }
                    // The toast appears on the 31st slow callback, and the count then starts again
                    // from zero.
                    if (slowNetworkCount > 30) {
                        slowNetworkCount = 0;
                        showToastText(getString(R.string.slow_network));
                    }
                    if (progressDialog != null) {
                        // The progress is a 0 to 100 percentage. For example, 512 of 2048 bytes
                        // gives 0.25, then 25.
                        double currentPercent = (double) currentBytes / totalBytes;
                        int progress = (int) (currentPercent * 100);
                        progressDialog.setProgress(progress);
                    }
                    if (done) {
                        // When the download completes, the dialog stays open for one more second.
                        // Then the tapped template loses its marker.
                        runDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (progressDialog != null)
                                    progressDialog.dismiss();
                                templates.get(selectedPosition).setPointVisible(false);
                                adapter.notifyItemChanged(selectedPosition);
                            }
                        }, 1000);
                    }
                }
            });
        }

        @Override
        public void onError(Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // On failure the dialog is closed and the marker stays as it is, so the
                    // template still shows as not downloaded.
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    showToast(R.string.toast_download_fail);
                }
            });
        }
    };

    public void openDrawActivity(String filename) {
        // Sends the student selection, a fixed draw type and the JSON file name, which
        // DrawActivity looks up in its extras.
        Intent intent = new Intent(hostActivity, DrawActivity.class);
        intent.putExtra("BaseChooseStudentBean", studentChoose);
        intent.putExtra("draw_type", 1);
        intent.putExtra("json_name", filename);
        startActivity(intent);
    }
}
