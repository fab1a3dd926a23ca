/*
 * Shows one block of text for viewing or editing and, in edit mode, returns it to the starting
 * activity. initViews reads the title, mode and starting text from the intent extras before
 * filling the editor, so that order must stay. In edit mode both the save action and the back icon
 * return the trimmed text under "content" with RESULT_OK; otherwise back just closes, leaving the
 * default cancelled result.
 */
package com.draralia.teacher.module.observation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.R;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.view.TitleBar;

import java.util.LinkedHashMap;
import java.util.Map;

public class RecordContentEditActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.edt_speak)
    EditText edtSpeak;
    @BindView(R.id.iv_speech)
    ImageView ivSpeech;
    @BindView(R.id.tv_speak_hint)
    TextView tvSpeakHint;
    @BindView(R.id.ll_speak)
    LinearLayout llSpeak;
    /**
     * With no intent or no extras, isEdit stays false and content stays null, giving no save
     * action and an empty editor.
     */
    private boolean isEdit = false;
    private String content = null;
    private Map<String,String> mVoiceStr = new LinkedHashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record_content_edit;
    }

    private void initTitleBar() {
        Intent intent = getIntent();
        if (intent != null){
            Bundle bundle = intent.getExtras();
            if (bundle !=null){
                titleBar.setTitle(bundle.getString("title"));
                // getBoolean yields false when "isEdit" is absent.
                isEdit = bundle.getBoolean("isEdit");
                content = bundle.getString("content");
            }
        }
        if (isEdit){
            titleBar.setRightText(R.string.save,new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    // Trimming drops leading and trailing whitespace, so " note " comes back as
                    // "note".
                    intent.putExtra("content",edtSpeak.getText().toString().trim());
                    RecordContentEditActivity.this.setResult(RESULT_OK,intent);
                    finish();
                }
            });
            titleBar.setLeftIconClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("content",edtSpeak.getText().toString().trim());
                    RecordContentEditActivity.this.setResult(RESULT_OK,intent);
                    finish();
                }
            });
        }else {
            titleBar.setRightText(-1,null);
            titleBar.setLeftIconClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    private void initView() {
        // A null content leaves the editor as laid out; an empty string still overwrites it.
        if (content != null){
            edtSpeak.setText(content);
        }
        setupSpeech();
    }

    /**
     * Only taps on iv_speech are handled; any other ID falls through the switch and does nothing.
     */
    @OnClick
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_speech:
                startSpeech();
                break;
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        initTitleBar();
        initView();
    }

    private void setupSpeech(){

    }

    private void startSpeech(){

    }

}
