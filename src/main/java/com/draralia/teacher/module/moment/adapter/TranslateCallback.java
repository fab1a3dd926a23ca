/*
 * Receives the translate request's lifecycle. onStart and onFinish raise and lower the
 * MessageMenuListener's pending-request count, and parseResponse extracts the result string from
 * the JSON reply. onSuccess then writes the original comments followed by the formatted
 * translation into the tapped TextView.
 */
package com.draralia.teacher.module.moment.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class TranslateCallback extends HttpClient.ResponseCallback<String>{

    final TextView textView;
    final String comments;
    final MessageMenuListener menuListener;

    TranslateCallback(MessageMenuListener menuListener, TextView textView, final String comments) {
        this.menuListener = menuListener;
        this.textView = textView;
        this.comments = comments;
    }

    @Override
    public void onFinish() {
        menuListener.hideLoading();
    }

    @Override
    public void onStart() {
        menuListener.showLoading();
    }

    @Override
    public String parseResponse(String response) {
        JsonParser parser = new JsonParser();
        JsonObject object = parser.parse(response).getAsJsonObject();

        if (object.has("result")) {
            // A reply without a result yields null, which onSuccess treats as nothing to show.
            return object.get("result").getAsString();
        } else {
            return null;
        }
    }

    @Override
    public void onSuccess(String translation) {
        if (!TextUtils.isEmpty(translation)) {
            // The text becomes comments, a blank line, then the translation inside the
            // translation_completed format string. For example, comments Hi and translation X
            // become Hi, two newlines, then the formatted X.
            textView.setText(comments + "\n\n" + String.format(menuListener.context.getResources().getString(R.string.translation_completed), translation));
        }
    }
}
