/*
 * A screen for sending user feedback. initViews hooks the send button. On each tap isContentValid
 * checks that the content is not empty; if it is empty, the button shakes and nothing is sent.
 * Otherwise submitFeedback posts a JSON body with the content and the contact number to
 * /api/feedback/ under AppPaths.baseUrl. On success it moves the button to state 1 and shows a
 * toast.
 */
package com.draralia.teacher.module.home;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import butterknife.BindView;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.view.SendButton;
import com.google.gson.JsonObject;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.feedback_content)
    EditText content;
    @BindView(R.id.feedback_tel)
    EditText tel;
    @BindView(R.id.feedback)
    SendButton feedbackBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initViews() {
        feedbackBtn.setOnSendClickListener(new SendButton.OnSendClickListener() {
            @Override
            public void onSendClick(View sendBtn) {
                // Only the content is checked. The phone field may be empty and is then sent as an
                // empty string.
                if (isContentValid()) {
                    submitFeedback();
                }
            }
        });
    }

    private boolean isContentValid() {
        if (TextUtils.isEmpty(content.getText())) {
            feedbackBtn.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_error));
            return false;
        }
        return true;
    }

    private void submitFeedback() {
        // The URL is built at each send, so any change to AppPaths.baseUrl applies to the next
        // request.
        String url = AppPaths.baseUrl + "/api/feedback/";
        JsonObject body = new JsonObject();
        body.addProperty("app_name", 1);
        body.addProperty("content", content.getText().toString());
        body.addProperty("contact_no", tel.getText().toString());

        HttpClient.postJson(url, body, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public String parseResponse(String response) {
                // The response body is passed through unparsed, and onSuccess gets the raw string.
                return response;
            }

            @Override
            public void onSuccess(String s) {
                feedbackBtn.setCurrentState(1);
                showToast(R.string.feedback_submitted);
            }
        });
    }
}
