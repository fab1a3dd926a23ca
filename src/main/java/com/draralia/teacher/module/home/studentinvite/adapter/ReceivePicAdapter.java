/*
 * Shows attachment thumbnails in a RecyclerView. Each row hides its play icon and loads the
 * attachment's file URL with Glide, center-cropped behind a placeholder drawable, or shows the
 * placeholder directly when the URL is empty. Row taps are reported with their layout position to
 * the ItemClickListener held in onItemClickListener. Each ViewHolder copies that listener when it
 * is created, so the listener has to be set before rows are created.
 */
package com.draralia.teacher.module.home.studentinvite.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.R;
import com.draralia.teacher.model.ManageStudentBean;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.imageview.RatioValueImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ReceivePicAdapter extends RecyclerView.Adapter<ReceivePicAdapter.ViewHolder> {
  /**
   * Replaced in the constructor; a null argument becomes a new empty list, so getItemCount returns
   * 0 instead of throwing.
   */
  private List<ManageStudentBean.AttachmentsBean> attachments = new ArrayList<>();
  private WeakReference<Context> contextRef;
  public static ItemClickListener onItemClickListener;

  public void setOnItemClickListener(ItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  /**
   * Delegates with shouldHideImages set to true.
   */
  public ReceivePicAdapter(Context context, List<ManageStudentBean.AttachmentsBean> attachments) {
    this(context, attachments, true);
  }

  public ReceivePicAdapter(Context context, List<ManageStudentBean.AttachmentsBean> attachments, boolean shouldHideImages) {
    if (attachments == null) {
      this.attachments = new ArrayList<>();
    } else {
      // The caller's list is stored as the same object, so later changes to it show up after the
      // adapter is notified.
      this.attachments = attachments;
    }
    // Held weakly so the adapter does not keep the context alive; every ViewHolder shares this
    // reference.
    this.contextRef = new WeakReference<>(context);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_newphoto_thumb, parent, false);
    // The listener is read here, at creation, and is not read again for recycled holders.
    return new ViewHolder(contextRef, itemView, this.onItemClickListener);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, final int position) {
    // The position indexes straight into attachments, so the list must not shrink without
    // notifying the adapter.
    holder.bindAttachment(attachments.get(position));
  }

  @Override
  public int getItemCount() {
    return attachments.size();
  }

  public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    private WeakReference<Context> contextRef;
    private RatioValueImageView thumbView;
    private ImageView playIcon;
    private ItemClickListener itemClickListener;

    public ViewHolder(WeakReference<Context> contextRef, View itemView, ItemClickListener itemClickListener) {
      super(itemView);
      this.contextRef = contextRef;
      thumbView = (RatioValueImageView)itemView.findViewById(R.id.iv_photo_thumb);
      playIcon = (ImageView)itemView.findViewById(R.id.iv_play);
      this.itemClickListener = itemClickListener;
      itemView.setOnClickListener(this);
    }

    public void bindAttachment(ManageStudentBean.AttachmentsBean attachment) {
      final Context context = contextRef.get();
      // Hidden for every attachment, whatever its type.
      playIcon.setVisibility(View.GONE);
      // TextUtils.isEmpty is true for both null and "", so either one falls through to the static
      // placeholder.
      if (!TextUtils.isEmpty(attachment.getFile_url())) {
        Glide.with(context)
            .load(attachment.getFile_url())
            .apply(new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.img_place_holder_moment_thumb))
            .into(thumbView);
      } else {
        thumbView.setImageResource(R.drawable.img_place_holder_moment_thumb);
      }
    }

    @Override
    public void onClick(View v) {
      if (itemClickListener != null) {
        // Layout position is the holder's current place in the laid-out list, read when the tap
        // happens.
        int position = getLayoutPosition();
        itemClickListener.onItemClick(v, position);

      }
    }
  }
}
