package com.draralia.teacher.module.moment.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.draralia.teacher.view.ItemClickListener;

/**
 * Routes taps in a moments row: a tap on the rl_image view sends a Handler message with what 0 and
 * the layout position, and a tap on any other view goes to the item listener when one is set.
 */
public class MomentsAdapter$ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.rl_image) {
            if (listener != null) {
                listener.onItemClick(v, getLayoutPosition());
            }
        } else {
            Message msg = handler.obtainMessage();
            msg.what = 0;
            msg.obj = getLayoutPosition();
            handler.sendMessage(msg);
        }
    }

    /**
     * Unlike listener, used with no null check whenever rl_image is tapped.
     */
    private Handler handler;
    private ItemClickListener listener;

    protected MomentsAdapter$ViewHolder(View itemView) {
        super(itemView);
    }
}
