/*
 * Shows the projects of a health report in a RecyclerView, one row for each item of the given
 * list. Each row shows the project name, the points and the unit mark. Rows have no click
 * handling.
 */
package com.draralia.teacher.module.health.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draralia.teacher.R;
import com.draralia.teacher.model.HealthReport;
import com.draralia.teacher.view.textview.CustomerTextView;

import java.util.ArrayList;
import java.util.List;

public class HealthReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<HealthReport.DataBean.ProjectsBean> items  = new ArrayList<HealthReport.DataBean.ProjectsBean>();

    public HealthReportAdapter(List<HealthReport.DataBean.ProjectsBean> items){
        // The caller's list is kept as given, so changes to it show only after the adapter is
        // notified.
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HealthHolder temHolder = (HealthHolder)holder;
        temHolder.bind(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the root's layout attributes from the XML are dropped and
        // RecyclerView supplies default ones.
        View view = View.inflate(viewGroup.getContext(), R.layout.item_personal_health, null);
        return new HealthHolder(view);
    }


    class HealthHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_health_project)
        CustomerTextView tv_health_project;
        @BindView(R.id.tv_health_point)
        CustomerTextView tv_health_point;
        @BindView(R.id.tv_grade_unit)
        CustomerTextView tv_grade_unit;
        @BindView(R.id.tv_health_grade)
        CustomerTextView tv_health_grade;

        public HealthHolder(View view){
            super(view);
            // Fills the annotated fields from the row; bind relies on this having run.
            ButterKnife.bind(this, view);
        }

        public void bind(HealthReport.DataBean.ProjectsBean bean){
            tv_health_project.setText(bean.getName());
            // Empty or null points clear the view's text.
            if (!TextUtils.isEmpty(bean.getPoints())){
                tv_health_point.setText(bean.getPoints());
            } else {
                tv_health_point.setText("");
            }
            // The unit mark is set as given, without the empty check used for the points above.
            tv_grade_unit.setText(bean.getUnit_mark());
        }

    }
}
