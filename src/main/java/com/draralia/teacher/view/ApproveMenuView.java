/*
 * Shows a bar of approve, share, reject and cancel-share image buttons whose visibility follows a
 * status string. The bar starts hidden. updateStatus picks which buttons appear, unless disable()
 * was called earlier, in which case it only hides the bar. setMenuClickListener routes taps on all
 * four buttons through one click handler that turns the view id into an action number from 1 to 4
 * for the caller.
 */
package com.draralia.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.draralia.teacher.R;

public class ApproveMenuView extends LinearLayout {

    private ImageView approveButton;
    private ImageView shareButton;
    private ImageView rejectButton;
    private ImageView cancelShareButton;
    private MenuClickListener menuClickListener;
    /**
     * One-way switch. Once set, every later updateStatus hides the bar, and the shown code never
     * clears it.
     */
    private boolean disabled = false;

    /**
     * Receives 1 for approve, 2 for share, 3 for reject and 4 for cancel share.
     */
    public interface MenuClickListener{
        void onMenuAction(int actionId);
    }

    public ApproveMenuView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ApproveMenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout.inflate(context, R.layout.layout_approve_menu, this);
        approveButton = (ImageView) findViewById(R.id.img_approve_action_approve);
        shareButton = (ImageView) findViewById(R.id.img_approve_action_share);
        rejectButton = (ImageView) findViewById(R.id.img_approve_action_reject);
        cancelShareButton = (ImageView) findViewById(R.id.img_approve_action_cancel_share);
        //default
        setVisibility(GONE);
    }

    /**
     * Arguments follow the order approve, share, reject, cancel share, and each takes a View
     * visibility constant.
     */
    private void setButtonsVisibility(int button1, int button2, int button3, int button4){
        approveButton.setVisibility(button1);
        shareButton.setVisibility(button2);
        rejectButton.setVisibility(button3);
        cancelShareButton.setVisibility(button4);
    }

    /**
     * status must be non-null. Matching ignores case, so "Approved" and "APPROVED" both show share
     * and reject.
     */
    public void updateStatus(String status){
        if(disabled){
            setVisibility(GONE);
            return;
        }
        switch (status.toLowerCase()){
            case "draft":
                setVisibility(View.GONE);
                break;
            case "to be revised":
                setVisibility(View.GONE);
                break;
            case "approved":
                setButtonsVisibility(View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
                setVisibility(View.VISIBLE);
                break;
            case "share":
            case "shared":
                setButtonsVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE);
                setVisibility(View.VISIBLE);
                break;
            case "submitted":
                setButtonsVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE);
                setVisibility(View.VISIBLE);
                break;
            // An unlisted status shows the bar but leaves each button as the last matching status
            // set it, or as the layout declares when none has matched yet.
            default:
                setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Does not hide the bar at once; the effect appears on the next updateStatus call.
     */
    public void disable(){
        disabled = true;
    }

    public MenuClickListener getMenuClickListener() {
        return menuClickListener;
    }

    /**
     * A null listener is ignored and keeps any earlier one. Otherwise a single handler is
     * installed on all four buttons.
     */
    public void setMenuClickListener(final MenuClickListener listener) {
        if(listener == null){
            return;
        }
        this.menuClickListener = listener;
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                int action = 0;
                switch (id){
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
                // Clicks from any view other than the four buttons map to 0 and are dropped.
                if(action != 0){
                    listener.onMenuAction(action);
                }
            }
        };
        approveButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);
        rejectButton.setOnClickListener(clickListener);
        cancelShareButton.setOnClickListener(clickListener);
    }
}
