/*
 * Wires CustomerHealtyTestFragment to its inflated view: the constructor looks up the spinner,
 * list and start button and sends button taps to fragment.onClick, while unbind clears those
 * fields and the click listener again.
 */
package com.draralia.teacher.module.health.fragment;

import android.view.View;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.CustomerButton;

public class CustomerHealtyTestFragment_ViewBinding implements Unbinder {
    @UiThread
    public CustomerHealtyTestFragment_ViewBinding(final CustomerHealtyTestFragment fragment, View view) {
        this.target = fragment;
        // Required lookups fail with an exception if the layout lacks the id, so the layout must
        // contain all three views.
        fragment.spinner = Utils.findRequiredViewAsType(view, R.id.spinner, "field 'spinner'", Spinner.class);
        fragment.rv_healthdata = Utils.findRequiredViewAsType(view, R.id.rv_healthdata, "field 'rv_healthdata'", RecyclerView.class);
        View e = Utils.findRequiredView(view, R.id.btn_start_test, "field 'btn_start_test' and method 'onClick'");
        fragment.btn_start_test = Utils.castView(e, R.id.btn_start_test, "field 'btn_start_test'", CustomerButton.class);
        // Kept so unbind can remove the listener set below.
        this.startTestView = e;
        // The debouncing listener guards against repeat taps in quick succession before forwarding
        // to onClick.
        e.setOnClickListener(new DebouncingOnClickListener() {
                                 @Override
                                 public void doClick(View v) {
                                     fragment.onClick(v);
                                 }
                             }

        );
    }

    @Override
    @CallSuper
    public void unbind() {
        final CustomerHealtyTestFragment fragment = this.target;
        // Clearing target first means a second unbind finds null and throws.
        if (fragment != null) {
            this.target = null;
            fragment.spinner = null;
            fragment.rv_healthdata = null;
            fragment.btn_start_test = null;
            this.startTestView.setOnClickListener(null);
            this.startTestView = null;
        } else
            throw new IllegalStateException("Bindings already cleared.");
    }

    private CustomerHealtyTestFragment target;

    private View startTestView;
}
