/*
 * Tracks mentions by keeping one AtUserBean per mention, holding its start and length in the text.
 * A typed "@" opens the picker, and addAtUser inserts and colours each pick and records its range.
 * Before every edit, beforeTextChanged drops the mentions the edit touches and shifts those after
 * it.
 */
package com.draralia.teacher.module.message;

import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import com.draralia.teacher.model.AtUserBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Watches the group-chat input for "@". Typing it asks the listener to pick members; each picked
 * member is written after that "@" as a coloured mention, and its user id is kept for as long as
 * the mention stays whole in the text.
 */
class AitTextWatcher implements TextWatcher {

    interface AitClickListener {
        void onAitClick();
    }

    private final EditText editText;
    private final int color;
    private final AitClickListener listener;
    private final List<AtUserBean> selectedUsers = new ArrayList<>();
    // true while addAtUser writes a mention, so its own "@" does not open the picker again
    private boolean inserting;

    AitTextWatcher(EditText editText, int color, AitClickListener listener) {
        this.editText = editText;
        this.color = color;
        this.listener = listener;
    }

    /**
     * The members whose mentions are still in the text, in the order they were added.
     */
    List<AtUserBean> getSelectedUsers() {
        return selectedUsers;
    }

    /**
     * Writes "@name " at the cursor, reusing an "@" typed just before it.
     */
    void addAtUser(String name, int userId) {
        Editable text = editText.getText();
        int cursor = editText.getSelectionStart();
        // The selection is -1 when the field has no cursor, so the mention goes at the end.
        if (cursor < 0 || cursor > text.length()) {
            cursor = text.length();
        }
        // For "hi @" with the cursor at 4, the typed "@" is reused: start is 3, "Ann " is inserted
        // and the length is 4+4-1-3 = 4, covering "@Ann". For "hi " at 3, "@Ann " is inserted and
        // the length is 3+5-1-3 = 4.
        boolean typedAt = cursor > 0 && text.charAt(cursor - 1) == '@';
        int start = typedAt ? cursor - 1 : cursor;
        String inserted = (typedAt ? "" : "@") + name + " ";
        inserting = true;
        // The insert also runs beforeTextChanged, so mentions after the cursor are shifted before
        // the new one is added to the list.
        text.insert(cursor, inserted);
        inserting = false;
        // the mention covers "@name", not the space after it
        int length = cursor + inserted.length() - 1 - start;
        text.setSpan(new ForegroundColorSpan(color), start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        selectedUsers.add(new AtUserBean(userId, start, length));
        // The cursor lands after the trailing space, ready for normal typing.
        editText.setSelection(Math.min(cursor + inserted.length(), text.length()));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        int end = start + count;
        Iterator<AtUserBean> it = selectedUsers.iterator();
        while (it.hasNext()) {
            AtUserBean user = it.next();
            int from = user.range.getStart();
            int to = user.range.getEnd();
            // Overlap test between the edited range [start, end) and the mention [from, to).
            if (count > 0 && start < to && end > from) {
                // part of the mention is deleted or replaced: the member is no longer mentioned
                it.remove();
            } else if (count == 0 && start > from && start < to) {
                // typing inside a mention breaks it
                it.remove();
            } else if (from >= end) {
                // Inserting 2 characters before a mention at 5 moves it to 7; deleting 3
                // characters before it moves it back by 3.
                user.range.from += after - count;
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // count == 1 means exactly one character was added, so an "@" pasted along with other text
        // does not open the picker.
        if (!inserting && listener != null && count == 1 && s.charAt(start) == '@') {
            listener.onAitClick();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
