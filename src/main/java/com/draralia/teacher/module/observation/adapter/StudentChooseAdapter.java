/*
 * Lists chosen students as avatar tiles, with a trailing "add" tile unless the mode is "fixed".
 * Positions 0 to n-1 show students and, outside fixed mode, position n is the add tile, tagged as
 * view type 1. Each student tile's delete icon sends its clicks to one shared listener, which
 * finds the student through a position tag stored on the icon. Row taps go to the
 * ItemClickListener, which holders receive at creation. Taps on the add tile's avatar go to the
 * OnStudentAddClickListener.
 */
package com.draralia.teacher.module.observation.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draralia.teacher.R;
import com.draralia.teacher.model.Student;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.textview.CustomerTextView;

import java.util.ArrayList;

public class StudentChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ItemClickListener itemClickListener;
    private OnStudentAddClickListener addClickListener;
    /**
     * One listener shared by every student tile's delete icon; while it is null, bindDeleteButton
     * attaches nothing.
     */
    private View.OnClickListener deleteClickListener;

    private ArrayList<Student> students = new ArrayList<>();
    private String mode= "class";

    public StudentChooseAdapter(ArrayList<Student> students) {
        this.students=students;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnStudentAddClickListener(OnStudentAddClickListener addClickListener) {
        this.addClickListener = addClickListener;
    }

    public void setDeleteClickListener(View.OnClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    private boolean isAddPosition(int position) {
        // With n students the add tile is at index n; for 0 students that is index 0, the only
        // row.
        return position == (students.size() == 0 ? 0 : students.size());
    }

    @Override
    public int getItemCount() {
       if (mode.equals("fixed")){
           return students.size();
       }
        // Outside fixed mode, one more row than there are students is reported, for the add tile;
        // for example, 2 students give 3 rows.
        return students.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
       if (mode.equals("fixed")){
           return 2;
       }
        return (isAddPosition(position)) ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            ChildrenHolder childrenHolder = (ChildrenHolder) holder;
            childrenHolder.civ_child_name.setImageResource(R.drawable.ic_pic_video_add);
            // The add tile reacts only through its avatar; addClickListener is read when the click
            // happens, so setting it later still takes effect.
            childrenHolder.civ_child_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addClickListener != null) {
                        addClickListener.onAddClick();
                    }
                }
            });
            childrenHolder.tv_child_name.setText(R.string.txt_activity_add_child);
            // Hides the selection background that a reused student tile may still show.
            childrenHolder.rl_select_bg.setVisibility(View.GONE);
        } else {
            ChildrenHolder childrenHolder = (ChildrenHolder) holder;
            Student student = students.get(position);
            childrenHolder.bind(student);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ChildrenHolder holder = new ChildrenHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_record_studentnew, null), itemClickListener);
        return holder;
    }

    class ChildrenHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.tv_child_name)
        CustomerTextView tv_child_name;
        @BindView(R.id.rl_select_bg)
        RelativeLayout rl_select_bg;
        @BindView(R.id.civ_child_name)
        CircleImageView civ_child_name;
        @BindView(R.id.iv_delete)
        ImageView iv_delete;
        private ItemClickListener itemClickListener;

        public ChildrenHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemClickListener = itemClickListener;
            itemView.setOnClickListener(this);
        }

        // Tags the delete icon with its position so the shared listener knows which student to remove
        private void bindDeleteButton(ImageView imageView,int position){

            if (deleteClickListener == null) {
                return;
            }
            // Stores the position under tag_student_delete_position for the listener to read back;
            // the value is the holder's layout position at the moment the row is bound.
            imageView.setTag(R.id.tag_student_delete_position, position);
            imageView.setOnClickListener(deleteClickListener);
        }

        public void bind(Student student) {
            ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), student.getAvatar(), civ_child_name,
                    R.drawable.icon_avatar, R.drawable.icon_avatar);

            // Only the selection background depends on isSelect; the avatar and name are refreshed
            // on every bind.
            if (student.isSelect()) {
                rl_select_bg.setVisibility(View.VISIBLE);
            } else {
                rl_select_bg.setVisibility(View.GONE);
            }
            tv_child_name.setText(student.getStudentName());

            bindDeleteButton(iv_delete,getLayoutPosition());

        }


        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }


    /**
     * Callback for a tap on the add tile's avatar; it is called only when one has been set.
     */
    public interface OnStudentAddClickListener{

        void onAddClick();
    }
}
