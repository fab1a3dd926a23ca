/*
 * Shows meal item groups fetched from the server, lets the user select items across them, and
 * either returns the selected items to the caller or deletes them on the server. initViews builds
 * the adapter over groupList, then requests the add-food setting and the groups. The setting
 * decides whether the title bar gets an add action that opens AddFoodActivity or the delete button
 * is hidden. groupList is shared by the adapter, both collect methods and onDestroy, and
 * pendingFoods carries the current selection from a button tap to the delete request or the result
 * intent. An InfantCommon event reloads the groups, and onDestroy saves groupList as JSON to
 * preferences.
 */
package com.draralia.teacher.module.infant;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.FoodMealItem;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.infant.adapter.FoodMealAdapter;
import com.draralia.teacher.module.infant.common.InfantCommon;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.view.DiilightDialog;
import com.draralia.teacher.view.TitleBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.draralia.teacher.util.NetworkUtils;
public class AddFoodOptionActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.group_name_rv)
    RecyclerView groupNameRv;
    @BindView(R.id.btn_infant_food_delete)
    AppCompatButton btn_infant_food_delete;
    @BindString(R.string.txt_food_add_food)
    String addFoodStr;
    /**
     * Top-level group entries backing the adapter; each one's getItems holds the selectable foods.
     */
    private List<FoodMealItem.ResultsBean> groupList = new ArrayList<>();
    /**
     * Items chosen by the last button tap; emptied again after a successful delete or before
     * opening the add screen.
     */
    private List<FoodMealItem.ResultsBean> pendingFoods = new ArrayList<>();
    private FoodMealAdapter foodAdapter;
    private DiilightDialog deleteDialog;
    /**
     * Set by the groups parse step as a side effect and passed to AddFoodActivity under
     * "foodList".
     */
    private ArrayList<FoodMealItem.ResultsBean> foodItems = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_food_option;
    }

    private List<FoodMealItem.ResultsBean> collectFoodsToDelete() {
        List<FoodMealItem.ResultsBean> list = new ArrayList<>();
        // Items of kind 1 are forced unselected here, so they never reach the delete list and also
        // lose their selection on screen. Example: a group holding A (kind 1, selected), B (kind
        // 0, selected) and C (unselected) yields [B] and leaves only B selected.
        for (FoodMealItem.ResultsBean group : groupList) {
            List<FoodMealItem.ResultsBean> items = group.getItems();
            for (FoodMealItem.ResultsBean item : items) {
                if (item.getKind() == 1) {
                    item.setSelected(false);
                }
                if (item.isSelected()) {
                    list.add(item);
                }
            }
        }
        // Refreshes the list so the cleared kind 1 selections show at once, even before the dialog
        // is answered.
        foodAdapter.notifyDataSetChanged();
        return list;
    }

    private void deleteSelectedFoods() {
        // Builds {"ids":[...]} from the pending items' ids; an empty pending list still posts an
        // empty array.
        JsonArray arrayId = new JsonArray();
        for (FoodMealItem.ResultsBean item : pendingFoods) {
            arrayId.add(item.getId());
        }
        JsonObject ids = new JsonObject();
        ids.add("ids", arrayId);
        HttpClient.postJson("/api/infanttracking/mealitem/delete_mealitems/", ids, hostActivity, new HttpClient.ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                // After the server confirms, the groups are reloaded so the deleted items
                // disappear.
                pendingFoods.clear();
                loadFoodGroups();
            }

            @Override
            public Object parseResponse(String json) {
                // The reply body is not used; onSuccess only needs the call to succeed.
                return null;
            }
        });
    }

    /**
     * 获取食物分组
     */
    private void loadFoodGroups() {
        ArrayMap<String, String> params = new ArrayMap<>();
        // is_cn is "1" for a Chinese locale and "0" otherwise; is_app is always "1".
        if (NetworkUtils.isChineseLocale(hostActivity)) {
            params.put("is_cn", "1");
        } else {
            params.put("is_cn", "0");
        }
        params.put("is_app", "1");
        HttpClient.get("/api/infanttracking/group/items/", params, this, new HttpClient.ResponseCallback<List<FoodMealItem.ResultsBean>>() {

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onError(int code, String errorMsg, String errorShow) {
                hideLoading();
            }

            @Override
            public List<FoodMealItem.ResultsBean> parseResponse(String json) {
                JsonObject obj = new JsonParser().parse(json).getAsJsonObject();
                // A reply without "data" parses to null, which onSuccess ignores, and foodItems
                // keeps its previous value.
                if (obj.has("data")) {
                    FoodMealItem.ResultsBean[] result = JsonUtils.fromJsonElement(obj.get("data").getAsJsonArray(), FoodMealItem.ResultsBean[].class);
                    // A mutable copy, so the same entries both feed the return value and stay
                    // available for the add screen.
                    foodItems = new ArrayList<>(Arrays.asList(result));
                    return foodItems;
                }
                return null;
            }

            @Override
            public void onSuccess(List<FoodMealItem.ResultsBean> result) {
                // An empty or null result keeps the groups already shown.
                if (result != null && result.size() > 0) {
                    groupList.clear();
                    groupList.addAll(result);
                    // After each load the first group is marked selected, so it starts selected in
                    // the adapter.
                    groupList.get(0).setSelected(true);
                    foodAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void loadAddFoodSetting() {
        HttpClient.get("/api/infanttracking/meal_item_setting/", this, new HttpClient.ResponseCallback<FoodMealItem.ResultsBean>() {

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onError(int code, String errorMsg, String errorShow) {
                hideLoading();
            }

            @Override
            public FoodMealItem.ResultsBean parseResponse(String json) {
                return JsonUtils.fromJsonString(json, FoodMealItem.ResultsBean.class);
            }

            @Override
            public void onSuccess(FoodMealItem.ResultsBean result) {
                // Adding requires a non-null setting with the flag on; otherwise the delete button
                // is hidden and no add action is set.
                if (result != null && result.isAllow_teachers_to_add()) {
                    titleBar.setRightText(R.string.txt_food_add_food, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clears any selection carried over from an earlier tap before leaving
                            // for the add screen.
                            if(pendingFoods != null){
                                pendingFoods.clear();
                            }
                            Bundle bundle = new Bundle();
                            // Sends the last parsed groups so AddFoodActivity can compare typed
                            // names against them.
                            bundle.putSerializable("foodList",foodItems);
                            startActivityWithBundle(AddFoodActivity.class,bundle);
                        }
                    });
                } else {
                    btn_infant_food_delete.setVisibility(View.GONE);
                }
            }
        });
    }

    private List<FoodMealItem.ResultsBean> collectSelectedFoods() {
        // Unlike collectFoodsToDelete, this keeps selected items of any kind and leaves their
        // state as it is; a group's own selection flag is not read.
        List<FoodMealItem.ResultsBean> list = new ArrayList<>();
        for (FoodMealItem.ResultsBean group : groupList) {
            List<FoodMealItem.ResultsBean> items = group.getItems();
            for (FoodMealItem.ResultsBean item : items) {
                if (item.isSelected()) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    private void showDeleteDialog() {
        // Built once and reused; the positive button acts on whatever pendingFoods holds when it
        // is pressed.
        if (deleteDialog == null) {
            DiilightDialog.Builder builder = new DiilightDialog.Builder(hostActivity);
            builder.setMessage(R.string.if_sure_food_delete);
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The delete request starts before the dialog is dismissed; the reload waits
                    // for the server's reply.
                    deleteSelectedFoods();
                    deleteDialog.cancel();
                }
            });
            deleteDialog = builder.create();
        }
        if (deleteDialog.isShowing()) {
            return;
        }
        deleteDialog.show();
    }

    @OnClick({R.id.btn_infant_food_delete, R.id.btn_infant_food_add_food_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_infant_food_delete:
                // pendingFoods is replaced with the currently collected items.
                pendingFoods.clear();
                pendingFoods.addAll(collectFoodsToDelete());
                showDeleteDialog();
                break;
            case R.id.btn_infant_food_add_food_ok:
                // The selection is rebuilt from the current screen state on every tap.
                pendingFoods.clear();
                pendingFoods.addAll(collectSelectedFoods());
                if (pendingFoods == null || pendingFoods.size() <= 0) {
                    showToast(R.string.toast_not_select_food);
                } else {
                    Intent intent = new Intent();
                    // ArrayList implements Serializable, so the cast holds for the list built
                    // here.
                    intent.putExtra("extraAddFoodResult", (Serializable) pendingFoods);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }
    @Override
    protected void initViews() {
        // The list starts empty; clearing here makes sure the adapter is bound to no leftover
        // entries.
        if (groupList != null && groupList.size() > 0) {
            groupList.clear();
        }
        foodAdapter = new FoodMealAdapter(R.layout.add_food_parent_item, groupList,hostActivity);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(hostActivity);
        groupNameRv.setLayoutManager(mLayoutManager);
        groupNameRv.setNestedScrollingEnabled(false);
        groupNameRv.setAdapter(foodAdapter);
        foodAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Toggles the tapped top-level entry; the selection of items inside the group is
                // not changed here.
                FoodMealItem.ResultsBean bean = (FoodMealItem.ResultsBean) adapter.getItem(position);
                if(bean.isSelected()){
                    bean.setSelected(false);
                }else{
                    bean.setSelected(true);
                }
                adapter.notifyDataSetChanged();
            }
        });
        //请求添加食物设置接口
        loadAddFoodSetting();
        loadFoodGroups();
    }

    /**
     * Runs on the main thread because it touches the adapter through the reload callbacks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddFood(InfantCommon event) {
        // Fired when AddFoodActivity saves a new item, so this list picks it up.
        loadFoodGroups();
    }

    @Override
    protected void onDestroy() {
        // Saves the groups last shown, with their selection flags, under "localFoodOption";
        // skipped if serialization yields an empty string.
        String json = JsonUtils.toJson(groupList);
        if (!TextUtils.isEmpty(json)) {
            PreferenceFacade.putString("localFoodOption", json);
        }
        // The dialog exists only if delete was tapped at least once, hence the null check.
        if (deleteDialog != null) {
            deleteDialog.cancel();
        }
        super.onDestroy();
    }
}
