/*
 * Dialog button handler that adds the typed text as a phrase on the activity, or shows the
 * empty-text toast when nothing was typed, and hides the keyboard in both cases.
 */
package com.draralia.teacher.module.portfolio;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.draralia.teacher.R;
import com.draralia.teacher.util.KeyboardUtil;

class AddPhraseClickListener implements DialogInterface.OnClickListener {

    /**
     * Both fields must be assigned before the dialog can call onClick, which dereferences them.
     */
    EditTextActivity activity;
    EditText editText;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!TextUtils.isEmpty(editText.getText().toString())) {
            activity.addPhrase(editText.getText().toString());
        } else {
            activity.showToast(R.string.empty_text);
        }
        KeyboardUtil.hideKeyboard(activity.hostActivity, editText);
    }
}
