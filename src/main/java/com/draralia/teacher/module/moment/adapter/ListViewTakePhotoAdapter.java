/*
 * Fills a list of taken photos, one row per Photo, and turns taps on each row's controls into
 * Handler messages so the owning screen decides what happens. Each message carries the row
 * position in obj and a what code for the tapped control: 1 for the student-choose button, 2 for
 * the photo and 3 for the edit icon. Rows are recycled, so getView sets the tag icon, the image
 * and all three listeners again on every call.
 */
package com.draralia.teacher.module.moment.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.R;
import com.draralia.teacher.model.Photo;
import com.draralia.teacher.util.ViewUtils;

import java.util.List;

/**
 * Adapter for taken photos.
 */
public class ListViewTakePhotoAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Photo> photos;
    /**
     * Receives every tap message; it must be non-null before any row is tapped, because the
     * listeners call obtainMessage on it without a check.
     */
    private Handler handler;
    private Context context;

    /**
     * Instantiates a new take-photo adapter.
     *
     * @param photos the photos
     */
    public ListViewTakePhotoAdapter(Context context, List<Photo> photos, Handler handler) {

        this.inflater = LayoutInflater.from(context);
        this.photos = photos;
        this.handler = handler;
        this.context = context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list never asks for rows, and getItem and
        // getView, which index photos directly, are not reached.
        if (photos == null || photos.size() == 0) {
            return 0;
        }
        return photos.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Photo photo = photos.get(position);

        if (convertView == null) {
            // Inflated with a null parent, so the layout_ attributes on the item layout's root are
            // not applied against the list.
            convertView = inflater.inflate(R.layout.item_take_photo, null);
        }

        // Child views are looked up through ViewUtils.findViewWithCache on the recycled row, which
        // takes the place of a holder class here.
        final ImageView photoImage = (ImageView) ViewUtils.findViewWithCache(convertView, R.id.photo_image);
        final ImageView chooseStudentButton = (ImageView) ViewUtils.findViewWithCache(convertView, R.id.ib_choose_student);
        final ImageView editPhotoImage = (ImageView) ViewUtils.findViewWithCache(convertView,R.id.iv_edit_photo);
        // The tag icon shows the selected drawable once at least one student is attached; a null
        // list and an empty list both show the unselected one.
        if (photo.getStudents() != null && photo.getStudents().size() > 0) {
            chooseStudentButton.setImageResource(R.drawable.editalbum_tag_s);
        } else {
            chooseStudentButton.setImageResource(R.drawable.editalbum_tag_n);
        }

        photoImage.setAdjustViewBounds(true);
        // Only a photo with a non-empty path gets an image request; the request loads the
        // thumbnail URL as a center-cropped bitmap.
        if (!TextUtils.isEmpty(photo.getPhoto())) {
            Glide.with(context).asBitmap().load(photo.getThumb())
                    .apply(new RequestOptions().centerCrop()).into(photoImage);
        }
        // Each listener captures the position from this bind and replaces the previous one, so a
        // recycled row reports its current position.
        chooseStudentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = position;
                handler.sendMessage(msg);
            }
        });
        photoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message msg = handler.obtainMessage();
                msg.what = 2;
                msg.obj = position;
                handler.sendMessage(msg);
            }
        });
        editPhotoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message msg = handler.obtainMessage();
                msg.what = 3;
                msg.obj = position;
                handler.sendMessage(msg);
            }
        });

        return convertView;
    }
}
