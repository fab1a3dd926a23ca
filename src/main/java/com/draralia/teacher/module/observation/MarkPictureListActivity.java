/*
 * Shows a swipeable pager of the media items passed in the launching intent and lets the user tag
 * each item with students from a six-column grid. readIntentExtras fills the student and media
 * lists first; initView then builds one page view per item, wires the pager, and turns the
 * starting item's stored student list into the select flags on the shared students list. Those
 * flags show the choices for the page on screen: onPageSelected writes them back into the outgoing
 * item and reloads them from the incoming one. Item taps and select-all also edit the current
 * item's student list directly. Back and the left text action save the flags, then post a
 * PreviewMediaEvent carrying the whole media list; deleting posts a LabelHolder with the item's
 * path and removes the page and item at the same index.
 */
package com.draralia.teacher.module.observation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.R;
import com.draralia.teacher.model.RecordMedia;
import com.draralia.teacher.model.Student;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.infant.VideoPlayActivity;
import com.draralia.teacher.module.observation.adapter.NewChildrensAdapter;
import com.draralia.teacher.module.observation.service.GalleryViewPager;
import com.draralia.teacher.module.observation.service.LabelHolder;
import com.draralia.teacher.module.observation.service.PreviewMediaEvent;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.view.ItemClickListener;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * note: 图片查看
 */
public class MarkPictureListActivity extends BaseActivity {

