/*
 * Lists weekly updates in a RecyclerView. Each row shows an avatar or a default icon, an optional
 * first image, a display date, a localized status and a title. Taps reach the ItemClickListener
 * that was passed to each ViewHolder when it was created. setItemClickListener therefore has to
 * run before rows are created, because existing holders keep the listener they were given, which
 * is null if none was set.
 */
package com.draralia.teacher.module.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.WeeklyUpdate;
import com.draralia.teacher.util.DateUtils2;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.view.ItemClickListener;

import java.util.ArrayList;
import java.util.Date;

public class WeeklyUpdateAdapter extends RecyclerView.Adapter<WeeklyUpdateAdapter.ViewHolder> {

    /**
     * The constructor replaces this empty list with its argument, which may be null. getItemCount
     * reports zero in that case.
     */
    private ArrayList<WeeklyUpdate> updates = new ArrayList<>();
    private ItemClickListener itemClickListener;
    private Context context;

    public WeeklyUpdateAdapter(Context context,ArrayList<WeeklyUpdate> updates) {
        this.context=context;
        this.updates=updates;
    }



    @Override
    public int getItemCount() {
        if(updates!=null){
            return updates.size();
        }else{
            return 0;
        }
        
    }

    @Override
    public void onBindViewHolder(@NonNull WeeklyUpdateAdapter.ViewHolder holder, int position) {
        WeeklyUpdate model = updates.get(position);
        
        String avatarUrl = model.getAvatarUrl();
        // Both branches set the avatar, so a recycled row never keeps the previous update's
        // picture.
        if(!TextUtils.isEmpty(avatarUrl)){
            ImageLoader.loadImage(context,avatarUrl,holder.avatarView);
        }else{
            holder.avatarView.setImageResource(R.drawable.icon_avatar);
        }
        // A null or empty first-image URL hides the image view. The else branch shows it again for
        // recycled rows that were hidden before.
        if(TextUtils.isEmpty(model.getFirstImageUrl())){
            holder.firstImageView.setVisibility(View.GONE);
        }else{
            holder.firstImageView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(context,model.getFirstImageUrl(),holder.firstImageView);
        }
        
        // The raw date is parsed, reformatted as "yyyy-MM-dd HH:mm:ss" and turned into display
        // text. The last three characters of that text are then dropped, and a result shorter than
        // three characters would throw StringIndexOutOfBoundsException.
        Date date=DateUtils2.parseDate(model.getDate());
        String text=DateUtils2.formatDate(date,"yyyy-MM-dd HH:mm:ss");
        String dayStr=DateUtils2.formatDisplayTime(text);
        dayStr=dayStr.substring(0,dayStr.length()-3);
        
        holder.dateView.setText(dayStr);
        holder.statusView.setText(localizeStatus(context,model.getStatus()));
        holder.titleView.setText(model.getTitle());
        
    }

    /**
     * Compares the lower-cased status with known values. "shared" and "share" both map to
     * status_share, and "submitted" maps to status_pending, so "Draft" yields the status_draft
     * string. Unknown values are returned unchanged, and null becomes an empty string.
     */
    private String localizeStatus(Context context, String status){
        if(status!=null){
            if("shared".equals(status.toLowerCase())||"share".equals(status.toLowerCase())){
                status=context.getString(R.string.status_share);
            }else if("to be revised".equals(status.toLowerCase())){
                status=context.getString(R.string.status_to_be_revised);
            }else if("draft".equals(status.toLowerCase())){
                status=context.getString(R.string.status_draft);
            }else if("submitted".equals(status.toLowerCase())){
                status=context.getString(R.string.status_pending);
            }else if("approved".equals(status.toLowerCase())){
                status=context.getString(R.string.status_approved);
            }

        }else{
            status="";
        }
        return status;

    }

    @NonNull
    @Override
    public WeeklyUpdateAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View rootView= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_weekly_update,viewGroup,false);
        // The holder captures the listener current at creation time, which is why the listener
        // must be set first.
        return new WeeklyUpdateAdapter.ViewHolder(rootView,itemClickListener);
    }
    
    /**
     * Only affects holders created after this call.
     */
    public void setItemClickListener(ItemClickListener listener){
        this.itemClickListener=listener;
        
    }
    
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView avatarView;
        private TextView dateView;
        private TextView statusView;
        private TextView titleView;
        private ImageView firstImageView;
        private ItemClickListener itemListener;
        
        public ViewHolder(View itemView,ItemClickListener itemListener) {
            super(itemView);
            avatarView=(ImageView)itemView.findViewById(R.id.img_avatar);
            dateView=(TextView)itemView.findViewById(R.id.tv_date);
            statusView=(TextView)itemView.findViewById(R.id.tv_status);
            titleView=(TextView)itemView.findViewById(R.id.tv_title);
            firstImageView=(ImageView)itemView.findViewById(R.id.iv_first_image);
            this.itemListener=itemListener;
            itemView.setOnClickListener(this);
        }

        /**
         * Passes the layout position of the tapped row. Without a listener, taps are ignored.
         */
        @Override
        public void onClick(View v) {
            if(itemListener!=null){
                itemListener.onItemClick(v,getLayoutPosition());
            }
        }
    }
}
