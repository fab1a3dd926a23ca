/*
 * Lists students with an editable point field each and reports every edit to the context passed
 * in. Each holder gets one text watcher when it is created. Binding writes the student's name and
 * stored points into the row and tags the point field with the row's position. After a text change
 * the watcher reads that tag and calls the context, as an OnPointChangedListener, with the
 * position and the raw text, so that context must implement the interface.
 */
package com.draralia.teacher.module.health.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draralia.teacher.R;
import com.draralia.teacher.model.StudentHealthPoint;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.textview.CustomerTextView;

import java.util.ArrayList;
import java.util.List;

public class HealthTestStudentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced by the caller's list and kept by reference; positions the watcher reports index
     * into this same list.
     */
    private List<StudentHealthPoint.DataBean.StudentResultsBean> students = new ArrayList<>();
    private Context context;
    private ItemClickListener listener;

    public HealthTestStudentAdapter(List<StudentHealthPoint.DataBean.StudentResultsBean> students, Context context) {
        this.students = students;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return students.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder myViewHolder, final int i) {
        final ProjectTestHolder studentHolder = (ProjectTestHolder) myViewHolder;
        // The tag holds the bound position. Watchers read it at edit time rather than capturing
        // it, so an edit reports the position the row currently shows. It is cleared while the
        // student's own points are set, so binding reports nothing.
        studentHolder.edt_student_point.setTag(null);
        studentHolder.bindStudent(students.get(i));
        studentHolder.edt_student_point.setTag(i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = View.inflate(context, R.layout.item_health_project_test, null);
        ProjectTestHolder projectTest = new ProjectTestHolder(view, listener);
        // Added once per holder, not per bind, so a recycled row keeps a single watcher, which
        // finds its current row through the field's tag.
        projectTest.edt_student_point.addTextChangedListener(new StudentPointWatcher(projectTest, context));
        return projectTest;
    }

    class StudentPointWatcher implements TextWatcher {
        private Context context;
        private ProjectTestHolder holder;

        public StudentPointWatcher(ProjectTestHolder holder, Context context) {
            this.holder = holder;
            this.context = context;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The cast throws ClassCastException if the context given to the adapter does not
            // implement OnPointChangedListener.
            OnPointChangedListener changedListener = (OnPointChangedListener) context;
            if (s == null) return;
            if (changedListener == null) return;
            if (holder.edt_student_point.getTag() == null) return;
            // The point is passed as raw text and may be empty or non-numeric.
            changedListener.onPointChanged(Integer.parseInt(holder.edt_student_point.getTag().toString()), s.toString());
        }
    }

    class ProjectTestHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_health_student_name)
        CustomerTextView tv_health_student_name;

        @BindView(R.id.edt_student_point)
        EditText edt_student_point;

        public ProjectTestHolder(View itemView, ItemClickListener clickListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void bindStudent(StudentHealthPoint.DataBean.StudentResultsBean studentResultsBean) {
            tv_health_student_name.setText(studentResultsBean.getFullname());
            // getResult() must not be null. A null point value clears the field.
            if (studentResultsBean.getResult().getPoints() != null) {
                edt_student_point.setText(studentResultsBean.getResult().getPoints());
            } else {
                edt_student_point.setText("");
            }
        }
    }

    /**
     * The position is the adapter index of the edited student, and point is the field's whole text
     * at that moment.
     */
    public interface OnPointChangedListener {
        void onPointChanged(int position, String point);
    }
}
