/*
 * Lists parents as rows with an avatar, a name and a check box that reflects isChecked(), and
 * forwards row taps to an ItemClickListener by position. The constructor swaps a null list for an
 * empty one, so counting and binding never see null. Each ViewHolder looks up its views once and
 * keeps the listener that was set when it was created.
 */
package com.draralia.teacher.module.attendance.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.R;
import com.draralia.teacher.model.Parent;
import com.draralia.teacher.view.ItemClickListener;

import java.util.ArrayList;

public class ParentsAdapter extends RecyclerView.Adapter<ParentsAdapter.ViewHolder> {

  private ArrayList<Parent> parents;
  private Context context;
  private ItemClickListener listener;

  public ParentsAdapter(Context context, ArrayList<Parent> parents) {
    this.context = context;
    this.parents = parents != null? parents : new ArrayList<Parent>();
  }

  @Override
  public int getItemCount() {
    return parents != null? parents.size() : 0;
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    Parent parent = parents.get(position);
    holder.nameText.setText(parent.getParentName());

    // 使用 Glide 加载头像
    if (!TextUtils.isEmpty(parent.getAvatar())) {
      // The image is loaded through the application context, so the request follows the
      // application's lifecycle rather than a screen's. The placeholder shows while loading, and a
      // blank URL gets the default icon directly.
      Glide.with(context.getApplicationContext())
          .load(parent.getAvatar())
          .apply(new RequestOptions()
              .centerInside()
              .diskCacheStrategy(DiskCacheStrategy.ALL)
              .dontAnimate()
              .placeholder(R.drawable.icon_avatar)
              .centerCrop())
          .into(holder.avatar);
    } else {
      holder.avatar.setImageResource(R.drawable.icon_avatar);
    }

    // 设置选中状态
    holder.checkBox.setChecked(parent.isChecked());

  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View viewGroup = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_parent, parent, false);
    // The listener is captured here, so it must be set before holders are created.
    return new ViewHolder(viewGroup, listener);
  }

  public void setOnItemClickListener(ItemClickListener itemClickListener) {
    this.listener = itemClickListener;
  }

  public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private View root;
    private ImageView avatar;
    private TextView nameText;
    private CheckBox checkBox;
    private ItemClickListener listener;

    public ViewHolder(View itemView, ItemClickListener listener) {
      super(itemView);
      root = itemView;
      avatar = (ImageView) root.findViewById(R.id.img_avatar);
      nameText = (TextView) root.findViewById(R.id.tv_parent_name);
      checkBox = (CheckBox) root.findViewById(R.id.cb_parent);
      this.listener = listener;
      // The whole row is the click target, and a tap reports getLayoutPosition; nothing happens
      // without a listener.
      root.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      if(listener!= null){
        listener.onItemClick(v, getLayoutPosition());
      }
    }
  }
}
