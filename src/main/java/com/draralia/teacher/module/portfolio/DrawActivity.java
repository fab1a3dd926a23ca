/*
 * Runs a multi-page drawing editor in one of three modes chosen by the "draw_type" intent extra:
 * free, puzzle (template pages) or create. initViews first reads the intent and any cached
 * template in initData, then loadTemplate either builds the pager at once or, in puzzle mode,
 * parses a template JSON file on a background thread before building it. Navigation, adding and
 * removing pages keep currentPage, the static pageCount, the fragments list and the pages list in
 * step, and the content and a screenshot of the current page are saved before the pager moves.
 * Bottom-bar clicks and EventBus events from other screens are routed to the current fragment
 * through the pager adapter, and the title bar's right button saves everything and opens the
 * upload screen for the mode.
 */
package com.draralia.teacher.module.portfolio;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.event.page.BlankEntry;
import com.draralia.teacher.event.page.BlankMarker;
import com.draralia.teacher.event.page.BlankPlaceholder;
import com.draralia.teacher.event.page.ImageSource2;
import com.draralia.teacher.event.page.IntValue;
import com.draralia.teacher.event.page.LabelCount;
import com.draralia.teacher.event.page.LongHolder;
import com.draralia.teacher.event.page.PhotoSelection;
import com.draralia.teacher.event.page.TextHolder;
import com.draralia.teacher.event.page.TextPosition;
import com.draralia.teacher.event.page.DrawTextEvent;
import com.draralia.teacher.model.DrawPhoto;
import com.draralia.teacher.model.StudentChoose;
import com.draralia.teacher.model.portfolio.template.PagesEntity;
import com.draralia.teacher.model.portfolio.template.TemplatesEntity;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.portfolio.adapter.DrawPagerAdapter;
import com.draralia.teacher.module.portfolio.fragment.DrawCreateFragment;
import com.draralia.teacher.module.portfolio.fragment.DrawFreeFragment;
import com.draralia.teacher.module.portfolio.fragment.DrawPuzzleFragment;
import com.draralia.teacher.util.FileCache;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.ThreadUtils;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.ImageUtils;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.DiilightDialog;
import com.draralia.teacher.view.NoScrollViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DrawActivity extends BaseActivity {

    /**
     * Values of the "draw_type" extra; initData sets at most one mode flag from them, so any other
     * value leaves all three flags false.
     */
    public final static int DRAW_TYPE_FREE = 0;
    public final static int DRAW_TYPE_PUZZLE = 1;
    public final static int DRAW_TYPE_CREATE = 3;

    @BindView(R.id.viewpager) NoScrollViewPager mViewPager;
    @BindView(R.id.bottom_layout) LinearLayout bottomLayout;
    @BindView(R.id.btn_background) LinearLayout backgroundBtn;
    @BindView(R.id.btn_photo) LinearLayout photoBtn;
    @BindView(R.id.btn_text) LinearLayout textBtn;
    @BindView(R.id.btn_add) LinearLayout addBtn;
    @BindView(R.id.btn_remove) LinearLayout removeBtn;
    @BindView(R.id.btn_previous) ImageView previousBtn;
    @BindView(R.id.btn_next) ImageView nextBtn;

    public DrawPagerAdapter pagerAdapter;
    private StudentChoose chosenStudent;
    public TemplatesEntity template;
    public List<PagesEntity> pages;
    private FileCache cache;
    private List<Fragment> fragments;
    private String templateJsonName;
    private boolean freeMode;
    private boolean createMode;
    private boolean puzzleMode;

    /**
     * Zero-based index of the page on screen, changed only by the navigation, add and remove
     * methods.
     */
    public int currentPage = 0;
    /**
     * Static, so it is shared by every instance of this activity; initData resets it from the
     * intent or the cached template, and adding pages caps it at 9.
     */
    public static int pageCount = 1;

    /**
     * True once the image folder has been copied to the timestamp-named folder; the exit dialog
     * then deletes that folder.
     */
    private boolean copied;
    private String imageCache;
    private String portfolioId;
    /**
     * The first ten digits of the millisecond clock, which are whole seconds for present-day times
     * (1700000000123 gives "1700000000"); used as the name of the new image folder.
     */
    private String timeStamp = (System.currentTimeMillis() + "").substring(0, 10);
    /**
     * Time of the last accepted previous/next click; both arrow buttons share it for the 500 ms
     * guard.
     */
    private long lastClickTime;
    private ArrayList<String> screenshots;
    /**
     * Last non-empty background label from a background change event; passed on to the text
     * editor.
     */
    private String backgroundUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_draw;
    }

    @Override
    protected void initViews() {
        // initData must run first because loadTemplate reads the template, pages and mode flags it
        // sets.
        initData();
        loadTemplate();
        titleBar.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
    }

    /**
     * Builds one fragment per page of the mode's type, indexed from 0, and attaches them to the
     * pager.
     */
    private void setupPager() {
        // The screenshot list is gathered 200 ms later, after this method has returned.
        collectScreenshots();
        for (int i = 0; i < pageCount; i++) {
            Fragment f;
            if (createMode) {
                f = DrawCreateFragment.newInstance(i);
            } else if (freeMode){
                f = DrawFreeFragment.newInstance(i);
            } else {
                // Puzzle pages use their own index as both the first-page and the copy position,
                // with no added flag and no JSON name.
                f = DrawPuzzleFragment.newInstance(i, false, i, null);
            }
            fragments.add(f);
        }
        // A single page leaves nowhere to move, so both arrows are disabled.
        if (pageCount == 1){
            previousBtn.setEnabled(false);
            nextBtn.setEnabled(false);
        }
        titleBar.setTitleTxt((currentPage + 1) + "/" + pageCount);

        pagerAdapter = new DrawPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        // Nine matches the page cap, so every page's fragment stays alive and keeps its state
        // while the user moves between pages.
        mViewPager.setOffscreenPageLimit(9);
        // Swiping is off, so pages change only through the arrow buttons, which save the page
        // being left.
        mViewPager.setScrollable(false);

        // Attached only here, after pagerAdapter exists, because the save listener uses it.
        titleBar.setRightBtnOnClickListener(saveClickListener);
    }

    private void initData() {
        pages = new ArrayList<>();
        fragments = new ArrayList<>();
        cache = FileCache.getDefault(this);
        // Defaults to one page; a cached template below replaces this with its own page count.
        pageCount = getIntent().getIntExtra("imageCount", 1);
        // The same extra is compared three times; when it is absent the default 0 selects free
        // mode.
        freeMode = getIntent().getIntExtra("draw_type", 0) == DRAW_TYPE_FREE;
        createMode = getIntent().getIntExtra("draw_type", 0) == DRAW_TYPE_CREATE;
        puzzleMode = getIntent().getIntExtra("draw_type", 0) == DRAW_TYPE_PUZZLE;
        LogKt.logMessage("zkf isPuzzleMode :" + puzzleMode + "  isCreateMode: " + createMode + "   isFreeMode :" + freeMode);
        chosenStudent = (StudentChoose) getIntent().getSerializableExtra("BaseChooseStudentBean");
        copied = getIntent().getBooleanExtra("copy", false);
        templateJsonName = getIntent().getStringExtra("json_name");
        imageCache = getIntent().getStringExtra("imageCache");
        portfolioId = getIntent().getStringExtra("portfolio_id");
        // A cache name means a saved template is stored in FileCache under that name; if it is
        // found, its page list and size take over.
        if (imageCache != null) {
            TemplatesEntity object = (TemplatesEntity) cache.getObject(imageCache);
            if (object != null) {
                template = object;
                pages = template.getPages();
                pageCount = pages.size();
            } else {
                showToastText("have cacheName but not have cache");
            }
        }
        // 复制到一个新的地址文件夹
        if ((imageCache == null || copied)) {
            // After this branch imageCache names the timestamp folder and copied is true, so later
            // screenshots go under the new name.
            FileUtils.copyDir(imageCache, timeStamp);
            imageCache = timeStamp;
            copied = true;
        }
    }

    private void loadTemplate() {
        // A cached template is shown at once. Otherwise puzzle mode loads the template file in the
        // background and create mode starts with empty pages. Free mode without a cached template
        // also starts with empty pages.
        if ((template != null && pages != null)){
            setupPager();
        } else {
            if (puzzleMode) {
                // Puzzle mode with a cache name but no template file name returns here without
                // building the pager or hiding the text button.
                if (templateJsonName == null && imageCache != null){
                    return;
                } else {
                    new TemplateDownloadTask().execute(templateJsonName);
                }
            } else if (createMode || freeMode){
                setupPager();
            }
        }
        // Puzzle mode hides the text button; text for puzzle pages reaches this activity through
        // handleChangeTextEvent instead.
        if (puzzleMode){
            textBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 把图片收集到 screenshot list
     */
    private void collectScreenshots() {
        // After 200 ms, copies each page's screenshot path in page order into a list, stores it in
        // FileCache under "temp", then posts BlankEntry; the store happens before the post so
        // subscribers find the list.
        runDelayed(new Runnable() {
            @Override
            public void run() {
                screenshots = new ArrayList<String>();
                for (int i = 0; i < pages.size(); i++) {
                    String screenshot = pages.get(i).getScreenshot();
                    screenshots.add(screenshot);
                }
                cache.putObject("temp", screenshots);
                postEvent(new BlankEntry());
            }
        }, 200);
    }

    @OnClick({R.id.btn_background, R.id.btn_photo, R.id.btn_text, R.id.btn_add, R.id.btn_remove,
            R.id.btn_previous, R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_background:
                Intent intent = new Intent(DrawActivity.this, ChooseBackgroundActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_photo:
                // 加入图片
                choosePhoto();
                break;
            case R.id.btn_text:
                openTextEditor();
                break;
            case R.id.btn_add:
                // Checks the nine-page cap before saving anything; addPage checks it again after
                // incrementing.
                if (pageCount >= 9) {
                    showToast(R.string.limit_9);
                    return;
                }
                startAddPage();
                break;
            case R.id.btn_remove:
                // Removal needs confirmation; only the positive button calls removeCurrentPage.
                DiilightDialog.Builder builder = new DiilightDialog.Builder(hostActivity);
                builder.setMessage(R.string.remove_current_draw);
                builder.setNegativeButton(R.string.btn_no, null);
                builder.setPositiveButton(R.string.btn_yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                removeCurrentPage();
                            }
                        });
                builder.create().show();
                break;
            case R.id.btn_previous:
                // 放点按钮,放置双击
                if (System.currentTimeMillis() > lastClickTime &&
                        System.currentTimeMillis() - lastClickTime <= 500) {
                    return;
                }
                goToPreviousPage();
                lastClickTime = System.currentTimeMillis();
                break;
            case R.id.btn_next:
                // 放点按钮,放置双击
                if (System.currentTimeMillis() > lastClickTime &&
                        System.currentTimeMillis() - lastClickTime <= 500) {
                    return;
                }
                goToNextPage();
                lastClickTime = System.currentTimeMillis();
                break;
            default:
                break;
        }
    }

    /**
     * Free mode opens the photo chooser with the current page's photos preselected (from_page 2);
     * create mode posts BlankPlaceholder, which handleDrawCreateAddModelEvent turns into the
     * fragment's picker; puzzle mode opens the chooser with the page's slot count (from_page 3)
     * only if the page has image slots.
     */
    private void choosePhoto() {
        // 在这里判断是那种 drawMode
        if (freeMode) {
            Intent photoIntent = new Intent(this, ChoosePhotoActivity.class);
            Bundle chooseBundle = new Bundle();
            chooseBundle.putInt("from_page", 2);
            chooseBundle.putParcelableArrayList("selectedPhotos", pagerAdapter
                    .getCurrentFreeFragment().getPhotos());
            photoIntent.putExtras(chooseBundle);
            startActivity(photoIntent);
        } else if (createMode){
            postEvent(new BlankPlaceholder());
        } else if (puzzleMode) {
            // 判断这个页是否有图片
            int imageCount = pagerAdapter.getCurrentPuzzleFragment().getImageCount();
            if ( imageCount > 0){
                Intent photoIntent = new Intent(this, ChoosePhotoActivity.class);
                Bundle chooseBundle = new Bundle();
                chooseBundle.putInt("from_page", 3);
                chooseBundle.putInt("imageCount", imageCount);
                chooseBundle.putSerializable("BaseChooseStudentBean", chosenStudent);
                photoIntent.putExtras(chooseBundle);
                startActivity(photoIntent);
            } else {
                showToastText("this template does not have a picture");
            }
        }

    }

    /**
     * Increments pageCount before checking it: with 9 pages it becomes 10, is set back to 9, and
     * the method returns without adding a fragment. copyPage is the puzzle page the new one goes
     * after; firstPage is passed to the fragment factory.
     */
    private void addPage(int copyPage, int firstPage, boolean addFlag, String json_name) {
        pageCount += 1;
        if (pageCount >= 10) {
            pageCount = 9;
            showToast(R.string.limit_9);
            return;
        }

        if (!puzzleMode) {
            // Free and create pages are always appended at the end.
            fragments.add((createMode) ? DrawCreateFragment.newInstance(firstPage) :
                    DrawFreeFragment.newInstance(firstPage));
        } else if (puzzleMode) {
            // Puzzle pages are inserted right after copyPage, so copyPage 2 puts the new page at
            // index 3.
            fragments.add(copyPage + 1, DrawPuzzleFragment.newInstance(firstPage, addFlag, copyPage + 1,json_name));
        }
        pagerAdapter.notifyDataSetChanged();
        // Puzzle mode moves one page forward to the inserted page; other modes move to the appended last page.
        currentPage = puzzleMode ? currentPage + 1 : fragments.size() - 1;
        mViewPager.setCurrentItem(currentPage);
        titleBar.setTitleTxt((currentPage + 1) + "/" + pageCount);
        // The new current page is never index 0, so there is always a page behind it.
        previousBtn.setEnabled(true);
        // Next is disabled only when the new page is the last; otherwise its state is left as it
        // was.
        if (currentPage == pageCount - 1){
            nextBtn.setEnabled(false);
        }
    
    }

    private void removeCurrentPage() {
        pageCount--;
        // With one page left the count is held at 1 and the user is told it cannot go lower.
        if (pageCount <= 1) {
            pageCount = 1;
            showToast(R.string.only_one_page);
            titleBar.setTitleTxt(1 + "/" + pageCount);
            previousBtn.setEnabled(false);
        }
        int position = mViewPager.getCurrentItem();
        // Only while more than one fragment exists are the screenshot file, fragment and page
        // entry removed and IntValue posted with the removed index.
        if (fragments.size() > 1) {
            deleteImageFile(position);
            fragments.remove(position);
            pages.remove(position);
            postEvent(new IntValue(position));
        }
        pagerAdapter.notifyDataSetChanged();
        if (position == fragments.size()){
            nextBtn.setEnabled(false);
        }

        // Removing the last page moves back one: with 3 pages on index 2, pageCount becomes 2, the
        // pager goes to index 1 and the title reads "2/2". Otherwise the same index now shows the
        // following page: removing index 0 of 3 gives "1/2".
        if (position == pageCount){
            currentPage = currentPage -1;
            titleBar.setTitleTxt(position + "/" + pageCount);
            mViewPager.setCurrentItem(position -1);
        } else {
            titleBar.setTitleTxt((position + 1) + "/" + pageCount);
            mViewPager.setCurrentItem(position);
        }
    }

    /**
     * Puzzle mode saves the page, then opens AddPageActivity with the current index, folder name,
     * page count and template name; its page is added later through handleAddPageEvent. Create
     * mode saves and appends directly with firstPage equal to the current count. Free mode does
     * nothing here.
     */
    private void startAddPage() {
        if(puzzleMode){
            savePageContent();
            saveScreenshot();
            Bundle bundle = new Bundle();
            bundle.putInt("imageCurrent", mViewPager.getCurrentItem());
            bundle.putString("imageId", imageCache);
            bundle.putInt("imageCount", pageCount);

            String json_name;
            // With no template file name from the intent, the name stored in the loaded template
            // is used.
            if (TextUtils.isEmpty(templateJsonName)){
                json_name = template.getTemplateName();
            } else {
                json_name = templateJsonName;
            }
            bundle.putString("json_name", json_name);
            startActivityWithBundle(AddPageActivity.class, bundle);
        }else if (createMode){
            savePageContent();
            saveScreenshot();
            addPage(0, pageCount, true, null);
        }


    }

    /**
     * Runs on the calling thread. Puzzle mode stores the template in FileCache under imageCache;
     * create mode writes it as JSON to upload_template.json for the upload screen.
     */
    private void saveTemplate() {
        new Runnable() {
            @Override
            public void run() {
                // Starts an empty template when none was loaded, then attaches the live pages
                // list.
                if (template == null) {
                    template = new TemplatesEntity();
                }
                template.setPages(pages);
                if (puzzleMode){
                    // An empty file name keeps whatever name the template already has.
                    if (!TextUtils.isEmpty(templateJsonName)) {
                        template.setTemplateName(templateJsonName);
                    }
                    cache.putObject(imageCache, template);
                }
                if (createMode) {
                    String strJson = JsonUtils.toJson(template);
                    writeJsonFile(strJson, "upload_template.json");
                }
            }
        }.run();
    }

    /**
     * Saves before moving because the screenshot is named after the pager's current item; saving
     * after setCurrentItem would write under the wrong page's name.
     */
    private void goToPreviousPage() {
        LogKt.logNumber(currentPage);
        savePageContent();
        saveScreenshot();
        if (currentPage > 0) {
            currentPage--;
            mViewPager.setCurrentItem(currentPage);
            titleBar.setTitleTxt((currentPage + 1) + "/" + pageCount);
        }
        // Moving back always leaves a page ahead, so next is re-enabled.
        nextBtn.setEnabled(true);
        if (currentPage == 0){
            previousBtn.setEnabled(false);
        }
    }

    private void goToNextPage() {
        savePageContent();
        saveScreenshot();
        // The index stays within 0..pageCount-1; at the last page only the save runs.
        if (currentPage < pageCount - 1) {
            currentPage++;
            mViewPager.setCurrentItem(currentPage);
            titleBar.setTitleTxt((currentPage + 1) + "/" + pageCount);
        }
        previousBtn.setEnabled(true);
        if (currentPage == pageCount -1){
            nextBtn.setEnabled(false);
        }
    }

    /**
     * 保存到本地
     */
    private String saveScreenshot() {
        // Clears selection first so selection marks do not appear in the captured bitmap.
        if (!puzzleMode) {
            pagerAdapter.getCurrentBaseFragment().deselectAll();
        } else{
            pagerAdapter.getCurrentPuzzleFragment().clearSelection();
        }
        // Disabling, destroying, then rebuilding the drawing cache makes the bitmap show the page
        // as it is now, not an older capture.
        mViewPager.setDrawingCacheEnabled(false);
        mViewPager.destroyDrawingCache();
        mViewPager.setDrawingCacheEnabled(true);
        mViewPager.buildDrawingCache();
        Bitmap bitmap = mViewPager.getDrawingCache();

        int quality = 100;
        // Create-mode screenshots are saved at JPEG quality 30, the others at 100.
        if (createMode) {
            quality = 30;
        }

        // Named folder_index.jpg, e.g. "1700000000_2.jpg" for page 2; deleteImageFile builds the
        // same name.
        String screenshotName = imageCache + "_" + mViewPager.getCurrentItem() + ".jpg";
        ImageUtils.saveBitmap(bitmap, quality, AppPaths.screenshotDir, screenshotName);

        return screenshotName;
    }

    /**
     * Writes the string to the template directory, replacing any file of that name; bytes use the
     * platform default charset, and any exception is printed and not rethrown, so the caller
     * carries on.
     */
    public void writeJsonFile(String content, String fileName) {
        try {
            File file = new File(AppPaths.templateDir, fileName);
            FileOutputStream fos = new FileOutputStream(file);
            byte[] bytes = content.getBytes();
            fos.write(bytes);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showExitDialog() {
        DiilightDialog.Builder builder = new DiilightDialog.Builder(hostActivity);
        builder.setMessage(R.string.back_draw);
        builder.setNegativeButton(R.string.btn_no, null);
        builder.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only a folder this activity copied is deleted on exit.
                if (copied) {
                    FileUtils.deleteFile(imageCache);
                }

                finish();
            }
        });
        builder.create().show();
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onDestroy() {
        pages = null;
        template = null;
        super.onDestroy();
    }

    /**
     * Reads the named template file from the download directory in the background while the
     * loading indicator shows, then builds the pager on the UI thread.
     */
    class TemplateDownloadTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            showLoading();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            File file = new File(AppPaths.downloadDir, params[0]);
            String jsonName = FileUtils.readFileText(AppPaths.downloadDir, params[0]);
            // Text that is not valid JSON deletes the file, shows a toast on the UI thread, posts
            // BlankMarker and finishes the activity.
            if (JsonUtils.isNotValidJson(jsonName)){
                if (file.exists()) {
                    file.delete();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(R.string.toast_download_fail);
                    }
                });
                postEvent(new BlankMarker());
                finish();
                return false;
            }
            LogKt.logMessage("zkf json:" + jsonName.toString());
            // Sets the shared template, pages and pageCount from the background thread; setupPager
            // in onPostExecute reads them after this returns.
            template = JsonUtils.fromJsonString(jsonName, TemplatesEntity.class );
            pages = template.getPages();
            if (pages == null) {
                return false;
            } else {
                pageCount = pages.size();
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Failure shows a toast and closes the activity.
            if (success) {
                setupPager();
                hideLoading();
            } else {
                showToastText("unsupported json file");
                finish();
            }
        }
    }

    /**
     * These return the live fields, so callers see later changes and share the same list.
     */
    public String getImageCache() {
        return imageCache;
    }

    public List<PagesEntity> getPages() {
        return pages;
    }

    public TemplatesEntity getTemplate() {
        return template;
    }

    /**
     * Saves the screenshot, page content and template in that order, then opens the mode's upload
     * screen with the folder name, pager page count and student. collectScreenshots is delayed 200
     * ms, so the "temp" list is written after the next screen has been started.
     */
    View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            saveScreenshot();
            savePageContent();
            saveTemplate();
            collectScreenshots();

            Bundle bundle = new Bundle();
            bundle.putString("imageCache", imageCache);
            bundle.putInt("imageCount", pagerAdapter.getCount());
            bundle.putSerializable("BaseChooseStudentBean", chosenStudent);
            // Free mode only shows a toast and opens no screen.
            if (freeMode) {
                showToastText("it is deprecated");
            } else if (createMode) {
                // Points the upload screen at the file saveTemplate just wrote in create mode.
                bundle.putString("json", AppPaths.templateDir + "upload_template.json");
                startActivityWithBundle(PortfolioUploadTemplateActivity.class, bundle);
            } else if (puzzleMode){
                bundle.putString("portfolio_id", portfolioId);
                startActivityWithBundle(PortfolioUploadActivity.class, bundle);
            }
        }
    };

    /**
     * 保存当前页的内容
     */
    private void savePageContent() {
        // Free mode has nothing to save here; create mode closes and saves the current fragment's
        // editing, and puzzle mode has the fragment save its own screenshot.
        if (!freeMode) {
            if (createMode) {
                pagerAdapter.getCurrentFragment().dismissAndSave();
            }else if (puzzleMode){
                pagerAdapter.getCurrentPuzzleFragment().saveScreenshot();
            }
        }
    }

    /**
     * Uses the same folder_index.jpg name as saveScreenshot; a missing file is ignored.
     */
    private void deleteImageFile(int i){
        String string = imageCache + "_" + i + ".jpg";
        File file = new File(AppPaths.screenshotDir, string);

        if(file.exists()){
            file.delete();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAddPageEvent(TextPosition event) {
        int type = event.getColumn();
        String text = event.getText();
        addPage(event.getRow(),type, true, text);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRemoveImagesEvent(LongHolder event) {
        long time = event.getValue();
        if (freeMode) {
            pagerAdapter.getCurrentFreeFragment().removeTouchView(1, time);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAddImagesEvent(PhotoSelection event) {
        ArrayList<DrawPhoto> photos = event.getPhotos();
         if (event.isSelected()) {
             for (int i = 0; i < photos.size(); i++) {
                 DrawPhoto photo = photos.get(i);
                 Uri url = photo.getUrl();
                 pagerAdapter.getCurrentFreeFragment().addPhoto(url, false, null);
             }
        } else {
             pagerAdapter.getCurrentPuzzleFragment().replacePhotoImages(photos);
         }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChangeBgEvent(LabelCount event) {
        String label = event.getLabel();
        int count = event.getCount();
        if (!TextUtils.isEmpty(label)) {
            if (pagerAdapter.getCurrentBaseFragment() != null) {
                pagerAdapter.getCurrentBaseFragment().setBackgroundUrl(label);
                backgroundUrl = label;
            }
        }

        if (count != 0) {
            if (pagerAdapter.getCurrentBaseFragment() != null) {
                pagerAdapter.getCurrentBaseFragment().setBackgroundRes(count);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChangeTextEvent(TextHolder event){
        if (puzzleMode){
            pagerAdapter.getCurrentPuzzleFragment().setTextContent(event.getText());
        }
    }

    @Deprecated
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChangeTextStyleEvent(DrawTextEvent event) {
        Typeface typeface = event.getTypeface();
        String color = event.getColor();
        boolean hasPinyin = event.isBold();
        String text = event.getText();
        pagerAdapter.getCurrentBaseFragment().addText(typeface, color, text, hasPinyin, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChangeImageEvent(ImageSource2 event){
        String filterName = event.getTitle();
        if (puzzleMode){
            pagerAdapter.getCurrentPuzzleFragment().applyFilterFromPath(filterName);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleDrawCreateAddModelEvent(BlankPlaceholder event) {
        // 弹出图片选择器
        pagerAdapter.getCurrentFragment().showPhotoPicker();
    }

    /**
     * Opens the text editor with a true draw_type flag and the last background URL chosen here.
     */
    private void openTextEditor() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("draw_type", true);
        bundle.putString("http://7xq3d5.com1.z0.glb.clouddn.com/pic11.jpg", backgroundUrl);
        startActivityWithBundle(EditTextActivity.class, bundle);
    }
}
