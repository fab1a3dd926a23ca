/*
 * Shows a list of events in a RecyclerView, one row per event, each with an avatar image and a
 * text line. onCreateViewHolder inflates a row and hands it the click listener current at that
 * moment. onBindViewHolder fills the row from the event at that position and falls back to a
 * default avatar and empty text when fields are null. Row taps go back to that listener with the
 * tapped position.
 */
package com.draralia.teacher.module.announcement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.R;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.textview.CustomerTextView;

import java.util.ArrayList;
import java.util.List;

public class AnnounceCommonAdapter extends RecyclerView.Adapter<AnnounceCommonAdapter.AnnounceCommonHolder> {


	private List<NetworkBean.Event> events = new ArrayList<>();

	public AnnounceCommonAdapter(List<NetworkBean.Event> events) {
		// The caller's list is stored by reference, so later changes to it show only after the
		// adapter is notified.
		this.events = events;
	}

	@Override
	public int getItemCount() {
		return events.size();
	}

	@Override
	public void onBindViewHolder(AnnounceCommonHolder holder, int position) {
		NetworkBean.Event mEvent = events.get(position);
		Context context = holder.itemView.getContext();
		if (mEvent.avatar != null) {
			Glide.with(context).load(mEvent.avatar).apply(new RequestOptions().centerInside().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.icon_avatar)).into(holder.img_avatar);
		} else {
			// Clearing first cancels any load still pending for this recycled holder, so an older
			// avatar cannot later overwrite the default image.
			Glide.with(context).clear(holder.img_avatar);
			holder.img_avatar.setImageResource(R.drawable.icon_avatar);
		}
		if (mEvent.content != null) {
			holder.tv_content.setText(mEvent.content);
		} else {
			holder.tv_content.setText("");
		}
	}

	@Override
	public AnnounceCommonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The listener is read here, so a listener set later reaches only rows created after that
		// call.
		return new AnnounceCommonHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_announce_common, parent, false), clickListener);
	}

	public static class AnnounceCommonHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private ItemClickListener clickListener;
		@BindView(R.id.tv_content)
		CustomerTextView tv_content;
		@BindView(R.id.img_avatar)
		CircleImageView img_avatar;

		public AnnounceCommonHolder(View mItemView, ItemClickListener clickListener) {
			super(mItemView);
			ButterKnife.bind(this, mItemView);
			this.clickListener = clickListener;
			mItemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (clickListener != null) {
				clickListener.onItemClick(v, getLayoutPosition());
			}
		}
	}

	private ItemClickListener clickListener;

	public void setOnItemClickListener(ItemClickListener clickListener) {
		this.clickListener = clickListener;
	}
}
