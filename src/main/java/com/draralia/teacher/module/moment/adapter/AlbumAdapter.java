/*
 * Shows albums in a RecyclerView as cover thumbnail, name, photo count and an edit state, and
 * sends row clicks to a listener and checkbox clicks to a Handler. The activity owns the album
 * list and the Handler; the adapter only reads each Album during bind, and the selection flag it
 * shows comes from the Album, not from the checkbox. The click listener is handed to each
 * ViewHolder when it is created, so setItemClickListener must run before rows are built if those
 * rows should report clicks.
 */
package com.draralia.teacher.module.moment.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.Album;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.view.ItemClickListener;

import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> {

	/**
	 * Never null after construction; the list passed in is kept as is, not copied, so later caller
	 * changes show after a notify call.
	 */
	private ArrayList<Album> albums = null;
	private Context context;
	private Handler handler;
	/**
	 * Read only in onCreateViewHolder; holders built before a later setItemClickListener call keep
	 * the earlier value.
	 */
	private ItemClickListener itemClickListener;

	public AlbumAdapter(Context context,ArrayList<Album> albums, Handler handler){
		this.context=context;
		this.handler = handler;
		// A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
		if(albums == null){
			this.albums=new ArrayList<Album>();
		}else{
			this.albums=albums;
		}
	}

	@Override
	public int getItemCount() {
		return albums.size();
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		final Album album = albums.get(position);
		// An empty or null thumbnail path skips the loader and shows the placeholder drawable
		// directly.
		if(!TextUtils.isEmpty(album.getCoverPhotoThumb())) {
			ImageLoader.loadCenterInsideWithPlaceholders(context,  album.getCoverPhotoThumb(), holder.coverView, R.drawable.img_place_holder_moment_thumb, 0);
		}else {
			holder.coverView.setImageResource(R.drawable.img_place_holder_moment_thumb);
		}
		
		// The ids 0, -1 and -2 show fixed string resources in place of the album name; any other
		// id shows getAlbumName().
		if(album.getAlbumId()==0){
			holder.nameView.setText(R.string.album_unsorted);
		}else if(album.getAlbumId() == -1){
			holder.nameView.setText(R.string.album_pending);
		}else if(album.getAlbumId() == -2){
			holder.nameView.setText(R.string.album_untagged);
		}else{
			holder.nameView.setText(album.getAlbumName());
			LogKt.logMessage("xyz album name:" + album.getAlbumName());
			LogKt.logMessage("xyz album id:" + album.getAlbumId());
		}
		
		int photoCount = album.getPhotoCount();		
		// Only counts above one take the plural label; 0 and 1 both use the singular one.
		if (photoCount > 1){
			holder.pictureLabel.setText(R.string.text_photos_num);
		}else {
			holder.pictureLabel.setText(R.string.text_photo_num);
		}
		holder.countView.setText(String.valueOf(photoCount));
		// Editable albums show the checkbox and a mask chosen by the selection flag; others show
		// the lock icon with the unselected mask.
		if(album.isEditable()){
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox.setChecked(album.isSelected());
			holder.lockView.setVisibility(View.GONE);
			
			if(album.isSelected()){
				holder.maskView.setBackgroundResource(R.drawable.album_mask_s);
			}else{
				holder.maskView.setBackgroundResource(R.drawable.album_mask_n);
			}
		}else{
			holder.checkBox.setVisibility(View.GONE);
			holder.lockView.setVisibility(View.VISIBLE);
			holder.maskView.setBackgroundResource(R.drawable.album_mask_n);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int arg1) {
		View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_album, parent, false);
		return new ViewHolder(v, itemClickListener, handler);
	}
	
	public void setItemClickListener(ItemClickListener itemClickListener){
		this.itemClickListener=itemClickListener;
	}

	/**
	 * Holds one row's views and routes both row and checkbox clicks through one onClick.
	 */
	public  static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		private ImageView coverView;
		private  TextView nameView;
		private  TextView countView;
		private CheckBox checkBox;
		private ImageView lockView;
		private ImageView maskView;
		private Handler handler;
		private ItemClickListener itemClickListener;
		TextView pictureLabel;

		public ViewHolder(View v, ItemClickListener itemClickListener, Handler handler) {
			super(v);
			this.handler = handler;
			this.itemClickListener=itemClickListener;
			coverView=(ImageView) v.findViewById(R.id.iv_album_cover);
			nameView=(TextView)v.findViewById(R.id.tv_album_name);
			countView=(TextView)v.findViewById(R.id.tv_album_photo_count);			
			checkBox=(CheckBox)v.findViewById(R.id.cb_select_album);
			lockView=(ImageView)v.findViewById(R.id.iv_lock);
			pictureLabel = (TextView) v.findViewById(R.id.tv_text_picture);
			maskView=(ImageView) v.findViewById(R.id.iv_album_mask);
			v.setOnClickListener(this);
			// The checkbox gets its own listener, so its clicks reach onClick with the checkbox id
			// rather than the row's.
			checkBox.setOnClickListener(this);
		}
		
		@Override
		public void onClick(View v) {
			// A checkbox click sends a message with what 0 and the row's layout position in obj;
			// the Album itself is not changed here, so the handler's owner must update it and
			// rebind. handler must be non-null at that point.
			if(v.getId()==R.id.cb_select_album){
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.obj = getLayoutPosition();
				handler.sendMessage(msg);
			}else{
				// Any other click reaches the item listener, if one was set.
				if(itemClickListener != null){
					itemClickListener.onItemClick(v, getLayoutPosition());
				}
			}
			
		}

	}

}
