/*
 * Builds a message dialog with up to two buttons. Callers set the message and button labels from
 * string resources on the Builder, then call create. create inflates layout_dialog into a dialog
 * themed with my_dialog and hides each button whose text was never set. Each visible button
 * dismisses the dialog and then calls the listener that was given with it.
 */
package com.draralia.teacher.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.draralia.teacher.R;

public class DiilightDialog extends Dialog {
	public DiilightDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * The Builder holds the texts and listeners until create is called. Each setter returns the
	 * same Builder so calls can be chained, and calling a setter again replaces the earlier value.
	 */
	public static class Builder {
		private Context context;
		private String messageText;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public DiilightDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			final DiilightDialog dialog = new DiilightDialog(context,
					R.style.my_dialog);
			View layout = inflater.inflate(R.layout.layout_dialog, null);

			TextView tvMessage = (TextView) layout.findViewById(R.id.tv_dialog_message);
			Button positiveBtn = (Button) layout.findViewById(R.id.b_positive);
			Button negativeBtn = (Button) layout.findViewById(R.id.b_negative);

			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			// positiveText is non-null only after setPositiveButton, so a dialog built without
			// that call shows no positive button.
			if (positiveText != null) {
				positiveBtn.setText(positiveText);
				positiveBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The dialog is dismissed before the listener runs, so the listener
						// receives a dialog that is already dismissed. With a null listener, the
						// button still closes the dialog.
						dialog.dismiss();
						if (positiveListener != null)
							positiveListener.onClick(dialog,
									DialogInterface.BUTTON_POSITIVE);
					}
				});
			} else {
				positiveBtn.setVisibility(View.GONE);
			}

			if (negativeText != null) {
				negativeBtn.setText(negativeText);
				negativeBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
						if (negativeListener != null)
							negativeListener.onClick(dialog,
									DialogInterface.BUTTON_NEGATIVE);
					}
				});
			} else {
				negativeBtn.setVisibility(View.GONE);
			}
			// If setMessage was never called, the text is set to null and the message view shows
			// nothing.
			tvMessage.setText(messageText);

			// The dialog is returned without being shown; callers call show on it.
			return dialog;
		}

		public Builder setMessage(int messageId) {
			this.messageText = (String) this.context.getText(messageId);
			return this;
		}

		public Builder setNegativeButton(int negativeButtonId,
				DialogInterface.OnClickListener listener) {
			this.negativeText = (String) this.context.getText(negativeButtonId);
			this.negativeListener = listener;
			return this;
		}

		public Builder setPositiveButton(int positiveButtonId,
				DialogInterface.OnClickListener listener) {
			this.positiveText = (String) this.context.getText(positiveButtonId);
			this.positiveListener = listener;
			return this;
		}

	}
}
