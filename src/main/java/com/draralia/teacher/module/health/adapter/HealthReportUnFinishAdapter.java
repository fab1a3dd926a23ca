/*
 * Shows the unfinished entries of a health period as a grid of avatar cells in a RecyclerView.
 * Each holder sizes its avatar from the screen width passed in. Bind then loads the entry's avatar
 * URL into that avatar with Glide, falling back to a default icon if the load fails. A tap on a
 * cell goes to the ItemClickListener with the cell's layout position.
 */
package com.draralia.teacher.module.health.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.R;
import com.draralia.teacher.model.HealthPeriod;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.imageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class HealthReportUnFinishAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<HealthPeriod.DataBean.UnfinishedBean> items  = new ArrayList<HealthPeriod.DataBean.UnfinishedBean>();
    private ItemClickListener itemListener;
    /**
     * Screen width in pixels, read by each holder constructor when it sizes the avatar.
     */
    private int screenWidth;
    public HealthReportUnFinishAdapter(List<HealthPeriod.DataBean.UnfinishedBean> items,int screenWidth){
        this.items = items;
        this.screenWidth = screenWidth;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UnFinishHolder temHolder = (UnFinishHolder)holder;
        temHolder.bind(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = View.inflate(viewGroup.getContext(), R.layout.item_health_report_child, null);
        // The item listener is copied into the holder now, so a listener set after this reaches
        // only cells created later.
        return new UnFinishHolder(view,itemListener);
    }

    public void setItemListener(final ItemClickListener listener){
        itemListener = listener;
    }


    class UnFinishHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.civ_avator)
        CircleImageView civ_avator;
        @BindView(R.id.civ_avator_unfinish)
        CircleImageView civ_avator_unfinish;

        private ItemClickListener listener;
        public UnFinishHolder(View view,ItemClickListener listener){
            super(view);
            ButterKnife.bind(this, view);
            this.listener = listener;
            view.setOnClickListener(this);
            // Taken after ButterKnife.bind, because civ_avator stays null until that call fills
            // it.
            ViewGroup.LayoutParams layoutParams = civ_avator.getLayoutParams();
            // One fifth of the width minus 70 pixels. For example, a 1080-pixel screen gives 216 -
            // 70 = 146 pixels, square.
            int mItemSize = screenWidth / 5 - 70;
            // 根据掐好的尺寸设置 grid 数据适配器的 imageview 的宽和高
            layoutParams.width = mItemSize;
            layoutParams.height = mItemSize;
            civ_avator.setLayoutParams(layoutParams);
        }

        public void bind(HealthPeriod.DataBean.UnfinishedBean bean){
            bean.getQualified_ratio().equals("100");
            // centerInside fits the whole image inside the view, ALL caches both the source and
            // the resized image on disk, and dontAnimate skips the fade-in.
            RequestOptions options = new RequestOptions().centerInside()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .error(R.drawable.icon_avatar);
            // A new load into civ_avator cancels the one still running for it, so a recycled cell
            // does not receive the image of its earlier row.
            Glide.with(itemView.getContext()).load(bean.getAvatar_url()).apply(options).into(civ_avator);
        }
        @Override
        public void onClick(View v) {
            if (listener != null){
                listener.onItemClick(itemView,getLayoutPosition());
            }
        }
    }

}
