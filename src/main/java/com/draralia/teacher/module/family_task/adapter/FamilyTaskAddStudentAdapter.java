/*
 * Lists students as rows with an avatar, a name and a check box, and stores each row's selection
 * on its Student object. onBindViewHolder copies isSelect into the box and installs a click
 * handler that writes the new state back and then tells the OnItemCheckListener the row position.
 * Callers read selections through getStudents, and they swap the list with setStudents or refill
 * it with addStudents.
 */
package com.draralia.teacher.module.family_task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draralia.teacher.R;
import com.draralia.teacher.model.Student;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.view.imageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FamilyTaskAddStudentAdapter extends RecyclerView.Adapter<FamilyTaskAddStudentAdapter.ViewHolder> {

    private Context context = null;
    /**
     * Starts empty from the constructor; setStudents may put the caller's list, or null, in its
     * place.
     */
    private List<Student> students;
    private OnItemCheckListener listener;

    public FamilyTaskAddStudentAdapter(OnItemCheckListener listener) {
        this.students = new ArrayList<>();
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return students == null ? 0 : students.size();
    }

    public List<Student> getStudents() {
        return students;
    }

    public void setStudents(List<Student> students) {
        this.students = students;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Student student = students.get(position);
        holder.tvName.setText(student.getStudentName());
        ImageLoader.loadCenterInsideWithPlaceholders(context, student.getAvatar(), holder.imHead, R.drawable.choice_students_default, R.drawable.choice_students_default);
        // The state is restored from the model on every bind, because a recycled holder's box
        // still shows the previous student.
        holder.checkBox.setChecked(student.isSelect());
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click has already toggled the box; this applies that value again, and the
                // model is updated so that a later rebind shows the same state.
                holder.checkBox.setChecked(((CheckBox) v).isChecked());
                students.get(position).setSelect(((CheckBox) v).isChecked());
                if (listener != null) {
                    // The listener receives the position captured at bind time, for example 3 for
                    // the fourth row.
                    listener.onItemCheck(position);
                }

            }
        });
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_family_task_add_student, viewGroup, false));
    }

    public void addStudents(List<Student> data) {
        // Replaces the contents in place, so a list reference returned earlier by getStudents sees
        // the new rows.
        students.clear();
        students.addAll(data);
        notifyDataSetChanged();
    }

    public interface OnItemCheckListener {
        void onItemCheck(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.im_head)
        CircleImageView imHead;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.check_box)
        CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
