/*
 * Builds a two-tab picker from the teacher and student group lists passed in the launching intent,
 * with teachers on the first tab and students on the second. The title bar's confirm button sends
 * the picked IDs to the server. When the extra type is 2, the picks are added to the existing
 * group chat groupId through up to two PUT requests, and the screen closes once every request it
 * started has succeeded. For any other type, a new group chat is created with a POST, and the chat
 * screen is opened with the returned group id. initViews must read the extras before it builds the
 * title bar and the pager.
 */
package com.draralia.teacher.module.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.StudentGroup;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.home.HomeActivity;
import com.draralia.teacher.module.message.adapter.GroupSelectPagerAdapter;
import com.draralia.teacher.module.message.adapter.TypeIndicatorAdapter;
import com.draralia.teacher.module.message.feedback.PhotoUploadPlaceholder;
import com.draralia.teacher.module.message.feedback.PhotoUploadUrl;
import com.draralia.teacher.module.message.fragment.GroupSelectFragment;
import com.draralia.teacher.view.TitleBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class CommbookAddPersonActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.view_pager)
    NoScrollViewPager viewPager;

    private TypeIndicatorAdapter typeAdapter;
    private List<String> titles = new ArrayList<>();
    /**
     * Selection fragments in tab order: index 0 is built from the teacher list and index 1 from
     * the student list. For that reason addMembers and createGroupChat read teacher IDs from
     * get(0) and student IDs from get(1).
     */
    private List<GroupSelectFragment> fragments = new ArrayList<>();

    /**
     * Working copies of the picked IDs. They are cleared and refilled from the fragments on each
     * confirm, so repeated taps do not resend or duplicate earlier picks.
     */
    private ArrayList<Integer> teacherIds = new ArrayList<>();
    private ArrayList<Long> studentIds = new ArrayList<>();

    private ArrayList<StudentGroup> teacherList = new ArrayList<>();

    private ArrayList<StudentGroup> studentList = new ArrayList<>();

    private int type; //2添加组员，其他创建群聊
    private long groupId;
    /**
     * Completion flags for the two PUT requests in addMembers. They start true, so a tab with
     * nothing picked never blocks closing. Each is set false only when its request is sent, and
     * set back to true when that request succeeds.
     */
    private boolean teacherDone = true;
    private boolean studentDone = true;

    /**
     * Adds the two tab titles, which setupViewPager later counts to create one fragment per tab.
     * It also links the indicator strip to the pager's page changes through ViewPagerHelper.
     */
    private void initView() {
        titles.add(getString(R.string.string_group_teacher));
        titles.add(getString(R.string.string_group_student));

        typeAdapter = new TypeIndicatorAdapter(hostActivity, titles, viewPager);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(typeAdapter);
        magicIndicator.setNavigator(commonNavigator);

        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Adds the picks to group groupId. Teachers and students go in separate PUT requests to the
     * same URL, told apart by the body's type field: 2 with a teachers array, 4 with a students
     * array. For groupId 57 the URL ends in /api/groupchat/57/. If neither tab has a pick, no
     * request is sent and the screen stays open.
     */
    private void addMembers() {
        if (fragments != null && fragments.size() > 0) {
            teacherIds.clear();
            studentIds.clear();

            teacherIds.addAll(fragments.get(0).getSelectedTeacherIds());
            studentIds.addAll(fragments.get(1).getSelectedStudentIds());

            // The flag is cleared before sending, so a student request that finishes first cannot
            // close the screen while this one is pending.
            if (null != teacherIds && teacherIds.size() > 0) {
                teacherDone = false;
                JsonObject body = new JsonObject();
                JsonArray teacherArray = new JsonArray();
                for (Integer id :
                        teacherIds) {
                    teacherArray.add(id);
                }
                body.addProperty("type", 2);
                body.add("teachers", teacherArray);
                HttpClient.putJson(String.format(AppPaths.baseUrl + "/api/groupchat/%1$d/", groupId), body, this, new HttpClient.ResponseCallback<Object>() {
                    @Override
                    public Object parseResponse(String data) {
                        return null;
                    }

                    // The response body is ignored. Whichever of the two callbacks runs last sees
                    // both flags true, posts the two events and finishes. With only teachers
                    // picked, studentDone still holds its starting true, so this callback closes
                    // the screen by itself.
                    @Override
                    public void onSuccess(Object object) {
                        teacherDone = true;
                        if (teacherDone && studentDone) {
                            PhotoUploadUrl photoUploadUrl = new PhotoUploadUrl();
                            postEvent(photoUploadUrl);
                            PhotoUploadPlaceholder photoUploadPlaceholder = new PhotoUploadPlaceholder();
                            postEvent(photoUploadPlaceholder);
                            finish();
                        }
                    }
                });
            }
            if (studentIds != null && studentIds.size() > 0) {
                studentDone = false;
                JsonObject body = new JsonObject();
                JsonArray studentArray = new JsonArray();
                for (Long id :
                        studentIds) {
                    studentArray.add(id);
                }
                body.addProperty("type", 4);
                body.add("students", studentArray);
                HttpClient.putJson(String.format(AppPaths.baseUrl + "/api/groupchat/%1$d/", groupId), body, this, new HttpClient.ResponseCallback<Object>() {
                    @Override
                    public Object parseResponse(String data) {
                        return null;
                    }

                    // Mirrors the teacher callback: while the teacher request is pending,
                    // teacherDone is false, so closing is left to that callback.
                    @Override
                    public void onSuccess(Object object) {
                        studentDone = true;
                        if (teacherDone && studentDone) {
                            PhotoUploadUrl photoUploadUrl = new PhotoUploadUrl();
                            postEvent(photoUploadUrl);
                            PhotoUploadPlaceholder photoUploadPlaceholder = new PhotoUploadPlaceholder();
                            postEvent(photoUploadPlaceholder);
                            finish();
                        }
                    }
                });
            }
        }


    }

    /**
     * Creates a new group chat from the current picks. Unlike addMembers, it sends the request
     * even when nothing is picked. The teachers, students and privates arrays are always present,
     * possibly empty, and group_name is always empty.
     */
    private void createGroupChat() {
        if (fragments != null && fragments.size() > 0) {
            teacherIds.clear();
            studentIds.clear();

            teacherIds.addAll(fragments.get(0).getSelectedTeacherIds());
            studentIds.addAll(fragments.get(1).getSelectedStudentIds());
        }

        JsonObject body = new JsonObject();
        if (null != teacherIds && teacherIds.size() > 0) {
            JsonArray teacheralrry = new JsonArray();
            for (Integer id :
                    teacherIds) {
                teacheralrry.add(id);
            }
            body.add("teachers", teacheralrry);
        } else {
            body.add("teachers", new JsonArray());
        }

        if (studentIds != null && studentIds.size() > 0) {
            JsonArray studentArray = new JsonArray();
            for (Long id :
                    studentIds) {
                studentArray.add(id);
            }
            body.add("students", studentArray);
        } else {
            body.add("students", new JsonArray());
        }

        body.add("privates", new JsonArray());
        body.addProperty("group_name", "");
        HttpClient.postJson(AppPaths.baseUrl + "/api/groupchat/", body, this, new HttpClient.ResponseCallback<Long>() {
            @Override
            public Long parseResponse(String data) {
                JsonParser parser = new JsonParser();
                JsonObject object = parser.parse(data).getAsJsonObject();
                // A response without group_id yields null, which onSuccess treats as nothing to
                // open, so this screen stays in place.
                if (object.has("group_id")) {
                    return object.get("group_id").getAsLong();
                }
                return null;
            }

            @Override
            public void onSuccess(Long object) {
                if (object == null) {
                    return;
                }
                // Opens the new chat with its server id and an empty name, passing the photo
                // permission read from HomeActivity's static field. It then finishes this picker.
                Intent intent = new Intent(hostActivity, CommBookGroupChatActivity.class);//启动另一个Activity
                Bundle bundle = new Bundle();
                // 发图片权限
                bundle.putBoolean("extraHasPermissionSendPhoto", HomeActivity.sendPhotoPermission);
                bundle.putLong("groupId", object);
                bundle.putString("groupName", "");
                intent.putExtras(bundle);
                hostActivity.startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel. With density 2.75, 10 dp gives 10 *
     * 2.75 + 0.5 = 28.0, which is cast to 28.
     */
    static public int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Reads both group lists, the mode and the target group id, which is stored under the key
     * mGroupId. Without extras, type keeps 0, so confirm creates a new group.
     */
    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            teacherList = extras.getParcelableArrayList("teacherList");
            studentList = extras.getParcelableArrayList("studentList");
            type = extras.getInt("type");
            groupId = extras.getLong("mGroupId");
        }
    }

    private void setupTitleBar() {
        titleBar.setRightText(R.string.confirm_dialog, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 2) {
                    addMembers();
                } else {
                    createGroupChat();
                }
            }
        });
        titleBar.getRightTextView().setPadding(dp2px(hostActivity, 10), dp2px(hostActivity, 5), dp2px(hostActivity, 10), dp2px(hostActivity, 5));
        titleBar.setRightTextBack(hostActivity.getResources().getDrawable(R.drawable.btn_common_book_ok));
        titleBar.setRightTextColor(getResources().getColor(R.color.white));
        titleBar.setTitle(R.string.string_group_add);
    }

    private void setupViewPager() {
        viewPager.setNoScroll(true);
        FragmentManager fragmentManager = getSupportFragmentManager();
        for (int i = 0; i < titles.size(); i++) {
            ArrayList<StudentGroup> studentGroupArrayList = new ArrayList<>();
            if (i == 0) {
                studentGroupArrayList.addAll(teacherList);
            } else {
                studentGroupArrayList.addAll(studentList);
            }
            GroupSelectFragment groupSelectFragment = GroupSelectFragment.newInstance(i, studentGroupArrayList, type);
            fragments.add(groupSelectFragment);
        }
        GroupSelectPagerAdapter pagerAdapter = new GroupSelectPagerAdapter(fragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commbook_add_person;
    }

    @Override
    protected void initViews() {
        super.initViews();
        readExtras();
        setupTitleBar();
        initView();
        // Order matters here. readExtras supplies type and the lists, initView fills titles, and
        // only then can setupViewPager create one fragment per title.
        setupViewPager();
    }
}
