/*
 * Lists lessons that carry homework in a flat list, one row layout per lesson, and opens a
 * homework screen when a row is tapped. initViews creates the adapter over the current items list.
 * updateData later filters a new list and hands it to the adapter, so it must run after initViews.
 * The screen follows the same status and ownership rules as HomeWorkListFragment, but the lesson
 * id sent is the course id and every screen gets kind "3" with no course name.
 */
package com.draralia.teacher.module.teacherdevelop.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.R;
import com.draralia.teacher.model.teacherdevelop.LessonDetailModel;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.teacherdevelop.HomeWorkActivity;
import com.draralia.teacher.module.teacherdevelop.HomeWorkLookActivity;
import com.draralia.teacher.module.teacherdevelop.HomeWorkModifyActivity;
import com.draralia.teacher.module.teacherdevelop.adapter.LessonDetailAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.feezu.liuli.timeselector.utils.TextUtil;

public class HomeWorkListOfflineFragment extends BaseFragment {
    @BindView(R.id.rv_list)
    RecyclerView rvDetail;
    /**
     * Created in initViews and null until then.
     */
    private LessonDetailAdapter adapter;
    private static HomeWorkListOfflineFragment instance;
    /**
     * The list the adapter is built on; updateData and setItems replace the reference rather than
     * refilling it.
     */
    private List<LessonDetailModel> items = new ArrayList<>();

    /**
     * Each call creates a fresh fragment and overwrites the static instance with it.
     */
    public static HomeWorkListOfflineFragment newInstance() {
        HomeWorkListOfflineFragment fragment = new HomeWorkListOfflineFragment();
        instance = fragment;
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list_lesson;
    }

    @Override
    protected void initViews() {
        super.initViews();
        adapter = new LessonDetailAdapter(R.layout.homework_item_list, items, activity);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        rvDetail.setLayoutManager(manager);
        rvDetail.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LessonDetailModel item = (LessonDetailModel) adapter.getItem(position);
                // The cast above has already succeeded, so this test only screens out a null item.
                if (item instanceof LessonDetailModel) {
                    // Status 4 opens the modify screen. Status 0 opens the editing screen when
                    // is_mine is 1 and otherwise a read-only view flagged not_mine. Any other
                    // status opens the read-only view.
                    if (item.getHome_work_status() == 4) {
                        Intent intent = new Intent(getActivity(), HomeWorkModifyActivity.class);
                        intent.putExtra("name", item.getName());
                        intent.putExtra("status", item.getHome_work_status());
                        // In every branch of this listener the lesson id extra is filled from
                        // getCourse_id.
                        intent.putExtra("lesson_id", item.getCourse_id ());
                        intent.putExtra("kind", "3");

                        getActivity().startActivity(intent);

                    } else if (item.getHome_work_status() == 0) {

                        if (item.getIs_mine() == 1) {
                            Intent intent = new Intent(getActivity(), HomeWorkActivity.class);
                            intent.putExtra("name", item.getName());
                            intent.putExtra("homework", item.getHomework());
                            intent.putExtra("status", item.getHome_work_status());
                            intent.putExtra("lesson_id", item.getCourse_id());
                            intent.putExtra("kind", "3");

                            getActivity().startActivity(intent);

                        } else {
                            Intent intent = new Intent(getActivity(), HomeWorkLookActivity.class);
                            intent.putExtra("name", item.getName());
                            intent.putExtra("lesson_id", item.getCourse_id());
                            intent.putExtra("status", item.getHome_work_status());
                            intent.putExtra("kind", "3");
                            intent.putExtra("not_mine", true);

                            getActivity().startActivity(intent);
                        }

                    } else {
                        Intent intent = new Intent(getActivity(), HomeWorkLookActivity.class);
                        intent.putExtra("name", item.getName());
                        intent.putExtra("lesson_id", item.getCourse_id());
                        intent.putExtra("status", item.getHome_work_status());
                        intent.putExtra("kind", "3");
                        getActivity().startActivity(intent);

                    }
                }

            }
        });
    }

    /**
     * The caller's list is filtered in place, so entries whose homework TextUtil treats as empty
     * are removed from the caller's own list too. An empty list leaves the adapter empty, and null
     * throws NullPointerException at the iterator.
     */
    public void updateData(List<LessonDetailModel> items) {
        this.items = items;
        Iterator<LessonDetailModel> iterator = items.iterator();
        while (iterator.hasNext()) {
            if (TextUtil.isEmpty(iterator.next().getHomework())) {
                iterator.remove();
            }
        }
        // setNewData points the adapter at this list, since the adapter still holds the one it was
        // built with.
        adapter.setNewData(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Only swaps the field; the adapter keeps showing its current list until updateData passes one
     * through setNewData.
     */
    public void setItems(List<LessonDetailModel> items) {
        this.items = items;
    }
}
