/*
 * Shows the pictures attached to a medicine request in a RecyclerView, one image per row, and
 * reports row taps to an optional ItemClickListener with the tapped position. Each holder hides
 * its delete control when it is created, so these pictures can only be viewed here, and it listens
 * for clicks on the whole row. The adapter reads from the list passed to its constructor. The
 * listener may be set at any time, because each click checks it at that moment.
 */
package com.draralia.teacher.module.infant.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draralia.teacher.R;
import com.draralia.teacher.model.MedicineDetail;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.view.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MedicineParentsPicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ItemClickListener listener;
    /**
     * The empty default is replaced by the constructor argument. A null argument makes
     * getItemCount throw.
     */
    private List<MedicineDetail.DataDictBean.RequestImageListBean> images = new ArrayList<>();

    public MedicineParentsPicAdapter(List<MedicineDetail.DataDictBean.RequestImageListBean> images) {
        this.images = images;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ParentPicHolder.
        ParentPicHolder parentPicHolder = (ParentPicHolder) holder;
        parentPicHolder.bind(images.get(position));
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itme_record_filter_image, parent, false);
        return new ParentPicHolder(view);
    }

    class ParentPicHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.ll_del)
        LinearLayout ll_del;
        @BindView(R.id.fiv)
        ImageView fiv;

        public ParentPicHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            ll_del.setVisibility(View.GONE);
            view.setOnClickListener(this);
        }

        public void bind(MedicineDetail.DataDictBean.RequestImageListBean bean) {
            if (bean.getWeb_image_url() != null) {
                ImageLoader.loadCenterInside(itemView.getContext(), bean.getWeb_image_url(), fiv);
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getLayoutPosition reports the row's position in the layout as currently drawn,
                // not any pending adapter position.
                listener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
