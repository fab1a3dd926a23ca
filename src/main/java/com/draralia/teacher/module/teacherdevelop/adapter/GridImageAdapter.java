/*
 * A RecyclerView adapter that shows a grid of media paths with Glide. Video files get a visible
 * play icon and a frame thumbnail, and other files are center-cropped with rounded corners. Each
 * holder sizes its container from imageSize in its constructor, so setImageSize must be called
 * before holders are created. setImageList swaps the backing list without notifying, so callers
 * must notify the adapter themselves.
 */
package com.draralia.teacher.module.teacherdevelop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.R;
import com.draralia.teacher.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ImageViewHolder> {
  /**
   * getItemViewType returns only this value, so the branch in onBindViewHolder is always taken.
   */
  private static final int TYPE_PICTURE = 2;
  private LayoutInflater inflater;
  /**
   * Starts empty, so getItemCount is 0 until setImageList supplies a list.
   */
  private List<String> imageList = new ArrayList<>();
  /**
   * This is read only when a holder is constructed, so changing it later does not resize holders
   * that already exist.
   */
  private int imageSize;

  public GridImageAdapter(Context context) {
    inflater = LayoutInflater.from(context);
  }

  /**
   * The listener is attached to a row when that row is bound, so one set after binding reaches
   * existing rows only once they are bound again.
   */
  protected OnItemClickListener itemClickListener;

  @Override
  public int getItemCount() {
    return imageList.size();
  }

  @Override
  public int getItemViewType(int position) {
    return TYPE_PICTURE;
  }

  public interface OnItemClickListener {
    void onItemClick(int position, View v);
  }

  @Override
  public void onBindViewHolder(ImageViewHolder holder, int position) {
    int itemViewType = getItemViewType(position);
    if (itemViewType == TYPE_PICTURE) {
      String media = imageList.get(position);
      if (FileUtils.isVideoFile(media)) {
        holder.playIcon.setVisibility(View.VISIBLE);
        RequestOptions options = new RequestOptions()
            .centerCrop()
            .frame(1000)
            .placeholder(R.color.bg_survey)
            .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(holder.itemView.getContext())
            .load(media)
            .apply(options)
            .into(holder.fileImage);
      } else {
        holder.playIcon.setVisibility(View.GONE);
        // The corner radius is 5 pixels.
        RoundedCorners roundedCorners = new RoundedCorners(5);
        RequestOptions options = new RequestOptions()
            .transforms(new CenterCrop(),roundedCorners)
            .placeholder(R.color.bg_survey)
            .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(holder.itemView.getContext())
            .load(media)
            .apply(options)
            .into(holder.fileImage);
      }
      if (itemClickListener != null) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The position is read at click time, so it reflects moves since binding, and it is -1
            // (NO_POSITION) if the row has been removed.
            int adapterPosition = holder.getAdapterPosition();
            itemClickListener.onItemClick(adapterPosition, v);
          }
        });
      }
    }
  }

  @Override
  public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = inflater.inflate(R.layout.item_image_look, parent, false);
    ImageViewHolder viewHolder = new ImageViewHolder(view);
    return viewHolder;
  }

  /**
   * 设置Item点击监听
   *
   * @param listener
   */
  public void setItemClickListener(OnItemClickListener listener) {
    this.itemClickListener = listener;
  }

  public class ImageViewHolder extends RecyclerView.ViewHolder {
    ImageView fileImage;
    ImageView playIcon;
    RelativeLayout addPicLayout;

    public ImageViewHolder(View view) {
      super(view);
      fileImage = view.findViewById(R.id.fiv);
      playIcon = view.findViewById(R.id.iv_play);
      addPicLayout = view.findViewById(R.id.rl_add_pic);

      // Both sides are set to imageSize minus 30. For example, an imageSize of 250 gives a 220×220
      // container.
      ViewGroup.LayoutParams params =  addPicLayout.getLayoutParams();
      params.height = imageSize-30;
      params.width = imageSize-30;

      addPicLayout.setLayoutParams(params);
    }
  }
  public void setImageSize(int imageSize) {
    this.imageSize = imageSize;
  }

  public void setImageList(List<String> imageList) {
    // The caller's list is kept by reference, and no change notification is sent from here.
    this.imageList = imageList;
  }
}
