/*
 * Shows one attendance record: a sign-in or sign-out title chosen from an intent extra, the
 * recorded time on hour and minute wheels, an optional temperature, and a horizontal picker of
 * parents with the named one checked. It also shows a photo fetched from the server. initViews
 * runs initView to read the intent extras and configure the widgets, then fills the temperature
 * value lists, then starts the photo request. The photo area's visibility is shared state:
 * initView sets it from the stored take_photo flag, the checkbox toggles it, and the photo
 * response sets it again when it arrives.
 */
package com.draralia.teacher.module.attendance;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.contrarywind.view.WheelView;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.Parent;
import com.draralia.teacher.module.attendance.adapter.ParentPickAdapter;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AttendanceDetailActivity extends BaseActivity {
    @BindView(R.id.wheel_hour)
    WheelView wheel_hour;
    @BindView(R.id.wheel_min)
    WheelView wheel_min;
    @BindView(R.id.tv_sign)
    CustomerTextView tv_sign;
    @BindView(R.id.cb_take_photo)
    CheckBox cb_take_photo;
    @BindView(R.id.rg_time)
    RadioGroup rg_time;
    @BindView(R.id.recycler_picker)
    RecyclerView recycler_picker;
    @BindView(R.id.tv_temperature)
    CustomerTextView tv_temperature;
    @BindView(R.id.iv_camera)
    CircleImageView iv_camera;
    @BindView(R.id.relative_take_photo)
    RelativeLayout relative_take_photo;
    /**
     * Filled from the "parents" extra; the Parent items themselves are changed when their checked
     * flag is set.
     */
    private ArrayList<Parent> parents = new ArrayList<>();
    private ParentPickAdapter parentAdapter;
    /**
     * Whole-degree and tenth choices for a temperature, appended by fillTemperatureValues.
     */
    private List<Integer> tempIntegers = new ArrayList<>();
    private List<String> tempDecimals = new ArrayList<>();
    @BindView(R.id.title_bar)
    TitleBar title_bar;
    /**
     * 0 means sign-in; any other value of the "type" extra is treated as sign-out.
     */
    private int type;
    private String temp;
    private String time;
    private String parentName;
    /**
     * Record id from the "pick_id" extra, defaulting to 0, and placed into the photo request path.
     */
    private long pickId;

    private void loadPhoto() {
        // %1$d formats pickId as a decimal number, so an id of 42 requests the path ending in
        // photo_from_student_attendance/42/.
        HttpClient.get(String.format("/api/attendance/photo_from_student_attendance/%1$d/", pickId),
                this, new HttpClient.ResponseCallback<String>() {
                    @Override
                    public String parseResponse(String body) {
                        // Returns the "data" string when present and non-empty, otherwise null; a
                        // body that is not a JSON object makes the parsing throw.
                        JsonObject root = new JsonParser().parse(body).getAsJsonObject();
                        if (root.has("data")) {
                            String url = root.get("data").getAsString();
                            if (!TextUtils.isEmpty(url)) {
                                return url;
                            }
                        }
                        return null;
                    }


                    @Override
                    public void onSuccess(String data) {
                        // The photo area is shown only for a non-empty value containing "http";
                        // null or any other value hides it, overriding what initView set from the
                        // take_photo preference.
                        if (!TextUtils.isEmpty(data) && data.contains("http")) {
                            relative_take_photo.setVisibility(View.VISIBLE);
                            ImageLoader.loadConditionalCenterInside(hostActivity,
                                    data, iv_camera, true);
                        } else {
                            relative_take_photo.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void fillTemperatureValues() {
        // i runs from 0 to 9, giving decimals ".0" to ".9"; v is added only for i from 0 to 6,
        // giving the seven integers 35 to 41. Each call appends, so a second call would double
        // both lists.
        for (int i = 0, v = 35; i < 10; i++) {
            tempDecimals.add("." + i);
            if (i < 7) {
                tempIntegers.add(v++);
            }
        }
    }

    private void setCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        // The wheel adapters start at 0, so an item index equals the hour or minute; at 14:05
        // items 14 and 5 are selected.
        wheel_hour.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
        wheel_min.setCurrentItem(calendar.get(Calendar.MINUTE));
    }

    private void setRandomTime() {
        // Math.random() stays below 1, so the hour index falls in 0 to 22 and the minute index in
        // 0 to 59.
        wheel_hour.setCurrentItem((int) (Math.random() * 23));
        wheel_min.setCurrentItem((int) (Math.random() * 60));
    }

    /**
     * 初始化界面数据
     */
    private void initView() {
        // The "parents" extra must be present: addAll throws on null, and a value of another type
        // fails the cast.
        parents.addAll((ArrayList<Parent>) getIntent().getSerializableExtra("parents"));
        getIntent().getStringExtra("date");
        type = getIntent().getIntExtra("type", 0);
        temp = getIntent().getStringExtra("temp");
        parentName = getIntent().getStringExtra("parentName");
        pickId = getIntent().getLongExtra("pick_id", 0);
        time = getIntent().getStringExtra("time");

        wheel_hour.setCanScroll(true);
        wheel_min.setCanScroll(true);

        if (type == 0) {
            title_bar.setTitle(getResources().getString(R.string.attendance_sign_in));
            tv_sign.setText(getResources().getString(R.string.attendance_sign_in_detail));
        } else {
            title_bar.setTitle(getResources().getString(R.string.attendance_sign_out));
            tv_sign.setText(getResources().getString(R.string.attendance_sign_out_detail));
        }

        // When the extra is missing or empty, the temperature view keeps its text from the layout.
        if (!TextUtils.isEmpty(temp)){
            tv_temperature.setText(temp);
        }
        // Ranges 0–23 and 0–59 make an item's index equal its value, which setCurrentTime and the
        // time parsing below rely on; seven rows are visible.
        wheel_hour.setAdapter(new NumericWheelAdapter(0, 23));
        wheel_min.setAdapter(new NumericWheelAdapter(0, 59));
        wheel_hour.setItemCount(7);
        wheel_min.setItemCount(7);

        // Initial visibility follows the stored take_photo flag and is hidden when no flag is
        // stored.
        if (PreferenceFacade.getBoolean("take_photo", false)) {
            relative_take_photo.setVisibility(View.VISIBLE);
        } else {
            relative_take_photo.setVisibility(View.GONE);
        }

        rg_time.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_current_time:
                        setCurrentTime();
                        break;
                    case R.id.rb_random_time:
                        setRandomTime();
                        break;
                }
            }
        });
        rg_time.setClickable(false);

        // The checkbox is set before its listener is attached, so this initial state is not
        // written back to preferences; here a missing flag reads as checked.
        cb_take_photo.setChecked(PreferenceFacade.getBoolean("take_photo", true));
        cb_take_photo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle stores the new flag and shows or hides the photo area to match.
                if (isChecked) {
                    PreferenceFacade.putBoolean("take_photo", true);
                    relative_take_photo.setVisibility(View.VISIBLE);
                } else {
                    PreferenceFacade.putBoolean("take_photo", false);
                    relative_take_photo.setVisibility(View.GONE);
                }
            }
        });

        // Every parent whose trimmed name equals the trimmed parentName extra is checked, so
        // duplicates are all marked; parentName must be non-null whenever the list is non-empty.
        if (parents.size() > 0) {
            for (Parent parent : parents){
                if (parent.getParentName().trim().equals(parentName.trim())){
                    parent.setChecked(true);
                }
            }
            parentAdapter = new ParentPickAdapter(parents);
            recycler_picker.setLayoutManager(new LinearLayoutManager
                    (hostActivity, LinearLayoutManager.HORIZONTAL, false));
            recycler_picker.setAdapter(parentAdapter);
            parentAdapter.notifyDataSetChanged();
            parentAdapter.setOnItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                }
            });
        }

        // Only a five-character time such as "08:30" is applied: characters 0–1 give hour 8 and
        // characters 3–4 give minute 30. Other lengths leave the wheels unchanged, and non-digit
        // characters would throw NumberFormatException.
        if (!TextUtils.isEmpty(time)){
            if (time.length() == 5) {
                wheel_hour.setCurrentItem(Integer.parseInt(time.substring(0, 2)));
                wheel_min.setCurrentItem(Integer.parseInt(time.substring(3, 5)));
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // initView must run first because it reads pickId; loadPhoto then uses pickId, and its
        // response can override the visibility initView set.
        initView();
        fillTemperatureValues();
        loadPhoto();
    }

    @Override
    protected int getLayoutId() {
        // The layout inflated for this screen; the binding class looks up its views by these ids.
        return R.layout.activity_attendance_detail;
    }

}
