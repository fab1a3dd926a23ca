/*
 * Shows one medication request for a child and records a dose against it. On open it reads the
 * intent extras, asks for a photo batch id, and loads the teacher list and the request detail. The
 * detail fills the fields and the dose grid, and tapping a dose switches between the editable next
 * dose and read-only saved ones. A commit needs a chosen verifying teacher and both drawn
 * signatures. Each signature gets a storage credential and is uploaded, and once both keys are
 * back submitRecord posts the record; any selected photos are then queued for MomentUploadService
 * and the screen closes. canEdit, the signature paths and keys, uploadedCount and batchId carry
 * state between these steps.
 */
package com.draralia.teacher.module.infant;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.king.signature.PaintActivity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.http.ProgressListener;
import com.draralia.teacher.http.ProgressRequestBody;
import com.draralia.teacher.model.MedicineDetail;
import com.draralia.teacher.model.MedicineTime;
import com.draralia.teacher.model.Photo;
import com.draralia.teacher.model.Student;
import com.draralia.teacher.model.UploadPhoto;
import com.draralia.teacher.model.UploadPhotoRsp;
import com.draralia.teacher.model.VerifiedTeacher;
import com.draralia.teacher.module.base.App;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.infant.adapter.MedicineImageAdapter;
import com.draralia.teacher.module.infant.adapter.MedicineParentsPicAdapter;
import com.draralia.teacher.module.infant.adapter.NewUIMedicineTimeAdapter;
import com.draralia.teacher.module.moment.PhotoAndVideoPreviewActivity;
import com.draralia.teacher.module.moment.service.MomentUploadService;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.image.GlideImageEngine;
import com.draralia.teacher.view.FullyGridLayoutManager;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.config.PictureConfig;
import com.luck.picturenew.lib.config.PictureMimeType;
import com.luck.picturenew.lib.entity.LocalMedia;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import me.codeboy.android.aligntextview.AlignTextView;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import com.draralia.teacher.util.TimeUtils;
public class NewMedicationActivity extends BaseActivity {

    /**
     * Evaluated when the class is first loaded, so App.getInstance() must already return the
     * application by then. COMPRESS_DIR and CompressTask build on this path.
     */
    public static final String DIILIGHT_DIR = App.getInstance().getExternalFilesDir("").getAbsolutePath()
            + "/diilight/";
    /**
     * CompressTask creates this directory, if missing, before Luban runs.
     */
    public static final String COMPRESS_DIR = DIILIGHT_DIR + "images/compress/";

    @BindView(R.id.title_bar)
    TitleBar title_bar;

    @BindView(R.id.iv_avatar)
    CircleImageView iv_avatar;

    @BindView(R.id.tv_name)
    TextView tv_name;

