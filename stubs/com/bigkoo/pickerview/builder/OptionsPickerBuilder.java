// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView:4.1.9): OptionsPickerBuilder.
// The setters the app calls only under obfuscated names keep those names (b..j below, each marked with the
// setter it stands for).
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {

    private final PickerOptions mPickerOptions = new PickerOptions();

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        mPickerOptions.context = context;
        mPickerOptions.optionsSelectListener = listener;
    }

    public OptionsPickerBuilder setLayoutRes(int res, CustomListener listener) {
        mPickerOptions.layoutRes = res;
        mPickerOptions.customListener = listener;
        return this;
    }

    /** isCenterLabel */
    public OptionsPickerBuilder b(boolean isCenterLabel) {
        mPickerOptions.isCenterLabel = isCenterLabel;
        return this;
    }

    /** isDialog */
    public OptionsPickerBuilder c(boolean isDialog) {
        mPickerOptions.isDialog = isDialog;
        return this;
    }

    /** setCancelColor */
    public OptionsPickerBuilder d(int textColorCancel) {
        mPickerOptions.textColorCancel = textColorCancel;
        return this;
    }

    /** setContentTextSize */
    public OptionsPickerBuilder e(int textSizeContent) {
        mPickerOptions.textSizeContent = textSizeContent;
        return this;
    }

    /** setSelectOptions */
    public OptionsPickerBuilder g(int option1) {
        mPickerOptions.option1 = option1;
        return this;
    }

    /** setSubmitColor */
    public OptionsPickerBuilder h(int textColorConfirm) {
        mPickerOptions.textColorConfirm = textColorConfirm;
        return this;
    }

    /** setTextColorCenter */
    public OptionsPickerBuilder i(int textColorCenter) {
        mPickerOptions.textColorCenter = textColorCenter;
        return this;
    }

    /** setTitleBgColor */
    public OptionsPickerBuilder j(int bgColorTitle) {
        mPickerOptions.bgColorTitle = bgColorTitle;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(mPickerOptions);
    }
}
