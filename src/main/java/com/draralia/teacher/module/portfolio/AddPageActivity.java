/*
 * Lets the user pick one page of a saved template. initViews reads the page index and the template
 * file name from the launching intent, then starts PageLoadTask. The task reads the JSON file from
 * the download folder, parses it, and decodes each page's Base64 screenshot into a bitmap off the
 * main thread. When bitmaps come back, showPages lays them out in a two-column grid. Tapping one
 * posts a TextPosition event and closes the screen. A please-wait toast is shown on every start.
 */
package com.draralia.teacher.module.portfolio;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.event.page.TextPosition;
import com.draralia.teacher.model.portfolio.template.PagesEntity;
import com.draralia.teacher.model.portfolio.template.TemplatesEntity;
import com.draralia.teacher.module.base.SwipeRefreshActivity;
import com.draralia.teacher.module.portfolio.adapter.AddPageAdapter;
import com.draralia.teacher.util.BitmapBase64;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.JsonUtils;
import com.github.johnpersano.supertoasts.library.Style;
import com.github.johnpersano.supertoasts.library.SuperActivityToast;
import com.github.johnpersano.supertoasts.library.utils.PaletteUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AddPageActivity extends SwipeRefreshActivity {

    private AddPageAdapter adapter;
    private String jsonName;
    private int imageIndex;
    private TemplatesEntity temple = new TemplatesEntity();
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();

    @BindView(R.id.rv_template)
    RecyclerView mRecyclerView;

    /**
     * Builds a new adapter on each call, so a second load replaces the grid rather than adding to
     * it. With two columns, five screenshots fill three rows and the last row is half full.
     */
    private void showPages(ArrayList<Bitmap> bitmaps) {
        adapter = new AddPageAdapter(this, bitmaps, imageIndex, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the tapped view's tag_int tag as an int. It is sent with
                // the page index and file name that initViews fixed.
                int position = (int) v.getTag(R.id.tag_int);
                postEvent(new TextPosition(imageIndex, position, jsonName));
                finish();
            }
        });
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_template;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Both extras are read without a null check on getExtras, so the launching intent must
        // carry a bundle.
        imageIndex = getIntent().getExtras().getInt("imageCurrent");
        jsonName = getIntent().getExtras().getString("json_name");
        // With no file name nothing loads and the grid stays empty, but the toast below still
        // appears.
        if (!TextUtils.isEmpty(jsonName)) {
            new PageLoadTask(this).execute(jsonName);
        } else {
            showToastText("error");
        }
        SuperActivityToast toast = SuperActivityToast.create(hostActivity, new Style(), 4);
        toast.setTextColor(Color.WHITE);
        toast.setText(getString(R.string.please_wait));
        toast.setDuration(1500);
        toast.setFrame(1);
        toast.setColor(PaletteUtils.getSolidColor("795548"));
        toast.setAnimations(4);
        toast.show();
    }

    @Override
    public void onPullToRefresh() {
        super.onPullToRefresh();
        // Pull-to-refresh reloads nothing here; it only stops the spinner.
        setRefreshing(false);
    }

    /**
     * Static and holding the activity only weakly, so the pending task does not keep a closed
     * activity alive. If the activity has been collected, onPostExecute drops the result.
     */
    static class PageLoadTask extends AsyncTask<String, Void, ArrayList<Bitmap>> {

        private WeakReference<AddPageActivity> activityRef;

        public PageLoadTask(AddPageActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<Bitmap> doInBackground(String... strings) {
            // Runs on a background thread, where strings[0] is the template file name. Each page
            // yields one bitmap in page order, so list index matches page order.
            String json = FileUtils.readFileText(AppPaths.downloadDir, strings[0]);
            TemplatesEntity temple = JsonUtils.fromJsonString(json, TemplatesEntity.class);
            List<PagesEntity> pages = temple.getPages();
            ArrayList<Bitmap> bitmaps = new ArrayList<>();
            for (int i = 0; i < pages.size(); i++) {
                Bitmap bitmap = BitmapBase64.decodeBase64ToBitmap(pages.get(i).getScreenshot());
                bitmaps.add(bitmap);
            }
            return bitmaps;
        }

        @Override
        protected void onPostExecute(ArrayList<Bitmap> bitmaps) {
            AddPageActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // An empty list, from a template without pages, leaves the grid without an adapter.
            if (bitmaps.size() != 0) {
                activity.showPages(bitmaps);
            }
        }
    }
}
