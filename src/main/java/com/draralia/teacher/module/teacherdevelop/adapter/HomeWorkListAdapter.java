/*
 * Outer homework list. Type 0 rows are course headers showing the course name. Type 1 rows are
 * detail beans whose lessons appear in a nested RecyclerView driven by a new HomeWorkItemAdapter.
 * Tapping a nested lesson starts one of three activities, chosen by the lesson's kind and
 * work_status, and passes name, id, status and kind as intent extras. Kind 1 sends lesson-level
 * fields plus course_name; kind 3 sends the course name and course id under the same keys.
 */
package com.draralia.teacher.module.teacherdevelop.adapter;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.draralia.teacher.R;
import com.draralia.teacher.model.teacherdevelop.MyHomeWorkHeadBean;
import com.draralia.teacher.model.teacherdevelop.MyHomeworkDetailBean;
import com.draralia.teacher.model.teacherdevelop.MyNewHomeWorkBean;
import com.draralia.teacher.module.teacherdevelop.HomeWorkActivity;
import com.draralia.teacher.module.teacherdevelop.HomeWorkLookActivity;
import com.draralia.teacher.module.teacherdevelop.HomeWorkModifyActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的作业适配
 */

public class HomeWorkListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public HomeWorkListAdapter(List<MultiItemEntity> data) {
        super(data);
        // These type values must match what the MultiItemEntity objects report, because convert
        // casts by type: 0 to MyHomeWorkHeadBean and 1 to MyHomeworkDetailBean.
        addItemType(0, R.layout.activity_homework_list_head);
        addItemType(1, R.layout.activity_homework_list_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Keeping holders out of the recycle pool means each detail row keeps the nested
        // RecyclerView and adapter built for it, instead of being reused for another course.
        helper.setIsRecyclable(false);
        switch (helper.getItemViewType()) {
            case 0:
                MyHomeWorkHeadBean myHomeWorkHeadBean = (MyHomeWorkHeadBean) item;
                helper.setText(R.id.tv_fullname, myHomeWorkHeadBean.getCourse_name());
                break;
            case 1:
                MyHomeworkDetailBean myHomeworkDetailBean = (MyHomeworkDetailBean) item;
                // The cast needs getLesssons to return an ArrayList at runtime; any other List
                // implementation throws ClassCastException here.
                ArrayList<MyNewHomeWorkBean.ResultBean.LesssonsBean> lesssonsBeans = (ArrayList<MyNewHomeWorkBean.ResultBean.LesssonsBean>) myHomeworkDetailBean.getLesssons();
                RecyclerView recyclerView_item = (RecyclerView) helper.getView(R.id.item_aboutDetails_list);
                // A new nested adapter and a new listener are built on every bind of a detail row.
                HomeWorkItemAdapter syncContentAdapter = new HomeWorkItemAdapter(lesssonsBeans);
                syncContentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The item is read from the adapter passed to the callback, so position
                        // indexes the inner lesson list, not the outer list.
                        MyNewHomeWorkBean.ResultBean.LesssonsBean lesssonsBean = (MyNewHomeWorkBean.ResultBean.LesssonsBean) adapter.getItem(position);
                        // 课程
                        if (lesssonsBean.getKind() == 1) {
                            // For kind 1, status 4 opens HomeWorkModifyActivity, statuses 1 to 3
                            // open HomeWorkLookActivity and status 5 opens HomeWorkActivity. Any
                            // other status does nothing on tap.
                            if (lesssonsBean.getWork_status() == 4) {
                                // 改作业
                                Intent intent = new Intent(mContext, HomeWorkModifyActivity.class);
                                intent.putExtra("name", lesssonsBean.getLesson_name());
                                intent.putExtra("status", lesssonsBean.getWork_status());
                                intent.putExtra("lesson_id", lesssonsBean.getLesson_id());
                                // kind is sent as a String (int plus ""), while status is sent as
                                // an int, so the receiving screen must read them with different
                                // getters. For example, kind 1 arrives as "1".
                                intent.putExtra("kind", lesssonsBean.getKind() + "");
                                intent.putExtra("course_name", lesssonsBean.getCourse_name());
                                mContext.startActivity(intent);
                            } else if (lesssonsBean.getWork_status() == 1 || lesssonsBean.getWork_status() == 2 || lesssonsBean.getWork_status() == 3) {
                                // 被点赞或评论或都被点赞和评论 可以查看作业
                                Intent intent = new Intent(mContext, HomeWorkLookActivity.class);
                                intent.putExtra("name", lesssonsBean.getLesson_name());
                                intent.putExtra("lesson_id", lesssonsBean.getLesson_id());
                                intent.putExtra("status", lesssonsBean.getWork_status());
                                intent.putExtra("kind", lesssonsBean.getKind() + "");
                                intent.putExtra("course_name", lesssonsBean.getCourse_name());
                                mContext.startActivity(intent);
                            } else if (lesssonsBean.getWork_status() == 5) {
                                // 未提交
                                Intent intent = new Intent(mContext, HomeWorkActivity.class);
                                intent.putExtra("name", lesssonsBean.getLesson_name());
                                // Only the not-submitted route passes the homework text extra.
                                intent.putExtra("homework", lesssonsBean.getHomework_text());
                                intent.putExtra("status", lesssonsBean.getWork_status());
                                intent.putExtra("lesson_id", lesssonsBean.getLesson_id());
                                intent.putExtra("course_name", lesssonsBean.getCourse_name());
                                intent.putExtra("kind", lesssonsBean.getKind() + "");
                                mContext.startActivity(intent);
                            }
                        } else if (lesssonsBean.getKind() == 3) {
                            // Kind 3 uses the same status-to-activity routing as kind 1, but fills
                            // "name" with the course name and "lesson_id" with the course id, and
                            // sends no course_name extra. Kinds other than 1 and 3 are ignored on
                            // tap.
                            if (lesssonsBean.getWork_status() == 4) {
                                // 改作业
                                Intent intent = new Intent(mContext, HomeWorkModifyActivity.class);
                                intent.putExtra("name", lesssonsBean.getCourse_name());
                                intent.putExtra("status", lesssonsBean.getWork_status());
                                // The course id goes under the lesson_id key, so each target
                                // screen reads one id key whatever the kind.
                                intent.putExtra("lesson_id", lesssonsBean.getCourse_id());
                                intent.putExtra("kind", lesssonsBean.getKind() + "");
                                mContext.startActivity(intent);
                            } else if (lesssonsBean.getWork_status() == 1 || lesssonsBean.getWork_status() == 2 || lesssonsBean.getWork_status() == 3) {
                                // 被点赞或评论或都被点赞和评论 可以查看作业
                                Intent intent = new Intent(mContext, HomeWorkLookActivity.class);
                                intent.putExtra("name", lesssonsBean.getCourse_name());
                                intent.putExtra("lesson_id", lesssonsBean.getCourse_id());
                                intent.putExtra("status", lesssonsBean.getWork_status());
                                intent.putExtra("kind", lesssonsBean.getKind() + "");
                                mContext.startActivity(intent);
                            } else if (lesssonsBean.getWork_status() == 5) {
                                // 未提交
                                Intent intent = new Intent(mContext, HomeWorkActivity.class);
                                intent.putExtra("name", lesssonsBean.getCourse_name());
                                intent.putExtra("homework", lesssonsBean.getHomework_text());
                                intent.putExtra("status", lesssonsBean.getWork_status());
                                intent.putExtra("lesson_id", lesssonsBean.getCourse_id());
                                intent.putExtra("kind", lesssonsBean.getKind() + "");
                                mContext.startActivity(intent);
                            }
                        }
                    }
                });
                // Each bind gives the nested list a vertical linear layout built on the outer
                // adapter's context before the new adapter is attached.
                recyclerView_item.setLayoutManager(new LinearLayoutManager(mContext));
                recyclerView_item.setAdapter(syncContentAdapter);
                break;
        }
    }
}
