/*
 * Shows one row per date group: the row's title is the group's medication date, and a nested list
 * of that group's entries is drawn by NewMedicineRecordAdapter. A tap on a nested status view
 * opens a dialog for a reason, and confirming it calls denyRequest with that entry's batch_id.
 * Success posts a RefreshEvent on the default EventBus, so a subscriber must reload the data. A
 * tap anywhere else opens NewMedicationActivity with the tapped child request's id, total times
 * and student id, and a refused flag.
 */
package com.draralia.teacher.module.infant.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.NewMedicineListRsp;
import com.draralia.teacher.module.infant.NewMedicationActivity;
import com.draralia.teacher.module.message.event.RefreshEvent;
import com.draralia.teacher.view.Dialog.DialogClickListener;
import com.draralia.teacher.view.Dialog.RefuseLeaveDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NewMedicineRecordFatherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The starting ArrayList is replaced by the constructor's list, which is kept as passed, so a
     * null list makes getItemCount throw.
     */
    private List<NewMedicineListRsp.KlassListBean> beans = new ArrayList<>();
    /**
     * Used to build the dialog, to start the activity and to make the HTTP call, so it must be
     * able to show dialogs and start activities.
     */
    Context context;

    public NewMedicineRecordFatherAdapter(Context context, List<NewMedicineListRsp.KlassListBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((MedicineRecordHolder) holder).bind(beans.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row's layout parameters come from the
        // parent without adding the view twice.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_medicine_apply_father_new, parent, false);
        return new MedicineRecordHolder(view);
    }

    class MedicineRecordHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.rv_medicine_record)
        RecyclerView rv_medicine_record;

        public MedicineRecordHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Each bind creates a new layout manager, nested adapter and click listener, so a recycled
         * holder keeps nothing from the group it showed before.
         */
        public void bind(final NewMedicineListRsp.KlassListBean bean) {
            tv_name.setText(bean.getMedication_date());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
            rv_medicine_record.setLayoutManager(linearLayoutManager);
            NewMedicineRecordAdapter adapter = new NewMedicineRecordAdapter(bean.getMedication_requests());
            rv_medicine_record.setAdapter(adapter);
            adapter.setOnRecordClickListener(new NewMedicineRecordAdapter.OnRecordClickListener() {
                @Override
                public void onRecordClick(View view, final int position, int childPosition) {
                    if (view.getId() == R.id.tv_status) {
                        RefuseLeaveDialog.Builder builder = new RefuseLeaveDialog.Builder(context);
                        // Cancelling only closes the dialog and sends no request.
                        builder.setCancelListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        builder.setConfirmListener(new DialogClickListener() {
                            @Override
                            public void onClick(Dialog dialog, String reason) {
                                // The entry is looked up only once the reason is confirmed, and
                                // the dialog is dismissed after denyRequest starts the call.
                                NewMedicineListRsp.KlassListBean klassListBean = bean.getMedication_requests().get(position);
                                denyRequest(klassListBean, reason);
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();

                    } else {
                        Intent intent = new Intent(context, NewMedicationActivity.class);
                        intent.putExtra("id", bean.getMedication_requests().get(position).getRequests().get(childPosition).getId());
                        intent.putExtra("times", bean.getMedication_requests().get(position).getRequests().get(childPosition).getTotal_times());
                        intent.putExtra("studentId", bean.getMedication_requests().get(position).getRequests().get(childPosition).getStudent_id());
                        // When isFeature is true, status is set to 1 on the list's own bean before
                        // the flag is computed, so the change stays in the list after the activity
                        // starts.
                        if (bean.getMedication_requests().get(position).isFeature()) {
                            bean.getMedication_requests().get(position).setStatus(1);
                        }
                        // isRefuse is true only when status is 1 after that step; for example,
                        // status 0 with isFeature false sends false.
                        intent.putExtra("isRefuse", bean.getMedication_requests().get(position).getStatus() == 1 ? true : false);
                        context.startActivity(intent);
                    }

                }
            });
        }
    }


    /**
     * Sends batch_id and deny_reason as a JSON body. The list is not changed here, so the screen
     * updates only through RefreshEvent.
     */
    final void denyRequest(NewMedicineListRsp.KlassListBean requestsBean, String reason) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("batch_id", requestsBean.getBatch_id());
        jsonObject.addProperty("deny_reason", reason);

        HttpClient.postJson("/api/medication/medication_request/teahcer_deny_requests/", jsonObject, context, new HttpClient.ResponseCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                EventBus.getDefault().post(new RefreshEvent());
            }

            @Override
            public Integer parseResponse(String response) {
                // The body is parsed as a JSON object and the result is dropped, so onSuccess
                // always receives null.
                new JsonParser().parse(response).getAsJsonObject();
                return null;
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

}
