/*
 * Screen that creates a new album, or edits the one passed in under the "albumVo" extra, by
 * collecting a name, a description and a list of teachers to share with. initViews reads the extra
 * first, then builds the teacher list and its adapter, and only then fills the form, so both album
 * and teacherAdapter are set when showAlbumInfo runs. Tapping a teacher row toggles its chosen
 * flag. The share-with row opens ChooseTeacherActivity, and its result replaces the list. Saving
 * posts JSON to createalbum when album is null or to updatealbum otherwise; a create moves on to
 * the upload page and an update finishes this screen.
 */
package com.draralia.teacher.module.moment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.model.Album;
import com.draralia.teacher.model.Teacher;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.moment.adapter.TeacherAvatarAdapter;
import com.draralia.teacher.util.EventTracker;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.util.RecyclerItemClickListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class CreateOrEditAlbumActivity extends BaseActivity {

    @BindView(R.id.rv_teachers)
    RecyclerView mTeacherRV;
    @BindView(R.id.et_album_name)
    EditText mNameET;
    @BindView(R.id.et_album_description)
    EditText mDescET;
    @BindView(R.id.b_back)
    ImageButton imgBtnBack;
    @BindView(R.id.t_service)
    TextView mServiceTitle;
    @BindView(R.id.tv_right_func)
    TextView textRightAction;

    /**
     * Backing list shared by reference with teacherAdapter; it is only cleared and refilled in
     * place, never reassigned, so the adapter sees the current contents after
     * notifyDataSetChanged.
     */
    private ArrayList<Teacher> teachers = new ArrayList<>();
    private TeacherAvatarAdapter teacherAdapter;
    /**
     * Null means create mode; it is set only from the "albumVo" extra and decides both the
     * endpoint and what happens after a successful save.
     */
    private Album album;

    // when an existing album is being edited, fill the form with it
    private void showAlbumInfo() {
        // Does nothing in create mode; in edit mode the album's shared teachers replace whatever
        // the list held.
        if (album != null) {
            mNameET.setText(album.getAlbumName());
            mDescET.setText(album.getDescription());

            teachers.clear();
            teachers.addAll(album.getSharedTeachers());
            teacherAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initViews() {
        EventTracker.trackPageAlbumCreate();
        // Must run before initTeacherList, which ends by calling showAlbumInfo and so needs album
        // already loaded.
        loadAlbumFromIntent();
        initTeacherList();
        setupTeacherClickListener();
    }

    protected void loadAlbumFromIntent() {
        Bundle bundle = this.getIntent().getExtras();
        // A missing bundle or key leaves album null, so the screen opens in create mode.
        if (bundle != null && bundle.containsKey("albumVo")) {
            album = bundle.getParcelable("albumVo");
        }
    }

    protected void setupTeacherClickListener() {
        mTeacherRV.addOnItemTouchListener(new RecyclerItemClickListener(hostActivity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes teachers directly because the adapter is built on this same
                // list.
                Teacher tc = teachers.get(position);
                // Flips the flag on the shared Teacher object, then redraws every row so the
                // change shows.
                tc.setIsChoose(!tc.isChoose());

                teacherAdapter.notifyDataSetChanged();
            }
        }));

    }

    protected void initTeacherList() {

        imgBtnBack.setVisibility(View.VISIBLE);
        mServiceTitle.setVisibility(View.GONE);
        textRightAction.setVisibility(View.VISIBLE);
        textRightAction.setText(R.string.btn_save);

        mTeacherRV.setHasFixedSize(true);
        teacherAdapter = new TeacherAvatarAdapter(hostActivity, teachers);
        LinearLayoutManager llm = new LinearLayoutManager(hostActivity);
        mTeacherRV.setLayoutManager(llm);
        mTeacherRV.setAdapter(teacherAdapter);

        // Must come after the adapter is created, since showAlbumInfo calls notifyDataSetChanged
        // on it.
        showAlbumInfo();
    }


    public void saveAlbum() {

        // Without a network the save stops here with a toast, before any loading indicator is
        // shown.
        if (!NetworkUtils.isNetworkAvailable()) {
            showToast(R.string.open_network);
            return;
        }
        // Each request below hides this again in its onFinish callback.
        showLoading();

        String uploadName = mNameET.getText().toString();
        String uploadDesc = mDescET.getText().toString(); // empty is fine
        JsonObject paramJO = new JsonObject();
        paramJO.addProperty("name", uploadName);
        paramJO.addProperty("description", uploadDesc);

        JsonArray shared_teachers = new JsonArray();
        // Each teacher in the list is sent by user id, in list order.
        for (Teacher tea : teachers) {
            shared_teachers.add(tea.getUserId());
        }
        paramJO.add("shared_teachers", shared_teachers);

        if (album == null) {
            // new album
            String uploadUrl = String.format(AppPaths.baseUrl + "/api/teacher/%1$d/createalbum/", GlobalData.currentUser.getUserId());
            HttpClient.postJson(uploadUrl, paramJO, this, new HttpClient.ResponseCallback<NetworkBean.PostToCreateAlbumRsp>() {

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideLoading();
                }

                @Override
                public void onError(int code, String msg, String data) {
                    showToast(R.string.toast_save_album_fail);
                }

                @Override
                public NetworkBean.PostToCreateAlbumRsp parseResponse(String response) {
                    return JsonUtils.fromJsonString(response, NetworkBean.PostToCreateAlbumRsp.class);
                }

                @Override
                public void onSuccess(NetworkBean.PostToCreateAlbumRsp response) {
                    // after a new album is created, go to upload pictures page
                    showToast(R.string.create_album_success);

                    // The new album's id and name from the response are forwarded to
                    // NewAlbumUploadActivity under "albumId" and "albumName".
                    long albumId = response.id;
                    CharSequence albumName = response.name;
                    // RESULT_OK is set before moving on, so the screen that opened this one learns
                    // the save succeeded.
                    setResult(RESULT_OK);
                    Bundle paramBundle = new Bundle();
                    paramBundle.putLong("albumId", albumId);
                    paramBundle.putCharSequence("albumName", albumName);
                    startActivityWithOptions(NewAlbumUploadActivity.class, paramBundle, true);

                }

            });
        } else {
            String uploadUrl = String.format(AppPaths.baseUrl + "/api/teacher/%1$d/updatealbum/", GlobalData.currentUser.getUserId());
            // Edit mode adds the existing album's id to the same body so the server can tell which
            // album to update.
            paramJO.addProperty("id", album.getAlbumId());
            HttpClient.postJson(uploadUrl, paramJO, this, new HttpClient.ResponseCallback<NetworkBean.PostToUpdateAlbumRsp>() {

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideLoading();
                }

                @Override
                public void onError(int code, String msg, String data) {
                    showToast(R.string.toast_save_album_fail);
                }

                @Override
                public NetworkBean.PostToUpdateAlbumRsp parseResponse(String response) {
                    return JsonUtils.fromJsonString(response, NetworkBean.PostToUpdateAlbumRsp.class);
                }

                @Override
                public void onSuccess(NetworkBean.PostToUpdateAlbumRsp response) {
                    // after an album is updated, return to the previous page
                    showToast(R.string.update_album_success);
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results leave the current teacher list untouched.
        if (resultCode != RESULT_OK) {
            return;
        }

        // teachers picked in ChooseTeacherActivity
        if (requestCode == 101) {
            Bundle bundle = data.getExtras();

            teachers.clear();
            // The returned list replaces the current one in place, keeping the adapter's reference
            // valid; the unchecked cast relies on the extra holding an ArrayList of Teacher.
            teachers.addAll((ArrayList<Teacher>) bundle.getSerializable("teachersChecked"));
            teacherAdapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.rl_share_with, R.id.b_back, R.id.tv_right_func})
    void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.rl_share_with:
                Bundle paramBundle = new Bundle();
                // The current list goes out under the same "teachersChecked" key that
                // onActivityResult reads back.
                paramBundle.putSerializable("teachersChecked", teachers);
                // Request code 101 ties this launch to the matching branch in onActivityResult.
                launchActivity(ChooseTeacherActivity.class, paramBundle, true, 101, false);
                break;
            case R.id.b_back:
                finish();
                break;
            case R.id.tv_right_func: // save
                // A blank name blocks the save with a toast; the description may stay empty.
                if (TextUtils.isEmpty(mNameET.getText().toString())) {
                    showToast(R.string.toast_input_message);
                    return;
                }
                saveAlbum();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_or_edit_album;
    }
}
