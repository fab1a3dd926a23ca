/*
 * Lets a teacher browse an evaluation tree for one class: frames, then the abilities of the
 * selected frames, then each ability's sub-items and their children. It then posts the loaded
 * AnalysisBean as an event. Data comes from a serialized AnalysisBean in the intent extras or,
 * when none is passed, from the frame_list request for the class. Both paths fill the same shared
 * lists. frames backs the frame row, abilityMap caches each frame's abilities by frame id,
 * abilities backs the ability row and subAbilities backs the expandable list. The adapters are
 * built on these list instances, so every change edits the lists in place and then notifies the
 * matching adapter.
 */
package com.draralia.teacher.module.observation;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.draralia.teacher.module.observation.adapter.ObservationExpandableAdapter;
import com.draralia.teacher.module.observation.adapter.RecAdapter;
import com.draralia.teacher.module.observation.adapter.StudentChooseAdapter;
import com.draralia.teacher.module.observation.dialog.PicAndVideoDialog;
import com.draralia.teacher.module.observation.service.SuperExpandableListView;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.util.ViewUtils;
import com.draralia.teacher.view.ItemClickListener;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The bound view fields below are assigned by EditAnalysisActivity_ViewBinding and set back to
 * null by its unbind.
 */
public class EditAnalysisActivity extends BaseActivity {
    /**
     * Clicking this label expands or collapses every group of the expandable list, and its text
     * shows which of the two actions comes next.
     */
    @BindView(R.id.observation_send)
    TextView title_bar;
    @BindView(R.id.img_left_icon)
    ImageView img_left_icon;
    @BindView(R.id.rv_level01)
    RecyclerView rv_level01;
    @BindView(R.id.rv_ability)
    RecyclerView rv_ability;
    /**
     * Shows subAbilities as groups; a child is found as
     * subAbilities.get(group).getSub().get(child) in the click handler.
     */
    @BindView(R.id.ex_lv_ability)
    SuperExpandableListView exLvAbility;
    @BindView(R.id.ability_full_name)
    TextView ability_full_name;

    @BindView(R.id.linear_ability)
    LinearLayout linear_ability;
    /**
     * Made visible when a response is null or the frame data is null or empty.
     */
    @BindView(R.id.rl_empty)
    RelativeLayout rl_empty;
    /**
     * Read from the "class" extra; its id is sent as klass_id, and the level dialog fills its step
     * list only when this is non-null.
     */
    private com.draralia.teacher.model.Class classInfo;
    private ArrayList<Student> students = new ArrayList<>();
    private StudentChooseAdapter studentAdapter = new StudentChooseAdapter(students);
    /**
     * Backing list of frameAdapter; the click handler keeps at least one entry selected.
     */
    private List<AnalysisBean.DataBean> frames = new ArrayList<>();
    /**
     * Backing list of abilityAdapter: the evaluate_info lists of all selected frames, joined in
     * frame order.
     */
    private List<AnalysisBean.DataBean.EvaluateInfoBean> abilities = new ArrayList<>();
    /**
     * Backing list of expandAdapter, holding the sub list of the selected ability.
     */
    private List<AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX> subAbilities = new ArrayList<>();
    /**
     * Reused by every level dialog: it is cleared and refilled from the tapped child's steps each
     * time one opens.
     */
    private List<AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX.SubBean.StepsBeanXX> steps = new ArrayList<>();
    /**
     * Frame id to that frame's evaluate_info; frames whose list is null get no entry, and a
     * repeated frame id keeps the later list.
     */
    private HashMap<Integer, List<AnalysisBean.DataBean.EvaluateInfoBean>> abilityMap = new HashMap<>();
    /**
     * Comes from the extras or from the last non-null response; it is the object posted when the
     * commit view is clicked.
     */
    private AnalysisBean analysis;
    /**
     * Created in initViews before any data is loaded, so it is null only until then; the guards
     * that check it cover that window.
     */
    private ObservationExpandableAdapter expandAdapter;
    private AreaAdapter abilityAdapter = new AreaAdapter(abilities);
    private RecAdapter frameAdapter =new RecAdapter(frames);

