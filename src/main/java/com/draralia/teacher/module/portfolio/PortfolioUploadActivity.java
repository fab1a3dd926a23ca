/*
 * Lets the user name a portfolio built from screenshots, pick a term, and either save it as a
 * local draft or upload it. Terms come from a server request that fills two parallel name and id
 * arrays before the spinner is built. A BlankEntry event loads the screenshot names into
 * photoPaths and shows the cover; upload needs photoPaths, so tapping upload before that event
 * only shows a failure toast. Upload runs in three stages: create or update the portfolio record,
 * ask the server for a key and token per photo, then send each file through the Qiniu
 * UploadManager. When the confirmed count reaches the photo count, the draft is saved locally and
 * the drawing screens are closed.
 */
package com.draralia.teacher.module.portfolio;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.event.page.BlankEntry;
import com.draralia.teacher.event.page.BlankSlot;
import com.draralia.teacher.event.page.BlankTag;
import com.draralia.teacher.event.page.NameHolder;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.StudentChoose;
import com.draralia.teacher.model.orm.bean.DrawsBean;
import com.draralia.teacher.model.portfolio.Terms;
import com.draralia.teacher.model.portfolio.UploadPhoto;
import com.draralia.teacher.model.portfolio.UploadPortfolio;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.util.ActivityStack;
import com.draralia.teacher.util.BitmapBase64;
import com.draralia.teacher.util.DialogUtils;
import com.draralia.teacher.util.EventTracker;
import com.draralia.teacher.util.FileCache;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.util.ImageUtils;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.KeyboardUtil;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class PortfolioUploadActivity extends BaseActivity {
    @BindView(R.id.iv_upload)
    ImageView uploadImageView;
    @BindView(R.id.spinner_term)
    Spinner termSpinner;
    @BindView(R.id.tv_name)
    CustomerTextView tvName;
    @BindView(R.id.tv_save_to_local)
    TextView saveToLocalTv;
    /**
     * termNames and termIds are parallel arrays: index i of both describes the same term, and
     * spinner position i indexes into both.
     */
    private String[] termNames;
    private int[] termIds;
    /**
     * Starts as the server's current term and is replaced whenever the spinner selection changes;
     * it is sent as term_id.
     */
    private int termId;
    /**
     * Label in the form "<academic year> <term>", stored as the draft's term.
     */
    private String termLabel;
    /**
     * Comes from the "portfolio_id" extra and is replaced by the server id after the portfolio
     * request succeeds; while it is non-empty, the save-to-local button does nothing.
     */
    private String portfolioId;
    private ArrayList<String> cachedImages;
    /**
     * Holds bare file names of the form <imageCacheKey>_<i>.jpg; uploadToQiniu adds screenshotDir
     * in front to get the file to send.
     */
    private ArrayList<String> photoPaths;
    private int imageCount;
    private String imageCacheKey;
    private int selectedTermIndex;
    private StudentChoose student;
    private UploadManager uploadManager;
    /**
     * Makes sure BlankTag and BlankSlot are posted at most once for this activity, even if
     * saveLocalDraft runs more than once.
     */
    private boolean eventsPending = true;
    /**
     * Gates the failure toast so that several failing photo uploads show it only once; only a
     * failed portfolio request sets it back to true.
     */
    private boolean uploadReady = true;
    private ProgressDialog uploadProgressDialog;
    /**
     * Number of photos that Qiniu has confirmed; onUploadFailed resets it to 0.
     */
    private int count;
    private DrawsBean localDraw;
    private String coverUrl;
    private String portfolioName;

    public PortfolioUploadActivity() {
        // One UploadManager is created with the activity and shared by every photo upload.
        uploadManager = new UploadManager();
    }

    private void loadTerms() {
        final String url = AppPaths.baseUrl + "/api/ngportfolio/terms/";
        HttpClient.get(url, this, new HttpClient.ResponseCallback<Terms>() {

            @Override
            public void onError(int statusCode, String content, String errorMsg) {
                super.onError(statusCode, content, errorMsg);
            }

            @Override
            public Terms parseResponse(String response) {
                return JsonUtils.fromJsonString(response, Terms.class);
            }

            @Override
            public void onSuccess(Terms bean) {
                // The number of terms, used to size both parallel arrays.
                int termIndex = bean.getAll().size();
                termNames = new String[termIndex];
                termIds = new int[termIndex];
                termId = bean.getCurrent().getId();
                termLabel = bean.getCurrent().getAcademicYear() + " " + bean.getCurrent().getTerm();
                for (int i = 0; i < bean.getAll().size(); i++) {
                    Terms.AllEntity data = bean.getAll().get(i);
                    termNames[i] = data.getAcademicYear() + " " + data.getTerm();
                    termIds[i] = data.getId();
                    // Finds the spinner position of the current term, e.g. ids [3, 5, 7] with
                    // current id 5 gives index 1; if no id matches, the index keeps its earlier
                    // value, 0 at first.
                    if (termIds[i] == termId) {
                        selectedTermIndex = i;
                    }
                }
                // The spinner is built only here, after the arrays are filled, because its adapter
                // and its listener both index into them.
                setupTermSpinner();
            }
        });
    }

    private void loadCachedImages() {
        // Reads the intent extras before the cache, so photoPaths, portfolioId and student are set
        // whenever this runs.
        imageCacheKey = getIntent().getStringExtra("imageCache");
        imageCount = getIntent().getIntExtra("imageCount", 0);
        student = (StudentChoose) getIntent().getSerializableExtra("BaseChooseStudentBean");
        portfolioId = getIntent().getStringExtra("portfolio_id");

        FileCache fileCache = FileCache.getDefault(this);
        cachedImages = (ArrayList<String>) fileCache.getObject("temp");
        // With no "temp" list cached, the method returns before photoPaths is created, so it stays
        // null and a later upload attempt shows the failure toast.
        if (cachedImages == null) {
            return;
        }
        photoPaths = new ArrayList<>();
        ArrayList<String> imagePaths = new ArrayList<>();
        // Replace cached images with the current screenshots where those exist
        for (int i = 0; i < imageCount; i++) {
            final String imageName = imageCacheKey + "_" + i + ".jpg";
            String imagePath = AppPaths.screenshotDir + imageName;
            Bitmap bitmap = ImageUtils.decodeBitmap(this, imagePath);
            // Every index adds a name to photoPaths, but the rebuilt image list only grows when
            // the cache size equals imageCount. Example: imageCount 3, cache size 3, screenshot 1
            // missing gives [base64 of shot 0, cached[1], base64 of shot 2].
            photoPaths.add(imageName);
            File file = new File(imagePath);
            if (cachedImages.size() == imageCount) {
                if (file.exists()) {
                    imagePaths.add(i, BitmapBase64.encodeBitmapToBase64(bitmap));
                } else {
                    imagePaths.add(i, cachedImages.get(i));
                }
            }
        }
        // A cache whose size differs from imageCount is left as it was rather than overwritten.
        if (cachedImages.size() == imageCount) {
            fileCache.putObject("temp", imagePaths);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_portfolio;
    }

    @Override
    protected void initViews() {
        EventTracker.trackPagePortfolioDone();
        loadTerms();
    }

    private void setupTermSpinner() {
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, termNames);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        termSpinner.setAdapter(spinnerArrayAdapter);
        termSpinner.setSelection(selectedTermIndex);
        // A pick at position i copies termIds[i] and termNames[i], so termId and termLabel always
        // match the entry shown in the spinner.
        termSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                termId = termIds[i];
                termLabel = termNames[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

    }

    private void loadDraftInfo() {
        // The cover is the first screenshot; its URI string is kept in coverUrl and later stored
        // in the draft.
        final String coverName = imageCacheKey + "_0.jpg";
        coverUrl = Uri.parse(AppPaths.screenshotDir + coverName).toString();
        ImageLoader.loadThumbnailCenterCrop(this, coverUrl, uploadImageView);
        // Looks up an existing local draft under the same cache key; if found, its name fills the
        // name field and saveLocalDraft later reuses its student.
        localDraw = daoManager.queryLocalDraw(imageCacheKey);
        if (localDraw != null) {
            tvName.setText(localDraw.getName());
        }
    }

    private void onUploadFailed() {
        // Resets the confirmed count so a later attempt starts from 0. The toast shows only while
        // uploadReady is true, and the flag is then cleared, so parallel photo failures produce
        // one toast.
        count = 0;
        if (uploadProgressDialog != null) {
            uploadProgressDialog.dismiss();
        }
        if (uploadReady) {
            uploadReady = false;
            showToast(R.string.uploading_fail);
        }
    }

    /**
     * Registers photo i with the server using the portfolio id and the file name as qiniu_key; the
     * reply carries the upload token and the key that uploadToQiniu stores the file under.
     */
    private void uploadPhoto(int portfolioId, final ArrayList<String> imagesPaths, final int i) {
        final String url = AppPaths.baseUrl + "/api/ngportfolio/photos/upload/";
        final ArrayMap map = new ArrayMap();
        map.put("ngportfolio_id", portfolioId + "");
        map.put("qiniu_key", imagesPaths.get(i));
        HttpClient.postForm(url, map, this, new HttpClient.ResponseCallback<UploadPhoto>() {

            @Override
            public UploadPhoto parseResponse(String responseStr) {
                return JsonUtils.fromJsonString(responseStr, UploadPhoto.class);
            }

            @Override
            public void onSuccess(UploadPhoto result) {
                String token = result.getUptoken();
                String qiNiuKey = result.getQiniuKey();
                LogKt.logMessage("qiNiuKey: " + qiNiuKey);
                uploadToQiniu(qiNiuKey, token, imagesPaths, i);
            }

            @Override
            public void onError(int statusCode, String content, String errorMsg) {
                onUploadFailed();
            }
        });
    }

    private void uploadToQiniu(final String qiNiuKey, final String token, final ArrayList<String> imagesPaths, final int i) {
        UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // A photo counts as uploaded only when the response JSON's text contains "ok"; a
                // null response or any other text goes to onUploadFailed.
                if (response != null) {
                    if (response.toString().contains("ok")) {
                        count++;
                        if (uploadProgressDialog != null) {
                            uploadProgressDialog.setProgress(count);
                        }
                        // All photos are uploaded: store the draft and close
                        if (count == imagesPaths.size()) {
                            if (uploadProgressDialog != null) {
                                uploadProgressDialog.dismiss();
                            }
                            saveLocalDraft();
                        }

                    } else {
                        onUploadFailed();
                    }

                } else {
                    onUploadFailed();
                }
            }
        };
        // The only option set is a progress handler that logs the percentage for each key.
        UploadOptions uploadOptions = new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                Log.i("", key + ": " + percent);

            }
        }, null);
        // Sends the local file screenshotDir + name under the server-provided key, authorised by
        // the token.
        uploadManager.put(AppPaths.screenshotDir + imagesPaths.get(i),
                qiNiuKey, token, upCompletionHandler, uploadOptions);
    }

    private void uploadPortfolio() {
        final String url = AppPaths.baseUrl + "/api/ngportfolio/portfolio/upload/";
        ArrayMap arrayMap = new ArrayMap();
        arrayMap.put("title", tvName.getText().toString());
        // student comes from the intent extras that loadCachedImages reads, so this line depends
        // on the BlankEntry event having arrived.
        arrayMap.put("student_id", student.getStudentId() + "");
        arrayMap.put("term_id", termId + "");
        // Passing the existing id makes the request refer to a known portfolio; without it, the
        // reply supplies a new id.
        if (!TextUtils.isEmpty(portfolioId)) {
            arrayMap.put("ngportfolio_id", portfolioId);
        }
        HttpClient.postForm(url, arrayMap, this, new HttpClient.ResponseCallback<UploadPortfolio>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(int statusCode, String content, String errorMsg) {
                // Setting uploadReady first makes sure the failure toast shows even if an earlier
                // failure had cleared the flag.
                uploadReady = true;
                onUploadFailed();
            }

            @Override
            public UploadPortfolio parseResponse(String responseStr) {
                return JsonUtils.fromJsonString(responseStr, UploadPortfolio.class);
            }

            @Override
            public void onSuccess(UploadPortfolio bean) {
                if ("ok".equals(bean.getMessage())) {
                    final int PortfolioId = bean.getNgportfolioId();
                    // Keeping the server id here means saveLocalDraft stores it as the draft's
                    // server id.
                    portfolioId = PortfolioId + "";
                    // All photo requests start at once without waiting for each other; their
                    // completions are tallied in count.
                    for (int i = 0; i < photoPaths.size(); i++) {
                        uploadPhoto(PortfolioId, photoPaths, i);
                    }
                } else {
                    uploadReady = true;
                    onUploadFailed();
                }
            }
        });

    }

    /**
     * Runs both from the save-to-local button and after the last photo upload. It prefers the
     * student of an existing draft over the chosen student. It updates the existing record only
     * when a draft exists and its student name equals the chosen student's full name; otherwise it
     * adds a new record.
     */
    private void saveLocalDraft() {
        DrawsBean data = new DrawsBean();
        if (localDraw != null) {
            data.setStudentId(localDraw.getStudentId());
            data.setStudentName(localDraw.getStudentName());
        } else if (student != null) {
            data.setStudentId(student.getStudentId());
            data.setStudentName(student.getFullName());
        }
        data.setLocalId(imageCacheKey);
        data.setServerId(portfolioId);
        // portfolioName is taken from the name field in onClick just before either path leads
        // here.
        data.setName(portfolioName);
        data.setCoverUrl(coverUrl);
        data.setTerm(termLabel);
        data.setCount(imageCount);
        boolean isSameStudent = false;
        if (localDraw != null && student != null) {
            isSameStudent = localDraw.getStudentName().equals(student.getFullName());
        }
        if (localDraw != null && isSameStudent) {
            daoManager.updateLocalDraw(data);
        } else {
            daoManager.addLocalDraw(data);
        }
        if (eventsPending) {
            postEvent(new BlankTag());
            postEvent(new BlankSlot());
            eventsPending = false;
        }
        hideLoading();
        // Closes this screen and every open DrawActivity and ChooseTemplateActivity, so the user
        // returns past the drawing flow.
        finish();
        ActivityStack.getInstance().finishAllOf(DrawActivity.class);
        ActivityStack.getInstance().finishAllOf(ChooseTemplateActivity.class);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleProgressEvent(NameHolder NameHolder) {
        LogKt.logMessage("handleProgressEvent" + NameHolder.getText());
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSetScreenshotFinishedEvent(BlankEntry event) {
        loadCachedImages();
        loadDraftInfo();
    }

    @OnClick
    void onClick(View v) {
        // The cases are chosen by the clicked view's id; any id without a case does nothing.
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.iv_upload:
                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("hide_bottom_layout", true);
                bundle1.putBoolean("hide_info_layout", true);
                startActivityWithBundle(PortfolioGalleryActivity.class, bundle1);
                break;
            case R.id.rl_name:
                // The name dialog limits input to 25 characters, starts with the current name, and
                // copies the text back only on the positive button; it cannot be dismissed with
                // back or an outside tap.
                final View nameInput = getLayoutInflater().inflate(R.layout.layout_edittext, null);
                final EditText etText = (EditText) nameInput.findViewById(R.id.et_text);
                etText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});
                etText.setText(tvName.getText().toString());
                KeyboardUtil.showKeyboard(this, etText);
                new AlertDialog.Builder(this)
                        .setTitle(R.string.portfolio_upload_name)
                        .setView(nameInput)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tvName.setText(etText.getText());
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .setCancelable(false)
                        .show();
                break;
            case R.id.tv_save_to_local:
                // Once the portfolio has a server id, from the intent or from an earlier upload,
                // saving to local is ignored.
                if (!TextUtils.isEmpty(portfolioId)) {
                    break;
                }
                EventTracker.trackSaveLocalPortfolio();
                portfolioName = tvName.getText().toString();
                if (!TextUtils.isEmpty(portfolioName)) {
                    saveLocalDraft();
                } else {
                    showToast(R.string.enter_gallery_name);
                }
                break;
            case R.id.tv_upload:
                EventTracker.trackUploadPortfolio();
                portfolioName = tvName.getText().toString();
                if (!TextUtils.isEmpty(portfolioName)) {
                    if (photoPaths == null) {
                        showToast(R.string.uploading_fail);
                        break;
                    }
                    // The dialog's maximum is the photo count, and uploadToQiniu later raises its
                    // progress to the number of confirmed photos.
                    uploadProgressDialog = DialogUtils.createProgressDialog(hostActivity, R.string.uploading, photoPaths.size());
                    if (uploadProgressDialog != null) {
                        uploadProgressDialog.show();
                        uploadProgressDialog.setProgress(1);
                    }
                    uploadPortfolio();
                } else {
                    showToast(R.string.enter_gallery_name);
                }
                break;
            default:
                break;
        }
    }
}
