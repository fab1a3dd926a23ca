/*
 * Connects ToiletActivity to its layout. Each bound view is looked up under the root, type-checked
 * and stored on the activity, and six of them also forward debounced taps to the activity's click
 * method. The toilet type radio buttons and the three groups of checkboxes for diaper, potty and
 * accident details are only stored and get no listener here. unbind clears every field it set,
 * removes the six listeners and then forgets those views. The binding is made on the UI thread
 * once the layout exists, and it may be unbound only once.
 */
package com.draralia.teacher.module.infant;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

/**
 * target stays non-null from construction until unbind. The six view fields below are the
 * clickable views, kept so unbind can remove their listeners after it has nulled the activity's
 * own references.
 */
public class ToiletActivity_ViewBinding implements Unbinder {
  private ToiletActivity target;

  private View viewChildSelect;

  private View viewTimeToilet;

  private View viewAddStudent;

  private View viewTakePhoto;

  private View viewEndTime;

  private View viewInterval;

  @UiThread
  public ToiletActivity_ViewBinding(ToiletActivity target) {
    // The decor view is the search root, so the activity's content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToiletActivity_ViewBinding(final ToiletActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the click method, so a missing view's exception
    // says which binding failed. Binding stops at the first failure and leaves every later field
    // null.
    view = Utils.findRequiredView(source, R.id.img_infant_child_modify, "field 'mChildSelect' and method 'click'");
    target.mChildSelect = Utils.castView(view, R.id.img_infant_child_modify, "field 'mChildSelect'", ImageView.class);
    viewChildSelect = view;
    // Every listener here calls the same click method, so it must branch on the view's ID. The
    // debouncing base class ignores a tap that arrives before the main thread has handled the
    // previous debounced click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The time edit icon is only stored. Taps on the time text itself go through mTimeToilet's
    // listener below.
    target.mTimeToiletChange = Utils.findRequiredViewAsType(source, R.id.img_infant_time_modify, "field 'mTimeToiletChange'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.time_toilet, "field 'mTimeToilet' and method 'click'");
    target.mTimeToilet = Utils.castView(view, R.id.time_toilet, "field 'mTimeToilet'", TextView.class);
    viewTimeToilet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.rvChildList = Utils.findRequiredViewAsType(source, R.id.rv_child_list, "field 'rvChildList'", RecyclerView.class);
    target.rgToiletTypeOption = Utils.findRequiredViewAsType(source, R.id.rg_infant_toilet_option_type_container, "field 'rgToiletTypeOption'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.btn_study_add_activity, "field 'btAddStudent' and method 'click'");
    // castView throws IllegalStateException if the view under this ID is not a Button, even though
    // findRequiredView found it.
    target.btAddStudent = Utils.castView(view, R.id.btn_study_add_activity, "field 'btAddStudent'", Button.class);
    viewAddStudent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The radio buttons and the checkbox groups below get no listeners here, so the activity has
    // to read or watch their state itself.
    target.rbAccident = Utils.findRequiredViewAsType(source, R.id.rb_accident, "field 'rbAccident'", AppCompatRadioButton.class);
    target.rbDiaper = Utils.findRequiredViewAsType(source, R.id.rb_diaper, "field 'rbDiaper'", AppCompatRadioButton.class);
    target.rbPotty = Utils.findRequiredViewAsType(source, R.id.rb_potty, "field 'rbPotty'", AppCompatRadioButton.class);
    target.etToiletRecord = Utils.findRequiredViewAsType(source, R.id.text_infant_toilet_record, "field 'etToiletRecord'", EditText.class);
    // Each detail group is bound as a LinearLayout, not a RadioGroup, and its options as
    // AppCompatCheckBox, so this binding imposes no single-choice rule among them.
    target.rgDiaper = Utils.findRequiredViewAsType(source, R.id.rg_toilet_diaper, "field 'rgDiaper'", LinearLayout.class);
    target.selectWetDiaper = Utils.findRequiredViewAsType(source, R.id.rb_toilet_wet, "field 'selectWetDiaper'", AppCompatCheckBox.class);
    target.selectBmDiaper = Utils.findRequiredViewAsType(source, R.id.rb_toilet_bm, "field 'selectBmDiaper'", AppCompatCheckBox.class);
    target.selectDryDiaper = Utils.findRequiredViewAsType(source, R.id.rb_toilet_dry, "field 'selectDryDiaper'", AppCompatCheckBox.class);
    target.rgPotty = Utils.findRequiredViewAsType(source, R.id.rg_toilet_potty, "field 'rgPotty'", LinearLayout.class);
    target.selectPeePotty = Utils.findRequiredViewAsType(source, R.id.rb_toilet_potty_pee, "field 'selectPeePotty'", AppCompatCheckBox.class);
    target.selectBmPotty = Utils.findRequiredViewAsType(source, R.id.rb_toilet_potty_bm, "field 'selectBmPotty'", AppCompatCheckBox.class);
    target.selectAccidentPotty = Utils.findRequiredViewAsType(source, R.id.rb_toilet_potty_accident, "field 'selectAccidentPotty'", AppCompatCheckBox.class);
    target.rgAccident = Utils.findRequiredViewAsType(source, R.id.rg_toilet_accident, "field 'rgAccident'", LinearLayout.class);
    target.selectPeeAccident = Utils.findRequiredViewAsType(source, R.id.rb_toilet_accident_pee, "field 'selectPeeAccident'", AppCompatCheckBox.class);
    target.selectBmAccident = Utils.findRequiredViewAsType(source, R.id.rb_toilet_accident_bm, "field 'selectBmAccident'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'takePhoto' and method 'click'");
    target.takePhoto = Utils.castView(view, R.id.iv_photo, "field 'takePhoto'", ImageView.class);
    viewTakePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // This is typed as a plain GridView, and unlike the sleep binding no spacing dimensions are
    // read for it.
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gv_photos, "field 'mGridView'", GridView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.end_time, "field 'rela_end_time' and method 'click'");
    target.rela_end_time = Utils.castView(view, R.id.end_time, "field 'rela_end_time'", RelativeLayout.class);
    viewEndTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_interval, "field 'rel_interval' and method 'click'");
    target.rel_interval = Utils.castView(view, R.id.rel_interval, "field 'rel_interval'", RelativeLayout.class);
    viewInterval = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // tv_hour gets no listener. Taps on the interval row reach the activity through rel_interval's
    // listener.
    target.tv_hour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'tv_hour'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToiletActivity target = this.target;
    // Nulling this.target before clearing anything makes a repeated unbind throw here instead of
    // failing on the view fields already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChildSelect = null;
    target.mTimeToiletChange = null;
    target.mTimeToilet = null;
    target.rvChildList = null;
    target.rgToiletTypeOption = null;
    target.btAddStudent = null;
    target.rbAccident = null;
    target.rbDiaper = null;
    target.rbPotty = null;
    target.etToiletRecord = null;
    target.rgDiaper = null;
    target.selectWetDiaper = null;
    target.selectBmDiaper = null;
    target.selectDryDiaper = null;
    target.rgPotty = null;
    target.selectPeePotty = null;
    target.selectBmPotty = null;
    target.selectAccidentPotty = null;
    target.rgAccident = null;
    target.selectPeeAccident = null;
    target.selectBmAccident = null;
    target.takePhoto = null;
    target.mGridView = null;
    target.mTitleBar = null;
    target.rela_end_time = null;
    target.rel_interval = null;
    target.tv_hour = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // captures the activity and would otherwise keep it reachable from its view.
    viewChildSelect.setOnClickListener(null);
    viewChildSelect = null;
    viewTimeToilet.setOnClickListener(null);
    viewTimeToilet = null;
    viewAddStudent.setOnClickListener(null);
    viewAddStudent = null;
    viewTakePhoto.setOnClickListener(null);
    viewTakePhoto = null;
    viewEndTime.setOnClickListener(null);
    viewEndTime = null;
    viewInterval.setOnClickListener(null);
    viewInterval = null;
  }
}
