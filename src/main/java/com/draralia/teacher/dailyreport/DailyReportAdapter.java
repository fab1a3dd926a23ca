/*
 * Binds report entries in two layouts. Type 0 is a title with a free-text box whose edits are
 * reported by position; type 1 is a title with a horizontal row of options where a tap selects
 * one. Typed text is not written into the entry here, so the listener set through
 * setTextChangeListener must be in place before the user types.
 */
package com.draralia.teacher.dailyreport;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.DailyReportModel;
import com.draralia.teacher.view.EditTextWithScrollView;

import java.util.List;

public class DailyReportAdapter extends BaseMultiItemQuickAdapter<DailyReportModel, BaseViewHolder> {

    private Context context;
    private OnTextChangeListener listener;

    public DailyReportAdapter(List<DailyReportModel> data, Context context) {
        super(data);
        this.context = context;
        // 0：文本输入项，1：选项列表
        addItemType(0, R.layout.item_daily_report_0);
        addItemType(1, R.layout.item_daily_report_1);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final DailyReportModel item) {

        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.tv_title, item.getName());
                final EditTextWithScrollView textView = (EditTextWithScrollView) helper.getView(R.id.et_daily_report);
                // Views are recycled, so the watcher left by an earlier bind comes off first;
                // otherwise watchers pile up and one keystroke is reported several times.
                if (textView.getTag() instanceof TextWatcher) {
                    textView.removeTextChangedListener((TextWatcher) textView.getTag());
                }

                // The stored text is set before the new watcher is attached, so filling it in does
                // not trigger a change report.
                textView.setText(item.getInputText());

                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Reads the holder's position at the time of each edit rather than at bind
                        // time.
                        DailyReportAdapter.this.listener.onTextChanged(helper.getLayoutPosition(), charSequence.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                };
                textView.addTextChangedListener(watcher);
                // Kept as the view's tag so the next bind can find and remove it.
                textView.setTag(watcher);
                break;

            case 1:
                helper.setText(R.id.tv_title, item.getName());
                final RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.rv_daily_report);
                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                // A new inner adapter is made on every bind, but it wraps the entry's own option
                // list, so the selection flags set below land in the model.
                final ReportItemAdapter adapter = new ReportItemAdapter(context, R.layout.item_report_item_new, item.getValues_list_data());
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter clickedAdapter, View view, int position) {
                        // Clears every flag, then sets the tapped one. For example, with options
                        // A, B, C and B selected, tapping position 2 leaves only C selected and
                        // sets selectPosition to 2.
                        for (DailyReportModel.StringModel model : item.getValues_list_data()) {
                            model.setSelect(false);
                        }

                        item.setSelectPosition(position);
                        item.getValues_list_data().get(position).setSelect(true);
                        adapter.notifyDataSetChanged();
                    }
                });
                break;
        }
    }

    public void setTextChangeListener(OnTextChangeListener listener) {
        this.listener = listener;
    }

    public interface OnTextChangeListener {
        void onTextChanged(int position, String text);
    }
}
