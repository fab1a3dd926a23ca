/*
 * Renders each AI rule as a labelled row that holds a horizontal list of choices drawn by
 * MomentAiOptionAdapter. OPTION rules show their own content list. Every other rule type gets a
 * Yes/No pair whose machine values are "true" and "false". Tapping a choice writes its machine
 * value back into the rule's default, so the rule object carries the user's pick.
 */
package com.draralia.teacher.module.moment.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.MomentAiBean;

import java.util.ArrayList;
import java.util.List;

public class MomentAiRulesAdapter extends BaseQuickAdapter<MomentAiBean.RulesBean, BaseViewHolder> {

    private Context context;

    public MomentAiRulesAdapter(int layoutResId, @Nullable List<MomentAiBean.RulesBean> data,Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MomentAiBean.RulesBean item) {
        helper.setText(R.id.tv_label, item.getDescription());

        RecyclerView data_rcv = helper.getView(R.id.rv_data);

        // A new list is built on every bind, and the click listener captures it, so the positions
        // that the child adapter reports index into this exact list.
        final List<MomentAiBean.RulesBean.ContentListBean> lists = new ArrayList<>();

        // Putting the constant first means a null rule type does not throw; such a rule falls
        // through to the Yes/No branch.
        if("OPTION".equals(item.getRule_type())){
            lists.addAll(item.getContent_list());
        }else {
            //YES
            MomentAiBean.RulesBean.ContentListBean yesBean = new MomentAiBean.RulesBean.ContentListBean();
            yesBean.setHuman("Yes");
            yesBean.setMachine("true");

            //NO
            MomentAiBean.RulesBean.ContentListBean noBean = new MomentAiBean.RulesBean.ContentListBean();
            noBean.setHuman("No");
            noBean.setMachine("false");

            lists.add(yesBean);
            lists.add(noBean);
        }

        // A new layout manager and child adapter are made on each bind, replacing whatever a
        // recycled row's inner RecyclerView held before.
        LinearLayoutManager layoutManager_child = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        data_rcv.setLayoutManager(layoutManager_child);
        // The rule's current default seeds which choice starts out highlighted.
        final MomentAiOptionAdapter momentAiOptionAdapter = new MomentAiOptionAdapter(R.layout.moment_ai_list_son_item, lists,context,item.getDefaultX());
        data_rcv.setAdapter(momentAiOptionAdapter);
        momentAiOptionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Example: tapping No on a non-OPTION rule sets its default to "false". The child
                // adapter is then given that value and redrawn, so No is highlighted and Yes turns
                // grey.
                item.setDefaultX(lists.get(position).getMachine());

                momentAiOptionAdapter.setSelectedValue(item.getDefaultX());
                momentAiOptionAdapter.notifyDataSetChanged();
            }
        });
    }
}
