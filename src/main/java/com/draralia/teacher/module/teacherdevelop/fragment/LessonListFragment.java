/*
 * Shows a list of lessons in a RecyclerView and turns a tap on a lesson into an event. initViews
 * pulls the lessons from the host activity and buildItems flattens each ContentDetailModel into
 * the shared items list, adding one child bean that holds its attachments plus an optional
 * homework entry. The adapter reads that same items list, so every rebuild must be followed by
 * notifyDataSetChanged. setDetails can replace the data later, but initViews must run first
 * because it creates the adapter. A tap clears the select flag on every lesson, sets it on the
 * tapped one and posts a ContentDetailHolder carrying that lesson.
 */
package com.draralia.teacher.module.teacherdevelop.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.draralia.teacher.R;
import com.draralia.teacher.model.teacherdevelop.ContentDetailModel;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.teacherdevelop.LessonDetail2Activity;
import com.draralia.teacher.module.teacherdevelop.LessonDetailOfflineActivity;
import com.draralia.teacher.module.teacherdevelop.adapter.ItemSelectAdapter;
import com.draralia.teacher.module.teacherdevelop.d.ContentDetailHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 课件列表展示Fragment
 */
public class LessonListFragment extends BaseFragment {

    /**
     * Bound by LessonListFragment_ViewBinding; it is null before binding and after unbind.
     */
    @BindView(R.id.rv_list)
    RecyclerView rvDetail;

    /**
     * Source lessons: setDetails replaces this list by reference, while initViews refills it in
     * place.
     */
    private List<ContentDetailModel> details = new ArrayList<>();
    /**
     * Flattened rows shown by the adapter; the adapter keeps this exact list object, so it is
     * cleared and refilled rather than reassigned.
     */
    private List<MultiItemEntity> items = new ArrayList<>();

    private ItemSelectAdapter adapter;

    /**
     * Holds the most recent instance made by newInstance; each call overwrites it.
     */
    private static LessonListFragment lastInstance;
    public static LessonListFragment newInstance() {
        lastInstance = new LessonListFragment();
        return lastInstance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list_lesson;
    }


    /**
     * Rebuilds items from details: the first lesson is marked selected, then each lesson gets one
     * child bean and is appended. A null or empty details list leaves items empty. Example: a
     * lesson with 2 attachments and homework_ornot 1 gets a child bean whose list holds those 2
     * attachments followed by a homework entry, 3 entries in all.
     */
    private void buildItems() {
        this.items.clear();
        if (details!=null && details.size()>0){
            // Sets a default selection on the first lesson so one row is highlighted before any
            // tap.
            details.get(0).setSelect(true);
            //包含多层级结构,重新组装，作为展示列表
            for (ContentDetailModel detail:details){
                if (detail.getAttachments()!=null && detail.getAttachments().size()>0){
                    // The children are wrapped in a single bean rather than added one by one, so
                    // each lesson gains one sub item per build.
                    ContentDetailModel.AttachmentsBean childBean = new ContentDetailModel.AttachmentsBean();
                    ArrayList<ContentDetailModel.AttachmentsBean> childList = new ArrayList<>();
                    // Copies the attachments into a new list so that appending the homework entry
                    // leaves the lesson's own attachment list unchanged.
                    childList.addAll(detail.getAttachments());
                    // The homework entry reuses the lesson's id and name so its row can be traced
                    // back to the lesson; its commit flag is true only when submit_homework_ornot
                    // is 1.
                    if(detail.getHomework_ornot()==1){
                        ContentDetailModel.AttachmentsBean childHomework = new ContentDetailModel.AttachmentsBean();
                        childHomework.setHomework(true);
                        childHomework.setId(detail.getId());
                        childHomework.setLessonName(detail.getName());
                        childHomework.setName(getResources().getString(R.string.string_homework));
                        if(detail.getSubmit_homework_ornot()==1){
                            childHomework.setCommit(true);
                        }else {
                            childHomework.setCommit(false);
                        }
                        childList.add(childHomework);
                    }
                    childBean.setAttachments(childList);
                    detail.addSubItem(childBean);
                }else {
                    // Without attachments the child bean is still made, holding only the homework
                    // entry or an empty list, so every lesson keeps the same two-level shape.
                    ContentDetailModel.AttachmentsBean childBean = new ContentDetailModel.AttachmentsBean();
                    ArrayList<ContentDetailModel.AttachmentsBean> childList = new ArrayList<>();
                    if(detail.getHomework_ornot()==1){
                        ContentDetailModel.AttachmentsBean childHomework = new ContentDetailModel.AttachmentsBean();
                        childHomework.setHomework(true);
                        childHomework.setId(detail.getId());
                        childHomework.setLessonName(detail.getName());
                        childHomework.setName(getResources().getString(R.string.string_homework));
                        if(detail.getSubmit_homework_ornot()==1){
                            childHomework.setCommit(true);
                        }else {
                            childHomework.setCommit(false);
                        }
                        childList.add(childHomework);
                    }
                    childBean.setAttachments(childList);
                    detail.addSubItem(childBean);
                }
                this.items.add(detail);
            }
        }
    }


    /**
     * Keeps the caller's list as is, with no copy, then rebuilds items and refreshes. Calling this
     * before initViews throws a NullPointerException because adapter is still null.
     */
    public void setDetails(List<ContentDetailModel> details){
        this.details = details;
        buildItems();
        adapter.notifyDataSetChanged();
    }

    /**
     * Both branches build the same adapter over items and differ only in which activity method
     * supplies the lessons. Any host that is not a LessonDetail2Activity is cast to
     * LessonDetailOfflineActivity.
     */
    @Override
    protected void initViews() {
        super.initViews();
        if(activity instanceof LessonDetail2Activity){
            adapter = new ItemSelectAdapter(this.items,activity);
            // Clears and then adds, so details stays the same list object while its content comes
            // from the host.
            details.clear();
            details.addAll(((LessonDetail2Activity) activity).getContentList());
        } else{
            adapter = new ItemSelectAdapter(this.items,activity);
            details.clear();
            details.addAll(((LessonDetailOfflineActivity) activity).getContents());
        }
        buildItems();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        rvDetail.setLayoutManager(layoutManager);
        rvDetail.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The listener's adapter parameter hides the field, so the refresh below has to go through
        // LessonListFragment.this.adapter.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears every lesson's select flag first, so at most one lesson stays selected
                // after the tap.
                for (MultiItemEntity item : items) {
                    if(item instanceof ContentDetailModel){
                        ((ContentDetailModel) item).setSelect(false);
                    }
                }
                MultiItemEntity item = (MultiItemEntity) adapter.getItem(position);
                // Only lesson rows are handled here. A tap on a child row leaves every flag
                // cleared and neither refreshes the list nor posts an event.
                if(item instanceof ContentDetailModel){
                    ((ContentDetailModel) item).setSelect(true);
                    LessonListFragment.this.adapter.notifyDataSetChanged();
                    ContentDetailHolder holder = new ContentDetailHolder();
                    holder.setDetail(((ContentDetailModel) item));
                    postEvent(holder);
                }
            }
        });
    }
}
