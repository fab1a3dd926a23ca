/*
 * Shows the lessons of a course that carry homework as an expandable list, where each lesson row
 * gets exactly one sub-item grouping its attachments and, when homework is assigned, a homework
 * entry after them. initViews copies the lesson list from the host activity and drops lessons
 * whose homework value TextUtil treats as empty. buildItems then rebuilds items, the same list
 * object the adapter was given, so refilling it and notifying is enough to refresh. setData
 * repeats the filter and rebuild for a new list. Tapping a lesson row opens one of three homework
 * screens, chosen by its homework status and whether the homework is the user's own.
 */
package com.draralia.teacher.module.teacherdevelop.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.draralia.teacher.R;
import com.draralia.teacher.model.teacherdevelop.ContentDetailModel;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.teacherdevelop.HomeWorkActivity;
import com.draralia.teacher.module.teacherdevelop.HomeWorkLookActivity;
import com.draralia.teacher.module.teacherdevelop.HomeWorkModifyActivity;
import com.draralia.teacher.module.teacherdevelop.LessonDetail2Activity;
import com.draralia.teacher.module.teacherdevelop.LessonDetailOfflineActivity;
import com.draralia.teacher.module.teacherdevelop.adapter.HomeworkContentAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.feezu.liuli.timeselector.utils.TextUtil;

public class HomeWorkListFragment extends BaseFragment {
    @BindView(R.id.rv_list)
    RecyclerView rvDetail;
    private HomeworkContentAdapter adapter;
    private static HomeWorkListFragment instance;
    /**
     * Rows handed to the adapter; this list object is never replaced, only cleared and refilled by
     * buildItems, which is why the adapter sees every rebuild.
     */
    private List<MultiItemEntity> items = new ArrayList<>();
    /**
     * Lessons left after the homework filter; initViews refills this list in place, while setData
     * swaps in a new list.
     */
    private List<ContentDetailModel> models = new ArrayList<>();

    /**
     * Each call creates a fresh fragment and overwrites the static instance with it.
     */
    public static HomeWorkListFragment newInstance() {
        HomeWorkListFragment fragment = new HomeWorkListFragment();
        instance = fragment;
        return instance;
    }

