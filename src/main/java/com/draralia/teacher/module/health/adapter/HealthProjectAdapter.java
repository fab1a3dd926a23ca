/*
 * Lists health test projects in a RecyclerView, one row for each item of the given list. Each row
 * shows the project name, a status text chosen from the finished flag, and the express text. A tap
 * on the row goes to the ItemClickListener with the row's layout position. A tap on the detail
 * icon goes to a shared OnClickListener, which reads the position from the icon's tag. Both
 * listeners must be set before rows are created or bound if they are to reach those rows.
 */
package com.draralia.teacher.module.health.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draralia.teacher.R;
import com.draralia.teacher.model.HealthProject;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.textview.CustomerTextView;

import java.util.ArrayList;
import java.util.List;

public class HealthProjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<HealthProject.DataBean> items  = new ArrayList<HealthProject.DataBean>();
    private ItemClickListener itemListener;
    private View.OnClickListener clickListener;
    public HealthProjectAdapter(List<HealthProject.DataBean> items){
        // Keeps the caller's list itself, so the adapter must be notified after the caller changes
        // it.
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HealthProjectHolder temHolder = (HealthProjectHolder)holder;
        temHolder.bind(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With a null parent, the layout attributes on the root of the row's XML are not applied.
        View view = View.inflate(viewGroup.getContext(), R.layout.item_health_test_project, null);
        // The holder copies the current item listener here, so a listener set later reaches only
        // rows created after it.
        return new HealthProjectHolder(view,itemListener);
    }

    public void setItemListener(final ItemClickListener listener){
        itemListener = listener;
    }

    public void setClickListener(final View.OnClickListener listener){
        clickListener = listener;
    }

    class HealthProjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.tv_project_name)
        CustomerTextView tv_project_name;
        @BindView(R.id.iv_project_detail)
        ImageView iv_project_detail;
        @BindView(R.id.tv_project_status)
        CustomerTextView tv_project_status;
        @BindView(R.id.tv_project_content)
        CustomerTextView tv_project_content;

        private ItemClickListener listener;
        public HealthProjectHolder(View view,ItemClickListener listener){
            super(view);
            ButterKnife.bind(this, view);
            this.listener = listener;
            view.setOnClickListener(this);
        }

        public void bind(HealthProject.DataBean bean){
            tv_project_name.setText(bean.getName());
            // A flag of 0 picks the unstart text, 1 picks the start text, and any other value
            // picks the finish text.
            if (bean.getIs_finished() == 0){
                tv_project_status.setText(itemView.getContext().getResources().getString(R.string.text_health_status_unstart));
            }else if(bean.getIs_finished() == 1){
                tv_project_status.setText(itemView.getContext().getResources().getString(R.string.text_health_status_start));
            }else {
                tv_project_status.setText(itemView.getContext().getResources().getString(R.string.text_health_status_finish));
            }

            tv_project_content.setText(bean.getExpress());

            bindItemClick(iv_project_detail,getLayoutPosition());
        }
        @Override
        public void onClick(View v) {
            if (listener != null){
                listener.onItemClick(itemView,getLayoutPosition());
            }
        }
    }

    private void bindItemClick(ImageView view,int position){
        if (clickListener != null){
            // The position is stored under its own tag key so the shared listener can tell which
            // row's icon was tapped. With no listener set, the icon is left untouched.
            view.setTag(R.id.tag_health_project_position,position);
            view.setOnClickListener(clickListener);
        }
    }
}
