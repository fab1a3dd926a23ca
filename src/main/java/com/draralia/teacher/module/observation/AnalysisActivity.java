/*
 * Shows the evaluation frames of one class as three linked lists: a horizontal row of frames, a
 * horizontal row of abilities drawn from the selected frames, and an expandable list of the
 * selected ability's sub items. initViews wires every listener, creates the expandable adapter and
 * then calls loadFrames. A successful load fills frames, builds abilityMap from frame id to
 * ability list, and selects the first frame and its first ability. The adapters share the
 * activity's lists, so each handler changes those lists in place and then calls
 * notifyDataSetChanged. Tapping a child with steps opens a bottom dialog listing them, and the
 * commit button posts the loaded response as an AnalysisHolder event and closes the screen.
 */
package com.draralia.teacher.module.observation;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.Student;
import com.draralia.teacher.model.observation.AnalysisBean;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.observation.adapter.AreaAdapter;
import com.draralia.teacher.module.observation.adapter.LevelAdapter;
import com.draralia.teacher.module.observation.adapter.RecAdapter;
import com.draralia.teacher.module.observation.adapter.StudentChooseAdapter;
import com.draralia.teacher.module.observation.adapter.ObservationExpandableAdapter;
import com.draralia.teacher.module.observation.dialog.PicAndVideoDialog;
import com.draralia.teacher.module.observation.service.SuperExpandableListView;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.util.ViewUtils;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.ItemClickListener;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The view fields below are assigned by AnalysisActivity_ViewBinding and set back to null by its
 * unbind.
 */
public class AnalysisActivity extends BaseActivity {

    /**
     * This view works as the expand-all and collapse-all toggle: its click handler compares its
     * text with the observation_all_close string.
     */
    @BindView(R.id.observation_send)
    TextView title_bar;
    @BindView(R.id.img_left_icon)
    ImageView img_left_icon;
    @BindView(R.id.rv_level01)
    RecyclerView rv_level01;
    @BindView(R.id.rv_ability)
    RecyclerView rv_ability;
    @BindView(R.id.ex_lv_ability)
    SuperExpandableListView exLvAbility;
    @BindView(R.id.ability_full_name)
    TextView ability_full_name;
    @BindView(R.id.linear_ability)
    LinearLayout linear_ability;
    @BindView(R.id.rl_empty)
    RelativeLayout rl_empty;


    /**
     * Parcelable extra "class" read in initViews; its id is the only request parameter of
     * loadFrames.
     */
    private com.draralia.teacher.model.Class currentClass;
    private ArrayList<Student> students = new ArrayList<>();
    private StudentChooseAdapter adapter = new StudentChooseAdapter(students);
    /**
     * Backing list of recAdapter; these DataBean objects carry the selected flag that the frame
     * row toggles.
     */
    private List<AnalysisBean.DataBean> frames = new ArrayList<>();
    /**
     * Backing list of areaAdapter: the abilities of every selected frame in frame order, with the
     * first or the tapped one flagged selected.
     */
    private List<AnalysisBean.DataBean.EvaluateInfoBean> abilities = new ArrayList<>();

    /**
     * Backing list of abilityAdapter, whose groups are these items; it holds the sub list of the
     * current ability, and group positions in click tags index into it.
     */
    private List<AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX> subBeans = new ArrayList<>();
    /**
     * Reused by every level dialog: it is cleared and refilled from the tapped child's steps, so
     * each new LevelAdapter reads the latest child's data.
     */
    private List<AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX.SubBean.StepsBeanXX> stepBeans = new ArrayList<>();

