/*
 * Lets the user choose a page background from three sources: six built-in colour drawables, images
 * listed by the server, or a gallery photo cropped to the panel size. initViews fetches the server
 * list, fills the colour list and then builds both three-column grids and the title-bar pick
 * button. Picking a colour or a server image stores the choice under the bg_img preference, posts
 * a LabelCount event and closes the screen. A cropped gallery photo posts its output URI the same
 * way but does not write the preference.
 */
package com.draralia.teacher.module.portfolio;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.event.page.LabelCount;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.portfolio.Background;
import com.draralia.teacher.module.base.SwipeRefreshActivity;
import com.draralia.teacher.module.portfolio.adapter.ColorImageAdapter;
import com.draralia.teacher.module.portfolio.adapter.ImageListAdapter;
import com.draralia.teacher.util.CropUtils;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.view.recyclerview.FullyGridLayoutManager;
import com.google.gson.reflect.TypeToken;
import com.yalantis.ucropnew.UCrop;

import java.io.File;
import java.util.ArrayList;

import com.draralia.teacher.util.ViewUtils;
public class ChooseBackgroundActivity extends SwipeRefreshActivity {

    private ColorImageAdapter colorAdapter;
    private ImageListAdapter imageAdapter;

    private ArrayList<Integer> colorResIds = new ArrayList<>();
    private ArrayList<String> imageUrls = new ArrayList<>();

    @BindView(R.id.rv_background_color)
    RecyclerView mColorRecyclerView;

    @BindView(R.id.rv_background_image)
    RecyclerView mImageRecyclerView;

    private Uri cropUri;

    // 请求服务器上的背景图片
    private void loadBackgroundImages() {
        // The response is parsed into Background objects and only their image URLs are kept.
        // onSuccess uses imageAdapter, so initRecyclerViews must have created it before a response
        // is handled.
        HttpClient.get(AppPaths.baseUrl + "/api/ngportfolio/background/", this, new HttpClient.ResponseCallback<ArrayList<Background>>() {

            @Override
            public ArrayList<Background> parseResponse(String responseBody) {
                return JsonUtils.fromJsonStringType(responseBody, new TypeToken<ArrayList<Background>>() {
                }.getType());
            }

            @Override
            public void onSuccess(ArrayList<Background> result) {
                // Clearing first makes a pull-to-refresh replace the list instead of appending to
                // it: three URLs fetched twice still show three images.
                imageUrls.clear();
                for (int i = 0; i < result.size(); i++) {
                    imageUrls.add(result.get(i).getImage_url());
                }
                imageAdapter.notifyDataSetChanged();
                setRefreshing(false);
            }
        });
    }

    private void addColorBackgrounds() {
        // Called once from initViews; a second call would append the six colours again.
        colorResIds.add(R.drawable.bc_white);
        colorResIds.add(R.drawable.bc_yellow);
        colorResIds.add(R.drawable.bc_blue);
        colorResIds.add(R.drawable.bc_red);
        colorResIds.add(R.drawable.bc_violet);
        colorResIds.add(R.drawable.bc_green);

    }

    private void initRecyclerViews() {
        // The spinner starts after a 100 ms delay and stays on until onSuccess turns it off.
        runDelayed(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
            }
        }, 100);

        colorAdapter = new ColorImageAdapter(this, colorResIds, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag(R.id.tag_int);
                // A colour pick posts the drawable resource id itself but stores it in bg_img as
                // its decimal string. As a result, bg_img holds either such a number or an image
                // URL.
                LabelCount labelCount = new LabelCount("", colorResIds.get(position));
                PreferenceFacade.putString("bg_img", String.valueOf(colorResIds.get(position)));
                postEvent(labelCount);
                finish();
            }
        });

        imageAdapter = new ImageListAdapter(this, imageUrls, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag(R.id.tag_int);
                LabelCount labelCount = new LabelCount("", imageUrls.get(position));
                PreferenceFacade.putString("bg_img", imageUrls.get(position));
                postEvent(labelCount);
                finish();
            }
        });

        mImageRecyclerView.setLayoutManager(new FullyGridLayoutManager(this, 3));
        mImageRecyclerView.setAdapter(imageAdapter);

        mColorRecyclerView.setLayoutManager(new FullyGridLayoutManager(this, 3));
        mColorRecyclerView.setAdapter(colorAdapter);

        titleBar.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The crop target is created here, before the gallery opens. It is named by the
                // current time in milliseconds, so each pick writes a new .jpg file.
                cropUri = Uri.fromFile(new File(AppPaths.photoDir + System.currentTimeMillis() + ".jpg"));
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                // Request code 1 routes the picked image to the first case of onActivityResult.
                startActivityForResult(intent, 1);
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_background;
    }

    @Override
    protected void initViews() {
        super.initViews();
        loadBackgroundImages();
        addColorBackgrounds();
        initRecyclerViews();
    }

    @Override
    public void onPullToRefresh() {
        super.onPullToRefresh();
        loadBackgroundImages();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK && data != null) {
                    //相册选取的照片,进行截取
                    int picWidth = PreferenceFacade.getInt("panelWidth", ViewUtils.getScreenWidth(hostActivity));
                    int picHeight = PreferenceFacade.getInt("panelHeight", ViewUtils.getScreenHeight(hostActivity));
                    // picWidth and picHeight come from the saved panelWidth and panelHeight
                    // preferences, or from the screen size when none is saved. The result is
                    // written to the cropUri made when the pick started.
                    CropUtils.cropPhoto(hostActivity, data.getData(), cropUri, picWidth, picHeight, picWidth, picHeight);
                }
                break;
            case UCrop.REQUEST_CROP:
                if (resultCode == RESULT_OK) {
                    //截取完成的操作
                    LabelCount labelCount = new LabelCount("", UCrop.getOutput(data).toString());
                    // The event carries the crop output URI as a string. bg_img is not written on
                    // this path.
                    postEvent(labelCount);
                    finish();
                }
                break;

        }

        //截取发生错误
        if (resultCode == UCrop.RESULT_ERROR) {
            // Checked for every request code, after the switch; a null error logs nothing.
            Throwable cropError = UCrop.getError(data);
            if (cropError != null) {
                LogKt.logMessage(cropError.getMessage());
            }
        }

    }

}
