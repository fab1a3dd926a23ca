/*
 * Shows the photos returned by PhotoGallery.queryPhotos in a three-column grid. Tapping a cell
 * sends that photo's Uri to the hosting ChoosePhotoActivity as a new DrawPhoto.
 */
package com.draralia.teacher.module.portfolio.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.DrawPhoto;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.moment.adapter.PortfolioPhotoAdapter;
import com.draralia.teacher.module.portfolio.ChoosePhotoActivity;
import com.draralia.teacher.util.PhotoGallery;
import com.draralia.teacher.view.grecyclerview.GRecyclerView;
import com.draralia.teacher.view.grecyclerview.GRecyclerViewHolder;

import java.util.ArrayList;

public class PhotoLocalFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    GRecyclerView mRecyclerView;
    private PortfolioPhotoAdapter adapter;
    /**
     * The same list is given to the adapter, so adapter positions index straight into it.
     */
    private ArrayList<DrawPhoto> photos;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recyclerview;
    }

    public static PhotoLocalFragment newInstance(int pageSourceId) {
        PhotoLocalFragment fragment = new PhotoLocalFragment();
        Bundle args = new Bundle();
        args.putInt("type", pageSourceId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        // The cast requires queryPhotos to return an ArrayList. Any other List type throws
        // ClassCastException here.
        photos = (ArrayList<DrawPhoto>) PhotoGallery.queryPhotos(activity);
        adapter = new PortfolioPhotoAdapter(activity);
        adapter.setData(photos);
        mRecyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GRecyclerViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {


                // Builds a new DrawPhoto from the Uri instead of passing the grid's object. The
                // host must be a ChoosePhotoActivity, or the cast throws.
                Uri url = photos.get(position).getUrl();
                ((ChoosePhotoActivity) activity).addPhoto(new DrawPhoto(url));
            }
        });
    }
}