    /**
     * Opens a full-width dialog at the bottom of the screen with the child's title, its analysis
     * text and its steps in a vertical list. The close image only dismisses it, while the commit
     * text also refreshes the expandable list first.
     */
    private void showLevelDialog(AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX.SubBean sub) {
        final Dialog dialog = new Dialog(hostActivity, R.style.AlertPopDialog);
        final LinearLayout layout = (LinearLayout) LayoutInflater.from(hostActivity).inflate(R.layout.layout_observation_level, null);
        // Zero counts as not yet stored; on a 1080 px wide screen the stored value is 1080 / 4 =
        // 270.
        if (PreferenceFacade.getInt("phoneWidth") == 0) {
            int width = ViewUtils.getScreenWidth(hostActivity) / 4;
            PreferenceFacade.putInt("phoneWidth", width);
        }
        ImageView photo_filter = (ImageView) layout.findViewById(R.id.photo_filter);
        TextView are_title = (TextView) layout.findViewById(R.id.are_title);
        ExpandableTextView etv = (ExpandableTextView) layout.findViewById(R.id.etv);

        // With a null child, the title and text keep whatever the layout defines.
        if(null != sub){
            are_title.setText(sub.getTitle());
            etv.setText(sub.getAnalysis());
        }
        RecyclerView rvr_type_select2 = (RecyclerView) layout.findViewById(R.id.rvr_type_select2);
        ArrayList<AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX.SubBean.StepsBeanXX> levelBeans = new ArrayList<>();

        // Without classInfo the step RecyclerView gets no adapter or layout manager and stays
        // empty.
        if (classInfo != null) {
            // Clearing first keeps steps from an earlier dialog from adding up; this list is the
            // same instance any earlier LevelAdapter was given.
            steps.clear();
            if(null != sub){
                if(null != sub.getSteps()){
                    steps.addAll(sub.getSteps());
                }
            }
            LevelAdapter levelAdapter = new LevelAdapter(R.layout.observation_level_item, steps, hostActivity);
            rvr_type_select2.setAdapter(levelAdapter);
            LinearLayoutManager manager1 = new LinearLayoutManager(hostActivity);
            // Lets the list size itself to all its rows and stops it from running its own nested
            // scrolling inside the dialog.
            manager1.setAutoMeasureEnabled(true);
            rvr_type_select2.setLayoutManager(manager1);
            rvr_type_select2.setNestedScrollingEnabled(false);
        }
        TextView tv_commit_comment = (TextView) layout.findViewById(R.id.tv_commit_comment);
        photo_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_commit_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Redraws the expandable list from the current state of the child beans before
                // closing.
                expandAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        dialog.setContentView(layout);
        //获得dialog的window窗口
        Window window = dialog.getWindow();
        //设置dialog在屏幕底部
        window.setGravity(Gravity.BOTTOM);
        //获得window窗口的属性
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置窗口宽度为充满全屏
        lp.x = 0;//设置x坐标
        lp.y = 0;//设置y坐标
        // Together with bottom gravity and x = y = 0, this pins the dialog to the bottom edge
        // across the whole display width.
        lp.width = getResources().getDisplayMetrics().widthPixels;
        layout.measure(0, 0);
        lp.alpha = 9f; //设置本身透明度
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * Loads the frame tree for classInfo, which must be non-null because its id is read at once. A
     * loading indicator is shown in onStart and hidden in onFinish.
     */
    private void requestFrameList() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("klass_id", "" + classInfo.getId());
        HttpClient.get("/api/learning_journey/frame_list/", map,
                this, new HttpClient.ResponseCallback<AnalysisBean>() {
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
                    public AnalysisBean parseResponse(String response) {
                        JsonParser parser = new JsonParser();
                        JsonObject jsonObject = parser.parse(response).getAsJsonObject();
                        // Only a top-level status of exactly 1 yields a bean; a body such as
                        // {"status":0} or one without status gives null, which onSuccess shows as
                        // the empty view.
                        if (jsonObject.has("status") && jsonObject.get("status").getAsInt() == 1) {
                            return JsonUtils.fromJsonString(response, AnalysisBean.class);
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(AnalysisBean bean) {
                        if (bean != null) {
                            analysis = bean;
                            // Empty data leaves every list as it was and only reveals the empty
                            // view.
                            if(null==bean.getData() || bean.getData().isEmpty()){
                                rl_empty.setVisibility(View.VISIBLE);
                                return;
                            }
                            frames.clear();
                            // Preselecting the first frame matches the at-least-one rule enforced
                            // by the frame click handler.
                            bean.getData().get(0).setSelected(true);
                            frames.addAll(bean.getData());
                            frameAdapter.notifyDataSetChanged();

                            if(bean.getData()!= null){
                                abilityMap.clear();
                                // Caches every frame's abilities now, so later frame clicks can
                                // rebuild the ability row without another request.
                                for(AnalysisBean.DataBean dataBean : bean.getData()){
                                    if(dataBean.getEvaluate_info() != null)
                                        abilityMap.put(dataBean.getFrame_id(),dataBean.getEvaluate_info());
                                }
                            }
                            if(null==bean.getData() || bean.getData().isEmpty()){
                                return;
                            }
                            List<AnalysisBean.DataBean.EvaluateInfoBean> infos = bean.getData().get(0).getEvaluate_info();
                            if(infos==null || infos.isEmpty()){
                                return;
                            }
                            // The first ability of the first frame starts selected; its title
                            // fills the header and its sub list fills the expandable list.
                            infos.get(0).setSelected(true);
                            abilities.clear();
                            abilities.addAll(infos);
                            ability_full_name.setText(abilities.get(0).getTitle());
                            abilityAdapter.notifyDataSetChanged();

                            List<AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX> subs = infos.get(0).getSub();
                            subAbilities.addAll(subs);
                            expandAdapter.notifyDataSetChanged();
                            //添加完数据后默认展开
                            expandAllGroups();
                        }else{
                            rl_empty.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Expands group indexes from 0 up to the list view's count; it does nothing when the adapter
     * isn't created yet or the count is zero.
     */
    private void expandAllGroups() {
        if (expandAdapter == null) {
            return;
        }
        int groupCount = exLvAbility.getCount();
        if (groupCount == 0) {
            return;
        }
        for (int i = 0; i < groupCount; i++) {
            exLvAbility.expandGroup(i);
        }
    }

    /**
     * Attaches expandAdapter to the list and handles clicks using integer tags the adapter puts on
     * its views. tag_tag_type 0 expands the group, and 1 acts on the child at tag_child_position.
     * A missing type tag or a missing or negative position ends the click with nothing changed.
     * After a handled click all three adapters are refreshed.
     */
    private void bindAdapterListeners() {
        exLvAbility.setAdapter(expandAdapter);
        expandAdapter.setChildClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object tag = view.getTag(R.id.tag_tag_type);
                if (tag == null) {
                    return;
                }
                int tagType = (int) tag;

                Object tag1 = view.getTag(R.id.tag_group_position);
                int groupPosition = -1;
                if (tag1 != null) {
                    groupPosition = (int) tag1;
                }
                if (groupPosition < 0) {
                    return;
                }
                AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX group = subAbilities.get(groupPosition);
                if (tagType == 0) {
                    exLvAbility.expandGroup(groupPosition);
                }
                if (tagType == 1) {
                    Object tag2 = view.getTag(R.id.tag_child_position);
                    int childPosition = -1;
                    if (tag2 != null) {
                        childPosition = (int) tag2;
                    }
                    if (childPosition < 0) {
                        return;
                    }
                    AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX.SubBean sub = subAbilities.get(groupPosition).getSub().get(childPosition);
                    boolean selected = sub.isSelected();
                    selected = !selected;
                    // A child whose steps list is non-null and empty just flips its selected flag
                    // (false becomes true). A child with a null or non-empty steps list opens the
                    // level dialog, and its flag stays unchanged.
                    if(sub.getSteps() != null && sub.getSteps().isEmpty()){
                        sub.setSelected(selected);
                    }else{
                        showLevelDialog(sub);
                    }
                }
                expandAdapter.notifyDataSetChanged();
                abilityAdapter.notifyDataSetChanged();
                frameAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_analysis;
    }

    /**
     * Reads the extras, wires the expand toggle, the back icon and the two horizontal rows, and
     * creates expandAdapter. Only then does it load data, because the passed-data branch notifies
     * that adapter at once. It ends by clearing the stored upload photos through daoManager.
     */
    @Override
    protected void initViews() {
        super.initViews();
        // The class arrives as a Parcelable under "class" and a prebuilt tree as a Serializable
        // under "analysis".
        classInfo = getIntent().getParcelableExtra("class");
        Bundle bundle =getIntent().getExtras();
        if(null != bundle){
            analysis =(AnalysisBean) bundle.getSerializable("analysis");
        }
        title_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the trimmed label equals observation_all_close, every group collapses and
                // the label becomes observation_all_open; any other text expands all groups and
                // sets it back to observation_all_close.
                if (title_bar.getText().toString().trim().equals(getResources().getString(R.string.observation_all_close))) {
                    if (expandAdapter == null) {
                        return;
                    }
                    int groupCount = exLvAbility.getCount();
                    if (groupCount == 0) {
                        return;
                    }
                    for (int i = 0; i < groupCount; i++) {
                        exLvAbility.collapseGroup(i);
                    }
                    title_bar.setText(getResources().getString(R.string.observation_all_open));
                } else {
                    if (expandAdapter == null) {
                        return;
                    }
                    int groupCount = exLvAbility.getCount();
                    if (groupCount == 0) {
                        return;
                    }
                    for (int i = 0; i < groupCount; i++) {
                        exLvAbility.expandGroup(i);
                    }
                    title_bar.setText(getResources().getString(R.string.observation_all_close));
                }
            }
        });
        // Leaving through the back icon always asks for confirmation first.
        img_left_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExitDialog();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false);
        rv_ability.setLayoutManager(manager);
        rv_ability.setAdapter(abilityAdapter);
        // Exactly one ability stays selected. A tap clears every flag, selects the tapped entry,
        // shows its title and swaps subAbilities for that ability's sub list.
        abilityAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                for (AnalysisBean.DataBean.EvaluateInfoBean ability : abilities) {
                    ability.setSelected(false);
                }
                abilities.get(position).setSelected(true);
                abilityAdapter.notifyDataSetChanged();

                ability_full_name.setText(abilities.get(position).getTitle());
                if (abilities == null || abilities.isEmpty()) {
                    return;
                }
                subAbilities.clear();
                List<AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX> subX = abilities.get(position).getSub();

                subAbilities.addAll(subX);
                expandAdapter.notifyDataSetChanged();
            }
        });


        LinearLayoutManager manager1 = new LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false);
        rv_level01.setLayoutManager(manager1);
        rv_level01.setAdapter(frameAdapter);