    @BindView(R.id.img_left_icon)
    ImageView imgLeftIcon;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_right_action)
    TextView textRightAction;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_select_all)
    TextView tvSelectAll;
    @BindView(R.id.rv_student)
    RecyclerView rvStudent;
    @BindView(R.id.ll_student)
    LinearLayout llStudent;
    @BindView(R.id.view_pager)
    GalleryViewPager mViewPager;
    private NewChildrensAdapter childrenAdapter;
    /**
     * Replaced by the intent's "students" list in readIntentExtras; each Student's select flag
     * marks whether it is tagged on the page now shown.
     */
    private ArrayList<Student> students = new ArrayList<>();

    private PictureAdapter pictureAdapter;
    /**
     * Starts true and is cleared in initView if any incoming student is unselected; nothing sets
     * it again afterwards.
     */
    private boolean allSelected = true;
    /**
     * Toggle state read by the select-all click; set in initView and flipped on each select-all
     * click, but single student taps and page changes do not update it.
     */
    private boolean selectAllChecked;
    private LayoutInflater inflater;
    /**
     * One inflated view per media item, in mediaList order; PictureAdapter holds this same list,
     * so removals here and in mediaList must use the same index.
     */
    private List<View> pageViews = new ArrayList<View>();
    private ArrayList<RecordMedia> mediaList = new ArrayList<>();
    /**
     * Index into mediaList of the page on screen; comes from the intent's "position" extra,
     * defaulting to 0.
     */
    private int currentPosition;
    /**
     * The media whose student list is edited by student taps and select-all; reassigned on every
     * page change and after a delete.
     */
    private RecordMedia currentMedia;
    private boolean isVideo;
    /**
     * True only while pictureAdapter.notifyDataSetChanged runs during a delete, so a page-change
     * callback fired then does not save flags into the wrong item.
     */
    private boolean isDeleting;

    @Override
    protected void initViews() {
        super.initViews();
        // Must run before initView, which reads mediaList, students and currentPosition to build
        // the title and pages.
        readIntentExtras();
        initView();

    }

    private void initView() {
        // The counter is 1-based: currentPosition 2 with 5 items shows "（3/5）".
        textTitle.setText(getResources().getString(R.string.text_all_thing) + "（" + (currentPosition + 1) + "/" + mediaList.size() + "）");
        imgLeftIcon.setVisibility(View.GONE);

        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        GridLayoutManager layoutManager = new GridLayoutManager(hostActivity, 6);

        rvStudent.setLayoutManager(layoutManager);
        childrenAdapter = new NewChildrensAdapter(students);
        rvStudent.setAdapter(childrenAdapter);
        childrenAdapter.notifyDataSetChanged();
        // If any incoming student is unselected, the button uses the unselected style; an empty
        // student list leaves allSelected true and shows the all-selected style.
        for (Student s : students) {
            if (!s.isSelect()) {
                allSelected = false;
                break;
            }
        }
        if (allSelected) {
            tvSelectAll.setBackgroundResource(R.drawable.bg_btn_select);
            tvSelectAll.setTextColor(getResources().getColor(R.color.white));
            tvHint.setText(String.format(getResources().getString(R.string.str_hint_student), getResources().getString(R.string.str_hint_student_all)));
            selectAllChecked = true;
        } else {
            tvSelectAll.setBackgroundResource(R.drawable.bg_btn_unselect);
            tvSelectAll.setTextColor(getResources().getColor(R.color.theme_color));
            selectAllChecked = false;
        }
        // currentMedia is assigned later in initView, before any tap can reach this listener,
        // which runs on the UI thread after setup.
        childrenAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Deselecting removes the matching entry from currentMedia's list, matching by
                // both id and name, and always leaves the button unselected.
                if (students.get(position).isSelect()) {   //已选中则取消选中
                    students.get(position).setSelect(false);
                    for (int i = 0; i < currentMedia.getStudentList().size(); i++) {
                        if (students.get(position).getStudentId() == currentMedia.getStudentList().get(i).getStudentId() && students.get(position).getStudentName().equals(currentMedia.getStudentList().get(i).getStudentName())) {
                            currentMedia.getStudentList().remove(i);
                        }
                    }
                    tvSelectAll.setBackgroundResource(R.drawable.bg_btn_unselect);
                    tvSelectAll.setTextColor(getResources().getColor(R.color.theme_color));
                    // The partial hint shows how many students are left in the current item's
                    // stored list.
                    tvHint.setText(String.format(getResources().getString(R.string.str_hint_student_int), currentMedia.getStudentList().size()));
                } else {
                    students.get(position).setSelect(true);
                    currentMedia.getStudentList().add(students.get(position));
                    // After a select, the button switches to the all-selected style only when no
                    // student in the grid is still unselected.
                    boolean isAllCheck = true;
                    for (Student st : students) {
                        if (!st.isSelect()) {
                            isAllCheck = false;
                        }
                    }
                    if (isAllCheck) {
                        tvSelectAll.setBackgroundResource(R.drawable.bg_btn_select);
                        tvSelectAll.setTextColor(getResources().getColor(R.color.white));
                        tvHint.setText(String.format(getResources().getString(R.string.str_hint_student), getResources().getString(R.string.str_hint_student_all)));
                    } else {
                        tvSelectAll.setBackgroundResource(R.drawable.bg_btn_unselect);
                        tvSelectAll.setTextColor(getResources().getColor(R.color.theme_color));
                        tvHint.setText(String.format(getResources().getString(R.string.str_hint_student_int), currentMedia.getStudentList().size()));
                    }
                }
                childrenAdapter.notifyDataSetChanged();

            }
        });
        inflater = LayoutInflater.from(this);
        // Each media item gets one page; the compressed path, when non-empty, is used both to load
        // the image and to decide whether the item is a video.
        for (final RecordMedia s : mediaList) {
            View view = inflater.inflate(R.layout.layout_gallery_pic, null);
            PhotoView imageView = view.findViewById(R.id.iv_picture);

            String path;
            if (!TextUtils.isEmpty(s.getCompressPath())) {
                ImageLoader.loadCenterInside(hostActivity, s.getCompressPath(), imageView);
                path = s.getCompressPath();
            } else {
                ImageLoader.loadCenterInside(hostActivity, s.getPath(), imageView);
                path = s.getPath();
            }
            ImageView ivPlay = view.findViewById(R.id.iv_play);
            // Only video paths get the play overlay; tapping it opens VideoPlayActivity with the
            // path and a "hide" flag.
            if (!TextUtils.isEmpty(path) && FileUtils.isVideoFile(path)) {
                ivPlay.setVisibility(View.VISIBLE);
                String finalPath = path;
                ivPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(hostActivity, VideoPlayActivity.class);
                        intent.putExtra("videoPath", finalPath);
                        intent.putExtra("hide", true);
                        hostActivity.startActivity(intent);
                    }
                });
            }

            pageViews.add(view);
        }
        pictureAdapter = new PictureAdapter(pageViews);
        mViewPager.setAdapter(pictureAdapter);
        mViewPager.setCurrentItem(0);
        mViewPager.setCurrentItem(currentPosition);
        // The page-change listener is attached only after the pager is moved to currentPosition,
        // so that initial move does not trigger the save/load in onPageSelected; the starting
        // item's selections are loaded here instead.
        currentMedia = mediaList.get(currentPosition);
        // Flags are set for students whose id appears in the starting item's list, matching by id
        // only. Flags already set in the intent are not cleared first, so they stay selected.
        if (mediaList.get(currentPosition).getStudentList() != null) {
            for (Student s : students) {
                for (Student temp : mediaList.get(currentPosition).getStudentList()) {
                    if (s.getStudentId() == temp.getStudentId()) {
                        s.setSelect(true);
                    }
                }
            }
            updateSelectAllState();
            childrenAdapter.notifyDataSetChanged();
        }
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                LogKt.logMessage("zkf onPageSelected position:" + i);
                // The outgoing page's selections are saved before currentPosition moves on, except
                // while a deletion is in progress. A media with a null student list never stores
                // selections.
                if (!isDeleting && mediaList.get(currentPosition).getStudentList() != null) {
                    ArrayList<Student> temp = new ArrayList<>();
                    for (Student st : students) {
                        if (st.isSelect()) {
                            temp.add(st);
                        }
                    }
                    mediaList.get(currentPosition).setStudentList(temp);
                }
                currentPosition = i;
                textTitle.setText(getResources().getString(R.string.text_all_thing) + "（" + (currentPosition + 1) + "/" + mediaList.size() + "）");
                currentMedia = mediaList.get(i);
                // For the incoming item, every flag is cleared and then set again for ids in its
                // list; an item with a null list leaves the previous page's flags on screen.
                if (mediaList.get(i).getStudentList() != null) {
                    for (Student st : students) {
                        st.setSelect(false);
                    }
                    childrenAdapter.notifyDataSetChanged();
                    for (Student s : students) {
                        for (Student temp : mediaList.get(i).getStudentList()) {
                            if (s.getStudentId() == temp.getStudentId()) {
                                s.setSelect(true);
                            }
                        }
                    }
                    updateSelectAllState();
                    childrenAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Styles the button and hint from the flags in students, but the partial hint counts
     * currentMedia's stored list, so currentMedia must be set and its list non-null before
     * calling. selectAllChecked is not changed here.
     */
    private void updateSelectAllState() {
        boolean isAll = true;
        for (Student st : students) {
            if (!st.isSelect()) {
                isAll = false;
            }
        }
        if (isAll) {
            tvSelectAll.setBackgroundResource(R.drawable.bg_btn_select);
            tvSelectAll.setTextColor(getResources().getColor(R.color.white));
            tvHint.setText(String.format(getResources().getString(R.string.str_hint_student), getResources().getString(R.string.str_hint_student_all)));
        } else {
            tvSelectAll.setBackgroundResource(R.drawable.bg_btn_unselect);
            tvSelectAll.setTextColor(getResources().getColor(R.color.theme_color));
            tvHint.setText(String.format(getResources().getString(R.string.str_hint_student_int), currentMedia.getStudentList().size()));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Saves the flags of the page on screen into its item, so the posted event carries each
        // visited item's choices.
        if (mediaList.get(currentPosition).getStudentList() != null) {
            ArrayList<Student> temp = new ArrayList<>();
            for (Student st : students) {
                if (st.isSelect()) {
                    temp.add(st);
                }
            }
            mediaList.get(currentPosition).setStudentList(temp);
        }
        postEvent(new PreviewMediaEvent(mediaList));
        finish();
    }

    /**
     * Reads the extras "students", "uploadPhoto" and "position"; a missing "position" gives 0.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        students = intent.getParcelableArrayListExtra("students");
        mediaList = intent.getParcelableArrayListExtra("uploadPhoto");
        currentPosition = intent.getIntExtra("position", 0);
    }

    @OnClick({R.id.img_left_icon, R.id.text_left_action, R.id.tv_select_all, R.id.text_right_action})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The left icon closes without saving or posting anything; initView also hides it.
            case R.id.img_left_icon:
                finish();
                break;
            // Performs the same save-and-post as onBackPressed, then closes.
            case R.id.text_left_action:
                if (mediaList.get(currentPosition).getStudentList() != null) {
                    ArrayList<Student> temp = new ArrayList<>();
                    for (Student st : students) {
                        if (st.isSelect()) {
                            temp.add(st);
                        }
                    }
                    mediaList.get(currentPosition).setStudentList(temp);
                }
                postEvent(new PreviewMediaEvent(mediaList));
                finish();
                break;
            case R.id.text_right_action:
                // The original path is passed, not the compressed one, so both the video check and
                // the posted LabelHolder use it.
                showDeleteDialog(mediaList.get(currentPosition).getPath());
                break;

            case R.id.tv_select_all:
                // Turning select-all on rebuilds currentMedia's list to hold every student in grid
                // order; turning it off clears every flag and removes entries matching each
                // student's id and name.
                if (!selectAllChecked) {
                    this.selectAllChecked = true;
                    currentMedia.getStudentList().clear();
                    for (Student s : students) {
                        s.setSelect(true);
                        currentMedia.getStudentList().add(s);
                    }
                    tvSelectAll.setBackgroundResource(R.drawable.bg_btn_select);
                    tvSelectAll.setTextColor(getResources().getColor(R.color.white));
                    tvHint.setText(String.format(getResources().getString(R.string.str_hint_student), getResources().getString(R.string.str_hint_student_all)));
                } else {
                    this.selectAllChecked = false;
                    for (Student s : students) {
                        s.setSelect(false);
                        for(int i =0;i<currentMedia.getStudentList().size();i++){
                            if (s.getStudentId() == currentMedia.getStudentList().get(i).getStudentId() && s.getStudentName().equals(currentMedia.getStudentList().get(i).getStudentName())) {
                                currentMedia.getStudentList().remove(i);
                            }
                        }
                    }
                    tvSelectAll.setBackgroundResource(R.drawable.bg_btn_unselect);
                    tvSelectAll.setTextColor(getResources().getColor(R.color.theme_color));
                    tvHint.setText(String.format(getResources().getString(R.string.str_hint_student_int), currentMedia.getStudentList().size()));

                }
                childrenAdapter.notifyDataSetChanged();
                break;
        }
    }

    private void showDeleteDialog(final String path) {
        // isVideo only picks the confirmation message text.
        isVideo = FileUtils.isVideoFile(path);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (isVideo) {
            builder.setMessage(getResources().getString(R.string.text_sure_delete_video));
        } else {
            builder.setMessage(getResources().getString(R.string.text_sure_delete_pic));
        }
        // The positive button carries the cancel text and only dismisses; the negative button
        // carries the delete text and performs the deletion.
        builder.setPositiveButton(getResources().getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                LogKt.logMessage("zkf cancel");
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.text_sure_delete), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The LabelHolder with the deleted path is posted before the local lists change.
                postEvent(new LabelHolder(path));
                // The same index is removed from pageViews and mediaList to keep them aligned. If
                // the last item was removed the position steps back: deleting index 4 of 5 leaves
                // 4 items and moves to index 3.
                pageViews.remove(currentPosition);
                mediaList.remove(currentPosition);
                if (currentPosition >= mediaList.size()) {
                    currentPosition--;
                }
                // Deleting the only remaining item closes the screen.
                if (mediaList.size() == 0) {
                    hostActivity.finish();
                } else {
                    // Because getItemPosition returns POSITION_NONE, every page is rebuilt; the
                    // flag stops onPageSelected from saving the old flags into whichever item now
                    // sits at currentPosition.
                    isDeleting = true;
                    pictureAdapter.notifyDataSetChanged();
                    isDeleting = false;
                    textTitle.setText(getResources().getString(R.string.text_all_thing) + "（" + (currentPosition + 1) + "/" + mediaList.size() + "）");
                    dialogInterface.dismiss();
                    // The selections are then reloaded from the new current item, the same way
                    // onPageSelected does.
                    mViewPager.setCurrentItem(currentPosition);
                    currentMedia = mediaList.get(currentPosition);
                    if (mediaList.get(currentPosition).getStudentList() != null) {
                        for (Student s : students) {
                            s.setSelect(false);
                        }
                        childrenAdapter.notifyDataSetChanged();
                        for (Student s : students) {
                            for (Student temp : mediaList.get(currentPosition).getStudentList()) {
                                if (s.getStudentId() == temp.getStudentId()) {
                                    s.setSelect(true);
                                }
                            }
                        }
                        updateSelectAllState();
                        childrenAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        builder.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_pic;
    }


    /**
     * Serves the prebuilt views in pageViews as pages, adding and removing them from the pager
     * container on request; the page list is shared with the activity, so removals there change
     * getCount here.
     */
    class PictureAdapter extends PagerAdapter {

        private List<View> pages;

        public PictureAdapter(List<View> pages) {
            super();
            this.pages = pages;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are matched by reference, since instantiateItem returns the view itself as the
            // key.
            return arg0 == arg1;
        }

        // 删除后 notifyDataSetChanged 时让所有页面重新加载
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }


    }

}
