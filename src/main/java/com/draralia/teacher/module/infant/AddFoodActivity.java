/*
 * Lets the user type a food name and, if it is not already among the entries handed in by the
 * launching screen, posts it to the meal item endpoint. initViews reads that list from the intent
 * extras under "foodList". A tap on the add view checks the typed name against the list and then
 * either shows a confirmation dialog, built once and reused, or sends the request. On a non-null
 * server reply it posts an InfantCommon event, which the option screen listens for so it can
 * reload its groups, and then closes itself.
 */
package com.draralia.teacher.module.infant;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.FoodMealItem;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.infant.common.InfantCommon;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.DiilightDialog;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class AddFoodActivity extends BaseActivity {

    @BindView(R.id.edit_food_name)
    AppCompatEditText editFoodName;
    @BindView(R.id.tv_add)
    TextView tvAddFood;
    /**
     * Entries read from the "foodList" extra; replaced wholesale in initViews, so this empty list
     * only lasts until then.
     */
    private ArrayList<FoodMealItem.ResultsBean> foodList = new ArrayList<>();
    /**
     * Built on first use by showExistDialog and kept for later taps.
     */
    private DiilightDialog existDialog;

    /**
     * 添加食物提交
     */
    private void addFoodItem(String text) {
        // Callers pass the edit text's string, which onViewClicked has already checked for
        // emptiness.
        if (text == null){
            return;
        }
        JsonObject item = new JsonObject();
        item.addProperty("name",text);
        // The request body is one object holding the name, e.g. {"name":"Rice"}.
        HttpClient.postJson("/api/infanttracking/mealitem/",item,this
                ,new HttpClient.ResponseCallback<FoodMealItem.ResultsBean>() {
                    @Override
                    public FoodMealItem.ResultsBean parseResponse(String json) {
                        return JsonUtils.fromJsonString(json, FoodMealItem.ResultsBean.class);
                    }

                    @Override
                    public void onSuccess(FoodMealItem.ResultsBean result) {
                        // Only a non-null parsed reply fires the event and closes the screen; a
                        // null one leaves the screen open with the field already cleared.
                        if (result != null) {
                            FoodMealItem.ResultsBean bean = new FoodMealItem.ResultsBean();
                            bean.setName(result.getName());
                            bean.setId(result.getId());
                            postEvent(new InfantCommon());
                            finish();
                        }
                    }
                });
    }

    /**
     * 是否包含食物
     */
    private boolean containsFood(String text) {
        // Match is exact and case-sensitive on the name: "Rice" and "rice" count as different
        // foods.
        boolean isContain = false;
        for (FoodMealItem.ResultsBean bean : foodList) {
            if (bean.getName().equals(text)) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    @Override
    protected void initViews() {
        Bundle bundle = getIntent().getExtras();
        // Unchecked cast; the launching screen stores an ArrayList of entries under this key.
        foodList = (ArrayList<FoodMealItem.ResultsBean>) bundle.getSerializable("foodList");
        if (foodList == null) {

        }
    }

    @OnClick({R.id.tv_add})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_add) {
            String text = editFoodName.getText().toString();
            // An empty field does nothing: no dialog and no request.
            if (TextUtils.isEmpty(text)) {
                return;
            }
            boolean result = containsFood(text);
            if (result) {
                showExistDialog();
            } else {
                addFoodItem(text);
                // The field is cleared as soon as the request is started, before its reply
                // arrives.
                editFoodName.setText("");
            }
        }
    }

    private void showExistDialog() {
        if (existDialog == null) {
            DiilightDialog.Builder builder = new DiilightDialog.Builder(hostActivity);
            builder.setMessage(R.string.if_sure_food_exist);
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // OK only dismisses; the duplicate name is not submitted.
                    existDialog.cancel();
                }
            });
            existDialog = builder.create();
        }
        // Repeated taps while the dialog is open do not show it a second time.
        if (existDialog.isShowing()) {
            return;
        }
        existDialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_food_new;
    }
}