        // Toggles the tapped frame, then rebuilds the ability row from the cached lists of all
        // selected frames and selects its first entry.
        frameAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(frames.get(position).isSelected()){
                    frames.get(position).setSelected(false);
                }else{
                    frames.get(position).setSelected(true);
                }
                int selectedSize =0;
                for(AnalysisBean.DataBean frame : frames){
                    if(frame.isSelected()){
                        selectedSize++;
                    }
                }
                // Deselecting the last selected frame is undone here and a toast is shown;
                // returning this early skips every refresh, so nothing visible changes.
                if(selectedSize==0){
                    frames.get(position).setSelected(true);
                    showToast(R.string.observation_least_one);
                    return;
                }
                frameAdapter.notifyDataSetChanged();
                abilities.clear();
                for(AnalysisBean.DataBean frame : frames){
                    // Example: with frame A (2 abilities) and frame B (3) both selected, abilities
                    // holds A's two followed by B's three, and A's first becomes selected.
                    if(frame.isSelected() && abilityMap.get(frame.getFrame_id()) != null){
                        abilities.addAll(abilityMap.get(frame.getFrame_id()));
                    }
                }

                // When no selected frame has cached abilities, the ability row and the expandable
                // list are both emptied.
                if(abilities==null || abilities.isEmpty()){
                    abilityAdapter.notifyDataSetChanged();
                    subAbilities.clear();
                    expandAdapter.notifyDataSetChanged();
                    return;
                }
                for (AnalysisBean.DataBean.EvaluateInfoBean ability : abilities) {
                    ability.setSelected(false);
                }
                abilities.get(0).setSelected(true);
                ability_full_name.setText(abilities.get(0).getTitle());
                abilityAdapter.notifyDataSetChanged();
                subAbilities.clear();
                List<AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX> subs = abilities.get(0).getSub();
                subAbilities.addAll(subs);
                expandAdapter.notifyDataSetChanged();
            }
        });
        // Must exist before bindAdapterListeners hands it to the list view and before any data
        // path notifies it.
        expandAdapter = new ObservationExpandableAdapter(subAbilities);
        bindAdapterListeners();

        // A missing extra triggers the network load; passed data fills the lists the same way
        // onSuccess does.
        if(null==analysis){
            requestFrameList();
        }else{
            // Empty passed data shows the empty view and returns from initViews here.
            if(null==analysis || null==analysis.getData() || analysis.getData().isEmpty()){
                rl_empty.setVisibility(View.VISIBLE);
                return;
            }
            frames.clear();
            analysis.getData().get(0).setSelected(true);
            frames.addAll(analysis.getData());
            frameAdapter.notifyDataSetChanged();

            if(analysis.getData()!= null){
                abilityMap.clear();
                for(AnalysisBean.DataBean dataBean : analysis.getData()){
                    if(dataBean.getEvaluate_info() != null)
                        abilityMap.put(dataBean.getFrame_id(),dataBean.getEvaluate_info());
                }
            }
            if(null!=analysis.getData() && !analysis.getData().isEmpty()){
                List<AnalysisBean.DataBean.EvaluateInfoBean> infos = analysis.getData().get(0).getEvaluate_info();
                if(infos!=null && !infos.isEmpty()){
                    infos.get(0).setSelected(true);
                    abilities.clear();
                    abilities.addAll(infos);
                    ability_full_name.setText(abilities.get(0).getTitle());
                    abilityAdapter.notifyDataSetChanged();

                    List<AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX> subs = infos.get(0).getSub();
                    subAbilities.addAll(subs);
                    expandAdapter.notifyDataSetChanged();
                    //添加完数据后默认展开
                    expandAllGroups();
                }
            }
        }

        // Reached only when the empty-data return above isn't taken.
        daoManager.deleteAllRecordUploadPhotos();
    }

    /**
     * Confirming only closes the screen; unlike the commit view, it posts nothing.
     */
    private void showExitDialog() {
        PicAndVideoDialog.Builder builder = new PicAndVideoDialog.Builder(hostActivity);
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setMessage(getResources().getString(R.string.observation_exit_new));
        builder.setPositiveButton(getResources().getString(R.string.dialog_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reached through the debounced listener set by the binding class; a click while analysis is
     * still null does nothing.
     */
    @OnClick(R.id.tv_commit_comment)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_commit_comment:
                if(null != analysis ){
                    postEvent(new AnalysisHolder(analysis));
                    finish();
                }
                break;
            default:
                break;
        }
    }

}
