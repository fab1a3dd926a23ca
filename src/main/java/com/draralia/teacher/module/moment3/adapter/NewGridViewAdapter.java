/*
 * Binds a grid of Media items for a photo and video chooser and turns taps into Handler messages
 * instead of handling them itself. Each message carries the item's position in obj and a code in
 * what: 0 for the check icon, 1 for the thumbnail, 2 for the large overlay area, which photos
 * alone have. The adapter reads each item's check and uploaded flags without changing them. Its
 * only state change of its own is resetting the check icon when
 * LocalMediaSelectFragment.canSelectMore is false. Video items hide the check icon and overlay and
 * show a duration.
 */
package com.draralia.teacher.module.moment3.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.R;
import com.draralia.teacher.model.Media;
import com.draralia.teacher.module.moment.fragment.LocalMediaSelectFragment;
import com.draralia.teacher.module.moment3.fragment.NewVideoFragment;

import java.util.List;

public class NewGridViewAdapter extends ArrayAdapter<Media> {

    LayoutInflater inflater;
    private List<Media> items;
    private Context context;
    /**
     * Reassigned in getView for each item, so it describes the item bound last, not the adapter as
     * a whole.
     */
    private boolean isVideo;
    private Handler imageHandler;
    private Handler videoHandler;
    public NewVideoFragment videoFragment;

    /**
     * This constructor leaves videoHandler null, so taps on video items are sent to imageHandler.
     */
    public NewGridViewAdapter(Context context, int resource, List<Media> items, boolean isVideo, Handler imageHandler) {
        super(context, resource, items);

        this.items = items;
        this.context = context;
        this.imageHandler = imageHandler;
        inflater = LayoutInflater.from(context);
    }

    public NewGridViewAdapter(Context context, int resource, List<Media> items, boolean isVideo,
                              Handler imageHandler, Handler videoHandler) {
        super(context, resource, items);

        this.items = items;
        this.context = context;
        this.imageHandler = imageHandler;
        this.videoHandler = videoHandler;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public Media getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        final Media item = items.get(position);

        // A null entry hands back the recycled view unchanged, so that row is not rebound.
        if (null == item) {
            return view;
        }

        isVideo =item.isVideo();

        // Video items report to videoHandler when one is set; everything else reports to imageHandler.
        final Handler targetHandler = isVideo && videoHandler != null ? videoHandler : imageHandler;

        ViewHolder viewHolder = null;

        if (null == view) {
            view = inflater.inflate(R.layout.layout_grid_item_media_chooser_new, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.checkView = (ImageView) view.findViewById(R.id.img_check);
            viewHolder.imageView = (ImageView) view.findViewById(R.id.iv_image);
            viewHolder.bigLayout = (RelativeLayout) view.findViewById(R.id.rl_big);
            viewHolder.frontImage = (ImageView) view.findViewById(R.id.iv_image_front);
            viewHolder.durationText = (TextView) view.findViewById(R.id.text_duration);
            viewHolder.uploadedIcon = (ImageView) view.findViewById(R.id.iv_uploaded);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final ViewHolder vHolder  = viewHolder;

        // Listeners are attached on every bind, replacing those from the row's previous position;
        // otherwise a recycled row would report the wrong index.
        viewHolder.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When canSelectMore is false the icon is shown unchecked at once; the message
                // below is sent either way.
                if (!LocalMediaSelectFragment.canSelectMore) {
                    vHolder.checkView.setImageResource(R.drawable.ic_unselect_moment3);
                }

                Message msg = targetHandler.obtainMessage();
                // what 0 marks a tap on the check icon; obj is the position boxed as an Integer.
                msg.what = 0;
                msg.obj = position;
                targetHandler.sendMessage(msg);
            }
        });


        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = targetHandler.obtainMessage();
                // what 1 marks a tap on the thumbnail image.
                msg.what = 1;
                msg.obj = position;
                targetHandler.sendMessage(msg);
            }
        });

        if (isVideo) {
            viewHolder.durationText.setVisibility(View.VISIBLE);
            viewHolder.uploadedIcon.setVisibility(View.GONE);
            // The duration is shown as the Media gives it with an "s" suffix, so 12 becomes "12s".
            viewHolder.durationText.setText(item.getDuration() + "s");
        } else {
            viewHolder.durationText.setVisibility(View.GONE);
            viewHolder.uploadedIcon.setVisibility(View.VISIBLE);
        }


        // The thumbnail loads as a bitmap from the item's URL: center-cropped, at half size,
        // cached on disk, with a placeholder shown while it loads.
        RequestOptions options = new RequestOptions();
        options.sizeMultiplier(0.5f);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.centerCrop();
        options.placeholder(R.drawable.image_placeholder);
        Glide.with(context)
                .asBitmap()
                .load(item.getUrl())
                .apply(options)
                .into(viewHolder.imageView);


        // The check icon follows item.isCheck() on every bind, which overrides any icon change
        // made by the click listener above.
        viewHolder.checkView.setImageResource(item.isCheck() ? R.drawable.ic_select_moment3 :
                R.drawable.ic_unselect_moment3);

        if (isVideo) {
            viewHolder.checkView.setVisibility(View.GONE);
            viewHolder.bigLayout.setVisibility(View.GONE);
            // Video rows drop the overlay listener, so a recycled photo row cannot still send what
            // 2.
            viewHolder.bigLayout.setOnClickListener(null);

        } else {
            viewHolder.checkView.setVisibility(View.VISIBLE);
            viewHolder.bigLayout.setVisibility(View.VISIBLE);
            viewHolder.bigLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = targetHandler.obtainMessage();
                    // what 2 marks a tap on the large overlay and is sent only for photos.
                    msg.what = 2;
                    msg.obj = position;
                    targetHandler.sendMessage(msg);
                }
            });
        }

        // The front overlay image marks a checked item.
        if (item.isCheck()) {
            viewHolder.frontImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.frontImage.setVisibility(View.GONE);
        }

        // This last pass settles the uploaded icon: photos show it only when isUploaded is true,
        // and videos never do. It overrides the visibility set in the earlier branch.
        if (!isVideo) {
            if (item.isUploaded()) {
                viewHolder.uploadedIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.uploadedIcon.setVisibility(View.GONE);
            }
        } else {
            viewHolder.uploadedIcon.setVisibility(View.GONE);
        }



        return view;
    }

    class ViewHolder {
        ImageView checkView;
        ImageView imageView;
        RelativeLayout bigLayout;
        ImageView frontImage;
        TextView durationText;
        ImageView uploadedIcon;
    }
}
