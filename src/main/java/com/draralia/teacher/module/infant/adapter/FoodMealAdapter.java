/*
 * Binds meal groups, each with a nested list of foods shown as checkbox chips in a FlowLayout.
 * Food selection is shared with a list read from the launching Activity's intent under
 * extraSelectFoodList. The constructor marks every entry of that list selected, and convert copies
 * the selection onto nested foods with the same id. Checking or unchecking a chip writes the new
 * state to both the food and the matching entries of that list. A group's own isSelected flag
 * decides whether its food list is expanded.
 */
package com.draralia.teacher.module.infant.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.FoodMealItem;

import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class FoodMealAdapter extends BaseQuickAdapter<FoodMealItem.ResultsBean, BaseViewHolder> {
    private Context context;
    /**
     * Entries here are matched to nested foods by id; the adapter changes their selected flags in
     * place.
     */
    private List<FoodMealItem.ResultsBean> selectedFoods;

    public FoodMealAdapter(int layoutResId, @Nullable List<FoodMealItem.ResultsBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
        // The context must be an Activity whose intent holds a non-null serializable list under
        // extraSelectFoodList; the cast and the loop below depend on both.
        Intent intent = ((Activity) context).getIntent();
        selectedFoods = (List<FoodMealItem.ResultsBean>) intent.getSerializableExtra("extraSelectFoodList");
        // Flagging every preselected food lets convert treat any id match as a selection.
        for (FoodMealItem.ResultsBean food : selectedFoods) {
            food.setSelected(true);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final FoodMealItem.ResultsBean item) {
        helper.setText(R.id.img_child_select_group_class_name, item.getName());
        final FlowLayout flReplay = helper.getView(R.id.flow_food_name_container);
        ImageView imageView = helper.getView(R.id.img_child_select_group_select_all);
        RelativeLayout rlFoodList = helper.getView(R.id.rl_food_list);
        // Rows are reused, so chips from the previous binding are removed before this group's
        // chips are added.
        flReplay.removeAllViews();
        // For a group this flag means expanded: a down arrow with the list visible, otherwise an
        // up arrow with the list hidden.
        if (item.isSelected()) {
            imageView.setImageResource(R.drawable.expan_down);
            rlFoodList.setVisibility(View.VISIBLE);
        } else {
            imageView.setImageResource(R.drawable.expan_up);
            rlFoodList.setVisibility(View.GONE);
        }
        List<FoodMealItem.ResultsBean> items = item.getItems();
        if (items != null && !items.isEmpty()) {
            for (FoodMealItem.ResultsBean bean : items) {
                // A nested food becomes selected when some selectedFoods entry with the same id is
                // selected; the match never clears a flag. For example, a selected entry with id 7
                // checks the nested food with id 7.
                if (selectedFoods.size() > 0 && selectedFoods != null) {
                    for (FoodMealItem.ResultsBean b : selectedFoods) {
                        if (b.getId() == bean.getId()) {
                            if (b.isSelected()) {
                                bean.setSelected(true);
                            }
                        }
                    }
                }
                addFoodItem(bean, flReplay);
            }
        }
    }

    private void addFoodItem(final FoodMealItem.ResultsBean food, FlowLayout flReplay) {
        LayoutInflater lf = LayoutInflater.from(context);
        FrameLayout frameLayout = (FrameLayout) lf.inflate(R.layout.layout_food_add_item, null);
        final AppCompatCheckBox textView = (AppCompatCheckBox) frameLayout.getChildAt(0);
        // Recipe foods, with recipe equal to 1, get their own chip background so they stand apart
        // from plain foods.
        if (food.getRecipe() == 1) {
            textView.setBackgroundResource(R.drawable.bg_infant_food_add_food_recipet_item);
        } else {
            textView.setBackgroundResource(R.drawable.bg_infant_food_add_food_item);
        }
        textView.setText(food.getName());
        // The checkbox view takes the food's id as its view id.
        textView.setId(food.getId());
        // The checked state is set before the listener is attached, so the initial state does not
        // run the callback.
        textView.setChecked(food.isSelected());
        textView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both branches set the same state on the food and on each selectedFoods entry
                // with its id; foods missing from selectedFoods are not added, only flags change.
                if (isChecked) {
                    food.setSelected(true);
                    for (FoodMealItem.ResultsBean item : selectedFoods) {
                        if (item.getId() == food.getId()) {
                            item.setSelected(true);
                        }
                    }
                } else {
                    food.setSelected(false);
                    for (FoodMealItem.ResultsBean item : selectedFoods) {
                        if (item.getId() == food.getId()) {
                            item.setSelected(false);
                        }
                    }
                }
            }
        });
        flReplay.addView(frameLayout);
    }
}
