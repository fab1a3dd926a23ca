/*
 * Shows a modal dialog with a title, message, optional icon, two buttons, a reason field and a
 * list of star scores fetched from the server for one assessment subject. Builder-style setters
 * only store text, icon and visibility choices; refreshViews copies them onto the views when the
 * dialog is created and again on every show. onCreate inflates the layout, finds the views,
 * attaches the score adapter and starts the score request, then applies settings and attaches
 * listeners. Button and ask-icon taps go to the action listener, and the reason field is capped at
 * 200 characters.
 */
package com.draralia.teacher.module.newassessment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.AssessmentStarNum;
import com.draralia.teacher.module.newassessment.adapter.AssessmentStarAdapter;
import com.draralia.teacher.util.JsonUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/**
 * Description: 自定义Dialog
 */
public class StarInfoDialog extends Dialog {

    /**
     * Context used for the score list layout and the length-limit toast.
     */
    private Context context;

    private TextView titleView;
    private TextView messageView;
    private EditText reasonEdit;

    //评估的分数列表
    private ArrayList<AssessmentStarNum.ScoreListBean> scoreList = new ArrayList<>();
    private RecyclerView recyclerView;
    private AssessmentStarAdapter starAdapter;

    //pos button
    private Button positiveButton;
    private Button negativeButton;
    private ImageView iconView;
    private ImageView askView;

    private View columnLine;

    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    /**
     * -1 means no icon; refreshViews then hides the icon view.
     */
    private int iconRes = -1;
    /**
     * When true, refreshViews hides the negative button and the column line view.
     */
    private boolean hideNegative = false;

    /**
     * Receives button taps; it may stay null, in which case taps do nothing.
     */
    public DialogActionListener listener;

    /**
     * 评估主题 id
     */
    private String subjectId;

    public StarInfoDialog(Context context,String subjectId) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.subjectId = subjectId;
    }

    /**
     * Requests the score list for subjectId and, on success, puts it into the star adapter; it
     * runs from initViews after starAdapter is assigned, so the adapter exists when the result is
     * handled.
     */
    private void loadScores() {

        final ArrayMap<String, String> params = new ArrayMap<>();
        // String.valueOf turns a null subjectId into the text "null" instead of failing.
        params.put("subject_id", String.valueOf(subjectId));

        HttpClient.get("/api/progress-report/scores/", params, this, new HttpClient.ResponseCallback<AssessmentStarNum>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(int code, String message, String data) {
                super.onError(code, message, data);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public AssessmentStarNum parseResponse(String result) {
                Log.i("result", "->> " + result);
                // Gson's parser throws on text that is not a JSON object; a body without status,
                // or with a status other than 1, yields null.
                JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
                if (jsonObject.has("status")) {
                    int status = jsonObject.get("status").getAsInt();
                    if (status == 1) {
                        return JsonUtils.fromJsonElement(jsonObject, AssessmentStarNum.class);
                    }
                }
                return null;
            }

            @Override
            public void onSuccess(AssessmentStarNum data) {
                // A null result from parseResponse, or one without a score list, leaves the rows
                // unchanged.
                if (data != null && data.getScore_list() != null) {
                    starAdapter.setNewData(data.getScore_list());
                    starAdapter.notifyDataSetChanged();
                }
            }

        });
    }

    private void bindListeners() {
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPositiveClick();
                }
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNegativeClick();
                }
            }
        });
        // The ask icon reports a negative click as well, so the listener cannot tell it apart from
        // the negative button.
        askView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNegativeClick();
                }
            }
        });
        // Caps the reason at 200 characters by removing text just before the cursor whenever the
        // length goes over.
        reasonEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence lastText;
            private int selectionStart;
            private int selectionEnd;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastText = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = reasonEdit.getSelectionStart();
                selectionEnd = reasonEdit.getSelectionEnd();
                // Example: typing a 201st character at the end gives selectionStart 201, so
                // delete(200, 201) removes it, the text is reset and the cursor is put back at 200
                // before the limit toast appears.
                if (lastText.length() > 200) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart - 1;
                    reasonEdit.setText(s);
                    reasonEdit.setSelection(tempSelection);

                    Toast.makeText(context, context.getResources().getString(R.string.reason_limit), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Must run after setContentView, since every lookup reads the inflated dialog layout.
     */
    private void initViews() {
        negativeButton = findViewById(R.id.negtive);
        positiveButton = findViewById(R.id.positive);
        titleView = findViewById(R.id.title);
        messageView = findViewById(R.id.message);
        iconView = findViewById(R.id.image);
        askView = findViewById(R.id.assessment_page_ask);
        reasonEdit = findViewById(R.id.edit_reason);
        columnLine = findViewById(R.id.column_line);

        recyclerView = findViewById(R.id.rv_approval);
        // The adapter starts on the empty scoreList; loadScores later replaces its data.
        starAdapter = new AssessmentStarAdapter(R.layout.assessment_starinfo_item_dialog, scoreList, context);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(starAdapter);

        //获得标准星星数据
        loadScores();
    }

    /**
     * Copies stored settings onto the views. An empty title hides the title view, empty button
     * texts fall back to fixed default labels, and an empty message leaves whatever text the view
     * already shows.
     */
    private void refreshViews() {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            positiveButton.setText(positiveText);
        } else {
            positiveButton.setText("确定");
        }
        if (!TextUtils.isEmpty(negativeText)) {
            negativeButton.setText(negativeText);
        } else {
            negativeButton.setText("取消");
        }
        if (iconRes != -1) {
            iconView.setImageResource(iconRes);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }

        if (hideNegative) {
            columnLine.setVisibility(View.GONE);
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setVisibility(View.VISIBLE);
            columnLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Setters only store values and return this for chaining; they reach the views on the next
     * refreshViews, which runs in onCreate and in show.
     */
    public StarInfoDialog setIcon(int res){
        this.iconRes = res;
        return this;
    }

    public StarInfoDialog setMessage(String text) {
        this.message = text;
        return this;
    }

    public StarInfoDialog setNegativeText(String text) {
        this.negativeText = text;
        return this;
    }

    public StarInfoDialog setListener(DialogActionListener listener) {
        this.listener = listener;
        return this;
    }


    public StarInfoDialog setPositiveText(String text) {
        this.positiveText = text;
        return this;
    }


    public StarInfoDialog setHideNegative(boolean hideNegative) {
        this.hideNegative = hideNegative;
        return this;
    }

    public StarInfoDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assessment_starinfo_dialog);
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        // initViews must come before refreshViews and bindListeners, which both use the view
        // fields it fills.
        initViews();
        refreshViews();
        bindListeners();
    }

    @Override
    public void show() {
        // The first show runs onCreate, which already refreshes; calling refreshViews again here
        // applies setter changes made between later shows.
        super.show();
        refreshViews();
    }

    /**
     * Callback for the dialog's buttons; the ask icon also calls onNegativeClick.
     */
    public interface DialogActionListener {

        void onPositiveClick();

        void onNegativeClick();
    }
}
