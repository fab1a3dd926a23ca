/*
 * Row of four text actions (approve, share, reject and cancel share) whose visibility follows a
 * status string. The constructor inflates the row and hides it. updateStatus then shows the row
 * and the buttons that fit the status, unless disable was called; disable hides the row for good,
 * because nothing here clears the flag. setMenuClickListener passes a click on any of the four
 * views to the listener as an action code from 1 to 4.
 */
package com.draralia.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.draralia.teacher.R;

public class HappeningApproveMenuView extends LinearLayout {
    private boolean disabled = false;

    private TextView approveView, shareView, rejectView, cancelShareView;

    private ApproveMenuListener menuClickListener;

    public HappeningApproveMenuView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void setButtonVisibilities(int approve, int share, int reject, int cancelShare) {
        approveView.setVisibility(approve);
        shareView.setVisibility(share);
        rejectView.setVisibility(reject);
        cancelShareView.setVisibility(cancelShare);
    }

    /**
     * status must be non-null and is matched without regard to case. A status not listed shows the
     * row but leaves the buttons as they were, which is the layout's state if no earlier status
     * has set them.
     */
    public void updateStatus(String status) {
        if (disabled) {
            this.setVisibility(GONE);

            return;
        }
        switch (status.toLowerCase()) {
            case "draft":
            case "to be revised":
                // Drafts and items to be revised get no approval actions, so the whole row is
                // hidden.
                this.setVisibility(GONE);
                break;
            case "submitted":
                setButtonVisibilities(VISIBLE, GONE, GONE, GONE);

                this.setVisibility(VISIBLE);
                break;
            case "approved":
                // An approved item can be shared or rejected, but not approved again.
                setButtonVisibilities(GONE, VISIBLE, VISIBLE, GONE);

                this.setVisibility(VISIBLE);
                break;
            case "share":
            case "shared":
                setButtonVisibilities(GONE, GONE, GONE, VISIBLE);

                this.setVisibility(VISIBLE);
                break;
            default:
                this.setVisibility(VISIBLE);
                break;
        }
    }

    public void disable() {
        disabled = true;
    }

    public ApproveMenuListener getMenuClickListener() {
        return menuClickListener;
    }

    /**
     * A null listener is ignored, and any earlier listener is kept. Each call replaces the click
     * listener on all four views.
     */
    public void setMenuClickListener(final ApproveMenuListener listener) {
        if (listener == null) {
            return;
        }
        menuClickListener = listener;

        View.OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Codes: 1 is approve, 2 share, 3 reject and 4 cancel share. 0 means an unknown
                // view and is not reported.
                int action = 0;
                switch (v.getId()) {
                    case R.id.img_approve_action_approve:
                        action = 1;
                        break;
                    case R.id.img_approve_action_share:
                        action = 2;
                        break;
                    case R.id.img_approve_action_reject:
                        action = 3;
                        break;
                    case R.id.img_approve_action_cancel_share:
                        action = 4;
                        break;
                }
                if (action != 0) {
                    listener.onAction(action);
                }
            }
        };
        approveView.setOnClickListener(onClickListener);
        shareView.setOnClickListener(onClickListener);
        rejectView.setOnClickListener(onClickListener);
        cancelShareView.setOnClickListener(onClickListener);
    }

    public interface ApproveMenuListener {
        void onAction(int action);
    }

    public HappeningApproveMenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_happening_approve_menu, this);
        approveView = (TextView) findViewById(R.id.img_approve_action_approve);
        shareView = (TextView) findViewById(R.id.img_approve_action_share);
        rejectView = (TextView) findViewById(R.id.img_approve_action_reject);
        cancelShareView = (TextView) findViewById(R.id.img_approve_action_cancel_share);
        // The row stays hidden until updateStatus receives a status that shows it.
        this.setVisibility(GONE);
    }
}
