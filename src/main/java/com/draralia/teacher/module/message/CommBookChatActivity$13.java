/*
 * Whatever button is pressed, passes the stored text to the stored activity's saveImage.
 */
package com.draralia.teacher.module.message;

import android.content.DialogInterface;

class CommBookChatActivity$13 implements DialogInterface.OnClickListener {
    String text;
    CommBookChatActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.saveImage(this.text);
    }
}
