/*
 * Shows unfinished health-test entries in a five-column grid built by initViews. Each
 * UnfinishedHealthEvent from the event bus is appended by getUnFinishedData to unfinishedList, the
 * list the adapter was constructed with, and message 1023 then makes handler redraw the whole
 * grid. That redraw goes through the adapter, so it depends on initView having run.
 */
package com.draralia.teacher.module.health.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.draralia.teacher.R;
import com.draralia.teacher.event.UnfinishedHealthEvent;
import com.draralia.teacher.model.HealthPeriod;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.health.adapter.HealthReportUnFinishAdapter;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.view.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HealthReportUnfinishFragment extends BaseFragment {


    @BindView(R.id.rv_health_child)
    RecyclerView rv_health_child;
    /**
     * Shared with the adapter by reference, so appends become visible after notifyDataSetChanged.
     */
    private List<HealthPeriod.DataBean.UnfinishedBean> unfinishedList = new ArrayList<>();
    private HealthReportUnFinishAdapter adapter;
    /**
     * Default Handler on the creating thread's looper; message 1023 is its only handled case.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1023:
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    private void initView() {
        // The width of the default display is handed to the adapter along with the list.
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Grid of five columns.
        int spanCount = 5;
        rv_health_child.setLayoutManager(new GridLayoutManager(activity, spanCount));

        adapter = new HealthReportUnFinishAdapter(unfinishedList, display.getWidth());
        rv_health_child.setAdapter(adapter);
        // Taps only log a message.
        adapter.setItemListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LogKt.logMessage("xyz click");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_health_report;
    }

    @Override
    protected void initViews() {
        super.initViews();
        initView();
    }

    /**
     * Appends without clearing, so each event adds to the entries already shown. The refresh goes
     * through handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUnFinishedData(UnfinishedHealthEvent event) {
        unfinishedList.addAll(event.getUnfinishedList());
        handler.sendEmptyMessage(1023);
    }
}