    @BindView(R.id.tv_date_new)
    TextView tv_date_new;

    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.tv_dosage)
    TextView tv_dosage;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_parents_note)
    TextView tv_parents_note;
    @BindView(R.id.tv_request_date)
    TextView tv_request_date;
    @BindView(R.id.tv_date)
    TextView tv_date;

    @BindView(R.id.tv_time_define)
    TextView tv_time_define;

    @BindView(R.id.rv_times)
    RecyclerView rv_times;

    @BindView(R.id.tv_medicine_deal)
    TextView tv_medicine_deal;

    @BindView(R.id.tv_medicine_name)
    AlignTextView tv_medicine_name;

    @BindView(R.id.sign_01)
    TextView sign_01;
    @BindView(R.id.sign_02)
    TextView sign_02;

    @BindView(R.id.tv_administered)
    TextView tv_administered;
    @BindView(R.id.tv_record_time)
    TextView tv_record_time;
    @BindView(R.id.tv_verified)
    TextView tv_verified;

    @BindView(R.id.tv_commit_record)
    TextView tv_commit_record;

    @BindView(R.id.edt_teacher_note)
    EditText edt_teacher_note;

    @BindView(R.id.after_show)
    ImageView after_show;
    @BindView(R.id.iv_photo)
    ImageView iv_photo;

    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.recycler_parents_pic)
    RecyclerView recycler_parents_pic;

    @BindView(R.id.scrollview)
    ScrollView scrollview;

    @BindView(R.id.relative_select)
    RelativeLayout relative_select;

    @BindView(R.id.linear_teacher_notes)
    LinearLayout linear_teacher_notes;

    @BindView(R.id.iv_show)
    ImageView ivShow;

    @BindView(R.id.iv_signture)
    ImageView ivSignture;

    /**
     * Null until a teacher is picked. The commit button, submitRecord and uploadPhotosToServer all
     * stop while it is null.
     */
    private VerifiedTeacher.TeacherListBean selectedTeacher;

    /**
     * Read from the "id" extra, or 0 when absent, and put into the detail URL and the submit URL.
     */
    private int recordId;
    /**
     * The note typed for the editable dose. It is kept while the user views saved doses, so it can
     * be put back on return to the editable one.
     */
    private String teacherNote;
    /**
     * Local time in "yyyy-MM-dd HH:mm:ss" form. It is taken when the screen opens and again each
     * time the editable dose is selected, and submitRecord sends it as record_time.
     */
    private String recordTime;
    /**
     * The last loaded detail. The dose grid reads its record_list and time_json by the tapped
     * position.
     */
    private MedicineDetail.DataDictBean detailBean;

    /**
     * Paths of the images drawn in PaintActivity. Request code 100 fills the creator path and 101
     * fills the verified path.
     */
    private String creatorSignaturePath = "";
    private String verifiedSignaturePath = "";
    /**
     * Filled from the credential's "key" field when storage answers 204 for that signature, and
     * sent by submitRecord.
     */
    private String creatorSignatureKey = "";
    private String verifiedSignatureKey = "";

    /**
     * Number of signature uploads that storage has accepted. It is reset to 0 on every commit, and
     * reaching 2 triggers submitRecord.
     */
    private int uploadedCount = 0;
    /**
     * Set only when the returned signature file decodes to a bitmap. Both must be true before a
     * commit starts uploading.
     */
    private boolean creatorSigned;
    private boolean verifiedSigned;
    /**
     * Starts from the "times" extra and is replaced by the detail's total_times before the dose
     * grid is built with that many columns.
     */
    private int totalTimes;

    /**
     * True while the selected dose is the one still to be recorded. It gates the teacher picker,
     * the signature pads and note capture.
     */
    private boolean canEdit;

    /**
     * Filled from the teacher list response and indexed by the picker's option number.
     */
    private List<VerifiedTeacher.TeacherListBean> teacherList = new ArrayList<>();
    private List<MedicineTime> timeList = new ArrayList<>();
    private NewUIMedicineTimeAdapter timeAdapter = new NewUIMedicineTimeAdapter(timeList);

    /**
     * Kept in the same order as teacherList, so one picker index selects from both.
     */
    private List<String> teacherNames = new ArrayList<>();

    private OptionsPickerView pickerView;
    private MedicineImageAdapter medicineImageAdapter;
    /**
     * selectedMedia holds the photos picked for the dose being recorded. displayMedia holds images
     * of a saved dose and also collects each batch of picks. The image grid is pointed at one or
     * the other depending on the selected dose.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    private List<LocalMedia> displayMedia = new ArrayList<>();

    /**
     * Photo batch id from the server. -1 or 0 means none yet, and submitRecord adds photobatch
     * only when it is above 0.
     */
    private long batchId = -1;
    /**
     * pendingPhotos collects one UploadPhoto per selected photo. Those marked for upload are
     * copied into uploadPhotos, stored through daoManager and handed to MomentUploadService.
     */
    private ArrayList<UploadPhoto> uploadPhotos = new ArrayList<>();
    private ArrayList<UploadPhoto> pendingPhotos = new ArrayList<>();

    @BindView(R.id.rl_1)
    RelativeLayout rl_1;

    @BindView(R.id.view1)
    View view1;

    @BindView(R.id.tv_wait)
    TextView tv_wait;

    @BindView(R.id.rl_time)
    RelativeLayout rl_time;

    /**
     * Images the parents attached to the request. They are shown in their own grid and opened
     * full-screen from it.
     */
    private List<MedicineDetail.DataDictBean.RequestImageListBean> requestImages = new ArrayList<>();
    private MedicineParentsPicAdapter parentsPicAdapter = new MedicineParentsPicAdapter(requestImages);
    /**
     * Read from the "studentId" extra. It is sent when asking for a batch and tagged on every
     * queued photo.
     */
    private int studentId;

    /**
     * Created on first use by UploadTokenCallback when a credential carries a token.
     */
    UploadManager uploadManager;

    /**
     * Both come from the intent. Either one hides the commit button, and isFromHistory also hides
     * the signature pads.
     */
    private boolean isRefuse = false;
    private boolean isFromHistory = false;

    /**
     * Sets up the parts of the screen that do not depend on the loaded detail: the commit button,
     * the record time, both photo grids and note capture.
     */
    private void initView() {
        title_bar.setTitle(R.string.txt_medication);
        if (isRefuse) {
            title_bar.setRightText(0, null);
            tv_commit_record.setVisibility(View.GONE);
        } else {
            if (isFromHistory) {
                title_bar.setRightText(0, null);
                tv_commit_record.setVisibility(View.GONE);
            } else {
                tv_commit_record.setVisibility(View.VISIBLE);
                // With both signatures, uploadedCount is reset and both uploads start at once,
                // type 1 for the creator and type 2 for the verifier. Each accepted upload adds
                // one, and the second one triggers submitRecord. Without both signatures, the
                // reminder popup is shown instead.
                tv_commit_record.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectedTeacher == null) {
                            showToast(R.string.txt_medicine_select_verfied);
                            title_bar.setRightEnable(true);
                            return;
                        }
                        if (creatorSigned && verifiedSigned) {
                            showLoading();
                            uploadedCount = 0;
                            startUpload(creatorSignaturePath, 1);
                            startUpload(verifiedSignaturePath, 2);
                        } else {
                            showSignPopup();
                        }
                    }
                });
            }
        }
        // The current user is shown as the administering teacher until a saved dose replaces the
        // name.
        tv_administered.setText(GlobalData.currentUser.getFirstName());

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        recordTime = formatter.format(new Date());
        // Characters 5 to 15 of "yyyy-MM-dd HH:mm:ss" are "MM-dd HH:mm", so the label drops the
        // year and the seconds.
        tv_record_time.setText(recordTime.substring(5, 16));

        // Four images per row.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        medicineImageAdapter = new MedicineImageAdapter(this, imageAdapterListener);
        medicineImageAdapter.setSelectMax(40);
        recyclerView.setAdapter(medicineImageAdapter);
        medicineImageAdapter.setOnItemClickListener(new MedicineImageAdapter.OnImageItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // A hidden photo button means a saved dose is on screen, so a tap opens the
                // full-screen previewer over requestImages at the tapped position. Otherwise the
                // picked photos open in PreviewPicActivity, and the edited list comes back under
                // request code 1012.
                if (iv_photo.getVisibility() == View.GONE) {
                    List<Photo> serverPhotoList = new ArrayList<>();
                    for (MedicineDetail.DataDictBean.RequestImageListBean imageListBean : requestImages) {
                        Photo photo = new Photo();
                        photo.setPhoto(imageListBean.getImage_url());
                        serverPhotoList.add(photo);
                    }
                    Intent photoAndVideoPreviewIntent = new Intent(hostActivity,
                            PhotoAndVideoPreviewActivity.class);
                    Bundle httpBuilder = new Bundle();
                    httpBuilder.putInt("position", position);
                    httpBuilder.putParcelableArrayList("photos", (ArrayList<? extends Parcelable>) serverPhotoList);
                    photoAndVideoPreviewIntent.putExtras(httpBuilder);
                    hostActivity.startActivity(photoAndVideoPreviewIntent);
                } else {
                    // 预览已选图片
                    Intent intent = new Intent(hostActivity, PreviewPicActivity.class);
                    intent.putExtra("previewSelectList", (Serializable) selectedMedia);
                    intent.putExtra("position", position);
                    startActivityForResult(intent, 1012);
                }
            }
        });

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recycler_parents_pic.setLayoutManager(gridLayoutManager);
        recycler_parents_pic.setAdapter(parentsPicAdapter);
        // Any parents' image opens the full-screen previewer over all of them, starting at the
        // tapped one.
        parentsPicAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                List<Photo> serverPhotoList = new ArrayList<>();
                for (MedicineDetail.DataDictBean.RequestImageListBean imageListBean : requestImages) {
                    Photo photo = new Photo();
                    photo.setPhoto(imageListBean.getImage_url());
                    serverPhotoList.add(photo);
                }
                Intent photoAndVideoPreviewIntent = new Intent(hostActivity, PhotoAndVideoPreviewActivity.class);
                Bundle httpBuilder = new Bundle();
                httpBuilder.putInt("position", position);
                httpBuilder.putParcelableArrayList("photos", (ArrayList<? extends Parcelable>) serverPhotoList);
                photoAndVideoPreviewIntent.putExtras(httpBuilder);
                hostActivity.startActivity(photoAndVideoPreviewIntent);
            }
        });

        edt_teacher_note.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The note is captured only while the dose is editable, so text put in the field
                // for a saved dose never replaces the note being written.
                if (canEdit) {
                    teacherNote = edt_teacher_note.getText().toString();
                }
            }
        });
    }

    /**
     * 保证 batchId存在
     */
    private void ensureBatchId() {
        // A request is made only when no id has arrived yet. The id is set later, inside
        // requestBatchId's callback.
        if (batchId <= 0) {
            requestBatchId();
        }
    }

    /**
     * Posts the student id to the photo batch endpoint and stores the response's id in batchId
     * when it arrives. The value returned is batchId as it stands when the request is sent, not
     * the new id.
     */
    private long requestBatchId() {
        String url = AppPaths.baseUrl + "/api/photobatch/";
        JsonObject params = new JsonObject();
        params.addProperty("version", 2);
        JsonArray students = new JsonArray();
        students.add(studentId);
        params.add("students", students);

        HttpClient.postJson(url, params, this, new HttpClient.ResponseCallback<NetworkBean.GetBatchIdRsp>() {
            @Override
            public NetworkBean.GetBatchIdRsp parseResponse(String response) {
                return JsonUtils.fromJsonString(response, NetworkBean.GetBatchIdRsp.class);
            }

            @Override
            public void onSuccess(NetworkBean.GetBatchIdRsp data) {
                batchId = data.id;
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }
        });

        return batchId;
    }

    /**
     * Loads the request detail and fills the screen from it, then builds the dose grid. A status
     * other than 1 parses to null, and the screen is left as it is.
     */
    private void loadRecordDetail() {
        String url = String.format("/api/medication/medication_record/%1$d/show_records/", recordId);

        HttpClient.get(url, this, new HttpClient.ResponseCallback<MedicineDetail.DataDictBean>() {
            @Override
            public MedicineDetail.DataDictBean parseResponse(String response) {
                JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                if (jsonObject.has("status") && jsonObject.get("status").getAsInt() == 1) {
                    JsonElement data = jsonObject.get("data_dict");
                    return JsonUtils.fromJsonElement(data.getAsJsonObject(), MedicineDetail.DataDictBean.class);
                }
                return null;
            }

            @Override
            public void onSuccess(MedicineDetail.DataDictBean data) {
                if (data != null) {
                    detailBean = data;
                    tv_name.setText(data.getChild_name());
                    tv_date_new.setText(data.getMedication_batch_date());

                    try {
                        // The server time is rewritten into "yyyy-MM-dd HH:mm:ss" form by turning
                        // T into a space and dropping Z, then converted to local time. The first
                        // 16 characters keep the date through the minutes. A failure here is
                        // logged and the rest of the screen still fills.
                        String imageUpdateTime = data.getRequest_time().replace("T", " ")
                                .replace("Z", "");

                        String requestLocalTime = TimeUtils.utcToLocal(imageUpdateTime);
                        tv_request_date.setText(String.format(hostActivity.getResources().getString(R.string.txt_detail_request_time), requestLocalTime.substring(0, 16)));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    tv_date.setText(data.getKlass_name());

                    // When every dose is done, the images of the last record are shown. Otherwise
                    // the time label shows time_json at index complete_times, the slot of the next
                    // dose; with 1 of 3 done, that is the second entry.
                    if (data.getComplete_times() == data.getTotal_times()) {
                        tv_count.setTextColor(Color.parseColor("#30c422"));
                        if (detailBean.getRecord_list().get(data.getComplete_times() - 1).getRecord_image_list() != null && detailBean.getRecord_list().get(data.getComplete_times() - 1).getRecord_image_list().size() > 0) {
                            for (MedicineDetail.DataDictBean.RecordListBean.RecordImageListBean recordImage : detailBean.getRecord_list().get(data.getComplete_times() - 1).getRecord_image_list()) {
                                LocalMedia localMedia = new LocalMedia();
                                localMedia.setPath(recordImage.getWeb_image_url());
                                displayMedia.add(localMedia);
                            }
                            medicineImageAdapter.setList(displayMedia);
                            medicineImageAdapter.notifyDataSetChanged();
                            scrollview.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            scrollview.computeScroll();
                        }
                    } else {
                        tv_count.setTextColor(Color.parseColor("#ff1717"));
                        if (data.getTime_json() != null && data.getTime_json().size() > 0) {
                            tv_time_define.setText(data.getTime_json().get(data.getComplete_times()));
                        }
                    }
                    tv_count.setText(data.getComplete_times() + "/" + data.getTotal_times());
                    tv_medicine_name.setText(data.getMedicine_name());

                    // measure_type picks the unit suffix. Only type 0 reformats the number, and a
                    // type outside 0 to 5 leaves the dosage label unset.
                    if (data.getMeasure_type() == 0) {
                        //毫升
                        String dosage = String.valueOf(data.getDosage()).replaceAll("0+?$", "").replaceAll("[.]$", "");
                        // Trailing zeros and then a trailing dot were stripped, and the result is
                        // reformatted with one decimal. "2.50" becomes "2.5", and "3.0" becomes
                        // "3." then "3" then "3.0". DecimalFormat rounds half-even, so 1.25 shows
                        // as 1.2. A dosage that fails to parse leaves the label unset.
                        try {
                            DecimalFormat decimalFormat = new DecimalFormat("0.0");
                            double parseDouble = Double.parseDouble(dosage);
                            dosage = decimalFormat.format(parseDouble);
                            tv_dosage.setText(dosage + getResources().getString(R.string.txt_medicine_ml));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (data.getMeasure_type() == 1) {
                        //盎司
                        tv_dosage.setText(data.getDosage() + getResources().getString(R.string.txt_medicine_oz));
                    } else if (data.getMeasure_type() == 2) {
                        //片
                        tv_dosage.setText(data.getDosage() + getResources().getString(R.string.txt_medicine_tablet));
                    } else if (data.getMeasure_type() == 3) {
                        //包（剂）
                        tv_dosage.setText(data.getDosage() + getResources().getString(R.string.txt_medicine_sachet));
                    } else if (data.getMeasure_type() == 4) {
                        //滴
                        tv_dosage.setText(data.getDosage() + getResources().getString(R.string.txt_medicine_drop));
                    } else if (data.getMeasure_type() == 5) {
                        //片
                        tv_dosage.setText(data.getDosage() + getResources().getString(R.string.txt_medicine_piece));
                    }

                    tv_time.setText(String.valueOf(data.getTotal_times()));
                    // Medicine type 0 shows as oral, and every other value as applied.
                    if (0 == data.getMedicine_type()) {
                        tv_type.setText(getResources().getString(R.string.txt_medicine_oral));
                    } else {
                        tv_type.setText(getResources().getString(R.string.txt_medicine_applied));
                    }
                    tv_parents_note.setText(data.getParent_note());

                    int nonConsumed = data.getRemaining_medicine_disposal();

                    // 0 hides the disposal row. 1 and 2 show it with different texts. Any other
                    // value leaves the row as the layout set it.
                    switch (nonConsumed) {
                        case 0:
                            rl_1.setVisibility(View.GONE);
                            view1.setVisibility(View.GONE);
                            break;
                        case 1:
                            rl_1.setVisibility(View.VISIBLE);
                            view1.setVisibility(View.GONE);
                            tv_medicine_deal.setText(R.string.string_medicine_deal_back);
                            break;
                        case 2:
                            rl_1.setVisibility(View.VISIBLE);
                            view1.setVisibility(View.GONE);
                            tv_medicine_deal.setText(R.string.string_medicine_deal_out);
                            break;
                    }

                    try {
                        // Builds one entry per dose. Doses before the number of saved records get
                        // the flags false, false, true. The dose at that index, the next one to
                        // record, gets true, true, true. Later doses get all false. For 3 doses
                        // with 1 record this gives (f,f,t), (t,t,t), (f,f,f). An exception, such
                        // as time_json being shorter than total_times, ends the loop with the
                        // entries added so far.
                        for (int i = 0; i < data.getTotal_times(); ++i) {
                            if (i < data.getRecord_list().size()) {
                                timeList.add(new MedicineTime(i + 1, false, false, true, data.getTime_json().get(i)));
                            } else {
                                if (i == data.getRecord_list().size()) {
                                    timeList.add(new MedicineTime(i + 1, true, true, true, data.getTime_json().get(i)));
                                } else {
                                    timeList.add(new MedicineTime(i + 1, false, false, false, data.getTime_json().get(i)));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The avatar is loaded only when the child has one; otherwise the layout's
                    // image stays.
                    if (!TextUtils.isEmpty(data.getChild_avatar())) {
                        ImageLoader.loadCenterInsideWithPlaceholders(hostActivity, data.getChild_avatar(),
                                iv_avatar, R.drawable.icon_avatar, R.drawable.icon_avatar);
                    }

                    // For a completed request, the first dose is selected and its saved record is
                    // shown read-only. Its images replace those of the last record added above.
                    if (data.getComplete_times() == data.getTotal_times() && detailBean.getRecord_list().size() > 0) {

                        timeList.get(0).setChecked(true);

                        title_bar.setRightText(Color.WHITE, null);
                        tv_commit_record.setVisibility(View.GONE);

                        tv_administered.setText(detailBean.getRecord_list().get(0).getAdministered_teacher());
                        RequestOptions options = new RequestOptions();
                        options.dontAnimate();
                        options.centerInside();

                        Glide.with(hostActivity)
                                .load(detailBean.getRecord_list().get(0).getCreator_signature())
                                .thumbnail(1.0f).apply(options).into(ivShow);
                        Glide.with(hostActivity)
                                .load(detailBean.getRecord_list().get(0).getVerified_teacher_signature())
                                .thumbnail(1.0f).apply(options).into(after_show);
                        tv_verified.setText(detailBean.getRecord_list().get(0).getVerified_medication_record());

                        tv_verified.setCompoundDrawables(null, null, null, null);
                        if (data.getTime_json() != null && data.getTime_json().size() > 0) {
                            tv_time_define.setText(data.getTime_json().get(0));
                        }

                        if (!TextUtils.isEmpty(detailBean.getRecord_list().get(0).getTeacher_note())) {
                            edt_teacher_note.setText(detailBean.getRecord_list().get(0).getTeacher_note());
                        } else {
                            edt_teacher_note.setText("  ");
                        }

                        edt_teacher_note.setEnabled(false);
                        String updateTimes = detailBean.getRecord_list().get(0).getRecord_time()
                                .replace("T", " ").replace("Z", "");
                        String recordLocalTime = TimeUtils.utcToLocal(updateTimes);
                        tv_record_time.setText(recordLocalTime.substring(5, 16));

                        // canEdit false stops the picker, the pads and note capture for the
                        // completed request.
                        canEdit = false;
                        sign_01.setVisibility(View.GONE);
                        sign_02.setVisibility(View.GONE);

                        if (detailBean.getRecord_list().get(0).getRecord_image_list() != null && detailBean.getRecord_list().get(0).getRecord_image_list().size() > 0) {
                            if (displayMedia.size() > 0) {
                                displayMedia.clear();
                            }
                            for (MedicineDetail.DataDictBean.RecordListBean.RecordImageListBean detailImage : detailBean.getRecord_list().get(0).getRecord_image_list()) {
                                LocalMedia localMedia = new LocalMedia();
                                localMedia.setPath(detailImage.getImage_url());
                                displayMedia.add(localMedia);
                            }
                            medicineImageAdapter.setList(displayMedia);
                            medicineImageAdapter.notifyDataSetChanged();
                            scrollview.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            scrollview.computeScroll();
                        }
                    } else {
                        // The next dose is editable, and the signature pads show unless the screen
                        // was opened from history.
                        canEdit = true;
                        if (isFromHistory) {
                            sign_01.setVisibility(View.GONE);
                            sign_02.setVisibility(View.GONE);
                        } else {
                            sign_01.setVisibility(View.VISIBLE);
                            sign_02.setVisibility(View.VISIBLE);
                        }
                    }

                    timeAdapter.notifyDataSetChanged();
                    requestImages.addAll(data.getRequest_image_list());
                    parentsPicAdapter.notifyDataSetChanged();

                    // totalTimes must be set before setupTimeList, which sizes the grid's columns
                    // from it. GridLayoutManager throws for a span count below 1, so at least one
                    // dose is needed.
                    totalTimes = data.getTotal_times();
                    setupTimeList();
                }
            }
        });
    }

    /**
     * Fetches the teachers who can verify a dose, with the loading indicator shown for the
     * request. A status other than 1, or a null or empty list, leaves both lists unchanged, and
     * the picker then offers nothing.
     */
    private void loadAdministeredTeachers() {
        String url = "/api/medication/medication_record/get_administered_teachers/";
        HttpClient.get(url, this, new HttpClient.ResponseCallback<List<VerifiedTeacher.TeacherListBean>>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public List<VerifiedTeacher.TeacherListBean> parseResponse(String response) {
                JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                if (jsonObject.has("status") && jsonObject.get("status").getAsInt() == 1) {
                    JsonElement data = jsonObject.get("teacher_list");
                    return Arrays.asList(JsonUtils.fromJsonElement(data.getAsJsonArray(),
                            VerifiedTeacher.TeacherListBean[].class));
                }

                return null;
            }

            @Override
            public void onSuccess(List<VerifiedTeacher.TeacherListBean> data) {
                if (data != null && data.size() > 0) {
                    teacherList.addAll(data);
                } else {
                    return;
                }
                for (VerifiedTeacher.TeacherListBean teacher : data) {
                    teacherNames.add(teacher.getName());
                }
            }
        });
    }

    /**
     * Lays the dose entries out in one row of totalTimes columns and handles taps. An editable
     * dose restores the in-progress commit state, and a saved dose shows its record read-only.
     */
    private void setupTimeList() {
        GridLayoutManager timeManager = new GridLayoutManager(hostActivity, totalTimes);
        rv_times.setLayoutManager(timeManager);
        rv_times.setAdapter(timeAdapter);

        timeAdapter.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, final int pos) {
                // The previous dose's signatures are cleared first, so they never show under
                // another dose while Glide loads.
                try {
                    ivShow.setImageResource(0);
                    after_show.setImageResource(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Every entry is unchecked first, so the tapped one always ends up checked and
                // exactly one dose is checked.
                for (MedicineTime medicineTime : timeList) {
                    medicineTime.setChecked(false);
                }
                timeAdapter.notifyDataSetChanged();
                if (timeList.get(pos).isChecked()) {
                    timeList.get(pos).setChecked(false);
                } else {
                    timeList.get(pos).setChecked(true);
                }
                timeAdapter.notifyDataSetChanged();
                // The editable dose brings back the pads, the commit button, the chosen teacher,
                // the typed note and the picked photos.
                if (timeList.get(pos).isCanEdit()) {
                    canEdit = true;
                    if (isFromHistory) {
                        sign_01.setVisibility(View.GONE);
                        sign_02.setVisibility(View.GONE);
                    } else {
                        sign_01.setVisibility(View.VISIBLE);
                        sign_02.setVisibility(View.VISIBLE);
                    }
                    if (isRefuse) {
                        title_bar.setRightText(0, null);
                        tv_commit_record.setVisibility(View.GONE);
                    } else {
                        if (isFromHistory) {
                            title_bar.setRightText(0, null);
                            tv_commit_record.setVisibility(View.GONE);
                        } else {
                            tv_commit_record.setVisibility(View.VISIBLE);
                            // The same commit handling as in initView, attached again each time
                            // the editable dose is selected.
                            tv_commit_record.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (selectedTeacher == null) {
                                        showToast(R.string.txt_medicine_select_verfied);
                                        title_bar.setRightEnable(true);
                                        return;
                                    }
                                    if (creatorSigned && verifiedSigned) {
                                        showLoading();
                                        uploadedCount = 0;
                                        startUpload(creatorSignaturePath, 1);
                                        startUpload(verifiedSignaturePath, 2);
                                    } else {
                                        showSignPopup();
                                    }
                                }
                            });
                        }
                    }

                    // The chosen teacher's name is restored; without one, the arrow hint comes
                    // back. setCompoundDrawables draws nothing for a drawable without bounds,
                    // which is why setBounds is called.
                    if (selectedTeacher != null) {
                        tv_verified.setCompoundDrawables(null, null, null, null);
                        tv_verified.setText(selectedTeacher.getName());
                    } else {
                        Drawable drawable = getResources().getDrawable(R.drawable.ic_medicine_next);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                drawable.getMinimumHeight());
                        tv_verified.setCompoundDrawables(null, null, drawable, null);
                        tv_verified.setText("");
                    }
                    if (!TextUtils.isEmpty(teacherNote)) {
                        edt_teacher_note.setText(teacherNote);
                    } else {
                        edt_teacher_note.setText("");
                    }

                    SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // A fresh record time is taken each time the editable dose is selected.
                    recordTime = formatter1.format(new Date());
                    tv_record_time.setText(recordTime.substring(5, 16));

                    edt_teacher_note.setEnabled(true);
                    // The photo button is visible only for the editable dose, and the image grid's
                    // tap handler checks this to tell picked photos from saved ones.
                    iv_photo.setVisibility(View.VISIBLE);
                    medicineImageAdapter.setList(selectedMedia);
                    medicineImageAdapter.notifyDataSetChanged();
                    scrollview.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    scrollview.computeScroll();
                } else {
                    // A saved dose: its teacher names, signatures, note, time and images are all
                    // read from record_list at the tapped position.
                    canEdit = false;

                    sign_01.setVisibility(View.GONE);
                    sign_02.setVisibility(View.GONE);

                    title_bar.setRightText(-1, null);
                    tv_commit_record.setVisibility(View.GONE);

                    tv_administered.setText(detailBean.getRecord_list().get(pos).getAdministered_teacher());
                    tv_verified.setText(detailBean.getRecord_list().get(pos).getVerified_medication_record());
                    RequestOptions options = new RequestOptions();
                    options.dontAnimate();
                    options.centerInside();
                    Glide.with(hostActivity)
                            .load(detailBean.getRecord_list().get(pos).getCreator_signature())
                            .thumbnail(1.0f).apply(options).into(ivShow);
                    Glide.with(hostActivity)
                            .load(detailBean.getRecord_list().get(pos).getVerified_teacher_signature())
                            .thumbnail(1.0f).apply(options).into(after_show);
                    tv_verified.setCompoundDrawables(null, null, null, null);
                    iv_photo.setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(detailBean.getRecord_list().get(pos).getTeacher_note())) {
                        edt_teacher_note.setText(detailBean.getRecord_list().get(pos).getTeacher_note());
                    } else {
                        edt_teacher_note.setText("  ");
                    }

                    edt_teacher_note.setEnabled(false);
                    // The saved time is converted from UTC as in loadRecordDetail, and only "MM-dd
                    // HH:mm" is kept.
                    String updateTimes = detailBean.getRecord_list().get(pos).getRecord_time()
                            .replace("T", " ").replace("Z", "");
                    String recordLocalTime = TimeUtils.utcToLocal(updateTimes);
                    tv_record_time.setText(recordLocalTime.substring(5, 16));
                    // The saved images replace whatever displayMedia held before they are shown.
                    if (detailBean.getRecord_list().get(pos).getRecord_image_list() != null && detailBean.getRecord_list().get(pos).getRecord_image_list().size() > 0) {
                        if (displayMedia.size() > 0) {
                            displayMedia.clear();
                        }
                        for (MedicineDetail.DataDictBean.RecordListBean.RecordImageListBean detailImage : detailBean.getRecord_list().get(pos).getRecord_image_list()) {
                            LocalMedia localMedia = new LocalMedia();
                            localMedia.setPath(detailImage.getImage_url());
                            displayMedia.add(localMedia);
                        }
                        medicineImageAdapter.setList(displayMedia);
                        medicineImageAdapter.notifyDataSetChanged();
                        scrollview.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        scrollview.computeScroll();
                    } else {
                        medicineImageAdapter.setList(displayMedia);
                        displayMedia.clear();
                        medicineImageAdapter.notifyDataSetChanged();
                        scrollview.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        scrollview.computeScroll();
                    }
                }
                // The time label follows the tapped position in time_json.
                if (detailBean.getTime_json() != null && detailBean.getTime_json().size() > 0) {
                    tv_time_define.setText(detailBean.getTime_json().get(pos));
                }
            }
        });
    }

    /**
     * Starts one signature upload. Type 1 later stores its key as the creator key, and type 2 as
     * the verified key.
     */
    public void startUpload(String filePath, int type) {
        requestUploadToken(filePath, type);
    }

    /**
     * Asks the backend for upload credentials for a name built from the current milliseconds and
     * the file's extension, for example "media_<ms>.png" for a PNG signature. UploadTokenCallback
     * carries the path and the type on to the upload.
     */
    private void requestUploadToken(String filePath, int type) {
        String filename = String.format("media_%d.%s",
                System.currentTimeMillis(), FileUtils.getFileExtension(filePath));
        JsonObject params = new JsonObject();
        params.addProperty("filename", filename);
        params.addProperty("app_name", "Diilight");

        HttpClient.postJson("/api/fileupload/s3-info/", params, this,
                new UploadTokenCallback(this, filePath, type));
    }

    /**
     * Used when the credential carries a token. It puts the file to Qiniu under the credential's
     * key and token. The completion handler only reads the status code, progress is ignored, and
     * the upload is never cancelled.
     */
    final void uploadWithQiniu(final String filePath, UploadPhotoRsp rsp, final int type) {
        uploadManager.put(filePath, rsp.getKey(), rsp.getToken(), new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (!info.isOK()) {
                            int statusCode = info.statusCode;
                        }
                    }
                },
                new UploadOptions(null, null, false, new UpProgressHandler() {
                    public void progress(String key, double percent) {

                    }
                }, new UpCancellationSignal() {
                    public boolean isCancelled() {
                        return false;
                    }
                }));
    }

    /**
     * Posts the file as a multipart form to the action URL of the credential. An upload counts as
     * complete once storage answers 204; any other answer ends the commit with a message.
     */
    protected void uploadToS3(final String filePath, final UploadPhotoRsp rsp, final int type) {
        OkHttpClient client = new OkHttpClient();
        Request request;

        String url;

        final MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        // The credential's action is the form's target URL.
        url = rsp.getCredential().getAction();

        final Map<String, String> fieldsMap = new HashMap<>();
        // The "key" field is read back from this map once storage accepts the file, so the map must
        // be filled before the request is built.
        for (UploadPhotoRsp.CredentialsBean.FieldsBean fieldsBean : rsp.getCredential().getFields()) {
            fieldsMap.put(fieldsBean.getName(), fieldsBean.getValue());
        }

        final File file;

        file = new File(filePath);

        RequestBody fileBody = null;
        if (rsp != null) {
            // The file part is typed video/mp4 for a video path and image/png for anything else.
            if (FileUtils.isVideoFile(file.getAbsolutePath())) {
                fileBody = RequestBody.create(MediaType.parse("video/mp4"), file);
            } else {
                fileBody = RequestBody.create(MediaType.parse("image/png"), file);
            }

            String filename = file.getName();
            // The credential fields are added before the file part, because an S3 form post reads
            // its fields ahead of the file.
            for (UploadPhotoRsp.CredentialsBean.FieldsBean fieldsBean : rsp.getCredential().getFields()) {
                builder.addFormDataPart(fieldsBean.getName(), fieldsBean.getValue());
            }
            builder.addFormDataPart("file", filename, new ProgressRequestBody(fileBody, new ProgressListener() {
                @Override
                public void onProgress(long bytesWritten, long totalSize, boolean done) {
                    // A written body is not yet a stored file; onResponse counts the upload once
                    // storage answers.
                }
            }));
        }

        final RequestBody body = builder.build();

        request = new Request.Builder().url(url).post(body).tag(NewMedicationActivity.class).build();
        // A client derived from the first one, with a 15 second read timeout.
        OkHttpClient httpClient = client.newBuilder()
                //设置超时时间
                .readTimeout(15000, TimeUnit.MILLISECONDS)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure ends this commit: the loading is hidden and the user told, and
                // committing again uploads both signatures afresh.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // OkHttp calls back off the main thread, so the view work is posted to it.
                        hideLoading();
                        showToast(R.string.http_network_error);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The status is read from the response's text. For "code=204," the four characters
                // after "code=" are "204,", which contain "204". Any other code, or text without
                // "code", counts as refused.
                String respon = response.toString();
                if (!TextUtils.isEmpty(respon) && respon.contains("code")) {
                    int code = respon.indexOf("code");
                    String substring = respon.substring(code + 5, code + 9);
                    if (substring.contains("204")) {
                        uploadedCount++;

                        // Only types 1 and 2 store a key, but the count goes up for any type.
                        if (type == 1) {
                            creatorSignatureKey = fieldsMap.get("key");
                        } else if (type == 2) {
                            verifiedSignatureKey = fieldsMap.get("key");
                        }

                        // With both signatures stored, the record is submitted. Without a batch
                        // id one is requested, and no photos are sent; with one, submitRecord
                        // queues the selected photos once the record is saved.
                        if (uploadedCount == 2) {
                            submitRecord();

                            if (batchId <= 0) {
                                requestBatchId();
                            }
                        }
                        return;
                    }
                }
                // Storage refused the file: the commit ends as on a network failure.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        showToast(R.string.uploading_fail);
                    }
                });
            }
        });
    }

    private MedicineImageAdapter.ImageAdapterListener imageAdapterListener = new MedicineImageAdapter.ImageAdapterListener() {
    };

    /**
     * Opens the image picker for several images, with camera, preview and compression on, and
     * passes selectedMedia as the current selection. The result comes back under
     * PictureConfig.CHOOSE_REQUEST.
     */
    private void openGallery() {
        PictureSelector.create(hostActivity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .loadImageEngine(GlideImageEngine.getInstance())
                .maxSelectNum(100)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(false)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)
                .isGif(true)
                .openClickSound(false)
                .selectionMedia(selectedMedia)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_medication_new;
    }

    /**
     * The extras are read before initView, because isRefuse and isFromHistory decide the commit
     * button there. A missing extra gives 0 or false. The batch request, the teacher list and the
     * detail load all start together, and the dose grid is built only when the detail arrives.
     */
    @Override
    protected void initViews() {
        super.initViews();
        recordId = getIntent().getIntExtra("id", 0);
        totalTimes = getIntent().getIntExtra("times", 0);
        studentId = getIntent().getIntExtra("studentId", 0);
        isRefuse = getIntent().getBooleanExtra("isRefuse", false);
        isFromHistory = getIntent().getBooleanExtra("isFromHistory", false);
        if (isFromHistory) {
            sign_01.setVisibility(View.GONE);
            sign_02.setVisibility(View.GONE);
        }
        requestBatchId();
        initView();
        loadAdministeredTeachers();
        loadRecordDetail();
    }

    /**
     * The teacher picker and both pads open only while the selected dose is editable, and the pads
     * also not from history. Request code 100 is the creator signature and 101 the verifier's. The
     * photo button opens the gallery whenever it is visible.
     */
    @OnClick({R.id.relative_select, R.id.iv_photo, R.id.sign01, R.id.sign02})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.relative_select:
                if (canEdit) {
                    showTeacherPicker();
                }
                break;
            case R.id.sign01:
                if (canEdit && !isFromHistory) {
                    Intent intent = new Intent(this, PaintActivity.class);
                    intent.putExtra("crop", false);
                    intent.putExtra("format", "PNG");
                    startActivityForResult(intent, 100);
                }
                break;
            case R.id.sign02:
                if (canEdit && !isFromHistory) {
                    Intent intent = new Intent(this, PaintActivity.class);
                    intent.putExtra("crop", false);
                    intent.putExtra("format", "PNG");
                    startActivityForResult(intent, 101);
                }
                break;
            case R.id.iv_photo:
                openGallery();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are handled.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // Picked photos replace selectedMedia but are appended to displayMedia. The
                    // screen closes if displayMedia is still empty. A batch is then requested if
                    // none exists, so the photos can go with the record.
                    if (selectedMedia.size() > 0) {
                        selectedMedia.clear();
                    }
                    List<LocalMedia> photos = PictureSelector.obtainMultipleResult(data);
                    displayMedia.addAll(photos);
                    selectedMedia.addAll(photos);
                    if (displayMedia.size() == 0) {
                        finish();
                    }
                    medicineImageAdapter.setList(selectedMedia);
                    medicineImageAdapter.notifyDataSetChanged();
                    scrollview.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    scrollview.computeScroll();
                    ensureBatchId();
                    break;
                case 1012:
                    // The preview returns the list as edited there, and it replaces selectedMedia.
                    List<LocalMedia> previewSelectList = (List<LocalMedia>) data.getSerializableExtra("previewSelectList");
                    selectedMedia.clear();
                    selectedMedia.addAll(previewSelectList);
                    medicineImageAdapter.setList(selectedMedia);
                    medicineImageAdapter.notifyDataSetChanged();
                    scrollview.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    scrollview.computeScroll();
                    break;
            }
        }

        // A signature counts only when its file decodes to a bitmap. Otherwise the path is still
        // replaced, but the flag and the shown image keep their earlier values.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            creatorSignaturePath = data.getStringExtra("path");

            Bitmap bitmap = BitmapFactory.decodeFile(creatorSignaturePath);
            if (bitmap != null) {
                ivShow.setImageBitmap(bitmap);
                creatorSigned = true;
            }
        }
        if (requestCode == 101 && resultCode == RESULT_OK) {
            verifiedSignaturePath = data.getStringExtra("path");

            Bitmap bitmap = BitmapFactory.decodeFile(verifiedSignaturePath);
            if (bitmap != null) {
                after_show.setImageBitmap(bitmap);
                verifiedSigned = true;
            }
        }
    }

    /**
     * Picker over teacherNames. Confirming calls returnData, which reports the index to
     * onOptionsSelect, where the teacher and the name at that index are taken. The buttons use the
     * pickerView field, which build() sets before they can be tapped.
     */
    private void showTeacherPicker() {
        OptionsPickerBuilder pickerBuilder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3, View v) {
                selectedTeacher = teacherList.get(option1);
                tv_verified.setText(teacherNames.get(option1));

                tv_verified.setCompoundDrawables(null, null, null, null);
            }
        });

        pickerBuilder.setLayoutRes(R.layout.layout_select_window_time,
                new CustomListener() {
                    public void customLayout(View v) {
                        final Button ok = v.findViewById(R.id.btnSubmit);
                        ok.setText(getResources().getString(R.string.txt_alert_sure));
                        Button cancel = v.findViewById(R.id.btnCancel);

                        ok.setTextColor(getResources().getColor(R.color.theme_color));
                        cancel.setTextColor(getResources().getColor(R.color.theme_color));

                        ok.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                pickerView.returnData();
                                pickerView.dismiss();
                            }
                        });

                        cancel.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                pickerView.dismiss();
                            }
                        });
                    }
                });

        pickerBuilder.isDialog(false);

        pickerView = pickerBuilder.build();
        pickerView.setPicker(teacherNames);
        pickerView.show();
    }

    /**
     * The reminder shown when a commit is tried without both signatures. The window is dimmed to
     * 0.7 alpha while the popup is open and set back to 1 on dismiss, and both buttons only close
     * it.
     */
    private void showSignPopup() {
        // 一个自定义的布局，作为显示的内容
        View menuView = LayoutInflater.from(hostActivity).inflate(R.layout.activity_medicinesign_pop, null);

        // 设置PopupWindow的View
        final PopupWindow menuWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        menuWindow.setTouchable(true);
        menuWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // 设置PopupWindow弹出窗体的宽
        menuWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹出窗体的高
        menuWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 获取焦点
        menuWindow.setFocusable(true);

        WindowManager.LayoutParams lp = this.hostActivity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        this.hostActivity.getWindow().setAttributes(lp);

        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = NewMedicationActivity.this.hostActivity.getWindow().getAttributes();
                lp.alpha = 1f;
                NewMedicationActivity.this.hostActivity.getWindow().setAttributes(lp);

            }
        });


        // 显示窗口
        menuWindow.showAtLocation(this.hostActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置

        TextView tv_agree = menuView.findViewById(R.id.tv_agree);

        TextView tv_back = menuView.findViewById(R.id.tv_back);

        ImageView oc_code = menuView.findViewById(R.id.iv_oc_code);


        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow.dismiss();
            }
        });
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow.dismiss();
            }
        });
    }

    /**
     * Posts the record once both signature keys are in: the note, the verifier's id, the record
     * time, both keys and the batch id when one exists. The commit button is disabled while this
     * runs.
     */
    private void submitRecord() {
        title_bar.setRightEnable(false);

        String url = String.format("/api/medication/medication_record/%1$d/teacher_add_record/", recordId);

        JsonObject params = new JsonObject();
        params.addProperty("teacher_note", edt_teacher_note.getText().toString());
        // It is checked here again because this runs from the upload callback, after the button's
        // own check.
        if (selectedTeacher == null) {
            showToast(R.string.txt_medicine_select_verfied);
            title_bar.setRightEnable(true);
            return;
        }
        params.addProperty("verified_teacher_id", selectedTeacher.getId());
        params.addProperty("record_time", recordTime);
        params.addProperty("creator_signature", creatorSignatureKey);
        params.addProperty("verified_teacher_signature", verifiedSignatureKey);
        if (batchId > 0) {
            params.addProperty("photobatch", batchId);
        }

        LogKt.logMessage("dev params:" + params);

        HttpClient.postJson(url, params, this, new HttpClient.ResponseCallback<Integer>() {
            @Override
            public void onFinish() {
                super.onFinish();
                title_bar.setEnabled(true);
                // Ends the commit's loading too, shown since the signatures went up, so a refused
                // dose can be committed again.
                decrementLoading(true);
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public Integer parseResponse(String response) {
                // A missing status counts as 0, a failure, and onSuccess then does nothing, so the
                // screen stays open.
                JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                int status = 0;
                if (jsonObject.has("status")) {
                    status = jsonObject.get("status").getAsInt();
                }

                if (status == 1) {
                    return 1;
                } else {
                    return 0;
                }
            }

            @Override
            public void onSuccess(Integer result) {
                // A record sent without a batch has no photos to follow, so the screen closes here.
                // A record saved with a batch has its photos queued now, and uploadPhotosToServer
                // closes it.
                if (1 == result && !params.has("photobatch")) {
                    //没有照片批次时，提交签名后直接结束
                    finish();
                } else if (1 == result && params.has("photobatch")) {
                    uploadPhotosToServer();
                }
            }
        });
    }

    /**
     * Queues the selected photos for background upload under batchId and closes the screen.
     * onPreExecute builds one UploadPhoto per photo on the main thread. doInBackground copies the
     * ones marked for upload, here all of them, into uploadPhotos and stores them through
     * daoManager. onPostExecute hands the list to MomentUploadService.
     */
    @SuppressLint("StaticFieldLeak")
    private void uploadPhotosToServer() {
        if (selectedTeacher == null) {
            return;
        }

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                Student s = new Student();
                // Every photo is tagged with this one student.
                s.setStudentId(studentId);
                ArrayList<Student> students = new ArrayList<>();
                students.add(s);

                LogKt.logMessage("dev selectList size :" + selectedMedia.size());
                for (LocalMedia selectedMedium : selectedMedia) {
                    UploadPhoto uploadPhoto = new UploadPhoto();
                    uploadPhoto.setBatchId(batchId);

                    // The compressed copy is sent when the picker made one, and the original path
                    // otherwise.
                    if (selectedMedium.isCompressed()) {
                        uploadPhoto.setPhotoUri(selectedMedium.getCompressPath());
                    } else {
                        uploadPhoto.setPhotoUri(selectedMedium.getPath());
                    }
                    uploadPhoto.setUuid(UUID.randomUUID().toString());
                    uploadPhoto.setStudents(students);
                    uploadPhoto.setIsneedUpload(true);
                    uploadPhoto.setDesc("others");
                    pendingPhotos.add(uploadPhoto);
                }
            }

            @Override
            protected void onPostExecute(Void v) {
                LogKt.logMessage("dev start MomentUploadService");
                Intent uploadIntent = new Intent(hostActivity, MomentUploadService.class);
                uploadIntent.putParcelableArrayListExtra("uploadPhotoList", uploadPhotos);
                hostActivity.startService(uploadIntent);
                finish();
            }

            @Override
            protected Void doInBackground(Void... params) {
                for (UploadPhoto pendingPhoto : pendingPhotos) {
                    if (pendingPhoto.isneedUpload()) {
                        uploadPhotos.add(pendingPhoto);
                    }
                }
                daoManager.insertPhotoUpload(uploadPhotos);

                return null;
            }
        }.execute(null, null, null);
    }
}
