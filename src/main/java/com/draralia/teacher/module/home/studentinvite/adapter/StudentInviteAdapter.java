/*
 * Fills one BaseQuickAdapter row per ManageStudentBean request, choosing the content by getKind():
 * 0 for a student joining a class, 1 for a guardian being added to a student, and -1 for an
 * application to receive a child. Each branch sets the name, type label, colored info line,
 * relation or parent line, phone, child-name visibility and avatar. Each avatar uses a per-kind
 * drawable as both placeholder and error image. Kinds 0 and 1 read nested student and guardian
 * objects, while kind -1 reads flat fields on the item. Any other kind writes nothing, so a
 * recycled row keeps its earlier content.
 */
package com.draralia.teacher.module.home.studentinvite.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.ManageStudentBean;
import com.draralia.teacher.view.imageview.CircleImageView;

import java.util.List;

public class StudentInviteAdapter extends BaseQuickAdapter<ManageStudentBean, BaseViewHolder> {

    /**
     * Used for string, color and Glide lookups; Glide gets its application context.
     */
    private Context context;

    public StudentInviteAdapter(int layoutResId, @Nullable List<ManageStudentBean> data,Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ManageStudentBean item) {

        // Registered on every bind, whatever the kind, so taps on agree and refuse reach the base
        // adapter's item-child click listener with the row position.
        helper.addOnClickListener(R.id.tv_agree);
        helper.addOnClickListener(R.id.tv_refuse);

        // The row itself is the student, so the separate child-name view is hidden.
        if (item.getKind() == 0){
            // student joining a class

            helper.getView(R.id.tv_child_name).setVisibility(View.GONE);
            helper.setText(R.id.tv_name, item.getStudent().getFullname());
            String text = context.getResources().getString(R.string.text_student_type);
            // All three kinds put their own type word into the same text_student_name_format
            // string.
            helper.setText(R.id.tv_type, String.format(context.getResources().getString(R.string.text_student_name_format), text));
            helper.setText(R.id.tv_info, String.format(context.getResources().getString(R.string.text_join_format), item.getStudent().getKlass_name()));
            ((TextView)helper.getView(R.id.tv_info)).setTextColor(context.getResources().getColor(R.color.theme_color));

            // Two arguments: the guardian's name, then the item's relation.
            helper.setText(R.id.tv_parent_name, String.format(context.getResources().getString(R.string.text_student_parent_format), item.getGuardian().getName(), item.getRelation()));
            helper.setText(R.id.tv_phone, String.format(context.getResources().getString(R.string.text_student_phone_format), item.getGuardian().getPhone()));

            RequestOptions requestOptions = new RequestOptions()
                    .error(R.drawable.ic_application_student)
                    .placeholder(R.drawable.ic_application_student);
            // Using the application context ties the request to the application's lifetime rather
            // than to an activity's.
            Glide.with(context.getApplicationContext())
                    .load(item.getStudent().getAvatar_thumbnail_url())
                    .apply(requestOptions)
                    .into((CircleImageView)helper.getView(R.id.teacher_head));

        }
        else if (item.getKind() == 1){
            // parent being added to a student

            helper.getView(R.id.tv_child_name).setVisibility(View.VISIBLE);
            // For a guardian request the row is named after the guardian, and the student appears
            // in the child-name line instead.
            helper.setText(R.id.tv_name, item.getGuardian().getName());
            String text = context.getResources().getString(R.string.text_parent_type);
            helper.setText(R.id.tv_type, String.format(context.getResources().getString(R.string.text_student_name_format), text));
            // The info line names the student being added to, and it uses a different color from
            // the class-join line.
            helper.setText(R.id.tv_info, String.format(context.getResources().getString(R.string.text_add_format), item.getStudent().getFullname()));
            ((TextView)helper.getView(R.id.tv_info)).setTextColor(context.getResources().getColor(R.color.color_1ec160));
            helper.setText(R.id.tv_child_name, String.format(context.getResources().getString(R.string.text_student_child_format), item.getStudent().getFullname()));
            // Only the relation is shown here, because the guardian's name is already in tv_name.
            helper.setText(R.id.tv_parent_name, String.format(context.getResources().getString(R.string.text_student_relation_format), item.getRelation()));
            helper.setText(R.id.tv_phone, String.format(context.getResources().getString(R.string.text_student_phone_format), item.getGuardian().getPhone()));


            RequestOptions requestOptions = new RequestOptions()
                    .error(R.drawable.ic_application_parent)
                    .placeholder(R.drawable.ic_application_parent);
            // The avatar comes from the guardian, not the student, and falls back to the parent
            // drawable.
            Glide.with(context.getApplicationContext())
                    .load(item.getGuardian().getAvatar_thumbnail_url())
                    .apply(requestOptions)
                    .into((CircleImageView)helper.getView(R.id.teacher_head));


        }
        else if (item.getKind() == -1){
            // application to receive a child

            helper.getView(R.id.tv_child_name).setVisibility(View.VISIBLE);
            // This kind reads flat fields on the item (getName, getStudent_name, getRelationship,
            // getPhone, getAvatar) instead of getStudent() and getGuardian().
            helper.setText(R.id.tv_name, item.getName());
            // mContext is the base adapter's own context field, not the context passed to this
            // constructor.
            String text = mContext.getResources().getString(R.string.get_receive);
            helper.setText(R.id.tv_type, String.format(context.getResources().getString(R.string.text_student_name_format), text));
            // A fixed string with no format arguments, unlike the other two kinds.
            helper.setText(R.id.tv_info, mContext.getResources().getString(R.string.apply_to_receive));
            ((TextView)helper.getView(R.id.tv_info)).setTextColor(context.getResources().getColor(R.color.color_1ec160));
            helper.setText(R.id.tv_child_name, String.format(context.getResources().getString(R.string.text_student_child_format), item.getStudent_name()));
            helper.setText(R.id.tv_parent_name, String.format(context.getResources().getString(R.string.text_student_relation_format), item.getRelationship()));
            helper.setText(R.id.tv_phone, String.format(context.getResources().getString(R.string.text_student_phone_format), item.getPhone()));


            RequestOptions requestOptions = new RequestOptions()
                    .error(R.drawable.ic_application_parent)
                    .placeholder(R.drawable.ic_application_parent);

            // Loads getAvatar() into the same teacher_head view used by the other kinds.
            Glide.with(context.getApplicationContext())
                    .load(item.getAvatar())
                    .apply(requestOptions)
                    .into((CircleImageView)helper.getView(R.id.teacher_head));


        }
    }


}
