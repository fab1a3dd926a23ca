/*
 * Shows photos being uploaded, each with a progress bar and a percentage label. When an upload has
 * failed, the row shows a Fail label in base_color and a front overlay instead. The progress and
 * failure flags live on the UploadPhoto items, which must be updated before the list is redrawn.
 * Tapping the failure overlay hides it and posts message what 1 with the row position to the
 * Handler, and what happens next is up to the handler's owner. Other taps go to the item listener.
 */
package com.draralia.teacher.module.moment.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.UploadPhoto;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.view.ItemClickListener;

import java.io.File;
import java.util.ArrayList;

public class UploadPhotoAdapter extends RecyclerView.Adapter<UploadPhotoAdapter.ViewHolder> {
    private ArrayList<UploadPhoto> uploads;
    private ItemClickListener listener;
    private Context context;
    private Handler handler;

    public UploadPhotoAdapter(Context context, ArrayList<UploadPhoto> uploads, Handler handler) {
        this.context = context;
        // Null becomes an empty list, so later reads of uploads find a list.
        this.uploads = uploads == null ? new ArrayList<>() : uploads;
        this.handler = handler;
    }

    @Override
    public int getItemCount() {
        if (uploads != null) {
            return uploads.size();
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        UploadPhoto photo = uploads.get(position);
        // Both branches set every view they touch, because a recycled holder may come from a row
        // in the other state.
        if (!photo.isFailed()) {
            holder.rateText.setTextColor(context.getResources().getColor(R.color.upload_rate_color));
            // Example: progress 45 shows "45%" and sets the bar to 45.
            holder.rateText.setText(photo.getProgress() + "%");
            holder.frontView.setVisibility(View.GONE);
            holder.progressBar.setProgress(photo.getProgress());
        } else {
            holder.rateText.setTextColor(context.getResources().getColor(R.color.base_color));
            holder.rateText.setText("Fail");
            holder.frontView.setVisibility(View.VISIBLE);
            // A failed upload resets the bar to 0 and shows the overlay whose tap is reported to
            // the handler.
            holder.progressBar.setProgress(0);
        }

        // The photo URI string is wrapped in a File, so it is read as a local file system path.
        ImageLoader.loadFileWithPlaceholder(context,
                new File(photo.getPhotoUri()),
                holder.photoView,
                R.drawable.img_place_holder_moment_thumb);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upload_photo, parent, false);
        // Each holder takes the listener field as it stands at creation time; clicks are ignored
        // while it is null.
        return new ViewHolder(handler, view, listener);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView photoView;
        private ImageView frontView;
        private TextView rateText;
        private ProgressBar progressBar;
        private Handler handler;

        private ItemClickListener listener;

        public ViewHolder(Handler handler, @NonNull View itemView, ItemClickListener listener) {
            super(itemView);
            this.handler = handler;
            photoView = (ImageView) itemView.findViewById(R.id.iv_upload_photo);
            frontView = (ImageView) itemView.findViewById(R.id.iv_front_view);
            rateText = (TextView) itemView.findViewById(R.id.tv_upload_rate);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_progress);
            this.listener = listener;
            itemView.setOnClickListener(this);
            frontView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() != R.id.iv_front_view) {
                if (listener != null) {
                    listener.onItemClick(v, getLayoutPosition());
                }
            } else {
                // The overlay is hidden at once, before the handler handles the message. The next
                // bind shows it again if the item is still marked failed.
                frontView.setVisibility(View.GONE);
                Message message = handler.obtainMessage();
                // what 1 marks an overlay tap, and obj carries the layout position.
                message.what = 1;
                message.obj = getLayoutPosition();
                handler.sendMessage(message);
            }
        }
    }
}
