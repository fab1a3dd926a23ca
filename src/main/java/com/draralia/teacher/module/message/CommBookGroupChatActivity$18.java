/*
 * Whatever button is pressed, hands the stored text to downloadPhoto on the stored group chat
 * activity.
 */
package com.draralia.teacher.module.message;

import android.content.DialogInterface;

class CommBookGroupChatActivity$18 implements DialogInterface.OnClickListener {
    String text;
    CommBookGroupChatActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.downloadPhoto(this.text);
    }
}
