/*
 * Handles taps on the long-press menu items. Copy passes the tagged message view to copyText, and
 * translation fetches the item by its tagged position and calls translate. Every tap then
 * dismisses the popup.
 */
package com.draralia.teacher.module.moment.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.MonentItem;

class MessageMenuClickListener implements View.OnClickListener {

    final MessageMenuListener menuListener;

    MessageMenuClickListener(MessageMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_msg_menu_copy:
                menuListener.copyText((View) view.getTag(R.id.tag));
                break;
            case R.id.text_msg_menu_translation:
                View v = (View) view.getTag(R.id.tag);
                // onLongClick sets the position tag only on the translation item, so it is read
                // only in this branch.
                int position = (int) view.getTag(R.id.tag_view);
                if (v != null) {
                    MonentItem msg = menuListener.adapter.getItem(position);

                    // Items with empty comments break out of the switch before translate but still
                    // reach the dismiss below.
                    if(TextUtils.isEmpty(msg.getComments())){
                        break;
                    }

                    menuListener.translate(msg.getCaption(), msg.getComments(), (TextView) v);
                }
                break;
        }

        if (menuListener.popupWindow != null) {
            menuListener.popupWindow.dismiss();
        }
    }
}
