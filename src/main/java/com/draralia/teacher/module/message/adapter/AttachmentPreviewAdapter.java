/*
 * Shows attachments as previews. An entry whose URL ends in a listed image extension loads as a
 * picture, and any other entry shows its name and an uppercase extension badge. The image or file
 * choice comes from the URL through getFileExtension and isImageFile, but the badge text comes
 * from the name, so the two can differ for one entry.
 */
package com.draralia.teacher.module.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.Happening;
import com.draralia.teacher.util.ImageLoader;

import java.util.Arrays;
import java.util.List;

public class AttachmentPreviewAdapter extends RecyclerView.Adapter<AttachmentPreviewAdapter.PreviewViewHolder> {
    private Context context;
    private List<Happening.Attachment> attachments;

    public AttachmentPreviewAdapter(Context context, List<Happening.Attachment> attachments) {
        this.context = context;
        this.attachments = attachments;
    }

    @Override
    public int getItemCount() {
        return attachments.size();
    }

    /**
     * Returns the text after the last dot, for example "a/b.jpg" gives "jpg". With no dot, or a
     * dot as the last character as in "file.", it returns the whole string.
     */
    public String getFileExtension(String str){

        int lastDot = str.lastIndexOf('.');
        if (lastDot > -1 && (lastDot < (str.length() - 1))) {
            return str.substring(lastDot + 1);
        }

        return str;
    }

    public boolean isImageFile(String str){
        // Matching is case-sensitive and lists only all-lowercase and all-uppercase forms, so
        // "Jpg" is not treated as an image.
        String[] imgs=new String[]{"png", "jpg", "jpeg", "PNG", "JPG", "JPEG", "blob", "BLOB"};

        String ext=getFileExtension(str);

        List list = Arrays.asList(imgs);

        return list.contains(ext);

    }


    @Override
    public void onBindViewHolder(@NonNull PreviewViewHolder viewHolder, int position) {

        Happening.Attachment att = attachments.get(position);

        // Visibility is set in both branches because recycled holders may still show the other
        // layout.
        if(isImageFile(att.getUrl())){
            viewHolder.imageView.setVisibility(View.VISIBLE);
            viewHolder.nameView.setVisibility(View.GONE);
            viewHolder.fileTypeView.setVisibility(View.GONE);
            ImageLoader.loadImage(context,att.getUrl(),viewHolder.imageView);
        }else{
            viewHolder.imageView.setVisibility(View.GONE);
            viewHolder.nameView.setVisibility(View.VISIBLE);
            viewHolder.nameView.setText(att.getName());
            viewHolder.fileTypeView.setVisibility(View.VISIBLE);
            // The catch covers a null name. With no dot, lastIndexOf gives -1, so the start is 0
            // and the whole name is shown: "report" becomes "REPORT", while "doc.pdf" becomes
            // "PDF".
            try {
                viewHolder.fileTypeView.setText(att.getName().substring(att.getName().lastIndexOf(".")+1,att.getName().length()).toUpperCase());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @NonNull
    @Override
    public PreviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_attachment_file, parent, false);
        return new PreviewViewHolder(view);
    }

    static class PreviewViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView fileTypeView;
        public ImageView imageView;


        public PreviewViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_attachment_name);
            fileTypeView =(TextView)view.findViewById(R.id.tv_attachment_file);
            imageView = (ImageView)view.findViewById(R.id.iv_pic);

        }
    }
}
