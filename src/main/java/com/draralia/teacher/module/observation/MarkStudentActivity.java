/*
 * Splits the pictures passed in the intent into those that already carry students and those that
 * do not, and shows each group in its own three-column grid with counts in the title bar and
 * headers. Both adapters hold unmarkedPictures and markedPictures by reference, so each rebuild
 * clears and refills those same lists and then notifies. Tapping a cell opens
 * MarkPictureListActivity at that picture's index in allPictures. Tapping its select mark toggles
 * a flag that updateConfirmButton reads to enable tv_mark_stu, which sends the selected pictures
 * to MarkStudentListActivity; a returning event is matched back by path and repartitions both
 * grids.
 */
package com.draralia.teacher.module.observation;

import android.content.Intent;
import android.view.Display;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.R;
import com.draralia.teacher.model.RecordMedia;
import com.draralia.teacher.model.Student;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.observation.adapter.MarkPicAdapter;
import com.draralia.teacher.module.observation.adapter.UnMarkPicAdapter;
import com.draralia.teacher.module.observation.service.PreviewMediaEvent;
import com.draralia.teacher.module.observation.service.SelectedMediaEvent;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.recyclerview.FullyGridLayoutManager;
import com.draralia.teacher.view.recyclerview.DividerItemDecoration;
import com.draralia.teacher.view.textview.CustomerTextView;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MarkStudentActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_unmark_num)
    CustomerTextView tvUnmarkNum;
    @BindView(R.id.rv_unmark_data)
    RecyclerView rvUnmarkData;
    @BindView(R.id.tv_mark_num)
    CustomerTextView tvMarkNum;
    @BindView(R.id.rv_mark_data)
    RecyclerView rvMarkData;
    @BindView(R.id.tv_mark_stu)
    CustomerTextView tvMarkStu;
    /**
     * Holds the intent list in arrival order; the marked and unmarked lists contain these same
     * RecordMedia instances, so a flag set through either grid is seen when onClick scans this
     * list.
     */
    private ArrayList<RecordMedia> allPictures = new ArrayList<>();
    private ArrayList<RecordMedia> unmarkedPictures = new ArrayList<>();
    private ArrayList<RecordMedia> markedPictures = new ArrayList<>();

    /**
     * The adapters are built at field initialisation around these list objects, so
     * unmarkedPictures and markedPictures must only be cleared and refilled, never reassigned, or
     * the grids would keep showing the old lists.
     */
    private UnMarkPicAdapter unmarkAdapter = new UnMarkPicAdapter(unmarkedPictures);
    private MarkPicAdapter markAdapter = new MarkPicAdapter(markedPictures);
    private ArrayList<Student> students = new ArrayList<>();

    /**
     * Scratch list filled on each confirm press and emptied right after the launch.
     */
    private ArrayList<RecordMedia> selectedPictures = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_mark_pic;
    }

    @Override
    protected void initViews() {
        // loadData must run before initView because initView reads the list sizes for the title
        // and headers; updateConfirmButton runs last so the button starts in the state that
        // matches the loaded flags.
        super.initViews();

        loadData();
        initView();
        updateConfirmButton();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // System back hands the current pictures, including any student lists assigned on this
        // screen, back in a PreviewMediaEvent, the same as the title-bar return text does.
        postEvent(new PreviewMediaEvent(allPictures));
        finish();
    }

    /**
     * True after the title-bar select-all was pressed; only the right-text handler changes it.
     */
    private boolean allSelected = false;

    /**
     * 更新确定按钮的状态，所有条目都未选中时，禁用确定按钮
     */
    private void updateConfirmButton() {
        // Scans the unmarked grid first and skips the marked grid once a selection is found; the
        // button is enabled when at least one picture in either grid is selected, and empty lists
        // leave it disabled.
        boolean hasSelected = false;
        for (RecordMedia r : unmarkedPictures) {
            if (r.isSelected()) {
                hasSelected = true;
            }
        }
        if (!hasSelected) {
            for (RecordMedia r : markedPictures) {
                if (r.isSelected()) {
                    hasSelected = true;
                }
            }
        }
        // Disabled look: grey background and text, and not clickable, so onClick cannot fire with
        // nothing to send.
        if (!hasSelected) {
            tvMarkStu.setBackgroundColor(getResources().getColor(R.color.color_back_take_photo));
            tvMarkStu.setTextColor(getResources().getColor(R.color.color_9a));
            tvMarkStu.setClickable(false);
        } else {
            tvMarkStu.setBackgroundColor(getResources().getColor(R.color.theme_color));

            tvMarkStu.setTextColor(getResources().getColor(R.color.white));
            tvMarkStu.setClickable(true);
        }
    }

    /**
     * 加载数据，所有的图片信息，已标记和未标记的图片信息
     */
    private void loadData() {
        // Both extras are read here; allPictures is iterated directly below, so the caller must
        // supply "pictures". students is only forwarded to later screens.
        allPictures = getIntent().getParcelableArrayListExtra("pictures");
        students = getIntent().getParcelableArrayListExtra("students");

        Iterator<RecordMedia> iterator = allPictures.iterator();
        while (iterator.hasNext()) {
            RecordMedia r = iterator.next();
            // A picture counts as marked when its student list is non-null and non-empty; null and
            // empty both go to unmarked. Example: A with [s1], B with null, C with [] gives marked
            // [A] and unmarked [B, C].
            if (r.getStudentList() != null && r.getStudentList().size() > 0) {
                markedPictures.add(r);
            } else
                unmarkedPictures.add(r);
        }
    }

    /**
     * 初始化view layout
     */
    private void initView() {
        // Title and both headers fill format strings with list sizes, e.g. 5 pictures with 2
        // marked give counts 5, 3 and 2.
        titleBar.setTitle(String.format(getResources().getString(R.string.tv_all_count), allPictures.size()));
        tvUnmarkNum.setText(String.format(getResources().getString(R.string.tv_unmark_count), unmarkedPictures.size()));
        tvMarkNum.setText(String.format(getResources().getString(R.string.tv_mark_count), markedPictures.size()));

        titleBar.setRightTextColor(getResources().getColor(R.color.theme_color));
        titleBar.setLeftText(R.string.txt_leave_submit_return, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postEvent(new PreviewMediaEvent(allPictures));
                finish();
            }
        });
        // Select-all acts on the unmarked grid only: it sets every unmarked picture's flag to the
        // new state, swaps the label, then refreshes that grid and the confirm button; flags in
        // the marked grid are left as they are.
        titleBar.setRightText(R.string.btn_select_all, v -> {
            if (!allSelected) {
                allSelected = true;
                titleBar.setRightTextString(getResources().getString(R.string.cancel_select_all));
                Iterator<RecordMedia> iterator = unmarkedPictures.iterator();
                while (iterator.hasNext()) {
                    RecordMedia r = iterator.next();
                    r.setSelected(true);
                }
                unmarkAdapter.notifyDataSetChanged();
                updateConfirmButton();
            } else {
                allSelected = false;
                titleBar.setRightTextString(getResources().getString(R.string.btn_select_all));
                Iterator<RecordMedia> iterator = unmarkedPictures.iterator();
                while (iterator.hasNext()) {
                    RecordMedia r = iterator.next();
                    r.setSelected(false);
                }
                unmarkAdapter.notifyDataSetChanged();
                updateConfirmButton();
            }
        });
