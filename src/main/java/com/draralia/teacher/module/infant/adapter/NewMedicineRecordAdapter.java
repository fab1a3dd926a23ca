/*
 * Shows medicine request cards in a RecyclerView. Each card carries an avatar, name, class,
 * request time, medication date and parent note, plus a nested list of requests rendered by
 * MedicineRequestAdapter. A status label is derived from the bean's status and from dose counts
 * summed over its requests. Taps on a nested item or on the status button go to one
 * OnRecordClickListener with the card position and an inner index.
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.R;
import com.draralia.teacher.model.NewMedicineListRsp;
import com.draralia.teacher.view.imageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class NewMedicineRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced by the constructor argument, which is kept without copying.
     */
    private List<NewMedicineListRsp.KlassListBean> klassList = new ArrayList<>();
    private OnRecordClickListener listener;


    public NewMedicineRecordAdapter(List<NewMedicineListRsp.KlassListBean> klassList) {
        this.klassList = klassList;
    }

    @Override
    public int getItemCount() {
        return klassList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MedicineRecordHolder medicineRecordHolder = (MedicineRecordHolder) holder;
        medicineRecordHolder.bind(klassList.get(position));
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
        @BindView(R.id.tv_request_time)
        TextView tv_request_time;

        public MedicineRecordHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(NewMedicineListRsp.KlassListBean bean) {
            // Built fresh on each bind. The avatar is center-cropped, shows a colour placeholder
            // while loading and a default student image on failure, and Glide caches both the
            // source and the resized images on disk.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.color.bg_survey)
                    .error(R.drawable.choice_students_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            Glide.with(itemView.getContext())
                    .load(bean.getAvatar())
                    .apply(options)
                    .into(iv_avatar);

            tv_name.setText(bean.getFullname());
            // substring(0, 16) keeps the first 16 characters. A null time, or one shorter than 16
            // characters, throws; the exception is caught and printed, and the view's current text
            // stays unchanged.
            try {
                tv_request_time.setText(String.format(itemView.getContext().getResources().getString(R.string.txt_medicine_request_time), bean.getRequest_time().substring(0, 16)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            tv_time.setText(bean.getMedication_date());

            // Each bind installs a new layout manager and a new MedicineRequestAdapter, so a
            // recycled card shows only this bean's requests.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
            rv_medicine_record.setLayoutManager(linearLayoutManager);
            BaseQuickAdapter applyRecordAdapter = new MedicineRequestAdapter(R.layout.item_medicine_apply_new_item,bean.getRequests(),itemView.getContext());
            rv_medicine_record.setAdapter(applyRecordAdapter);


            // Forwards a tap on a nested request as the view, the card's layout position and the
            // request's index. The lambda reads the listener field at tap time.
            applyRecordAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (listener != null){
                    listener.onRecordClick(view,getLayoutPosition(),position);
                }
            });
            tv_hint_text.setText(bean.getParent_note());

            // Status 1 shows the deny reason in rl_1 with a plain label. The click handler and
            // background are cleared because a recycled view may still carry the button set up in
            // the else branch.
            if (bean.getStatus() == 1) {
                rl_1.setVisibility(View.VISIBLE);
                tv_hint_text1.setText(bean.getDeny_reason());
                tv_status.setText(R.string.txt_apply_return);
                tv_status.setOnClickListener(null);
                tv_status.setBackground(null);
            }else {
                rl_1.setVisibility(View.GONE);
                // Sums the doses given and the doses planned across all requests. For example,
                // requests of 1/3 and 0/2 give 1 of 5, which selects txt_apply_eat2. With no
                // requests, both sums stay 0 and the first branch applies.
                int completed_times = 0;
                int total_times = 0;
                for (NewMedicineListRsp.KlassListBean.RequestsBean requestsBean : bean.getRequests()){
                    completed_times += requestsBean.getComplete_times();
                    total_times += requestsBean.getTotal_times();
                }
                // When no dose has been given, the label becomes a styled button whose tap reports
                // inner index 0.
                if (completed_times == 0){
                    tv_status.setText(R.string.txt_apply_return_1);
                    tv_status.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.bg_medicine_btn_new));
                    tv_status.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null){
                                listener.onRecordClick(v,getLayoutPosition(),0);
                            }
                        }
                    });

                }else if (completed_times == total_times){
                    tv_status.setText(R.string.txt_apply_eat);
                    tv_status.setOnClickListener(null);
                    tv_status.setBackground(null);

                }else {
                    // Some doses have been given, but not all of them.
                    tv_status.setText(R.string.txt_apply_eat2);
                    tv_status.setOnClickListener(null);
                    tv_status.setBackground(null);
                }
            }

            tv_class_name.setText(bean.getKlass_name());


        }
    }

    /**
     * position is the card's layout position. position1 is the nested request index, or 0 when the
     * tap comes from the status button.
     */
    public interface OnRecordClickListener {
        void onRecordClick(View view, int position, int position1);
    }

    public void setOnRecordClickListener(OnRecordClickListener listener) {
        this.listener = listener;
    }
}
