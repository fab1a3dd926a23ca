/*
 * Lets a teacher turn a typed moment description into AI-written text and return that text to the
 * calling screen. On start it fetches the generation rules for the device language, fills in
 * missing defaults and lists them; the description itself arrives through the "input" extra.
 * Tapping the regenerate label sends the description and each rule's value to the server. The
 * server answers with a URL, an authorization value and a payload, and a second request to that
 * URL returns the generated text shown in the AI field. Two watchers keep both text fields at or
 * under 6000 characters, and the use-AI label returns the AI text as the result.
 */
package com.draralia.teacher.module.moment;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.MomentAiBean;
import com.draralia.teacher.model.MomentAiPostBean;
import com.draralia.teacher.model.MomentAiResult;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.moment.adapter.MomentAiRulesAdapter;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.view.TitleBar;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MomentAIDetailActvity extends BaseActivity {

    /**
     * These fields are assigned by MomentAIDetailActvity_ViewBinding and set back to null by its
     * unbind.
     */
    @BindView(R.id.tv_refuse_detail)
    TextView tvRefuseDetail;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_description)
    EditText etDescription;
    @BindView(R.id.id_editor_detail_font_count)
    TextView idEditorDetailFontCount;
    @BindView(R.id.rl_description)
    RelativeLayout rlDescription;
    @BindView(R.id.rv_data)
    RecyclerView rvList;
    @BindView(R.id.et_ai_description)
    EditText etAiDescription;
    @BindView(R.id.ai_editor_detail_font_count)
    TextView aiEditorDetailFontCount;
    @BindView(R.id.tv_use_ai)
    TextView tvUseAi;
    @BindView(R.id.rl_ai_description)
    RelativeLayout rl_ai_description;


    /**
     * Holds the rules received from the server. showRules appends to this list and hands it to the
     * adapter, and preparePrompt sends each rule's current default value from it.
     */
    private List<MomentAiBean.RulesBean> rules = new ArrayList<>();
    private MomentAiRulesAdapter adapter;

    private void loadRules() {
        ArrayMap<String, String> map = new ArrayMap<>();
        // The "app" value selects the rule set by language: Chinese locales ask for "MOMENTS-CH"
        // and all others ask for "MOMENTS". preparePrompt makes the same choice, so the prompt is
        // built against the rules that were listed.
        if (NetworkUtils.isChineseLocale(hostActivity)) {
            map.put("app", "MOMENTS-CH");
        } else {
            map.put("app", "MOMENTS");
        }
        HttpClient.get("/api/gen-ai/rules", map, hostActivity,
                new HttpClient.ResponseCallback<MomentAiBean>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Loading is hidden both on finish and on error, so the spinner is removed
                        // however the request ends.
                        hideLoading();
                    }

                    @Override
                    public void onError(int errorCode, String errorDesc, String rawMessage) {
                        super.onError(errorCode, errorDesc, rawMessage);
                        hideLoading();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public MomentAiBean parseResponse(String result) {
                        MomentAiBean data = JsonUtils.fromJsonString(result, MomentAiBean.class);
                        return data;
                    }

                    @Override
                    public void onSuccess(MomentAiBean data) {
                        // If the parsed result is null, showRules is skipped, nothing is listed
                        // and preparePrompt later sends an empty rules array.
                        if (data != null) {
                            showRules(data);
                        }
                    }
                });
    }

    /**
     * Watcher for the user's description. onTextChanged keeps a trimmed copy of the text.
     * afterTextChanged either cuts that copy to the limit or, when it is blank, resets the counter
     * to "0/6000".
     */
    private TextWatcher descriptionWatcher = new TextWatcher() {
        private String text;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            text = s.toString().trim();
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(text)) {
                String beforeString = text;
                String afterString = limitDescription(text);
                // Only a shortened result is written back, and what is written is the trimmed
                // text. Writing it fires this watcher again, but the text is then within the limit
                // and unchanged, so the recursion stops after one extra pass.
                if (!TextUtils.isEmpty(afterString) && !afterString.equals(beforeString)) {
                    etDescription.setText(afterString);
                    // 设置焦点到最后面
                    etDescription.setSelection(afterString.length());
                }
            } else {
                // Whitespace-only input also lands here and counts as zero characters, because the
                // stored copy was trimmed.
                idEditorDetailFontCount.setText("0" + "/" + 6000);
            }
        }
    };

    /**
     * Works like descriptionWatcher, but for the AI text field and its counter, using
     * limitAiDescription.
     */
    private TextWatcher aiDescriptionWatcher = new TextWatcher() {
        private String text;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            text = s.toString().trim();
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(text)) {
                String beforeString = text;
                String afterString = limitAiDescription(text);
                if (!TextUtils.isEmpty(afterString) && !afterString.equals(beforeString)) {
                    etAiDescription.setText(afterString);
                    // 设置焦点到最后面
                    etAiDescription.setSelection(afterString.length());
                }
            } else {
                aiEditorDetailFontCount.setText("0" + "/" + 6000);
            }
        }
    };


    /**
     * 限制输入框字数
     */
    private String limitAiDescription(String content) {
        // length and substring count UTF-16 units, so a character outside the Basic Multilingual
        // Plane counts as two. For example, with 120 units the loop finishes, the counter reads
        // "120/6000" and the content is returned as is. With 6005 units, the count reaches 6001 at
        // i = 6000, so the counter reads "6000/6000" and the first 6000 units are returned.
        int length = content.length();
        String theStr;
        int max = 6000, theStrNum = 0;//最多6000个字
        for (int i = 0; i < length; i++) {
            theStr = content.substring(i, i + 1);
            theStrNum += 1;//每个字符计1个字
            try {
                // The counter is rewritten on every pass, so when nothing is cut its last value
                // equals the text length.
                aiEditorDetailFontCount.setText(theStrNum + "/" + max);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (theStrNum > max) {
                aiEditorDetailFontCount.setText("6000" + "/" + max);
                // At this point i equals max, so the result keeps exactly 6000 units.
                return content.substring(0, i);
            }
        }
        return content;
    }

    /**
     * 限制输入框字数
     */

    private String limitDescription(String content) {
        // Same counting and cutting as limitAiDescription, but it updates the description counter.
        int length = content.length();
        String theStr;
        int max = 6000, theStrNum = 0;//最多6000个字
        for (int i = 0; i < length; i++) {
            theStr = content.substring(i, i + 1);
            theStrNum += 1;//每个字符计1个字
            try {
                idEditorDetailFontCount.setText(theStrNum + "/" + max);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (theStrNum > max) {
                idEditorDetailFontCount.setText("6000" + "/" + max);
                return content.substring(0, i);
            }
        }
        return content;
    }

    private void preparePrompt() {
        JsonObject jsonObject = new JsonObject();
        if (NetworkUtils.isChineseLocale(hostActivity)) {
            jsonObject.addProperty("app", "MOMENTS-CH");
        } else {
            jsonObject.addProperty("app", "MOMENTS");
        }
        // The prompt is the trimmed description. onClick calls this method only when that text is
        // not blank.
        jsonObject.addProperty("prompt", etDescription.getText().toString().trim());
        jsonObject.addProperty("raw_prompt", 0);
        final List<MomentAiPostBean> dataBeans = new ArrayList<>();
        for (MomentAiBean.RulesBean bean : rules) {
            MomentAiPostBean aiPostBean = new MomentAiPostBean();
            aiPostBean.setId(bean.getId());
            // OPTION rules send their selected value unchanged. Every other rule type sends "1"
            // when its default is the string "true" and "0" otherwise. For example, a switch rule
            // that showRules defaulted to "true" goes out as "1".
            if ("OPTION".equals(bean.getRule_type())) {
                aiPostBean.setValue(bean.getDefaultX());
            } else {
                if ("true".equals(bean.getDefaultX())) {
                    aiPostBean.setValue("1");
                } else {
                    aiPostBean.setValue("0");
                }
            }
            dataBeans.add(aiPostBean);
        }
        // The list is serialized with Gson and parsed back into a JsonArray so it can be added as
        // the "rules" member of the JsonObject.
        Gson gson = new Gson();
        String arrayObject = gson.toJson(dataBeans);
        JsonArray jsonElements = new JsonParser().parse(arrayObject).getAsJsonArray();
        jsonObject.add("rules", jsonElements);
        HttpClient.postJson("/api/gen-ai/prepare-prompt", jsonObject, this,
                new HttpClient.ResponseCallback<MomentAiResult>() {
                    // Loading is not hidden here. The spinner stays up through the follow-up
                    // request below, and both of that request's callbacks hide it.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onError(int errorCode, String errorDesc, String rawMessage) {
                        super.onError(errorCode, errorDesc, rawMessage);
                        hideLoading();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public MomentAiResult parseResponse(String result) {
                        MomentAiResult data = JsonUtils.fromJsonString(result, MomentAiResult.class);
                        return data;
                    }

                    @Override
                    public void onSuccess(MomentAiResult data) {
                        // The first response only says where and how to call next. It gives
                        // post_url, an Authorization value and a payload, and the payload is
                        // wrapped as {"payload": "..."} in a text/plain body.
                        OkHttpClient client = new OkHttpClient().newBuilder()
                                .build();
                        MediaType mediaType = MediaType.parse("text/plain");
                        RequestBody body = RequestBody.create(mediaType, "{\"payload\": \"" + data.getPayload() + "\"}");
                        Request request = new Request.Builder()
                                .url(data.getPost_url())
                                .method("POST", body)
                                .addHeader("Authorization", data.getAuthorization())
                                .addHeader("Content-Type", "text/plain")
                                .build();
                        // enqueue runs these callbacks on an OkHttp background thread, so every
                        // view change is posted to the main thread through tvRefuseDetail.
                        client.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                // On a network failure only the spinner is removed, and the AI
                                // field keeps whatever it held before.
                                tvRefuseDetail.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideLoading();
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call call, Response response) {
                                // The body is read here, off the main thread, where network reads
                                // are allowed.
                                String body = null;
                                try {
                                    body = response.body().string();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // If reading fails, this stays null and the parse below throws.
                                // That exception is caught there.
                                final String responseResult = body;
                                tvRefuseDetail.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            hideLoading();
                                            // The AI field and the use button are made visible
                                            // before parsing. If the response has no string
                                            // "output" member, they still appear, the exception is
                                            // printed and the field keeps its earlier text.
                                            rl_ai_description.setVisibility(View.VISIBLE);
                                            tvUseAi.setVisibility(View.VISIBLE);
                                            JsonObject jsonObject = new JsonParser().parse(responseResult).getAsJsonObject();
                                            String output = jsonObject.get("output").getAsString();
                                            etAiDescription.setText(output);
                                            // After a successful generation, the label switches to
                                            // the ai_regenerate string.
                                            tvRefuseDetail.setText(getResources().getString(R.string.ai_regenerate));
                                        } catch (RuntimeException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        });

                    }
                });
    }

    /**
     * Appends the received rules, then fills in blank defaults: an OPTION rule takes the machine
     * value of its first content entry, and any other rule becomes "true". On the first call it
     * creates the adapter and the layout manager; on later calls it passes the same list to
     * setNewData.
     */
    private void showRules(MomentAiBean data) {
        List<MomentAiBean.RulesBean> rulesList = data.getRules();
        if (rulesList != null) {
            rules.addAll(rulesList);
        }
        for (MomentAiBean.RulesBean bean : rules) {
            if ("OPTION".equals(bean.getRule_type())) {
                // For example, an OPTION rule with an empty default and entries A and B gets A's
                // machine value. If it has no entries, the default stays empty and is sent that
                // way.
                if (TextUtils.isEmpty(bean.getDefaultX()) && bean.getContent_list() != null && !bean.getContent_list().isEmpty()) {//取第一个默认
                    bean.setDefaultX(bean.getContent_list().get(0).getMachine());
                }
            } else {
                //判断默认值是否有值，
                String defaultX = bean.getDefaultX();
                if (TextUtils.isEmpty(defaultX)) {//如果没有值，设置默认值为true
                    bean.setDefaultX("true");
                }
            }
        }
        if (adapter == null) {
            adapter = new MomentAiRulesAdapter(R.layout.moment_ai_list_item, rules, MomentAIDetailActvity.this);
            rvList.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            });
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                }
            });
            // The list never scrolls on its own in a nested way and cannot take focus, while its
            // layout manager still reports that it can scroll vertically.
            rvList.setNestedScrollingEnabled(false);
            rvList.setFocusable(false);
            rvList.setAdapter(adapter);
        } else {
            // The adapter already holds rules, so the same list is passed again and a full refresh
            // is requested.
            adapter.setNewData(rules);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_moment_ai_detail;
    }

    @Override
    protected void initViews() {
        // The rules request is asynchronous, so the list fills in after initViews returns.
        loadRules();
        // The incoming text is set before the watchers are attached. So this setText neither trims
        // nor limits the text, and the counter is not updated for it.
        etDescription.setText(getIntent().getStringExtra("input"));
        etDescription.addTextChangedListener(descriptionWatcher);
        etAiDescription.addTextChangedListener(aiDescriptionWatcher);
    }

    @OnClick({R.id.tv_refuse_detail, R.id.tv_use_ai})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_refuse_detail:/*重新生成*/
                // A blank or whitespace-only description only shows a toast, and no request is
                // made.
                if (TextUtils.isEmpty(etDescription.getText().toString().trim())) {
                    showToast(R.string.ai_input);
                } else {
                    preparePrompt();
                }
                break;
            case R.id.tv_use_ai:
                Intent intent = new Intent();
                // Returns the trimmed AI text under "aicontent". If no generation has succeeded
                // yet, this text is whatever the field holds, which may be empty.
                intent.putExtra("aicontent", etAiDescription.getText().toString().trim());
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }
}
