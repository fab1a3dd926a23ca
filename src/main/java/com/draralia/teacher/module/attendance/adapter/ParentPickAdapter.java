/*
 * Shows parents in a RecyclerView as avatar plus name, highlights the checked ones and reports
 * taps to an ItemClickListener. onCreateViewHolder hands the current listener to each new
 * ViewHolder, whose views ButterKnife binds in its constructor. onBindViewHolder then passes one
 * Parent to the holder's bind. The adapter only reads isChecked(), so the highlight changes only
 * when rows are rebound.
 */
package com.draralia.teacher.module.attendance.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.R;
import com.draralia.teacher.model.Parent;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.textview.CustomerTextView;

import java.util.ArrayList;

public class ParentPickAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private ItemClickListener listener;

  /**
   * The constructor replaces this empty list, and its argument must be non-null because
   * getItemCount reads its size.
   */
  private ArrayList<Parent> parents = new ArrayList<>();

  public ParentPickAdapter(ArrayList<Parent> parents) {
    this.parents = parents;
  }

  @Override
  public int getItemCount() {
    return parents.size();
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    ViewHolder holderCast = (ViewHolder) holder;
    holderCast.bind(parents.get(position));
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_people_name, parent, false);
    // Each holder keeps the listener it was created with, so setOnItemClickListener must be called
    // before rows are created; rows already built keep the earlier value, possibly null.
    return new ViewHolder(view, listener);
  }

  public void setOnItemClickListener(ItemClickListener itemClickListener) {
    this.listener = itemClickListener;
  }

  public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    @BindView(R.id.iv_avatar) CircleImageView iv_avatar;
    @BindView(R.id.tv_name) CustomerTextView tv_name;

    private ItemClickListener listener;

    public ViewHolder(View itemView, ItemClickListener listener) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      this.listener = listener;
      itemView.setOnClickListener(this);
    }

    public void bind(Parent parent) {
      // A blank avatar URL falls back to the default icon, which also replaces the image a
      // recycled holder showed before.
      if (!TextUtils.isEmpty(parent.getAvatar())) {
        Glide.with(itemView).load(parent.getAvatar())
            .apply(new RequestOptions().centerInside()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .placeholder(R.drawable.icon_avatar)
                .centerCrop())
            .into(iv_avatar);
      } else {
        iv_avatar.setImageResource(R.drawable.icon_avatar);
      }

      if(!TextUtils.isEmpty(parent.getParentName())){
        tv_name.setText(parent.getParentName());
      } else {
        // The name is cleared explicitly so a recycled holder never shows the previous parent's
        // name.
        tv_name.setText("");
      }

      // Checked parents get the highlight colour on both the text and the border. Unchecked
      // parents keep the same border width of 5 in white, so the avatar's drawn size does not
      // change between states.
      if (parent.isChecked()) {
        tv_name.setTextColor(Color.parseColor("#FFFF8464"));
        iv_avatar.setBorderWidth(5);
        iv_avatar.setBorderColor(Color.parseColor("#FFFF8464"));
      } else {
        tv_name.setTextColor(Color.parseColor("#FF000000"));
        iv_avatar.setBorderWidth(5);
        iv_avatar.setBorderColor(Color.parseColor("#FFFFFF"));
      }
    }

    @Override
    public void onClick(View v) {
      if (listener != null) {
        // Reports the tapped row's current layout position; with no listener the tap is ignored.
        listener.onItemClick(v, getLayoutPosition());
      }
    }
  }
}
