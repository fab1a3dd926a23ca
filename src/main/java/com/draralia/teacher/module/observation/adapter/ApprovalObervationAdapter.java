/*
 * Binds one observation record per list row: a header with a fixed logo, an orange type label and
 * a time-plus-owner line, a student grid, and a photo grid of up to nine thumbnails. convert runs
 * each time the recycler binds a row, and it resets every view whose state varies between records,
 * because a recycled row keeps whatever the previous record set. The student grid shows at most
 * five students until the unfold label is tapped, and the label's own text holds that expanded or
 * collapsed state. Photo taps go to the listener from setClickListener, which must be set before
 * rows are bound, since bindPhotoClick attaches nothing while it is null.
 */
package com.draralia.teacher.module.observation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.MonentItem;
import com.draralia.teacher.model.observation.ObservationRsp;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.imageview.RatioValueImageView;
import com.draralia.teacher.view.textview.CustomerTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over MonentItem rows using the library's BaseViewHolder; the row layout comes from the
 * resource id passed to the constructor, and convert fills it for each record.
 */
public class ApprovalObervationAdapter extends BaseQuickAdapter<MonentItem, BaseViewHolder> {

    /**
     * Context kept only to build the student grid's layout manager; string, resource and image
     * lookups elsewhere use the base adapter's mContext instead.
     */
    private Context context;
    /**
     * One listener shared by every photo slot of every row; it stays null until setClickListener
     * is called, and while null bindPhotoClick sets neither tags nor a listener.
     */
    private View.OnClickListener clickListener;
    /**
     * The data list may be null, as the annotation allows, and is handed unchanged to the base
     * adapter.
     */
    public ApprovalObervationAdapter(int layoutResId, @Nullable List<MonentItem> data,Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    /**
     * Tags the photo with the item position and photo index and binds the click listener.
     */
    private void bindPhotoClick(ImageView imageView, int statusPosition, int imageShowPos) {
        // Tags and listener are set together and only when a listener exists, so the handler can
        // read both tags back from the clicked view to find the row and the photo within it.
        if (clickListener != null) {
            // tag_position carries the row, tag_index the photo slot counting from zero, so the
            // third thumbnail of a row carries 2.
            imageView.setTag(R.id.tag_position, statusPosition);
            imageView.setTag(R.id.tag_index, imageShowPos);
            // Setting a click listener also makes the view clickable, so a slot becomes tappable
            // only after it is bound with a listener present.
            imageView.setOnClickListener(clickListener);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MonentItem item) {
        final ImageView photoPublisher = helper.getView(R.id.img_activity_list_item_avatar);
        final CustomerTextView tv_type = helper.getView(R.id.text_activity_list_item_type);
        final CustomerTextView tv_date = helper.getView(R.id.text_activity_list_item_date);
        final TextView tv_approval = helper.getView(R.id.observation_approval);
        final TextView tv_note = helper.getView(R.id.tv_teacher_note);
        final TextView tv_administered = helper.getView(R.id.tv_administered);
        final TextView tv_verified = helper.getView(R.id.tv_verified);

        // The switch below treats the nine slots as three rows of three: photoContainer for slots
        // one to three, photoContainerMiddle for four to six and ll_bottom_photo for seven to
        // nine.
        final RatioValueImageView picOne = helper.getView(R.id.photo_one);
        final RatioValueImageView picTwo = helper.getView(R.id.photo_two);
        final RatioValueImageView picThree = helper.getView(R.id.photo_three);
        final LinearLayout photoContainerMiddle = helper.getView(R.id.ll_activity_list_item_photo_container_middle);
        final LinearLayout photoContainer = helper.getView(R.id.ll_activity_list_item_photo_container);
        final LinearLayout ll_bottom_photo = helper.getView(R.id.ll_activity_list_item_photo_container_bottom);
        final RatioValueImageView picFour = helper.getView(R.id.photo_four);
        final RatioValueImageView picFive = helper.getView(R.id.photo_five);
        final RatioValueImageView picSix = helper.getView(R.id.photo_six);
        final RatioValueImageView picSeven = helper.getView(R.id.photo_seven);
        final RatioValueImageView picEight = helper.getView(R.id.photo_eight);
        final RatioValueImageView picNine = helper.getView(R.id.photo_nine);
        final CustomerTextView tv_pic_num = helper.getView(R.id.tv_pic_num);

        final CircleImageView view_one = helper.getView(R.id.img_item_one);

        final LinearLayout linear_note =  helper.getView(R.id.linear_teacher_note);
        final LinearLayout linear_verfied =  helper.getView(R.id.linear_verified);
        final LinearLayout linear_administered =  helper.getView(R.id.linear_adminstered);

        final TextView ll_hide =  helper.getView(R.id.ll_hide);
        final RelativeLayout ll_student = helper.getView(R.id.ll_student);
        final RecyclerView recyclerView_student = helper.getView(R.id.rv_student);
        final TextView tv_student_open = helper.getView(R.id.tv_student_open);
        final ImageView img_arrow_right = helper.getView(R.id.img_arrow_right);

        // These header settings do not depend on the record, yet they are reapplied on every bind
        // along with everything else in the row.
        tv_approval.setVisibility(View.VISIBLE);
        photoPublisher.setBackgroundResource(R.drawable.observation_logo);
        tv_type.setText(mContext.getResources().getString(R.string.text_record));
        // Orange text colour given as an RGB hex string and parsed on every bind.
        tv_type.setTextColor(Color.parseColor("#ff8f39"));
        // When the date is null or empty, tv_date is left untouched and keeps whatever text the
        // row showed before.
        if (!TextUtils.isEmpty(item.getDate())) {
            // Takes the five characters at indexes 11 up to but not including 16 and follows them
            // with three spaces, the viewer label and the owner name; a date string shorter than
            // 16 characters makes substring throw.
            tv_date.setText(item.getDate().substring(11,16) + "   " + mContext.getResources().getString(R.string.observation_viewer)  + item.getOwner_name());
        }

        // The verified, hidden, note and administered parts of the row layout are always hidden
        // for these records, while the student block and the arrow are always shown.
        linear_verfied.setVisibility(View.GONE);
        ll_hide.setVisibility(View.GONE);
        linear_note.setVisibility(View.GONE);
        tv_administered.setVisibility(View.GONE);
        ll_student.setVisibility(View.VISIBLE);
        img_arrow_right.setVisibility(View.VISIBLE);
        if (item != null) {
            // Holds the students currently shown in the grid; the toggle listener below captures
            // this same list and refills it in place.
            List<ObservationRsp.ResultsBean.StudentsBean> datas = new ArrayList<>();
            // The toggle is reset to hidden with the unfold label on every bind, so a recycled row
            // that was left expanded starts collapsed again.
            tv_student_open.setVisibility(View.GONE);
            tv_student_open.setText(mContext.getResources().getString(R.string.txt_activity_unfold));
            // Copies at most five students for the collapsed view. With 3 students all three are
            // copied and the toggle stays hidden. With 12, the loop stops after the fifth and
            // the toggle is shown.
            if (item.getObservationStudents() != null) {
                for (int i = 0; i < item.getObservationStudents().size(); i ++) {
                    datas.add(item.getObservationStudents().get(i));
                    // The copy stops at the fifth student, and the toggle appears only when more
                    // remain; with exactly 5 students all are shown and the toggle stays hidden.
                    if (datas.size() == 5) {
                        if (item.getObservationStudents().size() > 5) {
                            tv_student_open.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                }
            }
            // A new student adapter and grid manager are created on every bind, so the grid never
            // keeps the list of the record the row showed before.
            StudyTourStudentAdapter mStudyTourStudentAdapter = new StudyTourStudentAdapter(datas);
            // Five columns: five collapsed students fill one row, and 12 expanded students take
            // three rows of 5, 5 and 2.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context,5) {
                @Override
                public boolean canScrollVertically() {
                    // Vertical scrolling is turned off so the nested grid does not scroll by
                    // itself inside the outer list.
                    return false;
                }
            };
            recyclerView_student.setLayoutManager(gridLayoutManager);
            recyclerView_student.setAdapter(mStudyTourStudentAdapter);

            // The listener is replaced on every bind and refers to this bind's item and list, so a
            // tap acts on the record the row currently shows.
            tv_student_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing first makes both branches rebuild the list from the start instead
                    // of appending to what is already shown.
                    datas.clear();
                    String string = tv_student_open.getText().toString().trim();
                    // The state is read back from the label: trimmed text equal to the unfold
                    // string means collapsed, so it expands; any other text is treated as expanded
                    // and collapses.
                    if (string.equals(mContext.getResources().getString(R.string.txt_activity_unfold))) {
                        if (item.getObservationStudents() != null) {
                            for (int i = 0;i < item.getObservationStudents().size();i ++) {
                                datas.add(item.getObservationStudents().get(i));
                            }
                        }
                        // All students are now in the list, and the fold label sends the next tap
                        // to the else branch.
                        tv_student_open.setText(mContext.getResources().getString(R.string.txt_activity_fold));
                    } else {
                        // Collapsing repeats the five-student copy done at bind time, including
                        // the stop at the fifth student.
                        if (item.getObservationStudents() != null) {
                            for (int i = 0;i < item.getObservationStudents().size();i ++) {
                                datas.add(item.getObservationStudents().get(i));
                                if (datas.size() == 5) {
                                    if (item.getObservationStudents().size() > 5) {
                                        tv_student_open.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                }
                            }
                        }
                        // Back to the unfold label, so the next tap expands again.
                        tv_student_open.setText(mContext.getResources().getString(R.string.txt_activity_unfold));

                    }
                    // Redraws the grid from the refilled list; without it the grid would keep
                    // showing the entries it had before the tap.
                    mStudyTourStudentAdapter.notifyDataSetChanged();
                }
            });
        }
        // Hidden first so that a recycled row that showed a count does not keep it when the new
        // record has fewer than nine photos.
        tv_pic_num.setVisibility(View.GONE);
        // Selects the layout branch: 0 to 9 photos each have their own case, and 10 or more fall
        // to default.
        int photoNum = item.getMonentPhotos().size();
        switch (photoNum) {
            case 0:
                // No photos: all three photo rows are hidden, and slot visibilities are left as
                // they were since their rows are gone.
                photoContainer.setVisibility(View.GONE);
                photoContainerMiddle.setVisibility(View.GONE);
                ll_bottom_photo.setVisibility(View.GONE);
                break;
            case 1:
                // Each branch first makes every slot of its visible rows visible, then hides the
                // unused ones; this undoes GONE states left by the record previously bound to this
                // recycled row.
                picOne.setVisibility(View.VISIBLE);
                picTwo.setVisibility(View.VISIBLE);
                picThree.setVisibility(View.VISIBLE);
                photoContainer.setVisibility(View.VISIBLE);
                photoContainerMiddle.setVisibility(View.GONE);
                ll_bottom_photo.setVisibility(View.GONE);
                // Thumbnails load through ImageLoader with the avatar icon passed for both
                // placeholder drawables.
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(0).getThumb(), picOne,R.drawable.icon_avatar,R.drawable.icon_avatar);
                bindPhotoClick(picOne, helper.getLayoutPosition(), 0);
                // One photo: only slot one of the top row stays visible.
                picThree.setVisibility(View.GONE);
                picTwo.setVisibility(View.GONE);
                break;
            // Two photos: slots one and two are filled and slot three is hidden.
            case 2:
                picOne.setVisibility(View.VISIBLE);
                picTwo.setVisibility(View.VISIBLE);
                picThree.setVisibility(View.VISIBLE);
                photoContainer.setVisibility(View.VISIBLE);
                photoContainerMiddle.setVisibility(View.GONE);
                ll_bottom_photo.setVisibility(View.GONE);
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(0).getThumb(), picOne,R.drawable.icon_avatar,R.drawable.icon_avatar);
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(1).getThumb(), picTwo,R.drawable.icon_avatar,R.drawable.icon_avatar);
                bindPhotoClick(picOne, helper.getLayoutPosition(), 0);
                bindPhotoClick(picTwo, helper.getLayoutPosition(), 1);
                picThree.setVisibility(View.GONE);
                break;
            // Three photos fill the top row exactly, so no slot is hidden.
            case 3:
                picOne.setVisibility(View.VISIBLE);
                picTwo.setVisibility(View.VISIBLE);
                picThree.setVisibility(View.VISIBLE);
                photoContainer.setVisibility(View.VISIBLE);
                photoContainerMiddle.setVisibility(View.GONE);
                ll_bottom_photo.setVisibility(View.GONE);
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(0).getThumb(), picOne,R.drawable.icon_avatar,R.drawable.icon_avatar);
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(1).getThumb(), picTwo,R.drawable.icon_avatar,R.drawable.icon_avatar);
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(2).getThumb(), picThree,R.drawable.icon_avatar,R.drawable.icon_avatar);
                bindPhotoClick(picOne, helper.getLayoutPosition(), 0);
                bindPhotoClick(picTwo, helper.getLayoutPosition(), 1);
                bindPhotoClick(picThree, helper.getLayoutPosition(), 2);
                break;
            // Four photos show the top and middle rows, keep slot four and hide five and six,
            // giving rows of 3 and 1.
            case 4:
                picOne.setVisibility(View.VISIBLE);
                picTwo.setVisibility(View.VISIBLE);
                picThree.setVisibility(View.VISIBLE);
                picFour.setVisibility(View.VISIBLE);
                picFive.setVisibility(View.VISIBLE);
                picSix.setVisibility(View.VISIBLE);
                photoContainer.setVisibility(View.VISIBLE);
                photoContainerMiddle.setVisibility(View.VISIBLE);
                // For four to six photos the bottom row stays hidden.
                ll_bottom_photo.setVisibility(View.GONE);
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(0).getThumb(), picOne,R.drawable.icon_avatar,R.drawable.icon_avatar);
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(1).getThumb(), picTwo,R.drawable.icon_avatar,R.drawable.icon_avatar);
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(2).getThumb(), picThree,R.drawable.icon_avatar,R.drawable.icon_avatar);
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(3).getThumb(), picFour,R.drawable.icon_avatar,R.drawable.icon_avatar);
                bindPhotoClick(picOne, helper.getLayoutPosition(), 0);
                bindPhotoClick(picTwo, helper.getLayoutPosition(), 1);
                bindPhotoClick(picThree, helper.getLayoutPosition(), 2);
                bindPhotoClick(picFour, helper.getLayoutPosition(), 3);
                picSix.setVisibility(View.GONE);
                picFive.setVisibility(View.GONE);
                break;
            // Five photos: three in the top row and two in the middle, with slot six hidden.
            case 5:
                picOne.setVisibility(View.VISIBLE);
                picTwo.setVisibility(View.VISIBLE);
                picThree.setVisibility(View.VISIBLE);
                picFour.setVisibility(View.VISIBLE);
                picFive.setVisibility(View.VISIBLE);
                picSix.setVisibility(View.VISIBLE);
                photoContainer.setVisibility(View.VISIBLE);
                photoContainerMiddle.setVisibility(View.VISIBLE);
                ll_bottom_photo.setVisibility(View.GONE);
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(0).getThumb(), picOne,R.drawable.icon_avatar,R.drawable.icon_avatar);
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(1).getThumb(), picTwo,R.drawable.icon_avatar,R.drawable.icon_avatar);
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(2).getThumb(), picThree,R.drawable.icon_avatar,R.drawable.icon_avatar);
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(3).getThumb(), picFour,R.drawable.icon_avatar,R.drawable.icon_avatar);
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(4).getThumb(), picFive,R.drawable.icon_avatar,R.drawable.icon_avatar);
                bindPhotoClick(picOne, helper.getLayoutPosition(), 0);
                bindPhotoClick(picTwo, helper.getLayoutPosition(), 1);
                bindPhotoClick(picThree, helper.getLayoutPosition(), 2);
                bindPhotoClick(picFour, helper.getLayoutPosition(), 3);
                bindPhotoClick(picFive, helper.getLayoutPosition(), 4);
                picSix.setVisibility(View.GONE);
                break;
            // Six photos fill the top two rows completely.
            case 6:
                picOne.setVisibility(View.VISIBLE);
                picTwo.setVisibility(View.VISIBLE);
                picThree.setVisibility(View.VISIBLE);
                picFour.setVisibility(View.VISIBLE);
                picFive.setVisibility(View.VISIBLE);
                picSix.setVisibility(View.VISIBLE);
                photoContainer.setVisibility(View.VISIBLE);
                photoContainerMiddle.setVisibility(View.VISIBLE);
                ll_bottom_photo.setVisibility(View.GONE);
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(0).getThumb(), picOne,R.drawable.icon_avatar,R.drawable.icon_avatar);
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(1).getThumb(), picTwo,R.drawable.icon_avatar,R.drawable.icon_avatar);
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(2).getThumb(), picThree,R.drawable.icon_avatar,R.drawable.icon_avatar);
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(3).getThumb(), picFour,R.drawable.icon_avatar,R.drawable.icon_avatar);
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(4).getThumb(), picFive,R.drawable.icon_avatar,R.drawable.icon_avatar);
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(5).getThumb(), picSix,R.drawable.icon_avatar,R.drawable.icon_avatar);
                bindPhotoClick(picOne, helper.getLayoutPosition(), 0);
                bindPhotoClick(picTwo, helper.getLayoutPosition(), 1);
                bindPhotoClick(picThree, helper.getLayoutPosition(), 2);
                bindPhotoClick(picFour, helper.getLayoutPosition(), 3);
                bindPhotoClick(picFive, helper.getLayoutPosition(), 4);
                bindPhotoClick(picSix, helper.getLayoutPosition(), 5);
                break;
            // Seven photos: all three rows show, and the bottom row keeps only slot seven.
            case 7:
                picOne.setVisibility(View.VISIBLE);
                picTwo.setVisibility(View.VISIBLE);
                picThree.setVisibility(View.VISIBLE);
                picFour.setVisibility(View.VISIBLE);
                picFive.setVisibility(View.VISIBLE);
                picSix.setVisibility(View.VISIBLE);
                picSeven.setVisibility(View.VISIBLE);
                picEight.setVisibility(View.VISIBLE);
                picNine.setVisibility(View.VISIBLE);
                photoContainer.setVisibility(View.VISIBLE);
                photoContainerMiddle.setVisibility(View.VISIBLE);
                // From seven photos on, the bottom row is shown.
                ll_bottom_photo.setVisibility(View.VISIBLE);
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(0).getThumb(), picOne,R.drawable.icon_avatar,R.drawable.icon_avatar);
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(1).getThumb(), picTwo,R.drawable.icon_avatar,R.drawable.icon_avatar);
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(2).getThumb(), picThree,R.drawable.icon_avatar,R.drawable.icon_avatar);
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(3).getThumb(), picFour,R.drawable.icon_avatar,R.drawable.icon_avatar);
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(4).getThumb(), picFive,R.drawable.icon_avatar,R.drawable.icon_avatar);
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(5).getThumb(), picSix,R.drawable.icon_avatar,R.drawable.icon_avatar);
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(6).getThumb(), picSeven,R.drawable.icon_avatar,R.drawable.icon_avatar);
                bindPhotoClick(picOne, helper.getLayoutPosition(), 0);
                bindPhotoClick(picTwo, helper.getLayoutPosition(), 1);
                bindPhotoClick(picThree, helper.getLayoutPosition(), 2);
                bindPhotoClick(picFour, helper.getLayoutPosition(), 3);
                bindPhotoClick(picFive, helper.getLayoutPosition(), 4);
                bindPhotoClick(picSix, helper.getLayoutPosition(), 5);
                bindPhotoClick(picSeven, helper.getLayoutPosition(), 6);
                picNine.setVisibility(View.GONE);
                picEight.setVisibility(View.GONE);
                break;
            // Eight photos: slot nine is the only one hidden.
            case 8:
                picOne.setVisibility(View.VISIBLE);
                picTwo.setVisibility(View.VISIBLE);
                picThree.setVisibility(View.VISIBLE);
                picFour.setVisibility(View.VISIBLE);
                picFive.setVisibility(View.VISIBLE);
                picSix.setVisibility(View.VISIBLE);
                picSeven.setVisibility(View.VISIBLE);
                picEight.setVisibility(View.VISIBLE);
                picNine.setVisibility(View.VISIBLE);
                photoContainer.setVisibility(View.VISIBLE);
                photoContainerMiddle.setVisibility(View.VISIBLE);
                ll_bottom_photo.setVisibility(View.VISIBLE);
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(0).getThumb(), picOne,R.drawable.icon_avatar,R.drawable.icon_avatar);
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(1).getThumb(), picTwo,R.drawable.icon_avatar,R.drawable.icon_avatar);
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(2).getThumb(), picThree,R.drawable.icon_avatar,R.drawable.icon_avatar);
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(3).getThumb(), picFour,R.drawable.icon_avatar,R.drawable.icon_avatar);
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(4).getThumb(), picFive,R.drawable.icon_avatar,R.drawable.icon_avatar);
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(5).getThumb(), picSix,R.drawable.icon_avatar,R.drawable.icon_avatar);
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(6).getThumb(), picSeven,R.drawable.icon_avatar,R.drawable.icon_avatar);
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(7).getThumb(), picEight,R.drawable.icon_avatar,R.drawable.icon_avatar);
                bindPhotoClick(picOne, helper.getLayoutPosition(), 0);
                bindPhotoClick(picTwo, helper.getLayoutPosition(), 1);
                bindPhotoClick(picThree, helper.getLayoutPosition(), 2);
                bindPhotoClick(picFour, helper.getLayoutPosition(), 3);
                bindPhotoClick(picFive, helper.getLayoutPosition(), 4);
                bindPhotoClick(picSix, helper.getLayoutPosition(), 5);
                bindPhotoClick(picSeven, helper.getLayoutPosition(), 6);
                bindPhotoClick(picEight, helper.getLayoutPosition(), 7);
                picNine.setVisibility(View.GONE);
                break;
            // Nine photos fill every slot; the ninth thumbnail is also requested a second time
            // below through Glide.
            case 9:
                picOne.setVisibility(View.VISIBLE);
                picTwo.setVisibility(View.VISIBLE);
                picThree.setVisibility(View.VISIBLE);
                picFour.setVisibility(View.VISIBLE);
                picFive.setVisibility(View.VISIBLE);
                picSix.setVisibility(View.VISIBLE);
                picSeven.setVisibility(View.VISIBLE);
                picEight.setVisibility(View.VISIBLE);
                picNine.setVisibility(View.VISIBLE);
                photoContainer.setVisibility(View.VISIBLE);
                photoContainerMiddle.setVisibility(View.VISIBLE);
                ll_bottom_photo.setVisibility(View.VISIBLE);
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(0).getThumb(), picOne,R.drawable.icon_avatar,R.drawable.icon_avatar);
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(1).getThumb(), picTwo,R.drawable.icon_avatar,R.drawable.icon_avatar);
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(2).getThumb(), picThree,R.drawable.icon_avatar,R.drawable.icon_avatar);
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(3).getThumb(), picFour,R.drawable.icon_avatar,R.drawable.icon_avatar);
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(4).getThumb(), picFive,R.drawable.icon_avatar,R.drawable.icon_avatar);
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(5).getThumb(), picSix,R.drawable.icon_avatar,R.drawable.icon_avatar);
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(6).getThumb(), picSeven,R.drawable.icon_avatar,R.drawable.icon_avatar);
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(7).getThumb(), picEight,R.drawable.icon_avatar,R.drawable.icon_avatar);
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(8).getThumb(), picNine,R.drawable.icon_avatar,R.drawable.icon_avatar);
                bindPhotoClick(picOne, helper.getLayoutPosition(), 0);
                bindPhotoClick(picTwo, helper.getLayoutPosition(), 1);
                bindPhotoClick(picThree, helper.getLayoutPosition(), 2);
                bindPhotoClick(picFour, helper.getLayoutPosition(), 3);
                bindPhotoClick(picFive, helper.getLayoutPosition(), 4);
                bindPhotoClick(picSix, helper.getLayoutPosition(), 5);
                bindPhotoClick(picSeven, helper.getLayoutPosition(), 6);
                bindPhotoClick(picEight, helper.getLayoutPosition(), 7);
                bindPhotoClick(picNine, helper.getLayoutPosition(), 8);
                // Glide options: cache both the source and the transformed image on disk, show
                // ic_placeholder while loading and scale with fitCenter.
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_placeholder).fitCenter();

                // Final local copy so the anonymous target can refer to the ninth slot.
                final RatioValueImageView value_img = picNine;
                // A custom ViewTarget receives the loaded drawable instead of Glide setting the
                // image itself, so the callback decides where the drawable goes.
                Glide.with(mContext).load(item.getMonentPhotos().get(8).getThumb()).apply(options).into(new ViewTarget<RatioValueImageView, Drawable>(value_img) {
                    @Override
                    @RequiresApi(api = 16)
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // The drawable becomes the view's background, which is drawn behind any
                        // image content; setBackground needs API 16, hence the annotation.
                        value_img.setBackground(resource);
                    }
                });

                // Only this branch and the over-nine branch show the count label. The format
                // string receives the full photo count, for example 9.
                tv_pic_num.setVisibility(View.VISIBLE);
                tv_pic_num.setText(String.format(mContext.getResources().getString(R.string.text_record_pic_total),item.getMonentPhotos().size()));
                break;

            // Ten or more photos: all nine slots show, the first nine photos fill them, and later
            // photos are only counted by the label.
            default:
                picOne.setVisibility(View.VISIBLE);
                picTwo.setVisibility(View.VISIBLE);
                picThree.setVisibility(View.VISIBLE);
                picFour.setVisibility(View.VISIBLE);
                picFive.setVisibility(View.VISIBLE);
                picSix.setVisibility(View.VISIBLE);
                picSeven.setVisibility(View.VISIBLE);
                picEight.setVisibility(View.VISIBLE);
                picNine.setVisibility(View.VISIBLE);
                photoContainer.setVisibility(View.VISIBLE);
                photoContainerMiddle.setVisibility(View.VISIBLE);
                ll_bottom_photo.setVisibility(View.VISIBLE);
                // Slots one to eight load through ImageLoader; slot nine gets its image only
                // through the Glide target below, as a background.
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(0).getThumb(), picOne,R.drawable.icon_avatar,R.drawable.icon_avatar);
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(1).getThumb(), picTwo,R.drawable.icon_avatar,R.drawable.icon_avatar);
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(2).getThumb(), picThree,R.drawable.icon_avatar,R.drawable.icon_avatar);
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(3).getThumb(), picFour,R.drawable.icon_avatar,R.drawable.icon_avatar);
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(4).getThumb(), picFive,R.drawable.icon_avatar,R.drawable.icon_avatar);
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(5).getThumb(), picSix,R.drawable.icon_avatar,R.drawable.icon_avatar);
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(6).getThumb(), picSeven,R.drawable.icon_avatar,R.drawable.icon_avatar);
                ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getMonentPhotos().get(7).getThumb(), picEight,R.drawable.icon_avatar,R.drawable.icon_avatar);

                // Same Glide options as in the nine-photo branch.
                RequestOptions options9 = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_placeholder).fitCenter();

                final RatioValueImageView value_img_bom = picNine;
                Glide.with(mContext).load(item.getMonentPhotos().get(8).getThumb()).apply(options9).into(new ViewTarget<RatioValueImageView, Drawable>(value_img_bom) {
                    @Override
                    @RequiresApi(api = 16)
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        value_img_bom.setBackground(resource);
                    }
                });
                // Clicks are bound for all nine slots; the ninth slot reports index 8 even when
                // more photos exist.
                bindPhotoClick(picOne, helper.getLayoutPosition(), 0);
                bindPhotoClick(picTwo, helper.getLayoutPosition(), 1);
                bindPhotoClick(picThree, helper.getLayoutPosition(), 2);
                bindPhotoClick(picFour, helper.getLayoutPosition(), 3);
                bindPhotoClick(picFive, helper.getLayoutPosition(), 4);
                bindPhotoClick(picSix, helper.getLayoutPosition(), 5);
                bindPhotoClick(picSeven, helper.getLayoutPosition(), 6);
                bindPhotoClick(picEight, helper.getLayoutPosition(), 7);
                bindPhotoClick(picNine, helper.getLayoutPosition(), 8);

                // The label receives the full count, so a record with 14 photos shows 14 although
                // only nine slots are filled.
                tv_pic_num.setVisibility(View.VISIBLE);
                tv_pic_num.setText(String.format(mContext.getResources().getString(R.string.text_record_pic_total),item.getMonentPhotos().size()));
                break;

        }

    }
    /**
     * Sets the listener for clicks on the item photos.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        // Read only when a row is bound; rows bound before this call get the listener only when
        // they are bound again.
        this.clickListener = clickListener;
    }
}
