/*
 * Builds a dialog that shows one child's food, naps and toilet visits, using CustomDialog with its
 * own layout. Builder holds the texts and an optional button. create fills in the title, hides
 * each empty section through bindSection and wires up the single button. The outer class has no
 * members of its own; only its Builder is used.
 */
package com.draralia.teacher.view.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.draralia.teacher.R;

/**
 * A child's day in one dialog: what was eaten, the naps and the toilet visits. Builder makes it.
 */
public class DailyReportDialog {

    public static class Builder {
        private final Context context;
        private String title;
        private String food;
        private String sleep;
        private String potty;
        private CharSequence buttonText;
        private DialogInterface.OnClickListener buttonListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setFood(String food) {
            this.food = food;
            return this;
        }

        public Builder setSleep(String sleep) {
            this.sleep = sleep;
            return this;
        }

        public Builder setPotty(String potty) {
            this.potty = potty;
            return this;
        }

        /**
         * The button under the report (e.g. "Close"); without a listener it just closes.
         */
        public Builder setPositiveButton(@StringRes int text, DialogInterface.OnClickListener listener) {
            buttonText = context.getText(text);
            buttonListener = listener;
            return this;
        }

        /**
         * Sections with no text are left out.
         */
        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context, R.style.MyDialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_daily_report_util, null);
            ((TextView) layout.findViewById(R.id.daily_report_title)).setText(title);
            bindSection(layout, R.id.daily_report_food_section, R.id.daily_report_food, food);
            bindSection(layout, R.id.daily_report_sleep_section, R.id.daily_report_sleep, sleep);
            bindSection(layout, R.id.daily_report_potty_section, R.id.daily_report_potty, potty);
            Button button = layout.findViewById(R.id.daily_report_button);
            // Without setPositiveButton the button keeps the layout's own text; it is never
            // hidden.
            if (buttonText != null) {
                button.setText(buttonText);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener the dialog stays open until the listener dismisses it, and
                    // the callback always gets BUTTON_POSITIVE.
                    if (buttonListener != null) {
                        buttonListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            dialog.setContentView(layout);
            // The dialog also closes on an outside touch or on back, without calling the button
            // listener.
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }

        private static void bindSection(View layout, int sectionId, int textId, String text) {
            // Null and "" both hide the whole section container, not just its text view; text made
            // only of whitespace is still shown.
            if (TextUtils.isEmpty(text)) {
                layout.findViewById(sectionId).setVisibility(View.GONE);
            } else {
                ((TextView) layout.findViewById(textId)).setText(text);
            }
        }
    }
}
