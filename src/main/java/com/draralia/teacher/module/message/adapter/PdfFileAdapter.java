/*
 * Binds PDF file entries to rows from the item_pdf layout, each showing the name, formatted size,
 * time and a selection tick. Taps on the tick are registered as child clicks, so the host's
 * child-click listener handles them. The icon reflects isSelect only at bind time, so the row must
 * be rebound after the flag changes.
 */
package com.draralia.teacher.module.message.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.PDFFileInfo;
import com.draralia.teacher.util.FileInfoUtils;

import java.util.List;

public class PdfFileAdapter extends BaseQuickAdapter<PDFFileInfo, BaseViewHolder> {
    public PdfFileAdapter(@Nullable List<PDFFileInfo> data) {
        super(R.layout.item_pdf, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, PDFFileInfo pdfFileInfo) {
        // A null entry is skipped, leaving whatever the recycled view last showed.
        if(pdfFileInfo == null){
            return;
        }
        holder.setText(R.id.tv_name,pdfFileInfo.getFileName());
        holder.setText(R.id.tv_size, FileInfoUtils.formatFileSize(pdfFileInfo.getFileSize()));
        holder.setText(R.id.tv_time,pdfFileInfo.getTime());
        // Each branch sets the background so a recycled row never keeps the other state's icon.
        ImageView imageView = (ImageView)holder.getView(R.id.img_select);
        if(pdfFileInfo.isSelect()){
            imageView.setBackgroundResource(R.drawable.reward_selection_ok);
        } else {
            imageView.setBackgroundResource(R.drawable.reward_selection_no);
        }

        holder.addOnClickListener(R.id.img_select);
    }
}
