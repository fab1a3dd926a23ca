/*
 * Binds one editable row per family member EpidemicInfoModel: name, relationship, phone and
 * address are all watched text fields, followed by the common questions from the base class.
 * addNewMember inserts a blank model into the list and redraws. The delete icon's tap goes to the
 * item-child click listener with the row position. Edits reach the listener set through
 * setOnHomeTextChangedListener by way of onFieldText.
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
 * The family members of the household health profile: name, relationship, phone, address and the
 * shared questions, with a delete icon per member.
 */
public class HomeGroupAdapter extends EpidemicFormAdapter {

    /**
     * Reports a field's text with the row's position; hasFocus false means the text is final.
     */
    public interface OnHomeTextChangedListener {
        void onTextChanged(View view, int position, String content, boolean hasFocus);
    }

    /**
     * Null until set; while null, edits are dropped.
     */
    private OnHomeTextChangedListener textChangedListener;

    public HomeGroupAdapter(int layoutResId, @Nullable List<EpidemicInfoModel> data, Context context) {
        super(layoutResId, data);
    }

    public void setOnHomeTextChangedListener(OnHomeTextChangedListener listener) {
        this.textChangedListener = listener;
    }

    /**
     * Adds an empty member at the position, marked as added here and not yet submitted.
     */
    public void addNewMember(int position) {
        EpidemicInfoModel member = new EpidemicInfoModel();
        member.setAddBySelf(true);
        member.setNewAdd(true);
        // Position 0 puts the blank member first and shifts the rest down by one. The position
        // must be between 0 and the list size, or List.add throws IndexOutOfBoundsException.
        getData().add(position, member);
        // Rebinds every row, so the positions the watchers read afterwards match the shifted list.
        notifyDataSetChanged();
    }

    @Override
    void onFieldText(View view, int position, String content, boolean hasFocus) {
        if (textChangedListener != null) {
            textChangedListener.onTextChanged(view, position, content, hasFocus);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, EpidemicInfoModel item) {
        // Unlike the child row, the name here is editable and reported back.
        bindText(helper, R.id.tv_home_name, item.getRelationName());
        bindText(helper, R.id.tv_home_relation, item.getRelationShip());
        bindText(helper, R.id.tv_home_phone, item.getRelationNumber());
        bindText(helper, R.id.tv_child_address, item.getAddress());
        bindQuestions(helper, item);
        // The tap arrives with the row position, which is how the screen knows which member to
        // remove.
        helper.addOnClickListener(R.id.iv_delete);
    }
}
