package com.draralia.teacher.module.moment.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.R;
import com.draralia.teacher.model.Media;
import com.draralia.teacher.module.moment.fragment.LocalMediaSelectFragment;
import com.draralia.teacher.module.moment.fragment.VideoFragment;
import com.draralia.teacher.util.ImageLoader;

import java.util.List;

/**
 * The Class GridViewAdapter.
 */
public class GridViewAdapter extends ArrayAdapter<Media> {

	/**
	 * The context.
	 */
	private Context context;

	/**
	 * Whether item durations are shown.
	 */
	private boolean showDuration;

	/**
	 * The data.
	 */
	private List<Media> items;

	/**
	 * Receives click messages from each cell with the row position as obj: what 0 for the check
	 * icon, what 1 for the image.
	 */
	private Handler handler;

	LayoutInflater inflater;

	public VideoFragment videoFragment;

	/**
	 * Instantiates a new grid view adapter.
	 * 
	 * @param context
	 *            the context
	 * @param layoutResourceId
	 *            the layout resource id
	 * @param items
	 *            the data
	 */
	public GridViewAdapter(Context context, int layoutResourceId,
						   List<Media> items,boolean showDuration,Handler handler) {
		super(context, layoutResourceId, items);
		this.items = items;
		this.context = context;
		this.showDuration = showDuration;
		this.handler = handler;
		this.inflater =   LayoutInflater.from(context);
	}

	/**
	 * Gets the item.
	 * 
	 * @param position
	 *            the position
	 * @return the item
	 */
	@Override
	public Media getItem(final int position) {
		return items.get(position);
	}

	/**
	 * Gets the count.
	 * 
	 * @return the count
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Gets the view.
	 * 
	 * @param position
	 *            the position
	 * @param row
	 *            the row
	 * @param parent
	 *            the parent
	 * @return the view
	 */
	@Override
	public View getView(final int position, View row, final ViewGroup parent) {

		GridItemHolder holder = null;
		final Media item = items.get(position);
		if (row == null) {

			row = inflater.inflate(R.layout.layout_grid_item_media_chooser, parent, false);
			holder = new GridItemHolder();
			holder.checkIcon = (ImageView) row.findViewById(R.id.img_check);
			holder.image = (ImageView) row.findViewById(R.id.iv_image);
			holder.frontImage = (ImageView) row.findViewById(R.id.iv_image_front);
			holder.durationText = (TextView) row.findViewById(R.id.text_duration);

			row.setTag(holder);
		} else {
			holder = (GridItemHolder) row.getTag();
		}
		// The anonymous listeners below can only capture effectively final locals, so the holder
		// is copied here.
		final GridItemHolder finalHolder = holder;
		// Listeners are replaced on every bind, so a recycled cell reports the position it shows
		// now, not the one it was inflated for.
		holder.checkIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// When nothing more may be selected, the icon is reset to unselected at once; the
				// message is still sent and the handler decides what happens to the item.
				if (!LocalMediaSelectFragment.canSelectMore){
					finalHolder.checkIcon.setImageResource(R.drawable.ic_unselect);
				}
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.obj = position;
				handler.sendMessage(msg);
			}
		});
		holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = position;
				handler.sendMessage(msg);
			}
		});


		// Video mode uses Glide at half the target size with full disk caching; for example, a
		// 200px cell decodes about 100px.
		if (showDuration){//video
			holder.durationText.setVisibility(View.VISIBLE);
			final RequestOptions options = new RequestOptions();
			options.sizeMultiplier(0.5f);
			options.diskCacheStrategy(DiskCacheStrategy.ALL);
			options.centerCrop();
			options.placeholder(R.drawable.ic_placeholder);
			Glide.with(context).asBitmap().load(item.getUrl()).apply(options).into(holder.image);
			// Duration is shown in seconds with an "s" suffix; for example, 12 becomes "12s".
			holder.durationText.setText(item.getDuration() + "s");
		}else{
			holder.durationText.setVisibility(View.GONE);
			ImageLoader.loadCenterInside(context, item.getUrl(), holder.image);
		}
		// The check icon and the mask are both set from isCheck on every bind, so a recycled cell
		// never keeps the previous item's selection.
		holder.checkIcon.setImageResource(item.isCheck() ? R.drawable.ic_selected : R.drawable.ic_unselect);
		if (item.isCheck()){
			holder.frontImage.setVisibility(View.VISIBLE);
		}else{
			holder.frontImage.setVisibility(View.GONE);
		}
		return row;
	}

	/**
	 * Item id.
	 * 
	 * @param position
	 *            the position.
	 * @return the item id
	 */
	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when items before it are added or removed.
		return position;
	}

	/**
	 * The Class GridItemHolder.
	 */
	class GridItemHolder {

		/**
		 * The image.
		 */
		ImageView image;

		/**
		 * The check icon.
		 */
		ImageView checkIcon;

		/**
		 * The check mask.
		 */
		ImageView frontImage;

		TextView durationText;

	}
}
