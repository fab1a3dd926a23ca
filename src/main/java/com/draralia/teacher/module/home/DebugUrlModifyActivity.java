package com.draralia.teacher.module.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.util.PreferenceFacade;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Debug screen for changing the server address. The address is stored under the "debugUrlKey"
 * preference, the key AppPaths reads when it sets baseUrl at start-up.
 */
public class DebugUrlModifyActivity extends BaseActivity {

    @BindView(R.id.edit_url)
    TextInputEditText editUrl;
    @BindView(R.id.til_layout)
    TextInputLayout tilLayout;
    @BindView(R.id.radio_item_http)
    RadioButton radioItemHttp;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindColor(R.color.theme_color)
    int statusBarColor;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_debug_url_modify;
    }

    @Override
    protected void initViews() {
        toolbar.setTitle(R.string.home_debug_url_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getWindow().setStatusBarColor(statusBarColor);
        String saved = PreferenceFacade.getString("debugUrlKey", "");
        String current = TextUtils.isEmpty(saved) ? AppPaths.baseUrl : saved;
        radioItemHttp.setChecked(current.startsWith("http://"));
        editUrl.setText(current.replaceFirst("^https?://", ""));
    }

    /**
     * The scheme comes from the http radio button (https when it is not checked); an empty
     * address is refused with an error on the field.
     */
    @OnClick(R.id.btn_save_url)
    void click(View view) {
        String host = editUrl.getText() == null ? "" : editUrl.getText().toString().trim();
        host = host.replaceFirst("^https?://", "");
        if (TextUtils.isEmpty(host)) {
            tilLayout.setError(getString(R.string.home_debug_url_empty));
            return;
        }
        tilLayout.setError(null);
        String url = (radioItemHttp.isChecked() ? "http://" : "https://") + host;
        PreferenceFacade.putString("debugUrlKey", url);
        showToast(R.string.home_debug_url_saved);
        finish();
    }
}