    /**
     * Rebuilds items from models in order, one row per lesson; it calls getResources, so it must
     * run while the fragment is attached. With an empty models list, items ends up empty and no
     * lesson is marked selected.
     */
    private void buildItems() {
        items.clear();
        if (models != null && models.size() > 0) {
            // Only the first lesson gets its select flag set here; the others keep whatever flag
            // they already had.
            models.get(0).setSelect(true);
            for (ContentDetailModel model : models) {
                if (model.getAttachments() != null && model.getAttachments().size() > 0) {
                    // Container whose attachment list becomes the lesson's single sub-item.
                    // Example: a lesson with 2 attachments and homework_ornot 1 gets a sub-item
                    // holding 3 entries, with the homework entry last.
                    ContentDetailModel.AttachmentsBean attachmentsBean = new ContentDetailModel.AttachmentsBean();
                    ArrayList<ContentDetailModel.AttachmentsBean> attachmentsBeans = new ArrayList<>();
                    // The attachments are copied into a new list, so appending the homework entry
                    // leaves the lesson's own attachment list unchanged.
                    attachmentsBeans.addAll(model.getAttachments());

                    // A value of 1 adds a synthetic entry flagged as homework, carrying the lesson
                    // id and lesson name and titled with the string_homework resource.
                    if (model.getHomework_ornot() == 1) {
                        ContentDetailModel.AttachmentsBean bean1 = new ContentDetailModel.AttachmentsBean();
                        bean1.setHomework(true);
                        bean1.setId(model.getId());
                        bean1.setLessonName(model.getName());
                        bean1.setName(getResources().getString(R.string.string_homework));

                        // The commit flag mirrors submit_homework_ornot and is true only for 1.
                        if (model.getSubmit_homework_ornot() == 1) {
                            bean1.setCommit(true);
                        } else {
                            bean1.setCommit(false);
                        }

                        attachmentsBeans.add(bean1);
                    }

                    attachmentsBean.setAttachments(attachmentsBeans);
                    model.addSubItem(attachmentsBean);
                } else {
                    // Lessons without attachments still get a sub-item; its list holds just the
                    // homework entry, or is empty when homework_ornot is not 1.
                    ContentDetailModel.AttachmentsBean attachmentsBean = new ContentDetailModel.AttachmentsBean();
                    ArrayList<ContentDetailModel.AttachmentsBean> attachmentsBeans = new ArrayList<>();
                    if (model.getHomework_ornot() == 1) {
                        ContentDetailModel.AttachmentsBean bean1 = new ContentDetailModel.AttachmentsBean();
                        bean1.setHomework(true);
                        bean1.setId(model.getId());
                        bean1.setLessonName(model.getName());
                        bean1.setName(getResources().getString(R.string.string_homework));
                        if (model.getSubmit_homework_ornot() == 1) {
                            bean1.setCommit(true);
                        } else {
                            bean1.setCommit(false);
                        }
                        attachmentsBeans.add(bean1);
                    }
                    attachmentsBean.setAttachments(attachmentsBeans);
                    model.addSubItem(attachmentsBean);
                }
                items.add(model);
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_list_lesson;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The host must be one of the two lesson detail activities: any host that is not
        // LessonDetail2Activity is cast to LessonDetailOfflineActivity, so any other type throws
        // ClassCastException.
        if (activity instanceof LessonDetail2Activity) {
            // The adapter gets the items list itself, which buildItems fills further down.
            adapter = new HomeworkContentAdapter(items, activity);
            models.clear();
            models.addAll(((LessonDetail2Activity) activity).getContentList());
        } else {
            adapter = new HomeworkContentAdapter(items, activity);
            models.clear();
            models.addAll(((LessonDetailOfflineActivity) activity).getContents());
        }

        // Models for which TextUtil.isEmpty returns true on their homework value are removed before the rows
        // are built.
        Iterator<ContentDetailModel> iterator = models.iterator();
        while (iterator.hasNext()) {
            if (TextUtil.isEmpty(iterator.next().getHomework())) {
                iterator.remove();
            }
        }

        // Runs only after filtering, so rows are made just for lessons that keep a homework value.
        buildItems();
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        rvDetail.setLayoutManager(manager);
        rvDetail.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only lesson rows react; rows of other types fail the instanceof test and nothing
                // happens.
                MultiItemEntity item = (MultiItemEntity) adapter.getItem(position);
                if (item instanceof ContentDetailModel) {
                    ContentDetailModel model= (ContentDetailModel) item;
                    // Status 4 opens the modify screen. Status 0 opens the editing screen when
                    // is_mine is 1 and otherwise a read-only view flagged not_mine. Any other
                    // status opens the read-only view. Example: status 0 with is_mine 0 starts
                    // HomeWorkLookActivity with not_mine true.
                    if(model.getHome_work_status()== 4){
                        Intent intent=new Intent(getActivity(), HomeWorkModifyActivity.class);
                        intent.putExtra("name",model.getName());
                        intent.putExtra("status", model.getHome_work_status());
                        intent.putExtra("lesson_id",model.getId());
                        intent.putExtra("course_name",model.getCourse_name());
                        // Every screen started from this list gets kind "1" and takes the lesson
                        // id from getId.
                        intent.putExtra("kind","1");

                        getActivity().startActivity(intent);

                    }else if(model.getHome_work_status()==0){

                        if(model.getIs_mine()==1){
                            Intent intent=new Intent(getActivity(), HomeWorkActivity.class);
                            intent.putExtra("name",model.getName());
                            // Only this branch passes the homework text along.
                            intent.putExtra("homework",model.getHomework());
                            intent.putExtra("status", model.getHome_work_status());
                            intent.putExtra("lesson_id",model.getId());
                            intent.putExtra("course_name",model.getCourse_name());
                            intent.putExtra("kind","1");
                            getActivity().startActivity(intent);

                        }else{
                            Intent intent=new Intent(getActivity(), HomeWorkLookActivity.class);
                            intent.putExtra("name",model.getName());
                            intent.putExtra("lesson_id",model.getId());
                            intent.putExtra("status", model.getHome_work_status());
                            intent.putExtra("course_name",model.getCourse_name());
                            intent.putExtra("kind","1");
                            intent.putExtra("not_mine",true);
                            getActivity().startActivity(intent);
                        }

                    }else{
                        Intent intent=new Intent(getActivity(), HomeWorkLookActivity.class);
                        intent.putExtra("name",model.getName());
                        intent.putExtra("lesson_id",model.getId());
                        intent.putExtra("status", model.getHome_work_status());
                        intent.putExtra("course_name",model.getCourse_name());
                        intent.putExtra("kind","1");
                        getActivity().startActivity(intent);

                    }
                }

            }
        });
    }




    /**
     * Requires initViews to have run first, because the adapter is created there. The caller's
     * list is copied before the filtering, so the course's lesson list keeps every lesson.
     */
    public void setData(List<ContentDetailModel> models) {
        // Only models is replaced; items stays the list the adapter holds, so the buildItems call
        // below still refreshes what the adapter shows.
        this.models = new ArrayList<>(models);
        Iterator<ContentDetailModel> iterator = this.models.iterator();
        while (iterator.hasNext()) {
            if (TextUtil.isEmpty(iterator.next().getHomework())) {
                iterator.remove();
            }
        }

        buildItems();

        adapter.notifyDataSetChanged();
    }


}
