/*
 * An expandable lesson list with two row types. Type 0 rows are lessons, showing the name and a
 * selected highlight, with an arrow for the expanded state. Type 1 rows hold a lesson's
 * attachments, drawn by a nested RecyclerView with AttachmentAdapter. Tapping a lesson's arrow
 * area calls the base adapter's expand or collapse, which inserts or removes its child rows.
 * Tapping an attachment opens HomeWorkLookActivity for committed homework and HomeWorkActivity for
 * uncommitted homework. Any other attachment opens PdfLessonAttachmentActivity with its URL and
 * file extension.
 */
package com.draralia.teacher.module.teacherdevelop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.draralia.teacher.R;
import com.draralia.teacher.model.teacherdevelop.ContentDetailModel;
import com.draralia.teacher.module.teacherdevelop.HomeWorkActivity;
import com.draralia.teacher.module.teacherdevelop.HomeWorkLookActivity;
import com.draralia.teacher.module.teacherdevelop.PdfLessonAttachmentActivity;
import com.draralia.teacher.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class ItemSelectAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
  private Context context;

  /**
   * This is forwarded as the "totalId" extra to both homework screens.
   */
  private int totalId;

  public ItemSelectAdapter(List<MultiItemEntity> data, Context context) {
    super(data);
    this.context =context;
    // These keys must match the item type that each entity in data reports, or its row has no
    // layout.
    addItemType(0, R.layout.item_lesson_list);
    addItemType(1, R.layout.item_attachment);
  }

  @Override
  protected void convert(BaseViewHolder helper, MultiItemEntity item) {
    switch (helper.getItemViewType()) {
      case 0:
        // The cast assumes every type 0 item is a ContentDetailModel.
        final ContentDetailModel detail = (ContentDetailModel) item;
        helper.setText(R.id.tv_name, detail.getName());

        // A selected lesson gets orange text, a visible play icon and light arrows. Otherwise the
        // text is dark, the play icon is INVISIBLE (it keeps its space) and the arrows are black.
        // The arrow points up when the row is expanded.
        if (detail.isSelect()) {
          ((TextView)helper.getView(R.id.tv_name)).setTextColor(context.getResources().getColor(R.color.color_f7ab00));
          helper.getView(R.id.iv_play).setVisibility(View.VISIBLE);
          /**如果是展开状态*/
          if (detail.isExpanded()) {
            helper.getView(R.id.divider).setVisibility(View.GONE);
            helper.setImageResource(R.id.iv_open,R.drawable.icon_light_up);
          } else {
            helper.getView(R.id.divider).setVisibility(View.GONE);
            helper.setImageResource(R.id.iv_open,R.drawable.icon_light_down);
          }
        } else {
          ((TextView)helper.getView(R.id.tv_name)).setTextColor(context.getResources().getColor(R.color.color_333333));
          helper.getView(R.id.iv_play).setVisibility(View.INVISIBLE);
          /**如果是展开状态*/
          if (detail.isExpanded()) {
            helper.getView(R.id.divider).setVisibility(View.GONE);
            helper.setImageResource(R.id.iv_open,R.drawable.icon_black_up);
          } else {
            helper.getView(R.id.divider).setVisibility(View.GONE);
            helper.setImageResource(R.id.iv_open,R.drawable.icon_black_down);
          }
        }

        /**判断是否有附件或作业*/
        if (detail.getHomework_ornot()==1 || (detail.getAttachments()!=null && detail.getAttachments().size()>0)) {
          helper.getView(R.id.rl_open).setVisibility(View.VISIBLE);
        } else {
          helper.getView(R.id.rl_open).setVisibility(View.INVISIBLE);
        }

        /*点击展开*/
        helper.getView(R.id.rl_open).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The layout position is read at click time because expanding or collapsing earlier
            // lessons shifts the positions of the rows below.
            int pos = helper.getLayoutPosition();
            if (detail.isExpanded()) {
              collapse(pos);
            } else {
              expand(pos);
            }
          }
        });
        break;
      case 1:
        ContentDetailModel.AttachmentsBean attachmentsBean = (ContentDetailModel.AttachmentsBean) item;
        // This same list feeds the nested adapter and the click lookups below, so a click position
        // indexes the attachment that was tapped.
        ArrayList<ContentDetailModel.AttachmentsBean> attachments = attachmentsBean.getAttachments();
        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.item_attachment_list);
        // A new nested adapter is built on each bind; it uses the base class's mContext, while
        // launches below use this adapter's own context field.
        AttachmentAdapter adapter = new AttachmentAdapter(R.layout.item_lesson_attachment, attachments, mContext);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
          @Override
          public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Committed homework opens the view-only screen, while uncommitted homework opens the
            // screen for doing it.
            if (attachments.get(position).isHomework()) {
              if (attachments.get(position).isCommit()) {
                Intent intent = new Intent(ItemSelectAdapter.this.context, HomeWorkLookActivity.class);
                intent.putExtra("name", attachments.get(position).getLessonName());
                // The homework screens read the lesson as "lesson_id" with kind "1".
                intent.putExtra("lesson_id", attachments.get(position).getId());
                intent.putExtra("kind", "1");
                intent.putExtra("totalId",totalId);
                ItemSelectAdapter.this.context.startActivity(intent);
              } else {
                Intent intent = new Intent(ItemSelectAdapter.this.context, HomeWorkActivity.class);
                intent.putExtra("name", attachments.get(position).getLessonName());
                intent.putExtra("lesson_id", attachments.get(position).getId());
                intent.putExtra("kind", "1");
                intent.putExtra("totalId",totalId);
                ItemSelectAdapter.this.context.startActivity(intent);
              }
            } else {
              Intent intent = new Intent(ItemSelectAdapter.this.context, PdfLessonAttachmentActivity.class);
              intent.putExtra("name", attachments.get(position).getName());
              intent.putExtra("url", attachments.get(position).getFile_url());
              // The extension is taken from the file URL and sent as "type", next to the URL and
              // attachment id.
              intent.putExtra("type", FileUtils.getFileExtension(attachments.get(position).getFile_url()));
              intent.putExtra("id", attachments.get(position).getId());

              ItemSelectAdapter.this.context.startActivity(intent);
            }
          }
        });
        break;
    }
  }
}
