/*
 * Lists students to pick for an observation, with an optional trailing "add" tile. The mode string
 * sets how positions are laid out: "fixed" gives one row per student, and any other mode adds one
 * extra row after the last student. getItemViewType tags that extra row as 1 and student rows as
 * 2. onBindViewHolder then either turns the holder into the add tile or binds a Student to it.
 * Both kinds share ChildrenHolder and one layout.
 */
package com.draralia.teacher.module.observation.adapter;

import android.text.TextUtils;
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

public class ObservationStudentChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ItemClickListener itemClickListener;
    private OnObservationAddClickListener addClickListener;

    private ArrayList<Student> students = new ArrayList<>();
    /**
     * Any value other than "fixed" shows the add tile; the starting value is "class".
     */
    private String mode= "class";

    public ObservationStudentChooseAdapter(ArrayList<Student> students) {
        this.students=students;
    }

    private boolean isAddPosition(int position) {
        // With n students the add tile sits at index n, just past the last student; an empty list
        // gives 0 either way, so the tile is the only row.
        return position == (students.size() == 0 ? 0 : students.size());
    }

    @Override
    public int getItemCount() {
       if (mode.equals("fixed")){
           return students.size();
       }
        return students.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
       if (mode.equals("fixed")){
           return 2;
       }
        // Example: 3 students outside fixed mode give 4 rows, with types 2, 2, 2 and 1.
        return (isAddPosition(position)) ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            ChildrenHolder childrenHolder = (ChildrenHolder) holder;
            childrenHolder.civ_child_name.setImageResource(R.drawable.ic_pic_video_add);
            // The add action is attached only to the avatar image; taps on the rest of the row go
            // to the holder's own click listener.
            childrenHolder.civ_child_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addClickListener != null) {
                        addClickListener.onAddClick();
                    }
                }
            });
            childrenHolder.tv_child_name.setText(R.string.txt_activity_add_child);
            // Hides the selection background that a recycled student row may have left visible.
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
                .inflate(R.layout.item_record_observation_student, null), itemClickListener);
        return holder;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Changing the mode changes both the row count and the view types, so the list needs a refresh
     * afterwards.
     */
    public void setMode(String mode){
        this.mode=mode;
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
        @BindView(R.id.img_child_select_item_select)
        ImageView img_child_select_item_select;
        private ItemClickListener itemClickListener;

        public ChildrenHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemClickListener = itemClickListener;
            itemView.setOnClickListener(this);
        }

        public void bind(Student student) {
            ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), student.getAvatar(), civ_child_name,
                    R.drawable.icon_avatar, R.drawable.icon_avatar);

            // The background and the selection image are set in each branch, so a reused holder
            // never keeps the previous student's look.
            if (student.isSelect()) {
                rl_select_bg.setVisibility(View.VISIBLE);
                img_child_select_item_select.setImageResource(R.drawable.ic_select_more_select);
            } else {
                rl_select_bg.setVisibility(View.GONE);
                img_child_select_item_select.setImageResource(R.drawable.ic_select_more_default);
            }
            tv_child_name.setText(student.getStudentName());
            // The delete icon only shows once the student has some observation data
        if (TextUtils.isEmpty(student.getObservationContent())&&TextUtils.isEmpty(student.getObservationTSupport())&&TextUtils.isEmpty(student.getObservationPSuggest())
                &&TextUtils.isEmpty(student.getObservationTthink())&&student.getAnalysisBean()==null){
            iv_delete.setVisibility(View.GONE);
        }else {
            iv_delete.setVisibility(View.VISIBLE);
        }

        }


        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }


    /**
     * Callback for the add tile; the click handler checks it for null before calling it.
     */
    public interface OnObservationAddClickListener{

        void onAddClick();
    }
}
