/*
 * Feeds an AdapterView with one thumbnail per Photo, reusing row views it is given. A tap on a
 * thumbnail does not act here: it sends a Message with what 2 and the row position to the Handler
 * given to the constructor, so that Handler's owner handles the tap.
 */
package com.draralia.teacher.module.infant.adapter;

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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.R;
import com.draralia.teacher.model.Photo;
import com.draralia.teacher.util.ViewUtils;

import java.util.List;

public class PhotoListAdapter extends BaseAdapter {

    private List<Photo> photos;

    private LayoutInflater inflater;

    private Handler handler;

    private Context context;

    public PhotoListAdapter(Context context, List<Photo> photos, Handler handler) {
        inflater = LayoutInflater.from(context);
        this.photos = photos;
        this.handler = handler;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null or empty list gives a count of 0, so getView is not asked for rows.
        if (photos != null && photos.size() != 0) {
            return photos.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        Photo photo = photos.get(position);
        if (view == null) {
            // Inflated with no parent, so the row root's layout parameters from the XML are not
            // applied.
            view = inflater.inflate(R.layout.item_infant_photo, null);
        }
        ImageView imageView = (ImageView) ViewUtils.findViewWithCache(view, R.id.photo_image);
        imageView.setAdjustViewBounds(true);
        // The load runs only when the full photo URL is non-empty, but it loads the thumbnail URL;
        // on error the avatar icon is shown.
        if (!TextUtils.isEmpty(photo.getPhoto())) {
            Glide.with(context)
                    .asBitmap()
                    .load(photo.getThumb())
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .dontAnimate()
                            .error(R.drawable.icon_avatar))
                    .into(imageView);
        }
        // A new listener is set on every getView, so a reused view reports the position it now
        // shows.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = handler.obtainMessage();
                // The position is stored in obj as a boxed Integer, and what 2 tells the Handler
                // what kind of message it is.
                message.what = 2;
                message.obj = position;
                handler.sendMessage(message);
            }

        });
        return view;
    }

}
