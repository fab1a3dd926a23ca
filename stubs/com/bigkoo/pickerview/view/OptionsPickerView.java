// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView:4.1.9): OptionsPickerView, one to
// three wheels of options (the second follows the first when it is given per first option); submit hands
// the picked indexes to the OnOptionsSelectListener.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final WheelView wvOption1;
    private final WheelView wvOption2;
    /**
     * The third wheel stays hidden and is never given items in this stub, unlike the library,
     * whose setPicker with a third list fills and shows it and links it to the second.
     */
    private final WheelView wvOption3;
    private List<List<T>> options2Items;

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        ViewGroup wheels = inflateContent("optionspicker");
        hideByName("timepicker");
        wvOption1 = findWheel(wheels, "options1");
        wvOption2 = findWheel(wheels, "options2");
        wvOption3 = findWheel(wheels, "options3");
        for (WheelView wheel : new WheelView[]{wvOption1, wvOption2, wvOption3}) {
            wheel.setCyclic(false);
            wheel.setIsOptions(true);
        }
        wvOption2.setVisibility(View.GONE);
        wvOption3.setVisibility(View.GONE);
        wvOption1.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (options2Items != null && index < options2Items.size()) {
                    int current = wvOption2.getCurrentItem();
                    wvOption2.setAdapter(new ArrayWheelAdapter<>(options2Items.get(index)));
                    wvOption2.setCurrentItem(current);
                }
            }
        });
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options2Items = options2Items;
        wvOption1.setAdapter(new ArrayWheelAdapter<>(options1Items));
        if (options2Items != null && !options2Items.isEmpty()) {
            wvOption2.setVisibility(View.VISIBLE);
            wvOption2.setAdapter(new ArrayWheelAdapter<>(options2Items.get(0)));
        }
        setSelectOptions(mPickerOptions.option1, mPickerOptions.option2);
    }

    public void setSelectOptions(int option1, int option2) {
        mPickerOptions.option1 = option1;
        mPickerOptions.option2 = option2;
        wvOption1.setCurrentItem(option1);
        if (options2Items != null && option1 >= 0 && option1 < options2Items.size()) {
            wvOption2.setAdapter(new ArrayWheelAdapter<>(options2Items.get(option1)));
        }
        wvOption2.setCurrentItem(option2);
    }

    /** Hands the picked indexes to the OnOptionsSelectListener. */
    @Override
    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(wvOption1.getCurrentItem(),
                    wvOption2.getCurrentItem(), wvOption3.getCurrentItem(), clickView);
        }
    }
}
