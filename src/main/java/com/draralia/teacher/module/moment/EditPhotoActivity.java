/*
 * Lets a teacher edit the details of one or more photos and send them to the server in one
 * request. The photos and the album id arrive as intent extras. When exactly one photo is passed,
 * its current caption, location, date, comments, albums and students are fetched and shown in the
 * form. Albums and students are picked in separate screens under request codes 17 and 18, and
 * their results replace albumChecks and selectedStudents. Submitting checks both lists, asks for
 * confirmation when no student is tagged, then posts every field and finishes with RESULT_OK on
 * success.
 */
package com.draralia.teacher.module.moment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.model.Album;
import com.draralia.teacher.model.AlbumCheck;
import com.draralia.teacher.model.BaseChooseClassOrStudent;
import com.draralia.teacher.model.ClassChoose;
import com.draralia.teacher.model.Photo;
import com.draralia.teacher.model.StudentChoose;
import com.draralia.teacher.model.orm.bean.ClassBean;
import com.draralia.teacher.model.orm.bean.StudentBean;
import com.draralia.teacher.model.orm.bean.UserBean;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.moment.adapter.PhotoGridAdapter;
import com.draralia.teacher.util.AlbumHolder;
import com.draralia.teacher.util.EventTracker;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.StringUtils2;
import com.draralia.teacher.view.SpacingItemDecoration;
import com.draralia.teacher.util.RecyclerItemClickListener;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class EditPhotoActivity extends BaseActivity {

    @BindView(R.id.ib_right_func) ImageButton mDoneBtn;


    @BindView(R.id.t_service) TextView mServiceTitle;

    @BindView(R.id.rv_thumbs) RecyclerView mPhotoThumbRv;
    /**
     * Photos being edited, filled once from the intent. The thumbnail grid adapter and the preview
     * screen both receive this same list object.
     */
    private ArrayList<Photo> photos = new ArrayList<>();
    /**
     * Album id placed in the edit URL; it stays 0 when the intent carries no albumId extra.
     */
    private long albumId;

    /**
     * Date the picker opens on. It starts as today and changes only through the picker, never from
     * the server's takendate.
     */
    private Calendar photoDate;

    @BindView(R.id.tv_label_date) TextView mDateTv;
    @BindView(R.id.tv_album_name) TextView mAlbumTv;
    @BindView(R.id.tv_label_album) TextView tv_label_album;

    @BindView(R.id.tv_label_student) TextView mStudentTv;

    @BindView(R.id.et_title) EditText mTitleEt;
    @BindView(R.id.et_description) EditText mDesEt;
    @BindView(R.id.et_location) EditText mLocationEt;
    @BindView(R.id.tv_student_select) CustomerTextView tv_student_select;

    @BindDimen(R.dimen.dp2) int itemDecoration;
    @BindColor(R.color.gray) int grayColor;

    /**
     * Album choices, null until the server or the album chooser supplies them. While it is null
     * the album label falls back to AlbumHolder.currentAlbum. Only checked entries are sent.
     */
    private ArrayList<AlbumCheck> albumChecks;
    /**
     * Mixed list of type 1 entries (single students) and type 2 entries (whole classes, held as
     * ClassChoose), in the shape the student chooser returns.
     */
    private List<BaseChooseClassOrStudent> selectedStudents;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_photo;
    }

    @Override
    protected void initViews() {
        // Order matters: the photos must be read before setupViews hands the list to the grid
        // adapter and before loadPhotoInfo checks its size.
        readIntentExtras();
        setupViews();
        setupItemClick();
        loadPhotoInfo();
    }
    /**
     * Validates the selection and builds the id arrays. photosId is left empty here and is filled
     * by uploadEdit.
     */
    private void submit() {
        JsonObject jsonObject = new JsonObject();
        JsonArray photosId = new JsonArray();
        JsonArray albumsId = new JsonArray();
        JsonArray studentsId = new JsonArray();

        if (albumChecks != null) {
            for (AlbumCheck albumCheck : albumChecks) {
                if (albumCheck.isChecked()) {
                    albumsId.add(albumCheck.id);
                }
            }
        }
        // At least one checked album is required. The dialog only informs the user, so they must
        // press send again after choosing.
        if (albumsId.size() <= 0) {
            showSelectAlbumDialog();
            return;
        }
        if (selectedStudents != null) {
            for (BaseChooseClassOrStudent base : selectedStudents) {
                // A type 1 entry adds its own id, while a type 2 entry expands to the studentId of
                // every student in the class, so a class of 25 adds 25 ids.
                if (base.getType() == 1) {
                    //student
                    studentsId.add(base.getId());
                } else if (base.getType() == 2){
                    //class
                    ClassChoose classChoose = (ClassChoose) base;
                    List<StudentChoose> students = classChoose.getStudents();
                    for (StudentChoose studentChoose : students) {
                        studentsId.add(studentChoose.getStudentId());
                    }
                }
            }
        }
        // An empty student list is allowed but needs confirmation. The same arrays are handed to
        // the dialog, so continuing uploads exactly what was collected here.
        if (studentsId.size() <= 0) {
            showNoStudentDialog(jsonObject, photosId, albumsId, studentsId);
            return;
        }
        uploadEdit(jsonObject, photosId, albumsId, studentsId);

    }
    /**
     * Clears photos before adding so a repeated call does not duplicate them. Without extras the
     * list keeps its contents and albumId stays 0.
     */
    protected void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            photos.clear();
            if (bundle.containsKey("albumId")) {
                albumId = bundle.getLong("albumId");
            }
            ArrayList<Photo> parcelableArrayList = bundle.getParcelableArrayList("photos_edit");
            photos.addAll(parcelableArrayList);
        }
    }

    private void loadPhotoInfo() {
        // Prefilling happens only for a single photo. With several photos the form starts with
        // just today's date and the album label.
        if (photos.size() == 1) {
            // Without a network the form is left unfilled instead of sending a request.
            if (!NetworkUtils.isNetworkAvailable()) {
                showToast(R.string.network_timeout);
                return;
            }
            showLoading();
            // The photo id fills %1$d in the path, so id 42 requests .../api/photo/42/.
            HttpClient.get(String.format(AppPaths.baseUrl + "/api/photo/%1$d/", photos.get(0).getPhotoId()), this, new HttpClient.ResponseCallback<NetworkBean.GetPhotoInfoRsp>() {
                @Override
                public void onFinish() {
                    hideLoading();
                }

                @Override
                public void onError(int errorCode, String errorResponse, String rawResp) {
                }

                @Override
                public NetworkBean.GetPhotoInfoRsp parseResponse(String responseString) {
                    return JsonUtils.fromJsonString(responseString, NetworkBean.GetPhotoInfoRsp.class);
                }

                @Override
                public void onSuccess(NetworkBean.GetPhotoInfoRsp getPhotoInfoRsp) {
                    applyPhotoInfo(getPhotoInfoRsp);
                }
            });
        }
    }


    /**
     * Empty or missing text fields leave the current form values in place. For example, the date
     * label keeps today's date when the server sends no takendate.
     */
    private void applyPhotoInfo(NetworkBean.GetPhotoInfoRsp rsp) {
        if (!StringUtils2.isEmpty(rsp.caption)) {
            mTitleEt.setText(rsp.caption);
            mTitleEt.setEnabled(true);
        }

        if (!StringUtils2.isEmpty(rsp.location)) {
            mLocationEt.setText(rsp.location);
        }

        if (!StringUtils2.isEmpty(rsp.takendate)) {
            // The server's string is shown as it comes and is sent back unchanged as takendate
            // unless the user picks a new date.
            mDateTv.setText(rsp.takendate);
        }

        if (!StringUtils2.isEmpty(rsp.comments)) {
            mDesEt.setText(rsp.comments);
        }
        // Every album the photo already belongs to starts checked, and this list replaces any
        // previous album choice.
        if (rsp.albums != null) {
            albumChecks = new ArrayList<>();
            for (int i = 0; i<rsp.albums.length; i++) {
                NetworkBean.PhotoAlbum album = rsp.albums[i];
                AlbumCheck albumCheck = new AlbumCheck();
                albumCheck.id = album.id;
                albumCheck.name = album.name;
                albumCheck.setChecked(true);
                albumChecks.add(albumCheck);
            }
        }
        // The server lists only student ids. They are first wrapped as type 1 entries so
        // buildClassChoices can match them, then the list is rebuilt in the chooser's shape.
        if (rsp.students != null) {
            if (selectedStudents == null) {
                selectedStudents = new ArrayList<>();
            }else {
                selectedStudents.clear();

            }
            for (long studentId : rsp.students) {
                BaseChooseClassOrStudent student = new BaseChooseClassOrStudent();
                student.setId(studentId);
                student.setType(1);
                selectedStudents.add(student);
            }
            if (selectedStudents.size() > 0) {
                List<ClassChoose> classChooses = buildClassChoices(GlobalData.currentUser, selectedStudents);
                selectedStudents.clear();
                // A class that ends up checked is replaced by one type 2 entry keyed by its class
                // id; otherwise only its checked students are kept. Students outside the current
                // user's classes are dropped here.
                for (ClassChoose choose : classChooses) {
                    if (choose.isChecked()) {
                        choose.setId(choose.getClassId());
                        choose.setType(2);
                        selectedStudents.add(choose);
                    }else {
                        for (StudentChoose studentChoose : choose.getStudents()) {
                            if (studentChoose.isChecked()) {
                                studentChoose.setId(studentChoose.getStudentId());
                                studentChoose.setType(1);
                                selectedStudents.add(studentChoose);
                            }
                        }
                    }
                }
            }
        }

        // Both labels are refreshed even when albums or students were absent, so the placeholders
        // match the final state.
        updateAlbumText();
        updateStudentText();
    }

    protected void setupItemClick() {
        // A tap opens the preview at the tapped index, passing the full photo list.
        mPhotoThumbRv.addOnItemTouchListener(new RecyclerItemClickListener(this.hostActivity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putParcelableArrayList("photos", photos);
                startActivityWithBundle(PhotoAndVideoPreviewActivity.class, bundle);
            }
        }));
    }


    protected void setupViews() {

        // The top-right button becomes the send action, handled by submit.
        mDoneBtn.setVisibility(View.VISIBLE);
        mDoneBtn.setImageResource(R.drawable.nav_send);

        mServiceTitle.setVisibility(View.GONE);

        PhotoGridAdapter adapter = new PhotoGridAdapter(hostActivity, photos);
        // Three thumbnails per row, spaced by the dp2 dimension.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mPhotoThumbRv.setLayoutManager(layoutManager);
        mPhotoThumbRv.addItemDecoration(new SpacingItemDecoration(itemDecoration));
        mPhotoThumbRv.setAdapter(adapter);

        photoDate = Calendar.getInstance(Locale.getDefault());
        int year = photoDate.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so month index 2 shows as 3. Parts are not zero-padded, so
        // the fifth of that month ends the label as 3-5.
        int month = photoDate.get(Calendar.MONTH) + 1;
        int day = photoDate.get(Calendar.DAY_OF_MONTH);
        mDateTv.setText(year + "-" + month + "-" + day);

        // At this point no album list exists yet, so this shows the AlbumHolder album if one is
        // set.
        updateAlbumText();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser leaves both selections untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 17:
                    // The album chooser's list replaces albumChecks entirely.
                    albumChecks = (ArrayList<AlbumCheck>) data.getExtras().getSerializable("AlbumCheck");
                    updateAlbumText();
                    break;
                case 18:
                    Bundle extras = data.getExtras();
                    List<BaseChooseClassOrStudent> list = null;
                    if (extras != null) {
                        list = (List<BaseChooseClassOrStudent>) extras.getSerializable("BaseChooseStudentBean");
                    }
                    // When a current list exists, its contents are replaced in place; otherwise
                    // the returned list is taken as it is. A result without the extra clears the
                    // selection.
                    if (list != null) {
                        if (selectedStudents != null) {
                            selectedStudents.clear();
                            selectedStudents.addAll(list);
                        }else {
                            selectedStudents = (List<BaseChooseClassOrStudent>) extras.getSerializable("BaseChooseStudentBean");
                        }


                    }else {
                        if (selectedStudents != null) {
                            selectedStudents.clear();
                        }
                    }
                    updateStudentText();
                    break;

            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        GlobalData.loggedIn = false;
        finish();
    }

    /**
     * The dialog opens on photoDate. A picked date is stored only when it is not after the
     * current time. Otherwise photoDate is reset to now and the pick is dropped.
     */
    private void showDatePicker() {
        DatePickerDialog datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The date is applied only while the picker view is shown on screen.
                if (view.isShown()) {
                    Calendar now = Calendar.getInstance(Locale.getDefault());
                    Calendar picked = Calendar.getInstance(Locale.getDefault());
                    picked.set(year, monthOfYear, dayOfMonth);
                    if (now.before(picked)) {
                        photoDate = now;
                    } else {
                        photoDate = picked;
                    }
                    // Uses the same unpadded year-month-day form as setupViews, with the month
                    // made one-based.
                    mDateTv.setText(photoDate.get(Calendar.YEAR) + "-" + (photoDate.get(Calendar.MONTH) + 1) + "-" + photoDate.get(Calendar.DAY_OF_MONTH));
                }
            }
        }, photoDate.get(Calendar.YEAR), photoDate.get(Calendar.MONTH), photoDate.get(Calendar.DAY_OF_MONTH));
        datePicker.show();
    }

    /**
     * One handler serves the five views wired in the binding class. Request codes 17 and 18 are
     * matched later in onActivityResult.
     */
    @OnClick({R.id.ib_right_func, R.id.tv_album, R.id.relative_student, R.id.tv_date, R.id.b_back})
    void onClick(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.b_back:
                GlobalData.loggedIn = false;
                finish();
                break;
            case R.id.tv_date:
                showDatePicker();
                break;
            case R.id.tv_album:
                bundle = new Bundle();
                // The current selection is passed only when one exists; otherwise the chooser gets
                // an empty bundle.
                if (albumChecks != null) {
                    bundle.putSerializable("AlbumCheck", albumChecks);
                }
                launchActivity(ChooseAlbumActivity.class, bundle, true, 17, false);
                break;
            case R.id.relative_student:
                bundle = new Bundle();
                if (selectedStudents != null) {
                    bundle.putSerializable("BaseChooseStudentBean", (Serializable) selectedStudents);
                }
                launchActivity(ChooseStudentActivity.class, bundle, true, 18, false);
                break;
            case R.id.ib_right_func:
                submit();
                break;
        }
    }

    /**
     * Checked album names are joined with commas, as in "Trips,Sports". With none checked, the
     * placeholder text and the theme color show that a choice is still needed.
     */
    private void updateAlbumText() {
        if (albumChecks != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (AlbumCheck albumCheck : albumChecks) {
                if (albumCheck.isChecked()) {
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append(",");
                    }
                    stringBuilder.append(albumCheck.name);
                }
            }
            if (stringBuilder.length() == 0) {
                mAlbumTv.setText(getResources().getString(R.string.label_album));
                tv_label_album.setTextColor(getResources().getColor(R.color.theme_color));
            }else {
                mAlbumTv.setText(stringBuilder.toString());
                tv_label_album.setTextColor(getResources().getColor(R.color.gray));
            }
        } else {
            // With no album list yet, this shows the album held in AlbumHolder, and leaves the
            // label unchanged if there is none.
            Album album = AlbumHolder.currentAlbum;
            if (album != null) {
                mAlbumTv.setText(album.getAlbumName());
                tv_label_album.setTextColor(grayColor);
            }

        }
    }

    /**
     * Class entries get a leading *, so class "Sun" followed by student "Ann" reads "*Sun,Ann".
     * The empty branch resets only mStudentTv and does not touch tv_student_select.
     */
    private void updateStudentText() {
        if (selectedStudents != null && selectedStudents.size() != 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i<selectedStudents.size(); i++) {
                BaseChooseClassOrStudent baseChooseStudentBean = selectedStudents.get(i);
                if (i == 0) {
                    stringBuilder.append(baseChooseStudentBean.getType() == 2 ? "*"+baseChooseStudentBean.getName() : baseChooseStudentBean.getName());
                }else {
                    stringBuilder.append(",");
                    stringBuilder.append(baseChooseStudentBean.getType() == 2 ? "*"+baseChooseStudentBean.getName() : baseChooseStudentBean.getName());
                }
            }
            tv_student_select.setText(stringBuilder.toString());
            mStudentTv.setTextColor(grayColor);
        }
        else {
            mStudentTv.setText(getResources().getString(R.string.label_student));
            mStudentTv.setTextColor(getResources().getColor(R.color.theme_color));
        }
    }
    private void showSelectAlbumDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.please_choose_album)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        alertDialog.show();
    }

    /**
     * Cancel drops the request, while continue uploads with the empty student array.
     */
    private void showNoStudentDialog(final JsonObject jsonObject, final JsonArray photosId, final JsonArray albumIds, final JsonArray studentIds) {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.not_choose_student)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.continue_upload, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        uploadEdit(jsonObject, photosId, albumIds, studentIds);
                    }
                })
                .create();
        alertDialog.show();
    }
    /**
     * Final step shared by the direct submit path and the confirmation dialog.
     */
    private void uploadEdit(JsonObject jsonObject, JsonArray photosId, JsonArray albumIds, JsonArray studentIds) {
        EventTracker.trackEditPhoto();
        GlobalData.loggedIn = false;
        String description = mDesEt.getText().toString();
        String location = mLocationEt.getText().toString();
        String dateStr = mDateTv.getText().toString();

        // With no photos there is nothing to edit, so no request is sent.
        if (photos.isEmpty()) {
            hideLoading();
            showToast(R.string.toast_select_photo);
            return;
        }
        if (photos != null) {
            // Photo ids are added in list order to the array created by submit.
            for (int i = 0; i < photos.size(); i++) {
                photosId.add(photos.get(i).getPhotoId());
            }
        }
        showLoading();
        jsonObject.add("photos_id", photosId);
        jsonObject.add("albums_id", albumIds);
        jsonObject.add("students_id", studentIds);
        jsonObject.addProperty("location", location);
        jsonObject.addProperty("caption", String.valueOf(mTitleEt.getText()));
        jsonObject.addProperty("observation", description);
        // The date is the label text itself: today's date, a picked date, or the server's
        // takendate string.
        jsonObject.addProperty("takendate", dateStr);
        // albumId comes from the intent and is 0 when that extra was absent.
        HttpClient.postJson(String.format(AppPaths.baseUrl + "/api/gallery/album/%1$d/editphotos/", albumId), jsonObject, this, new HttpClient.ResponseCallback<NetworkBean.EditPhotosRsp>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public NetworkBean.EditPhotosRsp parseResponse(String s) {
                return JsonUtils.fromJsonString(s, NetworkBean.EditPhotosRsp.class);
            }

            @Override
            public void onSuccess(NetworkBean.EditPhotosRsp editPhotosRsp) {
                showToast(R.string.edit_successfully);
                // RESULT_OK tells the calling screen that the photos were edited.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }
    /**
     * Builds one ClassChoose per class of the user, each holding one StudentChoose per student. It
     * marks students that match a type 1 entry by studentId and classes that match a type 2 entry
     * by classId.
     */
    private List<ClassChoose> buildClassChoices(UserBean user, List<BaseChooseClassOrStudent> selectedStudents) {
        List<ClassBean> classBeans = user.getClasses();
        ArrayList<ClassChoose> classChooses = new ArrayList<>();
        for (ClassBean classBean : classBeans) {
            ClassChoose classChoose = new ClassChoose();
            classChoose.setClassId(classBean.getClassId());
            classChoose.setId(classBean.getId());
            classChoose.setName(classBean.getName());
            ArrayList<StudentChoose> studentChooses = new ArrayList<>();
            List<StudentBean> studentBeans = classBean.getStudents();
            for (StudentBean studentBean : studentBeans) {
                StudentChoose studentChoose = new StudentChoose();
                // The loop stops at the first match, so a later non-matching entry cannot clear
                // the flag. With an empty selection the flag keeps its default.
                for (BaseChooseClassOrStudent student : selectedStudents) {
                    if (student.getType() == 1 && student.getId() == studentBean.getStudentId()) {
                        studentChoose.setChecked(true);
                        break;
                    }else {
                        studentChoose.setChecked(false);
                    }
                }
                studentChoose.setFullName(studentBean.getFullName());
                studentChoose.setId(studentBean.getId());
                studentChoose.setStudentId(studentBean.getStudentId());
                studentChoose.setThumb(studentBean.getThumb());
                studentChooses.add(studentChoose);
                // Student and class register as observers of each other; what a change does is
                // decided in ClassChoose and StudentChoose.
                studentChoose.addObserver(classChoose);
                classChoose.addObserver(studentChoose);
            }
            classChoose.setStudents(studentChooses);
            for (BaseChooseClassOrStudent student : selectedStudents) {
                if (student.getType() == 2 && student.getId() == classBean.getClassId()) {
                    // Runs only for a matching type 2 entry. applyPhotoInfo passes only type 1
                    // entries, so there it never runs.
                    classChoose.changeChecked();
                    break;
                }
            }
            classChooses.add(classChoose);
            // Called once with null arguments after the students and any class check are in place.
            // applyPhotoInfo then reads isChecked on the result.
            classChoose.update(null, null);
        }
        return classChooses;
    }

}
