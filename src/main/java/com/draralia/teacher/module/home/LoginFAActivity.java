/*
 * Shows one of three arrangements of the same screen, chosen by an integer "status" intent extra.
 * When the text field is filled, the screen sends the trimmed text inside a PhotoUploadUrl and
 * closes. initViews installs the send listener first and then applies visibility for status -1, -2
 * or -5. Any other value, including the default 0 when the extra is absent, leaves the layout's
 * own visibility as it is.
 */
package com.draralia.teacher.module.home;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.draralia.teacher.R;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.message.feedback.PhotoUploadUrl;
import com.draralia.teacher.util.StringUtils2;
import com.draralia.teacher.view.SendButton;

public class LoginFAActivity extends BaseActivity {

    private int status = 0;

    @BindView(R.id.feedback_tel) EditText tel;
    @BindView(R.id.feedback) SendButton feedbackBtn;
    @BindView(R.id.fa_tips) TextView fa_tips;
    @BindView(R.id.fa_error) TextView fa_error;
    @BindView(R.id.input_tips) TextView input_tips;


    @Override protected int getLayoutId() {
        return R.layout.activity_fa;
    }

    @Override protected void initViews() {
        feedbackBtn.setOnSendClickListener(new SendButton.OnSendClickListener() {
            @Override public void onSendClick(View v) {
                // The text is trimmed before the emptiness check and again before it is stored, so
                // leading and trailing spaces are never sent.
                if (!StringUtils2.isEmpty(tel.getText().toString().trim())) {
                    PhotoUploadUrl url = new PhotoUploadUrl();
                    url.setUrl(tel.getText().toString().trim());
                    // The value is handed to postEvent before finish, so it leaves this screen
                    // before the screen closes.
                    postEvent(url);
                    finish();
                }
            }
        });

        status = getIntent().getIntExtra("status", 0);

        // -1 shows only the tips text, with no input; -2 shows the input together with the error
        // text; -5 shows the input with neither text.
        if (status == -1) {
            tel.setVisibility(View.GONE);
            input_tips.setVisibility(View.GONE);
            feedbackBtn.setVisibility(View.GONE);
            fa_error.setVisibility(View.GONE);
            fa_tips.setVisibility(View.VISIBLE);
        } else if (status == -2) {
            tel.setVisibility(View.VISIBLE);
            input_tips.setVisibility(View.VISIBLE);
            feedbackBtn.setVisibility(View.VISIBLE);
            fa_error.setVisibility(View.VISIBLE);
            fa_tips.setVisibility(View.GONE);
        }else if (status == -5){
            tel.setVisibility(View.VISIBLE);
            input_tips.setVisibility(View.VISIBLE);
            feedbackBtn.setVisibility(View.VISIBLE);
            fa_error.setVisibility(View.GONE);
            fa_tips.setVisibility(View.GONE);
        }
    }
}
