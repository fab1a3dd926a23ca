/*
 * Lists one card per medication request. Each card shows the avatar, full name, request date,
 * class name and parent note, plus nested medicine rows drawn by MedicineRequestAdapter. The
 * status text comes from the request's status and from the complete and total times summed over
 * its medicines. Taps on a nested row reach the OnItemChildClickListener given to setListener,
 * carrying both the card position and the row position.
 */
package com.draralia.teacher.module.infant.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.R;
import com.draralia.teacher.model.NewMedicineListRsp;
import com.draralia.teacher.util.DateUtils2;
import com.draralia.teacher.view.imageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class NewMedicineRecordHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced by the constructor's list, which is kept as passed; a null list makes getItemCount
     * throw.
     */
    private List<NewMedicineListRsp.KlassListBean> items = new ArrayList<>();
    /**
     * Stays null until setListener is called, and nested-row taps are dropped while it is null.
     */
    private OnItemChildClickListener listener;

    public NewMedicineRecordHistoryAdapter(List<NewMedicineListRsp.KlassListBean> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((MedicineRecordHolder) holder).bind(items.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_medicine_apply_new, parent, false);
        return new MedicineRecordHolder(view);
    }

    class MedicineRecordHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_avatar)
        CircleImageView iv_avatar;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.rv_medicine_record)
        RecyclerView rv_medicine_record;
        @BindView(R.id.tv_hint_text)
        TextView tv_hint_text;
        @BindView(R.id.rl_1)
        RelativeLayout rl_1;
        @BindView(R.id.tv_hint_text1)
        TextView tv_hint_text1;
        @BindView(R.id.tv_status)
        TextView tv_status;
        @BindView(R.id.tv_class_name)
        TextView tv_class_name;

        public MedicineRecordHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(NewMedicineListRsp.KlassListBean bean) {
            // The placeholder colour shows while loading and the default picture shows on error;
            // DiskCacheStrategy.ALL caches both the source image and the cropped result.
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop().placeholder(R.color.bg_survey)
                    .error(R.drawable.choice_students_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            Glide.with(itemView.getContext()).load(bean.getAvatar()).apply(requestOptions).into(iv_avatar);
            tv_name.setText(bean.getFullname());
            // The request time is parsed and formatted back with only year, month and day, so the
            // time of day is not shown.
            tv_time.setText( DateUtils2.formatDate(DateUtils2.parseDate(bean.getRequest_time()),"yyyy-MM-dd"));
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
            rv_medicine_record.setLayoutManager(linearLayoutManager);
            // A new nested adapter is built for each bind, so a recycled card drops the previous
            // request's rows and listener.
            MedicineRequestAdapter adapter = new MedicineRequestAdapter(R.layout.item_medicine_apply_new_item, bean.getRequests(), itemView.getContext());
            rv_medicine_record.setAdapter(adapter);
            adapter.setOnItemClickListener((quickAdapter, view, position) -> {
                if (listener != null) {
                    // getLayoutPosition is read when the tap happens, so it gives the card's
                    // current place, and position is the row inside bean.getRequests().
                    listener.onItemChildClick(view, getLayoutPosition(), position);
                }
            });

            tv_hint_text.setText(bean.getParent_note());

            int status = bean.getStatus();
            // Status 1 shows the panel with the deny reason. Every other status hides it and picks
            // the label from the summed times.
            if (status == 1) {
                rl_1.setVisibility(View.VISIBLE);
                tv_hint_text1.setText(bean.getDeny_reason());
                tv_status.setText(R.string.txt_apply_return);
                // Every branch clears the click listener and background, so the status text is
                // never tappable in this list.
                tv_status.setOnClickListener(null);
                tv_status.setBackground(null);
            } else {
                rl_1.setVisibility(View.GONE);
                // For example, medicines at 1 of 3 and 2 of 2 sum to 3 of 5 and pick
                // txt_apply_eat2. A request with no medicines sums to 0 and takes the first
                // branch.
                int completeTimes = 0;
                int totalTimes = 0;
                for (NewMedicineListRsp.KlassListBean.RequestsBean requestsBean : bean.getRequests()) {
                    completeTimes += requestsBean.getComplete_times();
                    totalTimes += requestsBean.getTotal_times();
                }
                if (completeTimes == 0) {
                    tv_status.setText(R.string.txt_apply_return_new);
                    tv_status.setOnClickListener(null);
                    tv_status.setBackground(null);
                } else if (completeTimes == totalTimes) {
                    tv_status.setText(R.string.txt_apply_eat);
                    tv_status.setOnClickListener(null);
                    tv_status.setBackground(null);
                } else {
                    tv_status.setText(R.string.txt_apply_eat2);
                    tv_status.setOnClickListener(null);
                    tv_status.setBackground(null);
                }

            }

            tv_class_name.setText(bean.getKlass_name());
        }
    }


    /**
     * listPosition is the card index in items, and childPosition is the row index within that
     * card's requests.
     */
    public interface OnItemChildClickListener {
        void onItemChildClick(View view, int listPosition, int childPosition);
    }

    public void setListener(OnItemChildClickListener listener) {
        this.listener = listener;
    }

}
