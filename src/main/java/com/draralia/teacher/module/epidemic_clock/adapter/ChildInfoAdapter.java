/*
 * Binds one row per EpidemicInfoModel of the household profile: the name as plain text, and the
 * phone and address as editable fields. The base class then binds the questions common to all
 * members. Typed text flows from the base class's watchers into onFieldText, which forwards it to
 * the listener set through setOnChildTextChangedListener.
 */
package com.draralia.teacher.module.epidemic_clock.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.epidemic.EpidemicInfoModel;

import java.util.List;

/**
 * The teacher's own entry of the household health profile: name, phone, address and the shared
 * questions.
 */
public class ChildInfoAdapter extends EpidemicFormAdapter {

    /**
     * Reports a field's text with the row's position; hasFocus false means the text is final.
     */
    public interface OnChildTextChangedListener {
        void onTextChanged(View view, int position, String content, boolean hasFocus);
    }

    /**
     * Null until set; while null, typed text is dropped.
     */
    private OnChildTextChangedListener textChangedListener;

    public ChildInfoAdapter(int layoutResId, @Nullable List<EpidemicInfoModel> data, Context context) {
        super(layoutResId, data);
    }

    public void setOnChildTextChangedListener(OnChildTextChangedListener listener) {
        this.textChangedListener = listener;
    }

    @Override
    void onFieldText(View view, int position, String content, boolean hasFocus) {
        // Both the per-keystroke reports and the final report on focus loss pass through here
        // unchanged.
        if (textChangedListener != null) {
            textChangedListener.onTextChanged(view, position, content, hasFocus);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, EpidemicInfoModel item) {
        // The name uses setText only, so it gets no watcher and is never reported back.
        helper.setText(R.id.tv_child_name, item.getName());
        // tv_child_class holds the phone number (relationNumber).
        bindText(helper, R.id.tv_child_class, item.getRelationNumber());
        bindText(helper, R.id.tv_child_address, item.getAddress());
        bindQuestions(helper, item);
    }
}