    /**
     * Maps a frame id to that frame's ability list; frames without evaluate_info get no entry, so
     * later lookups return null and are skipped.
     */
    private HashMap< Integer, List<AnalysisBean.DataBean.EvaluateInfoBean>> abilityMap = new HashMap<>();
    private AreaAdapter areaAdapter = new AreaAdapter(abilities);
    private RecAdapter recAdapter = new RecAdapter(frames);
    /**
     * Created in initViews before bindAbilityListeners and loadFrames, which both use it.
     */
    private ObservationExpandableAdapter abilityAdapter;
    /**
     * Last parsed response; while it is null the commit button does nothing.
     */
    private AnalysisBean analysisBean;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_analysis;
    }


    /**
     * Builds a bottom dialog as wide as the display for one child item, showing its title, its
     * analysis text and, when a class is set, a list of its steps. subsBean may be null; the texts
     * then keep their layout defaults and the step list is emptied.
     */
    private void showLevelDialog(AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX.SubBean subsBean) {
        Dialog dialog = new Dialog(hostActivity, R.style.AlertPopDialog);
        LinearLayout laView = (LinearLayout) LayoutInflater.from(hostActivity).
                inflate(R.layout.layout_observation_level, null);
        // Store a quarter of the screen width the first time it is needed
        if (PreferenceFacade.getInt("phoneWidth") == 0) {
            // A stored value of 0 counts as unset; for example a 1080-pixel-wide screen stores
            // 270.
            int i = (ViewUtils.getScreenWidth(hostActivity) / 4);
            PreferenceFacade.putInt("phoneWidth", ViewUtils.getScreenWidth(hostActivity) / 4);
        }
        ImageView photo_filter = laView.findViewById(R.id.photo_filter);
        TextView areTitle = laView.findViewById(R.id.are_title);
        ExpandableTextView etv = laView.findViewById(R.id.etv);
        RecyclerView rvrTypeSelect = laView.findViewById(R.id.rvr_type_select2);
        TextView tv_commit = laView.findViewById(R.id.tv_commit_comment);
        if (subsBean != null) {
            areTitle.setText(subsBean.getTitle());
            etv.setText(subsBean.getAnalysis());
        }

        // The step list is set up only when a class was passed in, and stepBeans is cleared first
        // so steps from an earlier dialog do not remain.
        if (currentClass != null) {
            stepBeans.clear();
            if (subsBean != null && subsBean.getSteps() != null) {
                stepBeans.addAll(subsBean.getSteps());
            }

            // Each call creates a new LevelAdapter, but every one of them is built over the same
            // shared stepBeans list.
            rvrTypeSelect.setAdapter(new LevelAdapter(R.layout.observation_level_item, stepBeans, hostActivity));
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(hostActivity);
            linearLayoutManager.setAutoMeasureEnabled(true);
            rvrTypeSelect.setLayoutManager(linearLayoutManager);
            // Auto-measure plus disabled nested scrolling let the list size itself to its content
            // inside the dialog.
            rvrTypeSelect.setNestedScrollingEnabled(false);
        }

        photo_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        // Commit only redraws the expandable list from the current item state and closes the
        // dialog; no request is made here.
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                abilityAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });


        // The content is set before the window attributes are read; the dialog is then pinned to
        // the bottom edge and stretched to the display width.
        dialog.setContentView(laView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;

        lp.width = getResources().getDisplayMetrics().widthPixels;
        laView.measure(0, 0);
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }


    /**
     * Requests the frame list for currentClass, whose id is read without a check, so currentClass
     * must be non-null.
     */
    private void loadFrames() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("klass_id", "" + currentClass.getId());
        HttpClient.postForm("/api/learning_journey/frame_list/", params, this,
                new HttpClient.ResponseCallback<AnalysisBean>() {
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

                    // Returns null unless the JSON has status 1; for example {"status":0} gives
                    // null, and onSuccess then shows the empty view.
                    @Override
                    public AnalysisBean parseResponse(String response) {
                        JsonObject obj = new JsonParser().parse(response).getAsJsonObject();
                        if (obj.has("status") && obj.get("status").getAsInt() == 1) {
                            return JsonUtils.fromJsonString(response, AnalysisBean.class);
                        } else {
                            return null;
                        }
                    }

                    @Override
                    public void onSuccess(AnalysisBean data) {
                        if (data != null) {
                            analysisBean = data;
                            // Null or empty data shows the empty view and leaves the lists as they
                            // were.
                            if (data.getData() == null || data.getData().isEmpty()) {
                                rl_empty.setVisibility(View.VISIBLE);
                            } else {
                                frames.clear();
                                // The first frame is flagged before copying, so the row starts
                                // with one frame selected.
                                data.getData().get(0).setSelected(true);
                                frames.addAll(data.getData());
                                recAdapter.notifyDataSetChanged();


                                if (data.getData() != null) {
                                    // abilityMap is rebuilt from scratch so a reload keeps no
                                    // entries for frames that are no longer returned.
                                    abilityMap.clear();
                                    for (AnalysisBean.DataBean frame : data.getData()) {
                                        if (frame.getEvaluate_info() != null) {
                                            abilityMap.put(frame.getFrame_id(), frame.getEvaluate_info());
                                        }
                                    }
                                }


                                // The initial state matches the frame tap handler: the first
                                // frame's abilities, the first ability selected, and its sub items
                                // as groups.
                                if (data.getData() != null && !data.getData().isEmpty()) {
                                    List<AnalysisBean.DataBean.EvaluateInfoBean> tempData =
                                            data.getData().get(0).getEvaluate_info();
                                    if (tempData != null && !tempData.isEmpty()) {
                                        tempData.get(0).setSelected(true);
                                        abilities.clear();
                                        abilities.addAll(tempData);
                                        ability_full_name.setText(abilities.get(0).getTitle());
                                        areaAdapter.notifyDataSetChanged();
                                        List<AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX> temp
                                                = tempData.get(0).getSub();
                                        // temp must be non-null, because ArrayList.addAll rejects
                                        // a null collection.
                                        subBeans.addAll(temp);
                                        abilityAdapter.notifyDataSetChanged();
                                        // Groups are expanded after the adapter is notified, so
                                        // the list's count already includes the new groups.
                                        expandAllGroups();
                                    }
                                }


                            }
                        } else {
                            rl_empty.setVisibility(View.VISIBLE);
                        }

                    }
                });
    }


    /**
     * Does nothing before the adapter exists or while the list is empty; otherwise it expands each
     * index from 0 to count minus 1.
     */
    private void expandAllGroups() {
        if (abilityAdapter == null) {
            return;
        }
        int count = exLvAbility.getCount();
        if (count == 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            exLvAbility.expandGroup(i);
        }
    }

    /**
     * Sets the adapter on the expandable list and handles child clicks by reading the tapped
     * view's tags: tag_tag_type is 0 or 1, and tag_group_position and tag_child_position give
     * positions. A missing type or a negative position ends the handler early.
     */
    private void bindAbilityListeners() {
        exLvAbility.setAdapter(abilityAdapter);
        abilityAdapter.setChildClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object object = view.getTag(R.id.tag_tag_type);
                if (object == null) {
                    return;
                }
                int type = (int) object;
                object = view.getTag(R.id.tag_group_position);
                int groupPosition = -1;
                if (object != null) {
                    groupPosition = (int) object;
                }
                if (groupPosition < 0) {
                    return;
                }

                // groupPosition indexes subBeans, so the tag has to match the list the adapter was
                // built on.
                AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX subBeanX = subBeans.get(groupPosition);
                // Type 0 only expands the group and never collapses it.
                if (type == 0) {
                    exLvAbility.expandGroup(groupPosition);
                }

                if (type == 1) {
                    object = view.getTag(R.id.tag_child_position);
                    int childPosition = -1;
                    if (object != null) {
                        childPosition = (int) object;
                    }
                    if (childPosition < 0) {
                        return;
                    }

                    AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX.SubBean subBean = subBeans.get(groupPosition).getSub().get(childPosition);
                    boolean selected = !subBean.isSelected();
                    // A child whose steps list is present but empty toggles its own selected flag;
                    // a child with steps, or with a null steps list, opens the level dialog
                    // instead.
                    if (subBean.getSteps() != null && subBean.getSteps().isEmpty()) {
                        subBean.setSelected(selected);
                    } else {
                        showLevelDialog(subBean);
                    }
                }

                // All three lists redraw after each handled tap, because the selection flags live
                // on the shared beans.
                abilityAdapter.notifyDataSetChanged();
                areaAdapter.notifyDataSetChanged();
                recAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Confirmation for the back icon: cancel only closes the dialog, and confirm finishes the
     * activity.
     */
    private void showExitDialog() {

        PicAndVideoDialog.Builder builder = new PicAndVideoDialog.Builder(hostActivity);

        builder.setNegativeButton(getResources().getString(R.string.cancel),
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.setMessage(getResources().getString(R.string.observation_exit_new));
        builder.setPositiveButton(getResources().getString(R.string.dialog_sure),
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AnalysisActivity.this.finish();
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }


    @Override
    protected void initViews() {
        super.initViews();
        // This has to be read before loadFrames runs, since that request uses it directly.
        currentClass = getIntent().getParcelableExtra("class");

        title_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label text holds the toggle state. When it reads the close-all string, every
                // group collapses and the label becomes open-all; otherwise every group expands
                // and the label becomes close-all.
                String text_name = title_bar.getText().toString().trim();
                String close_title = getResources().getString(R.string.observation_all_close);
                if (text_name.equals(close_title)) {
                    if (abilityAdapter == null) {
                        return;
                    }
                    int count = exLvAbility.getCount();
                    if (count == 0) {
                        return;
                    }
                    for (int i = 0; i < count; i++) {
                        exLvAbility.collapseGroup(i);
                    }

                    title_bar.setText(getResources().getString(R.string.observation_all_open));
                } else {
                    if (abilityAdapter == null) {
                        return;
                    }
                    int count = exLvAbility.getCount();
                    if (count == 0) {
                        return;
                    }
                    for (int i = 0; i < count; i++) {
                        exLvAbility.expandGroup(i);
                    }

                    title_bar.setText(getResources().getString(R.string.observation_all_close));
                }
            }
        });

        img_left_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExitDialog();
            }
        });


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(hostActivity, RecyclerView.HORIZONTAL, false);
        rv_ability.setLayoutManager(linearLayoutManager);
        rv_ability.setAdapter(areaAdapter);
        // Makes the tapped ability the only selected one and shows its sub items as groups; unlike
        // after loading, the groups are not expanded here.
        areaAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                for (AnalysisBean.DataBean.EvaluateInfoBean item : abilities) {
                    item.setSelected(false);
                }

                abilities.get(position).setSelected(true);
                areaAdapter.notifyDataSetChanged();
                ability_full_name.setText(abilities.get(position).getTitle());
                if (abilities != null && !abilities.isEmpty()) {
                    subBeans.clear();
                    List<AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX> temp
                            = abilities.get(position).getSub();
                    subBeans.addAll(temp);
                    abilityAdapter.notifyDataSetChanged();
                }
            }
        });



        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(hostActivity, RecyclerView.HORIZONTAL, false);
        rv_level01.setLayoutManager(linearLayoutManager2);
        rv_level01.setAdapter(recAdapter);
        // A frame tap toggles that frame, so several frames can be selected at once and their
        // abilities merge.
        recAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (frames.get(position).isSelected()) {
                    frames.get(position).setSelected(false);
                } else {
                    frames.get(position).setSelected(true);
                }
                int tagNumber = 0;
                for (AnalysisBean.DataBean key : frames) {
                    if (key.isSelected()) {
                        tagNumber++;
                    }
                }
                // At least one frame has to stay selected
                if (tagNumber == 0) {
                    // Undoes the tap that cleared the last selection; the row is not redrawn
                    // because its state is unchanged.
                    frames.get(position).setSelected(true);
                    showToast(R.string.observation_least_one);
                } else {
                    recAdapter.notifyDataSetChanged();
                    // abilities is rebuilt in frame order; for example, selected frames A and B
                    // with 2 and 3 abilities give 5 entries with A's first, and entry 0 becomes
                    // selected.
                    abilities.clear();
                    for (AnalysisBean.DataBean key : frames) {
                        if (key.isSelected()) {
                            List<AnalysisBean.DataBean.EvaluateInfoBean> frameAbilities = abilityMap.get(key.getFrame_id());
                            if (frameAbilities != null) {
                                abilities.addAll(frameAbilities);
                            }
                        }
                    }
                    if (abilities != null && !abilities.isEmpty()) {
                        for (AnalysisBean.DataBean.EvaluateInfoBean item : abilities) {
                            item.setSelected(false);
                        }
                        abilities.get(0).setSelected(true);
                        ability_full_name.setText(abilities.get(0).getTitle());
                        areaAdapter.notifyDataSetChanged();
                        subBeans.clear();
                        List<AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX> temp
                                = abilities.get(0).getSub();
                        subBeans.addAll(temp);
                        abilityAdapter.notifyDataSetChanged();
                    } else {
                        // With no abilities, the groups are emptied as well, so no sub items from
                        // an earlier selection stay on screen.
                        areaAdapter.notifyDataSetChanged();
                        subBeans.clear();
                        abilityAdapter.notifyDataSetChanged();
                    }
                }
            }
        });


        // Order matters here: the adapter must exist before bindAbilityListeners sets it on the
        // list and before the loadFrames callback notifies it.
        abilityAdapter = new ObservationExpandableAdapter(subBeans);
        bindAbilityListeners();
        loadFrames();
        // Deletes all stored upload-photo records every time this screen is set up.
        daoManager.deleteAllRecordUploadPhotos();
    }


    /**
     * Adds nothing to the base class handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Bound to tv_commit_comment by the view binding. Before a response has loaded a tap does
     * nothing; afterwards the whole response is posted as an AnalysisHolder and the screen closes.
     */
    @OnClick(R.id.tv_commit_comment)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_commit_comment:
                if (analysisBean != null) {
                    postEvent(new AnalysisHolder(analysisBean));
                    finish();
                }

                break;
        }
    }


}
