/*
 * Shows a RecyclerView of attachments with one row per entry that displays only the attachment's
 * name. onCreateViewHolder inflates the row, and onBindViewHolder fills it by position.
 */
package com.draralia.teacher.module.message.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.Happening;

import java.util.List;

public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.AttachmentViewHolder> {
    
    private List<Happening.Attachment> attachments;

    public AttachmentAdapter(List<Happening.Attachment> attachments) {
        this.attachments = attachments;
    }

    @Override
    public int getItemCount() {
        // The list is used without a null check, so the constructor must receive a non-null list.
        return attachments.size();
    }

    @Override
    public void onBindViewHolder(@NonNull AttachmentViewHolder viewHolder, int position) {
        Happening.Attachment att = attachments.get(position);
        viewHolder.nameView.setText(att.getName());
        
    }

    @NonNull
    @Override
    public AttachmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_attachment, parent, false);
        
        return new AttachmentViewHolder(view);
    }
    
    /**
     * Caches the name TextView once per inflated row so that binding does not search the layout
     * again.
     */
    static class AttachmentViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        
        public AttachmentViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.text_attachment_name);
            
            
        }
    }
}