// 设置图片展示
        Display display = getWindowManager().getDefaultDisplay();
        // Each cell is a third of the display width to match the three-span grid, e.g. a 1080 px
        // wide display gives 360 px cells.
        int itemWidth = display.getWidth();
        unmarkAdapter.setItemSize(itemWidth / 3);
        FullyGridLayoutManager gm = new FullyGridLayoutManager(MarkStudentActivity.this, 3, GridLayoutManager.VERTICAL, false);
        rvUnmarkData.setLayoutManager(gm);
        rvUnmarkData.setAdapter(unmarkAdapter);
        rvUnmarkData.addItemDecoration(new DividerItemDecoration(hostActivity, 1, 10, R.color.white));
        ((SimpleItemAnimator) rvUnmarkData.getItemAnimator()).setSupportsChangeAnimations(false);
        unmarkAdapter.notifyDataSetChanged();

        markAdapter.setItemSize(itemWidth / 3);
        FullyGridLayoutManager gm1 = new FullyGridLayoutManager(MarkStudentActivity.this, 3, GridLayoutManager.VERTICAL, false);
        rvMarkData.setLayoutManager(gm1);
        rvMarkData.setAdapter(markAdapter);
        rvMarkData.addItemDecoration(new DividerItemDecoration(hostActivity, 1, 10, R.color.white));
        ((SimpleItemAnimator) rvMarkData.getItemAnimator()).setSupportsChangeAnimations(false);
        markAdapter.notifyDataSetChanged();

        unmarkAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent1 = new Intent(hostActivity, MarkPictureListActivity.class);
                intent1.putParcelableArrayListExtra("students", students);
                intent1.putParcelableArrayListExtra("uploadPhoto", allPictures);
                // Converts the tapped position in the unmarked grid to an index in allPictures by
                // comparing paths, because the preview screen receives the full list. The last
                // match wins and 0 is the fallback. Example: allPictures [A, B, C], unmarked [B,
                // C], tap at 1 is C, giving 2.
                int select_position = 0;
                for (int p = 0; p < allPictures.size(); p++) {
                    if (allPictures.get(p).getPath().equals(unmarkedPictures.get(position).getPath())) {
                        select_position = p;
                    }
                }
                intent1.putExtra("position", select_position);
                startActivity(intent1);
            }
        });
        unmarkAdapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter stores the row position as a tag under this key on the select view;
                // a missing or non-Integer tag means the click did not come from a bound row, so
                // it is ignored.
                Object tag = view.getTag(R.id.tag_position_select_unmark);
                if (tag == null)
                    return;
                if (!(tag instanceof Integer)) return;
                int position = (int) tag;
                // Flip the flag, redraw only that cell, then recompute the confirm button.
                if (unmarkedPictures.get(position).isSelected()) {
                    unmarkedPictures.get(position).setSelected(false);
                } else {
                    unmarkedPictures.get(position).setSelected(true);
                }
                unmarkAdapter.notifyItemChanged(position);
                updateConfirmButton();
            }
        });
        markAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent1 = new Intent(hostActivity, MarkPictureListActivity.class);
                intent1.putParcelableArrayListExtra("students", students);
                intent1.putParcelableArrayListExtra("uploadPhoto", allPictures);
                // Same path lookup as for the unmarked grid, resolving a marked-grid position to
                // its index in allPictures.
                int select_position = 0;
                for (int p = 0; p < allPictures.size(); p++) {
                    if (allPictures.get(p).getPath().equals(markedPictures.get(position).getPath())) {
                        select_position = p;
                    }
                }
                intent1.putExtra("position", select_position);
                startActivity(intent1);
            }
        });
        markAdapter.setSelectClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same tag convention as the unmarked grid, read under the marked grid's own key.
                Object tag = view.getTag(R.id.tag_position_select_mark);
                if (tag == null)
                    return;
                if (!(tag instanceof Integer)) return;
                int position = (int) tag;
                if (markedPictures.get(position).isSelected()) {
                    markedPictures.get(position).setSelected(false);
                } else {
                    markedPictures.get(position).setSelected(true);
                }
                markAdapter.notifyItemChanged(position);
                updateConfirmButton();
            }
        });
    }

    @OnClick({R.id.tv_mark_stu})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_mark_stu:
                // Collects from allPictures rather than from the two grids, so the selected
                // pictures leave in their original order whichever group they belong to.
                Iterator<RecordMedia> iterator = allPictures.iterator();
                while (iterator.hasNext()) {
                    RecordMedia r = iterator.next();
                    if (r.isSelected()) {
                        selectedPictures.add(r);
                    }
                }
                Intent intent = new Intent(hostActivity, MarkStudentListActivity.class);
                intent.putParcelableArrayListExtra("students", students);
                intent.putParcelableArrayListExtra("pictures", selectedPictures);
                startActivity(intent);
                // Cleared after the launch so a later press does not append to the previous batch.
                selectedPictures.clear();
                break;
        }
    }

    /**
     * 选择完学生之后
     */
    @Deprecated
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDataList(PreviewMediaEvent event) {
        // A null or empty event list is ignored. Otherwise each picture whose path matches an
        // event entry takes that entry's student list; if several entries share a path, the last
        // one wins.
        if (event.getPreviewMedia() != null && event.getPreviewMedia().size() > 0) {
            LogKt.logMessage("dev event.getSelectPics().size():" + event.getPreviewMedia().size());
            for (RecordMedia r1 : allPictures) {
                for (RecordMedia r2 : event.getPreviewMedia()) {
                    if (r1.getPath().equals(r2.getPath())) {
                        LogKt.logMessage("dev set stu");
                        r1.setStudentList(r2.getStudentList());
                    }
                }
            }
            // Rebuilds both partitions from allPictures with the same rule as loadData and clears
            // every selection flag. Example: A marked, B and C unmarked, and the event gives B
            // [s1]: marked becomes [A, B], unmarked [C], headers show 1 and 2, and the button goes
            // disabled.
            markedPictures.clear();
            unmarkedPictures.clear();
            for (RecordMedia r : allPictures) {
                if (r.getStudentList() != null && r.getStudentList().size() > 0) {
                    r.setSelected(false);
                    markedPictures.add(r);
                } else {
                    r.setSelected(false);
                    unmarkedPictures.add(r);
                }
            }
            unmarkAdapter.notifyDataSetChanged();
            markAdapter.notifyDataSetChanged();
            tvUnmarkNum.setText(String.format(getResources().getString(R.string.tv_unmark_count), unmarkedPictures.size()));
            tvMarkNum.setText(String.format(getResources().getString(R.string.tv_mark_count), markedPictures.size()));
            updateConfirmButton();
        }
    }

    /**
     * 选择完学生之后
     */
    @Deprecated
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDataList(SelectedMediaEvent event) {
        // Same steps as the PreviewMediaEvent handler, but reads getSelectedMedia; this is the
        // event MarkStudentListActivity posts on confirm.
        if (event.getSelectedMedia() != null && event.getSelectedMedia().size() > 0) {
            LogKt.logMessage("dev event.getSelectPics().size():" + event.getSelectedMedia().size());
            for (RecordMedia r1 : allPictures) {
                for (RecordMedia r2 : event.getSelectedMedia()) {
                    if (r1.getPath().equals(r2.getPath())) {
                        LogKt.logMessage("dev set stu");
                        r1.setStudentList(r2.getStudentList());
                    }
                }
            }
            markedPictures.clear();
            unmarkedPictures.clear();
            for (RecordMedia r : allPictures) {
                if (r.getStudentList() != null && r.getStudentList().size() > 0) {
                    r.setSelected(false);
                    markedPictures.add(r);
                } else {
                    r.setSelected(false);
                    unmarkedPictures.add(r);
                }
            }
            unmarkAdapter.notifyDataSetChanged();
            markAdapter.notifyDataSetChanged();
            tvUnmarkNum.setText(String.format(getResources().getString(R.string.tv_unmark_count), unmarkedPictures.size()));
            tvMarkNum.setText(String.format(getResources().getString(R.string.tv_mark_count), markedPictures.size()));
            updateConfirmButton();
        }
    }
}
