/*
 * Backs a calendar log list that mixes date header rows with log rows, choosing the row kind from
 * each log's time type: 1 makes a header and any other value a log row. Header rows show the log's
 * create time. Log rows show the author, content, avatar, a count, a colour-coded log type label
 * and an optional attached image or PDF. Tapping an image opens a one-item preview. Tapping a PDF
 * name opens the file from the app's root directory, downloading it first with a progress dialog
 * when it is not there. Both listeners must be set before rows are created or bound if they are to
 * reach them.
 */
package com.draralia.teacher.module.calendar.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.Photo;
import com.draralia.teacher.model.portfolio.CalendarLog;
import com.draralia.teacher.module.message.PdfActivity;
import com.draralia.teacher.module.moment.PhotoAndVideoPreviewActivity;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.util.StringUtils2;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.luck.picturenew.lib.thread.PictureThreadUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class CalendarLogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced by the constructor's list, which is stored rather than copied, so the adapter shows
     * the caller's list as it is whenever it is notified.
     */
    private ArrayList<CalendarLog> logs = new ArrayList<>();
    /**
     * Passed to each log row holder when that holder is created; a holder keeps the value it got
     * then.
     */
    public ItemClickListener itemClickListener;

    /**
     * Held weakly so the adapter does not keep the activity alive; holders read it once at
     * creation and may get null.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Attached to each row's count area by bindClickTag, with the row position stored as a tag on
     * that area.
     */
    private View.OnClickListener onClickListener;

    public CalendarLogAdapter(ArrayList<CalendarLog> logs, Activity activity) {
        this.logs = logs;
        activityRef = new WeakReference<Activity>(activity);
    }

    /**
     * Shared by all PDF downloads from this adapter. It is created on the first download click and
     * shown by the listener's start callback. It is dismissed when a download finishes or fails,
     * and replaced with a fresh dialog after a finished download.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Returns at once when no network is available, so no listener callback runs and the dialog is
     * never shown. Otherwise it hands the request to HttpClient.download, passing the adapter
     * itself as the second argument.
     */
    private void downloadFile(String url, String path, String fileName, HttpClient.DownloadListener downloadListener) {
        if (!NetworkUtils.isNetworkAvailable()) {
            return;
        }
        HttpClient.download(url, this, path, fileName, downloadListener);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return logs == null ? 0 : logs.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The log's time type selects the row kind in onCreateViewHolder: 1 is a header, any other
        // value a log row.
        return logs.get(position).getTimeType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every view of a log row is set in both branches on each bind, because a recycled holder
        // still shows the previous log's values.
        if (holder instanceof ActivityListHolder) {
            ActivityListHolder activityListHolder = ((ActivityListHolder) holder);
            Context context = activityListHolder.itemView.getContext();
            String create_by_name;
            // Name, content and avatar are set when the log gives a non-empty value. Otherwise the
            // texts are cleared and the avatar goes back to the layout's placeholder.
            if (!TextUtils.isEmpty(logs.get(position).getCreate_by_name())) {
                create_by_name = logs.get(position).getCreate_by_name();
                activityListHolder.calendar_log_title.setText(create_by_name);
            } else {
                activityListHolder.calendar_log_title.setText("");
            }
            String content;
            if (!TextUtils.isEmpty(logs.get(position).getContent())) {
                content = logs.get(position).getContent();
                activityListHolder.calendar_log_content.setText(content);
            } else {
                activityListHolder.calendar_log_content.setText("");
            }
            String avatarUrl;
            if (!TextUtils.isEmpty(logs.get(position).getAvatar())) {
                avatarUrl = logs.get(position).getAvatar();
                Glide.with(context).load(avatarUrl).apply(new RequestOptions()
                        .centerInside().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()).into(activityListHolder.calendar_log_avator);
            } else {
                // Clearing cancels any load still pending for this recycled view, so it cannot
                // replace the placeholder set next.
                Glide.with(context).clear(activityListHolder.calendar_log_avator);
                activityListHolder.calendar_log_avator.setImageResource(R.drawable.icon_avatar);
            }
            // The count area shows only for a positive total; for 0 or less it is hidden and its
            // text cleared.
            if (logs.get(position).getTotal() > 0) {
                activityListHolder.calendar_log_track.setText(String.valueOf(logs.get(position).getTotal()));
                activityListHolder.calendar_log_linear.setVisibility(View.VISIBLE);
            } else {
                activityListHolder.calendar_log_track.setText("");
                activityListHolder.calendar_log_linear.setVisibility(View.GONE);
            }
            // view_last shows only on the row at the list's final position, and header items count
            // toward that position.
            if (position == logs.size() - 1) {
                activityListHolder.view_last.setVisibility(View.VISIBLE);
            } else {
                activityListHolder.view_last.setVisibility(View.GONE);
            }
            // Does nothing when setClickListener has not been called.
            bindClickTag(activityListHolder.calendar_log_linear, position);

            // Maps log types 0 to 8 to a label string and a text colour. Several types share a
            // colour, and the colours are parsed from hex strings.
            if (logs.get(position).getLog_type() == 0) {
                activityListHolder.calendar_status.setText(context.getResources().getString(R.string.center_log_nomarl));
                activityListHolder.calendar_status.setTextColor(Color.parseColor("#739488"));
            } else if (logs.get(position).getLog_type() == 1) {
                activityListHolder.calendar_status.setText(context.getResources().getString(R.string.center_log_accident));
                activityListHolder.calendar_status.setTextColor(Color.parseColor("#FF841A"));
            } else if (logs.get(position).getLog_type() == 2) {
                activityListHolder.calendar_status.setText(context.getResources().getString(R.string.center_log_outbreak));
                activityListHolder.calendar_status.setTextColor(Color.parseColor("#B61713"));
            } else if (logs.get(position).getLog_type() == 3) {
                activityListHolder.calendar_status.setText(context.getResources().getString(R.string.center_log_deviation));
                activityListHolder.calendar_status.setTextColor(Color.parseColor("#FBC93D"));
            } else if (logs.get(position).getLog_type() == 4) {
                activityListHolder.calendar_status.setText(context.getResources().getString(R.string.center_log_activity));
                activityListHolder.calendar_status.setTextColor(Color.parseColor("#9CC45A"));
            } else if (logs.get(position).getLog_type() == 5) {
                activityListHolder.calendar_status.setText(context.getResources().getString(R.string.center_log_others));
                activityListHolder.calendar_status.setTextColor(Color.parseColor("#9F86BC"));
            } else if (logs.get(position).getLog_type() == 6) {
                activityListHolder.calendar_status.setText(context.getResources().getString(R.string.center_log_centre));
                activityListHolder.calendar_status.setTextColor(Color.parseColor("#FBC93D"));
            } else if (logs.get(position).getLog_type() == 7) {
                activityListHolder.calendar_status.setText(context.getResources().getString(R.string.center_log_feedback));
                activityListHolder.calendar_status.setTextColor(Color.parseColor("#FF841A"));
            } else if (logs.get(position).getLog_type() == 8) {
                activityListHolder.calendar_status.setText(context.getResources().getString(R.string.center_log_health));
                activityListHolder.calendar_status.setTextColor(Color.parseColor("#9CC45A"));
            }

            // The attachment kind is judged from the file URL. An image shows the thumbnail and
            // hides the PDF area, a PDF shows its name and hides the thumbnail, and anything else
            // hides both.
            if (FileUtils.isImageFile(logs.get(position).getFile_url())) {
                activityListHolder.calendar_log_pic_name.setVisibility(View.VISIBLE);
                activityListHolder.calendar_ll_pdf.setVisibility(View.GONE);
                ImageLoader.loadCenterCrop(context, logs.get(position).getFile_url(), activityListHolder.calendar_log_pic_name);
                // The click builds a one-photo list from this log's file URL and opens the preview
                // at index 0 with its text hidden.
                activityListHolder.calendar_log_pic_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList<Photo> photos = new ArrayList<>();
                        Photo photo = new Photo();
                        photo.setPhoto(logs.get(position).getFile_url());
                        photos.add(photo);
                        Intent intent = new Intent(context, PhotoAndVideoPreviewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", 0);
                        bundle.putParcelableArrayList("photos", photos);
                        bundle.putBoolean("hide_text", true);
                        intent.putExtras(bundle);
                        context.startActivity(intent);

                    }
                });
            } else if (FileUtils.isPdfFile(logs.get(position).getFile_url())) {
                activityListHolder.calendar_log_pic_name.setVisibility(View.GONE);
                activityListHolder.calendar_ll_pdf.setVisibility(View.VISIBLE);
                activityListHolder.calendar_log_pdf_name.setText(logs.get(position).getFile_name());

                activityListHolder.calendar_log_pdf_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the position this row had when it was bound, captured by the
                        // listener.
                        String url = logs.get(position).getFile_url();
                        File externalPdf;

                        // The local name is the log's file name. When that is empty, it is the URL
                        // part after the last slash: a URL ending in /docs/plan.pdf gives
                        // plan.pdf. A URL with no slash gives lastIndexOf -1, so the whole URL is
                        // used.
                        String imageName;
                        if (!StringUtils2.isEmpty(logs.get(position).getFile_name())) {
                            imageName = logs.get(position).getFile_name();
                            externalPdf = new File(AppPaths.rootDir + logs.get(position).getFile_name());
                        } else {
                            imageName = url.substring(url.lastIndexOf("/") + 1);
                            externalPdf = new File(AppPaths.rootDir + imageName);
                        }
                        // Returns without any feedback when the resolved file would lie outside
                        // the root directory, for example for a file name such as ../plan.pdf.
                        if (!isInRootDir(externalPdf)) {
                            return;
                        }
                        // A file already present is opened directly: in PdfActivity with
                        // downloading allowed when its path is a PDF, otherwise through
                        // FileUtils.openFile. A missing viewer activity is ignored.
                        if (externalPdf.exists()) {
                            try {
                                if (FileUtils.isPdfFile(externalPdf.getAbsolutePath())) {
                                    Intent intent = new Intent(context, PdfActivity.class);
                                    intent.putExtra("pdf_string_path", externalPdf.getAbsolutePath());
                                    intent.putExtra("can_download", true);
                                    context.startActivity(intent);
                                } else {
                                    FileUtils.openFile(context, externalPdf);
                                }
                            } catch (ActivityNotFoundException e) {

                            }
                        } else {
                            // Created on first need and kept for later downloads.
                            if (progressDialog == null) {
                                progressDialog = new ProgressDialog(context);
                                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                progressDialog.setCanceledOnTouchOutside(false);
                            }

                            // Applies the same name rule as above, here to name the download
                            // target.
                            String fileName;
                            if (!StringUtils2.isEmpty(logs.get(position).getFile_name())) {
                                fileName = logs.get(position).getFile_name();
                            } else {
                                fileName = url.substring(url.lastIndexOf("/") + 1);
                            }
                            // Checked again in the new File(root, name) form, which is how both
                            // the download target and the later open are built.
                            if (!isInRootDir(new File(AppPaths.rootDir, fileName))) {
                                return;
                            }

                            downloadFile(url, AppPaths.rootDir, fileName, new HttpClient.DownloadListener() {
                                @Override
                                public void onProgress(long progress, long total, double speed, boolean done) {
                                    // When done, the dialog is dismissed and the file is opened on
                                    // the UI thread, using the same PDF-or-other rule as for a
                                    // file already present.
                                    if (done) {
                                        progressDialog.dismiss();
                                        PictureThreadUtils.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    File externalPdf = new File(AppPaths.rootDir, fileName);
                                                    if (FileUtils.isPdfFile(externalPdf.getAbsolutePath())) {
                                                        Intent intent = new Intent(context, PdfActivity.class);
                                                        intent.putExtra("pdf_string_path", externalPdf.getAbsolutePath());
                                                        intent.putExtra("can_download", true);
                                                        context.startActivity(intent);
                                                    } else {
                                                        FileUtils.openFile(context, externalPdf);
                                                    }
                                                } catch (ActivityNotFoundException e) {

                                                }
                                                // A fresh dialog replaces the dismissed one, so the
                                                // next download starts with an unused dialog.
                                                progressDialog = new ProgressDialog(context);
                                                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                                progressDialog.setCanceledOnTouchOutside(false);
                                            }
                                        });

                                    } else {
                                        // Scale the total size to a readable unit for the progress label
                                        String txt = "b";
                                        // Example: a total of 5,242,880 passes the first check,
                                        // giving size 1,048,576, total 5 and unit m; 5 is below
                                        // 1024, so the second check is skipped. A total of 3,000
                                        // skips the first check and gives size 1024, total 2 and
                                        // unit k. Totals under 1024 stay in bytes with size 1.
                                        int size = 1;
                                        if (total >= 1024 * 1024) {
                                            size = 1024 * 1024;
                                            total = total / size;
                                            txt = "m";
                                        }
                                        if (total >= 1024) {
                                            size = 1024;
                                            total = total / size;
                                            txt = "k";
                                        }
                                        if (progressDialog != null) {
                                            progressDialog.setProgressNumberFormat("%1d " + txt + "/%2d " + txt);
                                            progressDialog.setMax((int) total);
                                        }
                                        if (progressDialog != null) {
                                            // Progress is divided by the same size as the total so
                                            // both are in one unit; for example, 2,621,440 against
                                            // a total of 5 m shows as 2.
                                            progressDialog.setProgress((int) progress / size);
                                        }
                                    }
                                }

                                @Override
                                public void onError(Exception error) {
                                    // On any download error the dialog is closed; nothing is
                                    // opened and no message is shown.
                                    progressDialog.dismiss();
                                }

                                @Override
                                public void start() {
                                    // Shows the dialog created above when the listener's start
                                    // callback fires.
                                    progressDialog.show();
                                }
                            });
                        }
                    }
                });

            } else {
                // Neither image nor PDF, so both attachment views are hidden.
                activityListHolder.calendar_log_pic_name.setVisibility(View.GONE);
                activityListHolder.calendar_ll_pdf.setVisibility(View.GONE);
            }

        } else if (holder instanceof ActivityListHeaderHolder) {
            // Header rows show the log's create time string as it is. An out-of-range position
            // yields null and leaves the header text as it was.
            String dateSetInt = getCreateTimeAt(position);
            StringBuffer stb = new StringBuffer();
            new SimpleDateFormat("yyyy-MM-dd");
            stb.append(dateSetInt);
            if (dateSetInt != null) {
                ((ActivityListHeaderHolder) holder).textHeader.setText(stb.toString());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A log row holder receives the adapter's item listener as it is at creation. Setting a new
        // listener later does not reach holders that already exist.
        if (viewType == 1) {
            return new ActivityListHeaderHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_activity_list_calendar_header, parent, false));
        } else {
            return new ActivityListHolder(activityRef, itemClickListener,
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_calendar_log, parent, false));
        }
    }

    /**
     * Holds the views of a log row, which the binding class fills. The whole row reports taps to
     * the listener it was handed at creation.
     */
    static class ActivityListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.calendar_log_avator)
        CircleImageView calendar_log_avator;

        @BindView(R.id.calendar_log_title)
        CustomerTextView calendar_log_title;

        @BindView(R.id.calendar_log_content)
        CustomerTextView calendar_log_content;

        @BindView(R.id.calendar_log_track)
        CustomerTextView calendar_log_track;

        @BindView(R.id.calendar_log_linear)
        LinearLayout calendar_log_linear;

        @BindView(R.id.view_last)
        View view_last;

        @BindView(R.id.calendar_status)
        CustomerTextView calendar_status;

        @BindView(R.id.calendar_ll_pdf)
        LinearLayout calendar_ll_pdf;

        @BindView(R.id.calendar_log_pdf_name)
        CustomerTextView calendar_log_pdf_name;

        @BindView(R.id.calendar_log_pic_name)
        ImageView calendar_log_pic_name;

        Activity activity;

        private WeakReference<Activity> activityRef;

        private ItemClickListener itemClickListener;

        public ActivityListHolder(WeakReference<Activity> activityWeakReference, ItemClickListener itemClickListener, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            activityRef = activityWeakReference;
            // Resolved once at creation; this is null if the activity is already gone.
            activity = activityWeakReference.get();
            this.itemClickListener = itemClickListener;
            // The whole row forwards taps to onClick.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                // Reports the layout position at the time of the tap, which can differ from the
                // bind position while the list is changing.
                int position = getLayoutPosition();
                itemClickListener.onItemClick(view, position);
            }
        }
    }

    /**
     * Header holder, in which only the date text view is bound.
     */
    static class ActivityListHeaderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_activity_list_header_date)
        TextView textHeader;

        public ActivityListHeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Resolves both paths canonically, so .. segments are applied, and requires the file's path to
     * begin with the root path plus a separator. With root R, R/a.pdf passes while R2/a.pdf and
     * R/../a.pdf fail. The added separator is what rejects the sibling R2. Any IOException counts
     * as outside.
     */
    private static boolean isInRootDir(File file) {
        try {
            String base = new File(AppPaths.rootDir).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns null for positions outside the list, otherwise the log's create time.
     */
    private String getCreateTimeAt(int position) {
        if (position > logs.size() - 1 || position < 0) {
            return null;
        }
        return logs.get(position).getCreatetime();
    }

    /**
     * Stores the row position under R.id.tag_center_log_calendar and attaches the one shared
     * listener, so a tap can be traced back to its row through that tag. Does nothing when no
     * listener is set.
     */
    public void bindClickTag(LinearLayout view, int position) {
        if (onClickListener != null) {
            view.setTag(R.id.tag_center_log_calendar, position);
            view.setOnClickListener(onClickListener);
        }
    }


    /**
     * Affects only this adapter, and only holders created afterwards.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Used by bindClickTag, so rows bound before this call do not get the listener until they are
     * bound again.
     */
    public void setClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
