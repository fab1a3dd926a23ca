/*
 * Lists a date and photo count per row, with a horizontal bar whose width shows that row's share
 * of the total count across all rows. The bar's full width and the total are worked out on the
 * first bind and kept, so the rows are sized against one shared scale. Rows whose count equals the
 * total get a full-width bar; a total of zero draws no bars.
 */
package com.draralia.teacher.module.moment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draralia.teacher.R;
import com.draralia.teacher.model.CountData;
import com.draralia.teacher.view.textview.CustomerTextView;

import java.util.ArrayList;
import java.util.List;

public class CountStudentPicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CountData.CountDataBean> dataList = new ArrayList<>();
    /**
     * Zero means not yet measured; the first bind sets it to 70% of the display width.
     */
    private float maxBarWidth = 0;
    /**
     * Summed over the list on the first bind only; later changes to the counts do not update it
     * unless the sum was zero, in which case it is summed again on each bind.
     */
    private int totalCount = 0;

    public CountStudentPicAdapter(Context context, List<CountData.CountDataBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        // A null list reads as empty.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyHolder, int position) {
        StudentHolder holder = (StudentHolder) recyHolder;
        Context mContext = holder.itemView.getContext();
        //获取总宽度
        if (maxBarWidth == 0) {
            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            maxBarWidth = (float) (windowManager.getDefaultDisplay().getWidth() * 0.7);
        }

        //获取总数
        if (totalCount == 0) {
            for (CountData.CountDataBean bean : dataList) {
                totalCount += bean.getCountData();
            }
        }

        if (totalCount > 0) {
            // Recycled rows may still hold the previous row's bar, so the container is emptied
            // before a new one is added.
            holder.linear_totalcount.removeAllViews();
            ImageView totalView = new ImageView(mContext);
            ViewGroup.LayoutParams parmas = null;
            int width;
            // A row holding the whole total fills the container instead of taking the 70% width.
            if (dataList.get(position).getCountData() == totalCount) {
                parmas = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                // Share times maxBarWidth, cut at the decimal point: with a 1080 px display
                // maxBarWidth is 756.0, and a count of 3 out of 12 gives 0.25, so 189.0 becomes
                // 189.
                float unitPai = (float) dataList.get(position).getCountData() / (float) totalCount;
                String pai = String.valueOf(maxBarWidth * unitPai);
                String piuomei = pai.substring(0, pai.indexOf("."));
                width = Integer.parseInt(piuomei);
                parmas = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            totalView.setLayoutParams(parmas);
            totalView.setImageResource(R.drawable.bg_count_play);
            totalView.setBackgroundColor(Color.parseColor("#FF7655"));
            holder.linear_totalcount.addView(totalView);
        } else {
            // A zero total leaves the row without a bar.
            holder.linear_totalcount.removeAllViews();
        }
        holder.tv_day.setText(dataList.get(position).getDate());
        // The count is followed by a string resource as its unit.
        holder.tv_count.setText(dataList.get(position).getCountData() + mContext.getResources().getString(R.string.txt_pic));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int arg1) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_count_studengt, parent, false);
        return new StudentHolder(v);
    }

    static class StudentHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_day)
        CustomerTextView tv_day;

        @BindView(R.id.tv_count)
        CustomerTextView tv_count;

        @BindView(R.id.linear_totalcount)
        LinearLayout linear_totalcount;

        public StudentHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
