/*
 * Shows portfolio templates in a two-column grid whose first tile is always a local "create" entry
 * that opens a blank drawing. Tapping another tile downloads that template's JSON into the
 * download directory with a progress dialog. If the file is already on disk, a background task
 * parses it instead, caches the page screenshot paths under the key "temp" and opens the gallery.
 * Long-pressing a template offers deletion on the server, after which the list reloads. The list
 * is fetched on start, on pull-to-refresh and on a BlankRecord event, and each fetch marks
 * templates not yet on disk with a red point.
 */
package com.draralia.teacher.module.portfolio.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.event.page.BlankRecord;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.portfolio.Template;
import com.draralia.teacher.model.portfolio.template.PagesEntity;
import com.draralia.teacher.model.portfolio.template.TemplatesEntity;
import com.draralia.teacher.module.base.SwipeRefreshFragment;
import com.draralia.teacher.module.portfolio.DrawActivity;
import com.draralia.teacher.module.portfolio.PortfolioGalleryActivity;
import com.draralia.teacher.module.portfolio.adapter.TemplateAdapter;
import com.draralia.teacher.util.EventTracker;
import com.draralia.teacher.util.FileCache;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.view.DiilightDialog;
import com.draralia.teacher.view.grecyclerview.GRecyclerView;
import com.draralia.teacher.view.grecyclerview.GRecyclerViewHolder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PortfolioTemplateManageFragment extends SwipeRefreshFragment {
    private ArrayList<Template> templates = new ArrayList<Template>();
    private TemplateAdapter adapter;
    private ProgressDialog progressDialog;
    /**
     * Counts progress callbacks reporting under 10 kb/s since the last slow-network toast.
     */
    private int slowNetworkCount;
    @BindView(R.id.recycler_view)
    GRecyclerView mRecyclerView;
    /**
     * Grid index of the last tapped template, used when its download finishes to clear that tile's
     * point; index 0 is the create tile.
     */
    private int selectedPosition;
    /**
     * Set by downloadTemplate and read by ParseTemplateTask, so it names the file of the last
     * tapped template.
     */
    private String downloadFileName;

    private void deleteTemplate(int templateId) {
        // The loading indicator is hidden in onFinish for both success and error.
        showLoading();
        HttpClient.delete(AppPaths.baseUrl + "/api/ngportfolio/template/" + templateId + "/", this, new HttpClient.ResponseCallback<String>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onError(int code, String message, String errorDetail) {
                showToast(R.string.delete_template_fail);
            }

            @Override
            public String parseResponse(String responseString) {
                return responseString;
            }

            @Override
            public void onSuccess(String data) {
                handleDeleteSuccess(data);
            }

            // A successful delete reloads the whole list from the server, which also rebuilds the
            // create tile and the points.
            public void handleDeleteSuccess(String data) {
                loadTemplates();
                showToast(R.string.delete_template_success);
            }
        });
    }

    /**
     * Each callback posts its UI work with runOnUiThread, since dialog, toast and adapter updates
     * must run on that thread.
     */
    HttpClient.DownloadListener downloadListener = new HttpClient.DownloadListener() {
        @Override
        public void start() {

        }

        @Override
        public void onProgress(final long bytesRead, final long contentLength, final double speed, final boolean done) {
            LogKt.logMessage("bytesRead " + bytesRead + " contentLength " + contentLength + " speed " + speed + "kb/s done " + done);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (speed < 10) {
                        // Each callback under 10 kb/s adds one; the 31st such call shows the toast
                        // and restarts the count.
                        slowNetworkCount++;
                    }
                    if (slowNetworkCount > 30) {
                        slowNetworkCount = 0;
                        showToast(getString(R.string.slow_network));
                    }
                    if (progressDialog != null) {
                        // Percentage of bytes received, e.g. 512 of 2048 gives 25. With a
                        // contentLength of 0 the double division is non-finite, and the int cast
                        // yields 0 for NaN or Integer.MAX_VALUE for infinity.
                        int progress =
                                (int) (((double) bytesRead / contentLength) * 100);
                        progressDialog.setProgress(progress);
                    }
                    if (done) {
                        // Completion waits 1 s, then closes the dialog and hides the point on the
                        // tapped tile. This callback does not parse the file; a later tap finds it
                        // on disk and parses it.
                        runDelayed(new Runnable() {
                            @Override
                            public void run() {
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
        public void onError(Exception exception) {
            // On failure a toast is shown and the dialog closed.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast(R.string.toast_download_fail);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            });
        }
    };

    private void downloadTemplate(int position) {
        Template template = templates.get(position);
        StringBuilder templateUrl = new StringBuilder(templates.get(position).getTemplate_url());
        // Any URL without "http" in it is treated as relative to the server, e.g. "/media/t1.json"
        // becomes baseUrl + "/media/t1.json".
        if (!templateUrl.toString().contains("http")) {
            templateUrl.insert(0, AppPaths.baseUrl);
        }
        downloadFileName = templateFileName(template);
        File file = new File(AppPaths.downloadDir, downloadFileName);
        // An existing file is reused unchecked here. ParseTemplateTask deletes it if its content
        // is not valid JSON, so the next tap downloads it again.
        if (!file.exists()) {
            // The dialog exists once initTemplateList has run.
            if (progressDialog != null) {
                progressDialog.setMax(100);
                progressDialog.show();
            }
            HttpClient.download(templateUrl.toString(), this, AppPaths.downloadDir, downloadFileName, downloadListener);
        } else {
            new ParseTemplateTask().execute(downloadFileName);
        }
    }

    private void loadTemplates() {
        HttpClient.get(AppPaths.baseUrl + "/api/ngportfolio/templates/", this, new HttpClient.ResponseCallback<List<Template>>() {
            @Override
            public void onFinish() {
                super.onFinish();
                setRefreshing(false);

            }

            @Override
            public void onError(int code, String message, String errorDetail) {
                super.onError(code, message, errorDetail);
                LogKt.logMessage(message);
            }

            @Override
            public List<Template> parseResponse(String responseString) {
                // The TypeToken keeps the ArrayList<Template> element type that a plain class
                // literal would lose to erasure.
                List<Template> templateList = JsonUtils.fromJsonStringType(responseString, new TypeToken<ArrayList<Template>>() {
                }.getType());
                return templateList;
            }

            @Override
            public void onSuccess(List<Template> data) {
                // Points are set on the fetched items before they are copied in. The list is then
                // rebuilt as the create tile at index 0 followed by the server items, so server
                // item i sits at grid position i + 1.
                updatePointVisibility(data);
                templates.clear();
                templates.add(new Template(getString(R.string.create)));
                templates.addAll(data);
                adapter.setData(templates);
            }
        });
    }

    private void initTemplateList() {
        // The refresh spinner appears after 100 ms and is stopped by the first fetch's onFinish.
        runDelayed(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
            }
        }, 100);
        // A horizontal 0–100 dialog that back and outside taps cannot dismiss; the download
        // callbacks and the parse failure path close it.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(R.string.downloading);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        // The create tile is added before any fetch so the grid is never empty.
        templates.add(new Template(getString(R.string.create)));
        adapter = new TemplateAdapter(activity);
        mRecyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        mRecyclerView.setAdapter(adapter);
        adapter.setData(templates);
        adapter.setOnItemClickListener(new GRecyclerViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position 0 is the create tile: it opens DrawActivity with imageCount 1 and
                // draw_type 3.
                if (position == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("imageCount", 1);
                    bundle.putInt("draw_type", 3);
                    launchActivity(DrawActivity.class, bundle);
                } else {
                    selectedPosition = position;
                    downloadTemplate(position);
                }
            }
        });
        adapter.setOnItemLongClickListener(new GRecyclerViewHolder.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, final int position) {
                // Returning true consumes the long press on real templates; the create tile
                // returns false and gets no delete prompt.
                if (position != 0) {
                    DiilightDialog.Builder builder = new DiilightDialog.Builder(activity);
                    builder.setMessage(R.string.remove_template);
                    builder.setNegativeButton(R.string.btn_no, null);
                    builder.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // position was captured when the dialog opened; the template id is
                            // read only when the user confirms.
                            deleteTemplate(templates.get(position).getId());

                        }
                    });
                    builder.create().show();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    public static PortfolioTemplateManageFragment newInstance(int type) {
        PortfolioTemplateManageFragment fragment = new PortfolioTemplateManageFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        // Shares the create screen's layout; only its recycler_view is bound here.
        return R.layout.fragment_portfolio_create;
    }

    @Override
    protected void initViews() {
        super.initViews();
        EventTracker.trackPageTemplateManage();
        // The adapter and the create tile must exist before loadTemplates, whose onSuccess writes
        // to the adapter.
        initTemplateList();
        loadTemplates();
    }

    /**
     * Shows the red point on templates whose file has not been downloaded yet.
     */
    private void updatePointVisibility(List<Template> list) {
        // The point is visible exactly when no file with the template's derived name exists in the
        // download directory.
        for (int i = 0; i < list.size(); i++) {
            String fileName = templateFileName(list.get(i));
            File file = new File(AppPaths.downloadDir, fileName);
            if (file.exists()) {
                list.get(i).setPointVisible(false);
            } else {
                list.get(i).setPointVisible(true);
            }
        }
    }

    /**
     * Uses the template name plus ".json" when that is a bare file name, otherwise "json_" plus
     * the id. "Spring" gives "Spring.json", while "a/b" gives "a/b.json", whose getName() is
     * "b.json", so it falls back to e.g. "json_7.json". A null or empty name also falls back.
     */
    private static String templateFileName(Template template) {
        String name = template.getName();
        if (!TextUtils.isEmpty(name)) {
            String fileName = name + ".json";
            if (fileName.equals(new File(fileName).getName())) {
                return fileName;
            }
        }
        return "json_" + template.getId() + ".json";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUpdateTemplateManagerEvent(BlankRecord event) {
        loadTemplates();
    }

    /**
     * Runs between showLoading and hideLoading. doInBackground returns true only when the file
     * holds valid JSON with a non-null page list.
     */
    class ParseTemplateTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            showLoading();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            File file = new File(AppPaths.downloadDir, params[0]);
            // The text is read through the downloadFileName field while the File uses params[0];
            // downloadTemplate passes the field's value, so both name the same file.
            String json = FileUtils.readFileText(AppPaths.downloadDir, downloadFileName);
            // Invalid content deletes the cached file so the next tap downloads it again; the
            // toast and dialog dismissal are posted to the UI thread.
            if (JsonUtils.isNotValidJson(json)) {
                if (file.exists()) {
                    file.delete();
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(R.string.toast_download_fail);
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
            }
            if (!JsonUtils.isValidJson(json)) {
                return false;
            }
            ArrayList<String> result = new ArrayList<String>();
            TemplatesEntity templatesEntity = JsonUtils.fromJsonString(json, TemplatesEntity.class);
            List<PagesEntity> pagesEntityList = templatesEntity.getPages();
            if (pagesEntityList != null) {
                // Collects each page's screenshot in page order; an empty page list still
                // succeeds, with an empty result.
                for (int i = 0; i < pagesEntityList.size(); i++) {
                    result.add(pagesEntityList.get(i).getScreenshot());
                }
            } else {
                return false;
            }
            // Cached under the key "temp" before onPostExecute launches the gallery.
            FileCache.getDefault(activity).putObject("temp", result);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean jsonOK) {
            hideLoading();
            // On success the gallery opens with its bottom layout hidden; any failure shows a
            // fixed toast.
            if (jsonOK) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("hide_bottom_layout", true);
                launchActivity(PortfolioGalleryActivity.class, bundle);
            } else {
                showToast("unsupported json file");
            }
        }
    }

    @Override
    public void onPullToRefresh() {
        // Refetches the list; its onFinish ends the refresh.
        super.onPullToRefresh();
        loadTemplates();
    }
}
