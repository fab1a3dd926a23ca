/*
 * Builds a temperature picker with two wheels, one for whole numbers and one for decimal entries.
 * Finishing joins the two selected entries into one string and hands it to a DialogClickListener.
 * Builder holds the lists, the starting decimal index and the listeners, and create wires them to
 * the wheels. Everything must be set before create, which attaches the cancel and finish handlers
 * only when their listeners are present.
 */
package com.draralia.teacher.view.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.draralia.teacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog picking a temperature from two wheels (whole and decimal part); built by Builder.
 */
public class SelectTempDialog {

    /**
     * Two-wheel picker, one wheel for the integer part and one for the decimal part. On finish the two
     * are joined into a single string.
     */
    public static class Builder {
        private Context context;
        /**
         * Both lists start empty and stay empty unless setItems replaces them.
         */
        private List<Integer> integerItems = new ArrayList<>();
        private List<String> decimalItems = new ArrayList<>();
        /**
         * Defaults to 0, so without setDecimalIndex the decimal wheel opens on its first entry.
         */
        private int decimalIndex;

        private DialogClickListener finishListener;
        private DialogInterface.OnClickListener cancelListener;

        public Builder(Context context)
        {
            this.context = context;
        }
        /**
         * Both wheels are non-cyclic, so scrolling stops at the first and last entries instead of
         * wrapping around.
         */
        public CustomDialog create()
        {
            final CustomDialog dialog;
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the CustomDialog style
            dialog = new CustomDialog(context, R.style.MyDialog);
            // get the layout
            View layout = inflater.inflate(R.layout.dialog_select_temp, null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            // Final because the finish handler reads the wheels' current positions at tap time,
            // not at create time.
            final WheelView integerWheel = (WheelView) layout.findViewById(R.id.wheel_view_temp);
            final WheelView decimalWheel = (WheelView) layout.findViewById(R.id.wheel_view_temp_float);
            TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
            TextView tv_finish = (TextView) layout.findViewById(R.id.tv_finish);


            // The adapters wrap the lists passed to setItems. Both lists must be non-empty before
            // create, because the finish handler indexes into them.
            integerWheel.setAdapter(new ArrayWheelAdapter<>(integerItems));
            decimalWheel.setAdapter(new ArrayWheelAdapter<>(decimalItems));

            // The integer wheel always opens on index 1, the second entry. Only the decimal wheel
            // follows setDecimalIndex.
            integerWheel.setCurrentItem(1);
            integerWheel.setIsOptions(true);
            integerWheel.setTextSize(20);
            integerWheel.setCyclic(false);


            // decimalIndex must be a valid index into decimalItems.
            decimalWheel.setCurrentItem(decimalIndex);
            decimalWheel.setIsOptions(true);
            decimalWheel.setTextSize(20);
            decimalWheel.setCyclic(false);






            // Cancel only reports BUTTON_NEGATIVE. It does not dismiss the dialog, so the listener
            // must close it.
            if(cancelListener != null)
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            // The finish handler does not dismiss the dialog either. Closing after reading the
            // value is left to finishListener.
            if (finishListener != null) {
                tv_finish.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The parts are joined with no separator, so decimalItems must carry it:
                        // integer 36 with the decimal entry ".5" gives "36.5".
                        finishListener.onClick(dialog, String.valueOf(
                                String.valueOf(integerItems.get(integerWheel.getCurrentItem())) +decimalItems.get(decimalWheel.getCurrentItem())));
                    }
                });

            }


            dialog.setContentView(layout);
            // Outside touches cancel the dialog and do not call cancelListener.
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }







        public Builder setCancelListener(DialogInterface.OnClickListener listener)
        {
            this.cancelListener = listener;
            return this;
        }

        /**
         * The decimal list comes first in the arguments, the reverse of the field order.
         */
        public Builder setItems(List<String> decimalItems,List<Integer> integerItems)
        {

            // Stored by reference. The finish handler indexes the same list objects the adapters
            // were built from, so a wheel position maps to the entry shown.
            this.decimalItems = decimalItems;
            this.integerItems = integerItems;
            return this;
        }
        /**
         * Used only for the decimal wheel. For example, with decimalItems [".0", ".5"], index 1
         * opens on ".5".
         */
        public Builder setDecimalIndex(int decimalIndex)
        {
            this.decimalIndex = decimalIndex;
            return this;
        }
        /**
         * Must be set before create, or the finish label gets no handler.
         */
        public Builder setFinishListener(DialogClickListener listener)
        {
            this.finishListener = listener;
            return this;
        }
    }
}
