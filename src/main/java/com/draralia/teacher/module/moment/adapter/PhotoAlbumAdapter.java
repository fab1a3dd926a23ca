/*
 * Binds album entries into rows of a BaseGRecyclerAdapter list. For each position it casts the
 * item to PhotoAlbum.AlbumsEntity, fills in the album name and photo count, and loads the cover
 * thumbnail center-cropped through ImageLoader. Every row uses the single item_photo_album layout.
 */
package com.draralia.teacher.module.moment.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.PhotoAlbum;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.view.grecyclerview.BaseGRecyclerAdapter;
import com.draralia.teacher.view.grecyclerview.GRecyclerViewHolder;

public class PhotoAlbumAdapter extends BaseGRecyclerAdapter {
    private Context context;

    public PhotoAlbumAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindItemView(GRecyclerViewHolder holder, int position) {
        PhotoAlbum.AlbumsEntity item = (PhotoAlbum.AlbumsEntity) getItem(position);
        TextView title = (TextView) holder.findView(R.id.text_album_name);
        ImageView cover = (ImageView) holder.findView(R.id.album_cover);
        TextView num = (TextView) holder.findView(R.id.album_num);

        title.setText(item.getName());
        // Concatenating with an empty string turns the number into text, so setText does not treat
        // it as a resource id.
        num.setText(item.getPhotoNumber()+"");

        ImageLoader.loadThumbnailCenterCrop(context,item.getCoverPhotoThumb(),cover);

    }

    @Override
    public int[] getLayoutIds() {
        // Only one layout is listed, matching the single item type 0 returned below for every
        // position.
        return new int[]{R.layout.item_photo_album};
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }
}
