/*
 * Records a feeding entry for one or more children, either creating a new one or editing one
 * passed in through the intent. initViews fills the form from a moment item or an activity item
 * when editing, or with the current time and a freshly requested photo batch id when creating. The
 * radio groups, spinner, time picker and interval wheel write into shared fields such as mealType,
 * amountType, foodAmount, activeTime, intervalValue and nextTime, which submitNewActivity or
 * submitUpdate later read into a JSON body. Camera and gallery photos are compressed and appended
 * to uploadPhotos and photoList in step, so a grid position indexes both lists. A new entry is
 * posted only once a positive photoBatchId is held, and the photo queue is written to the local
 * DAO next to the post.
 */
package com.draralia.teacher.module.infant;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;


import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.event.EmptyEvent;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.model.ActivityItem;
import com.draralia.teacher.model.FoodMealItem;
import com.draralia.teacher.model.MonentItem;
import com.draralia.teacher.model.Photo;
import com.draralia.teacher.model.Student;
import com.draralia.teacher.model.UploadPhoto;
import com.draralia.teacher.model.portfolio.InfantRespanse;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.infant.adapter.ChildListAdapter;
import com.draralia.teacher.module.infant.adapter.FoodDropdownAdapter;
import com.draralia.teacher.module.infant.adapter.PhotoListAdapter;
import com.draralia.teacher.module.moment.ImagesActivity;
import com.draralia.teacher.module.moment.LocalPhotoActivity;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.ImageUtils;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.util.StorageUtils;
import com.draralia.teacher.util.StringUtils2;
import com.draralia.teacher.view.Dialog.CustomDialog;
import com.draralia.teacher.view.TitleBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apmem.tools.layouts.FlowLayout;

import com.draralia.teacher.util.ViewUtils;
import com.draralia.teacher.util.HappeningHolder;
public class AllNewFoodActivity extends BaseActivity implements AdapterView.OnItemClickListener {

  @BindView(R.id.title_bar) TitleBar mTitleBar;
  @BindView(R.id.gv_photos) GridView mGridView;
  @BindView(R.id.rv_child_list) RecyclerView rvChildList;
  @BindView(R.id.spinner_infant_food_type) AppCompatSpinner spinnerInfantFoodType;

  @BindView(R.id.text_infant_food_date) TextView textInfantFoodDate;
  @BindView(R.id.tv_hour) TextView tv_hour;
  @BindView(R.id.rel_interval) RelativeLayout rel_interval;
  @BindView(R.id.food_change_time) RelativeLayout chang_time;
  @BindView(R.id.img_infant_date_modify) ImageView iv_modify_time;
  @BindView(R.id.text_infant_add) TextView textAdd;

  @BindView(R.id.rg_infant_food_option_type_container) RadioGroup rgInfantFoodOptionTypeContainer;
  @BindView(R.id.rg_infant_food_option_container) RadioGroup rgInfantFoodOptionContainer;
  @BindView(R.id.rb_food) AppCompatRadioButton rb_food;
  @BindView(R.id.rb_food_all) AppCompatRadioButton rb_food_all;
  @BindView(R.id.rb_food_most) AppCompatRadioButton rb_food_most;
  @BindView(R.id.rb_food_some) AppCompatRadioButton rb_food_some;
  @BindView(R.id.rb_food_none) AppCompatRadioButton rb_food_none;
  @BindView(R.id.rb_bottle) AppCompatRadioButton rb_bottle;
  @BindView(R.id.ll_bottle_input_area) LinearLayout llBottleInputArea;
  @BindView(R.id.edit_food_bottle_ounces) EditText edtOunces;
  @BindView(R.id.text_infant_food_record) EditText textInfantFoodRecord;
  @BindView(R.id.flow_food_choice_item) FlowLayout flowFoodChoiceItem;

  /**
   * String resource ids shown by the meal spinner: position 0 is the generic meal label and
   * positions 1 to 5 run from breakfast to dinner, which bindSpinnerListener turns into server
   * codes.
   */
  private List<Integer> mealTypeLabels = new ArrayList<>();
  private FoodDropdownAdapter mealTypeAdapter = new FoodDropdownAdapter(mealTypeLabels);
  private ArrayList<Student> selectedStudents = new ArrayList<>();
  private ChildListAdapter childAdapter = new ChildListAdapter(selectedStudents);
  /**
   * Foods chosen in AddFoodOptionActivity or copied from the edited item; only their ids are sent,
   * as meal_items.
   */
  private ArrayList<FoodMealItem.ResultsBean> selectedFoods = new ArrayList<>();

  /**
   * Server meal code: 0 to 4 for breakfast through dinner and 5 for the generic meal, set from the
   * spinner position in bindSpinnerListener.
   */
  private int mealType = 0;
  /**
   * 0 for a food portion and 1 for a bottle; decides whether food_amount or bottle_amount goes
   * into the request.
   */
  private int amountType;
  /**
   * Portion code from the amount radio buttons: 0 all, 1 most, 2 some, 3 none.
   */
  private int foodAmount = 0;
  /**
   * Server id of the edited entry, used to build the delete and update URLs; stays -1 when
   * creating.
   */
  private int activityId = -1;
  /**
   * Timestamp sent as active_time; it comes unpadded from setCurrentTime, from the time picker, or
   * unchanged from the edited item.
   */
  private String activeTime;
  /**
   * Interval in hours as the text of a double, such as "1.5"; "0.0" is treated as no interval.
   */
  private String intervalValue;
  /**
   * Only the "HH:mm" part of the computed next feeding time.
   */
  private String nextTime;
  private String intervalLabel;
  private boolean isUpdateMode = false;
  /**
   * Keeps the pre-draw listener in initViews from writing the spinner height more than once per
   * instance.
   */
  private boolean spanHeightSaved = false;

  /**
   * Set by ActivityHandler from the tapped grid position, from the same index of photoList and
   * uploadPhotos.
   */
  private Photo currentPhoto;
  private UploadPhoto currentUploadPhoto;
  private PhotoListAdapter photoAdapter;
  /**
   * Target file of the camera capture; it is set before the camera starts and kept in the saved
   * instance state so request 3 can still find it.
   */
  private String photoFilePath;
  private String photoName;
  Calendar calendar = Calendar.getInstance();
  private ArrayList<Photo> photoList = new ArrayList<>();
  private ArrayList<UploadPhoto> uploadPhotos = new ArrayList<>();
  /**
   * Server photo batch id; it stays -1 until requestPhotoBatchId's callback stores a positive
   * value, and a new entry is not posted without one.
   */
  private long photoBatchId = -1;
  /**
   * Status parsed from the create response; 1 lets onSuccess close the screen.
   */
  private int lastStatus;
  /**
   * Set when the user confirms an add before a batch id has arrived, so the batch callback can run
   * the submission itself.
   */
  private boolean submitOnBatch = false;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_food;
  }

  @Override
  protected void initViews() {
    // 初始化儿童选择列表
    rvChildList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    rvChildList.setAdapter(childAdapter);

    // 餐次类型
    mealTypeLabels.add(R.string.str_meal);
    mealTypeLabels.add(R.string.txt_infant_food_type_breakfast);
    mealTypeLabels.add(R.string.txt_infant_food_type_am_snack);
    mealTypeLabels.add(R.string.txt_infant_food_type_lunch);
    mealTypeLabels.add(R.string.txt_infant_food_type_pm_snack);
    mealTypeLabels.add(R.string.txt_infant_food_type_dinner);
    spinnerInfantFoodType.setAdapter(mealTypeAdapter);
    // A stored height of 0 means it was never measured, so the spinner's height is recorded on its
    // first draw; the listener returns true so drawing goes on, and it stays attached with the
    // flag blocking further writes.
    if (PreferenceFacade.getInt("common_span_food_height") == 0) {
      spinnerInfantFoodType.getViewTreeObserver()
          .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override public boolean onPreDraw() {
              if (!spanHeightSaved) {
                PreferenceFacade.putInt("common_span_food_height", spinnerInfantFoodType.getHeight());
                spanHeightSaved = true;
              }
              return true;
            }
          });
    }

    // Back from the title bar closes without a refresh request.
    mTitleBar.setLeftIconClick(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent1 = new Intent();
        intent1.putExtra("is_need_to_refresh", false);
        // Result code 1 with is_need_to_refresh false tells the caller there is nothing to reload.
        AllNewFoodActivity.this.setResult(1, intent1);
        finish();
      }
    });

    spinnerInfantFoodType.setDropDownVerticalOffset(PreferenceFacade.getInt("common_span_height"));
    bindTypeRadioListeners();

    // 事件
    bindSpinnerListener();

    // 初始化图片列表
    initPhotoGrid();

    // 调整手机触摸范围
    ViewUtils.expandTouchArea(iv_modify_time,60,60,60,60);

    // infant_update selects edit mode; UPDATE_FROM_ALL then chooses between a serialized
    // MonentItem and a parcelable ActivityItem as the source.
    Intent intent = getIntent();
    isUpdateMode = intent.getBooleanExtra("infant_update", false);
    boolean isUpdateFromAll = intent.getBooleanExtra("UPDATE_FROM_ALL", false);
    if (isUpdateMode) {
      if (isUpdateFromAll) {
        MonentItem monentItem = (MonentItem) intent.getSerializableExtra("UPDATE_MOUNT");
        if (monentItem != null) {
          fillFromMoment(monentItem);
          activityId = monentItem.getActivityid();
          photoBatchId = monentItem.getBanchid();
          // A can_update value of 0 hides the save button and adds no delete icon; any other value
          // puts a delete icon in the title bar.
          if (monentItem.getCan_update() == 0) {
            textAdd.setVisibility(View.GONE);
          } else {
            mTitleBar.setRightIcon(R.drawable.infant_delete, new View.OnClickListener() {
              @Override public void onClick(View v) {
                showDeleteConfirmDialog();
              }
            });
          }
          // Moment photos carry only a thumb URI, so each becomes an UploadPhoto holding just that
          // URI and is mirrored into photoList, keeping grid positions the same in both lists.
          try {
            for (MonentItem.MonentPhoto item : monentItem.getMonentPhotos()) {
              UploadPhoto uploadPhoto = new UploadPhoto();
              uploadPhoto.setPhotoUri(item.getThumb());
              uploadPhotos.add(uploadPhoto);
            }
            if (uploadPhotos != null && uploadPhotos.size() > 0) {
              photoList.clear();
              for (UploadPhoto uploadPhoto : uploadPhotos) {
                Photo photo = new Photo();
                photo.setPhoto(uploadPhoto.getPhotoUri());
                photo.setThumb(uploadPhoto.getPhotoUri());
                photoList.add(photo);
              }
            }
            photoAdapter.notifyDataSetChanged();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      } else {
        ActivityItem actItem = intent.getParcelableExtra("activity_item");
        if (actItem != null) {
          fillFromActivityItem(actItem);
          activityId = actItem.getId();
          // The batch id arrives as a separate int extra and falls back to -1 when absent.
          photoBatchId = intent.getIntExtra("activity_photo_id", -1);
          // can_update is a string here and is parsed with Integer.parseInt, so it has to hold a
          // number.
          if (Integer.parseInt(actItem.getCan_update())==0){
            textAdd.setVisibility(View.GONE);
          }else {
            mTitleBar.setRightIcon(R.drawable.infant_delete, new View.OnClickListener() {
              @Override public void onClick(View v) {
                showDeleteConfirmDialog();
              }
            });
          }
        }
        // When the photo extra is missing, addAll(null) throws a NullPointerException that the
        // catch below absorbs, so both photo lists stay empty.
        try {
          List<UploadPhoto> all = (List<UploadPhoto>) intent.getSerializableExtra("activity_photo_item");
          uploadPhotos.addAll(all);
          LogKt.logNumber(all.size());
          if (all != null && all.size() > 0) {
            photoList.clear();
            if (all != null && all.size() > 0) {
              for (UploadPhoto uploadPhoto : all) {
                Photo photo = new Photo();
                photo.setPhoto(uploadPhoto.getPhotoUri());
                photo.setThumb(uploadPhoto.getPhotoUri());
                photoList.add(photo);
              }
            }
            photoAdapter.notifyDataSetChanged();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } else {
      // 默认添加吃奶时间为当前时间
      setCurrentTime();

      // The batch id is requested here because photoBatchId is still -1; the value reaches the
      // field later through the request's onSuccess.
      if (photoBatchId < 0) photoBatchId = requestPhotoBatchId();

      // Children already chosen by the caller start out selected.
      ArrayList<Student> childList = intent.getParcelableArrayListExtra("extraSelectChildList");
      if (childList != null && childList.size() > 0) setChildList(childList);
    }

    try {
      // For a new entry a previously confirmed interval is reapplied from preferences. With the
      // date text "03-14 23:05" and a stored "1.5", computeNextTime returns "03-15 00:35",
      // nextTime becomes "00:35" and the label reads 1.5h, then the next-time string and 00:35 in
      // brackets.
      if (!isUpdateMode && !TextUtils.isEmpty(PreferenceFacade.getString("intervalValue", ""))) {
        String nextTime = computeNextTime(textInfantFoodDate.getText().toString(),Double.parseDouble(PreferenceFacade.getString("intervalValue", "")));
        intervalValue = PreferenceFacade.getString("intervalValue", "");
        this.nextTime = nextTime.substring(nextTime.lastIndexOf(" ") + 1);
        intervalLabel = PreferenceFacade.getString("intervalValue", "") + "h       ("
            + getResources().getString(R.string.str_next) + ": " + this.nextTime + ")";
        tv_hour.setText(intervalLabel);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Uses the calendar field, which holds the moment the activity was created, not the moment this
   * method runs.
   */
  private void setCurrentTime() {
    int mHour = calendar.get(Calendar.HOUR_OF_DAY);
    int mMonth = calendar.get(Calendar.MONTH) + 1;
    int mMinute = calendar.get(Calendar.MINUTE);

    StringBuffer sb = new StringBuffer();
    String hour = String.valueOf(mHour);
    String minute = String.valueOf(mMinute);
    String month = String.valueOf(mMonth);

    // A negative difference means a one-digit value, and replace swaps the whole string for its
    // zero-padded form; month 3 becomes "03", and the same is done for hour and minute below.
    int m = mMonth - 10;
    if (m < 0) {
      month = month.replace(month, "0" + month);
    }

    int hourTemp = mHour - 10;
    if (hourTemp < 0) {
      hour = hour.replace(hour, "0" + hour);
    }

    int miniuteTemp = mMinute - 10;
    if (miniuteTemp < 0) {
      minute = minute.replace(minute, "0" + minute);
    }
    // The day is appended without padding, so month 3, day 5, 9:07 shows as "03-5 09:07";
    // computeNextTime's parser still accepts the one-digit day.
    sb.append(month).append("-").append(calendar.get(Calendar.DAY_OF_MONTH)).append(" ")
        .append(hour)
        .append(":")
        .append(minute);

    textInfantFoodDate.setText(sb.toString());

    // The same instant is written for the server without any padding, so month 3, day 5 at 9:07:00
    // ends in "-3-5 9:7:0".
    activeTime = new StringBuffer().append(calendar.get(Calendar.YEAR))
        .append("-")
        .append(calendar.get(Calendar.MONTH) + 1)
        .append("-")
        .append(calendar.get(Calendar.DAY_OF_MONTH))
        .append(" ")
        .append(calendar.get(Calendar.HOUR_OF_DAY))
        .append(":")
        .append(calendar.get(Calendar.MINUTE))
        .append(":")
        .append(calendar.get(Calendar.SECOND))
        .toString();
  }

  protected void initPhotoGrid() {
    // The adapter reports taps on photo items through this handler, with the position as the
    // message object.
    photoAdapter = new PhotoListAdapter(this, photoList, new ActivityHandler(this));
    mGridView.setAdapter(photoAdapter);

    mGridView.setOnItemClickListener(this);
  }

  /**
   * One handler for every clickable view of the form; the switch dispatches by view id.
   */
  @OnClick({
      R.id.food_change_time, R.id.img_infant_child_modify,
      R.id.img_infant_date_modify, R.id.rel_interval, R.id.img_infant_food_choice_modify,
      R.id.img_infant_food_take_photo, R.id.text_infant_add
  }) void click(View v) {
    switch (v.getId()) {
      case R.id.img_infant_child_modify: { // 可选儿童
        // Request code 1; the current selection is passed along so the chooser can show it.
        Intent intent = new Intent(hostActivity, ChildSelectActivity.class);
        intent.putParcelableArrayListExtra("extraSelectChildList", selectedStudents);
        startActivityForResult(intent, 1);
      }
      break;
      case R.id.food_change_time: // 编辑时间
      case R.id.img_infant_date_modify: // 编辑时间
        showTimePicker();
        break;
      case R.id.img_infant_food_choice_modify: { // 可选食物
        // Request code 2; the foods are passed as a Serializable list under extraSelectFoodList.
        Intent intent = new Intent(hostActivity, AddFoodOptionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("extraSelectFoodList", selectedFoods);
        intent.putExtras(bundle);
        startActivityForResult(intent, 2);
      }
      break;
      case R.id.img_infant_food_take_photo: // 上传照片
        showPhotoPopup();
        break;
      case R.id.rel_interval: // 间隔
        showIntervalPopup(v);
        break;
      case R.id.text_infant_add: // 添加
        // The same button saves an edit or adds a new entry, each behind its own confirmation
        // dialog.
        if (isUpdateMode) {
          showUpdateConfirmDialog();
        } else {
          showAddConfirmDialog();
        }
        break;
      default:
        break;
    }
  }

  /**
   * Collects the photos flagged for upload before they are handed to the DAO in one insert.
   */
  ArrayList<UploadPhoto> pendingUploads = new ArrayList<>();

  /**
   * onPreExecute runs on the main thread and stamps each photo with the batch id, doInBackground
   * filters and stores the queue off the main thread, and onPostExecute marks moments for refresh
   * and posts an EmptyEvent.
   */
  private void uploadPendingPhotos() {
    AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

      @Override protected void onPreExecute() {
        super.onPreExecute();

        for (UploadPhoto uploadPhoto : uploadPhotos) {
          uploadPhoto.setBatchId(photoBatchId);
          // A photo with no children of its own is tagged with the currently selected children,
          // which is the same list object the screen keeps using.
          if (uploadPhoto.getStudents() == null || uploadPhoto.getStudents().size() == 0) {
            uploadPhoto.setStudents(selectedStudents);
          }
        }
      }

      @Override protected Void doInBackground(Void... params) {
        for (UploadPhoto uploadPhoto : uploadPhotos) {
          if (uploadPhoto.isneedUpload()) {
            pendingUploads.add(uploadPhoto);
          }
        }
        daoManager.insertPhotoUpload(pendingUploads);
        return null;
      }

      @Override protected void onPostExecute(Void aVoid) {
        HappeningHolder.isMomentRefresh = true;
        postEvent(new EmptyEvent());
      }
    };
    task.execute(null, null, null);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled result ends here, so a cancelled camera capture adds no photo.
    if (resultCode != RESULT_OK) return;
    switch (requestCode) {
      // Request 1, child selection: the old range is reported as removed and the new one as
      // inserted, so the RecyclerView updates without a full reset.
      case 1: {
        ArrayList<Student> newSelected = data.getParcelableArrayListExtra("extraSelectChildList");
        if (newSelected != null) {
          int count = selectedStudents.size();
          selectedStudents.clear();
          childAdapter.notifyItemRangeRemoved(0, count);
          selectedStudents.addAll(newSelected);
          childAdapter.notifyItemRangeInserted(0, selectedStudents.size());
        }
      }
      break;
      case 2: {
        List<FoodMealItem.ResultsBean> newSelected = (List<FoodMealItem.ResultsBean>) data.getSerializableExtra("extraAddFoodResult");
        // An empty or missing food result keeps the previous selection.
        if (newSelected != null && newSelected.size() > 0) {
          selectedFoods.clear();
          selectedFoods.addAll(newSelected);
          showFoodChoices(selectedFoods);
        }
      }
      break;
      case 3:
        // Request 3, camera: the capture is compressed in place only if the file exists, but
        // addPhoto runs in either case with the stored path.
        File photoFile = new File(photoFilePath);
        if (photoFile.exists()) {
          photoName = photoFile.getName();
          compressImage(photoFilePath);
        }
        addPhoto(photoFilePath, photoName);
        // A batch id is requested here if none is held yet, so it can be ready before the user
        // confirms.
        ensureBatchId();
        mGridView.setVisibility(View.VISIBLE);
        break;
      case 4:
        // Request 4, gallery: the picked image is compressed into a new file in the images
        // directory; when FoodActivity.compressImage returns null the original path is used
        // instead.
        String galleryPath = (String) data.getCharSequenceExtra("imagePath");
        photoName = FileUtils.getFileNameFromPath(galleryPath);
        new File(AppPaths.imagesDir).mkdirs();
        photoFilePath = AppPaths.imagesDir + "Draralia" + System.currentTimeMillis() + ".jpg";
        if (FoodActivity.compressImage(galleryPath, photoFilePath) == null) photoFilePath = galleryPath;
        addPhoto(photoFilePath, photoName);
        ensureBatchId();
        mGridView.setVisibility(View.VISIBLE);
        break;
    }
  }

  private void showFoodChoices(ArrayList<FoodMealItem.ResultsBean> data) {
    // Rebuilds the food chips from scratch, one inflated layout_food_item per food, with the name
    // in the layout's first child.
    if (data == null && data.size() <= 0) return;
    flowFoodChoiceItem.removeAllViews();
    for (FoodMealItem.ResultsBean bean : data) {
      FrameLayout layout = (FrameLayout) LayoutInflater.from(this)
          .inflate(R.layout.layout_food_item, null);
      // A layout without children is skipped, so that food shows no chip.
      if (layout.getChildCount() > 0) {
        TextView textFoodName = (TextView) layout.getChildAt(0);
        textFoodName.setText(bean.getName());
        flowFoodChoiceItem.addView(layout);
      }
    }
  }

  /**
   * Replaces the selected children, reporting the removed and inserted ranges to the adapter; a
   * null list leaves the selection unchanged.
   */
  private void setChildList(ArrayList<Student> list) {
    if (list == null) return;
    int count = selectedStudents.size();
    selectedStudents.clear();
    childAdapter.notifyItemRangeRemoved(0, count);
    selectedStudents.addAll(list);
    childAdapter.notifyItemRangeInserted(0, selectedStudents.size());
  }

  private void bindTypeRadioListeners() {
    // Both radio groups feed one handler, because their button ids do not overlap.
    rgInfantFoodOptionTypeContainer.setOnCheckedChangeListener(
        new RadioGroup.OnCheckedChangeListener() {
          @Override public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            onAmountTypeChecked(checkedId);
          }
        });
    rgInfantFoodOptionContainer.setOnCheckedChangeListener(
        new RadioGroup.OnCheckedChangeListener() {
          @Override public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            onAmountTypeChecked(checkedId);
          }
        });
  }

  private void bindSpinnerListener() {
    spinnerInfantFoodType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0, the generic meal label, maps to code 5, and every other position maps to
        // position minus 1; lunch at position 3 becomes 2.
        mealType = position;
        if (position==0){
          mealType =5;
        }else {
          mealType =position -1;
        }
      }

      @Override public void onNothingSelected(AdapterView<?> parent) {
      }
    });
  }

  /**
   * Type buttons swap the visible input panel and set amountType; portion buttons set foodAmount;
   * ids not listed here change nothing.
   */
  private void onAmountTypeChecked(int checkedId) {
    switch (checkedId) {
      case R.id.rb_food: // 食物
        rgInfantFoodOptionContainer.setVisibility(View.VISIBLE);
        llBottleInputArea.setVisibility(View.GONE);
        amountType = 0;
        break;
      case R.id.rb_bottle: // 瓶装
        rgInfantFoodOptionContainer.setVisibility(View.GONE);
        llBottleInputArea.setVisibility(View.VISIBLE);
        amountType = 1;
        break;
      case R.id.rb_food_all:
        foodAmount = 0;
        break;
      case R.id.rb_food_most:
        foodAmount = 1;
        break;
      case R.id.rb_food_some:
        foodAmount = 2;
        break;
      case R.id.rb_food_none:
        foodAmount = 3;
        break;
    }
  }

  /**
   * Parses "MM-dd HH:mm" in the default time zone, adds the interval converted to milliseconds and
   * formats the sum the same way. 0.5 adds 1,800,000 ms, so "03-14 10:20" becomes "03-14 10:50",
   * and "03-14 23:30" plus 1.0 rolls over to "03-15 00:30". Text that does not match the pattern
   * throws ParseException.
   */
  private String computeNextTime(String now, Double interval) throws ParseException {
    SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
    long nowTime = formatter.parse(now).getTime();
    // The fractional product is truncated to whole milliseconds by the cast.
    long resultTime = (long) (nowTime + interval * 60 * 60 * 1000);
    return formatter.format(new Date(resultTime));
  }

  private void takePhoto() {
    // Without mounted external storage the method returns and the camera never starts.
    if (!StorageUtils.isExternalStorageMounted()) return;
    File photoDir = new File(AppPaths.imagesDir);
    if (!photoDir.exists()) photoDir.mkdirs();
    // The path is stored before the camera starts so request 3 can read the same file.
    photoFilePath = AppPaths.imagesDir + "Draralia" + System.currentTimeMillis() + ".jpg";
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    Uri uri;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      uri = FileProvider.getUriForFile(this,"com.draralia.teacher.avatar.provider",
          new File(photoFilePath));
    }else {
      uri = Uri.fromFile(new File(photoFilePath));
    }
    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
    startActivityForResult(intent, 3);
  }

  private void showPhotoPopup() {
    // Inflate a layout
    View view = LayoutInflater.from(this).inflate(R.layout.popup_take_photo, null);
    // Set the size of dialog and theme
    final Dialog dialog = new Dialog(hostActivity, R.style.Theme_Light_Dialog);
    // Bottom-anchored, full-width dialog with no decor padding, so it looks like a bottom sheet.
    Window dialogWindow = dialog.getWindow();
    dialogWindow.setGravity(Gravity.BOTTOM);
    dialogWindow.setWindowAnimations(R.style.dialogStyle);
    dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    dialogWindow.setAttributes(lp);
    dialog.setContentView(view);
    dialog.show();
    // Set click listener for take photo, select photo and cancel button
    View.OnClickListener listener = new View.OnClickListener() {
      @Override public void onClick(View v) {
        // After taking, picking or cancelling, the dialog is closed; the gallery request code 4
        // matches the gallery case in onActivityResult.
        switch (v.getId()) {
          case R.id.tv_take_photo:
            takePhoto();
            break;
          case R.id.tv_select_photo:
            launchActivity(ImagesActivity.class, null, true, 4, false);
            break;
        }
        dialog.cancel();
      }
    };
    TextView takePhotoBtn = (TextView) view.findViewById(R.id.tv_take_photo);
    TextView selectPhotoBtn = (TextView) view.findViewById(R.id.tv_select_photo);
    TextView cancelBtn = (TextView) view.findViewById(R.id.tv_cancel);
    takePhotoBtn.setOnClickListener(listener);
    selectPhotoBtn.setOnClickListener(listener);
    cancelBtn.setOnClickListener(listener);
  }

  private void showTimePicker() {
    // The picked date is formatted as "yyyy-MM-dd HH:mm:ss"; substring(5, 16) keeps "MM-dd HH:mm"
    // for display, so a value ending "-03-14 10:20:00" shows "03-14 10:20".
    TimePickerBuilder pickerBuilder = new TimePickerBuilder(this, new OnTimeSelectListener() {
      @Override public void onTimeSelect(Date date, View v) {//选中事件回调
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String data = simpleDateFormat.format(date);
        textInfantFoodDate.setText(data.substring(5, 16));

        StringBuffer sb = new StringBuffer();
        // activeTime joins the year of the calendar field with everything after the picked year,
        // "-MM-dd HH:mm:ss", so the stored year is the year the screen was created.
        activeTime = sb.append(String.valueOf(calendar.get(Calendar.YEAR))).append(data.substring(4)).toString();
      }
    });
    // Only month, day, hour and minute wheels are shown.
    pickerBuilder.setType(new boolean[] {
        false, true, true, true, true, false
    });//分别对应年月日时分秒
    pickerBuilder.setSubmitColor(getResources().getColor(R.color.theme_color));
    pickerBuilder.setCancelColor(getResources().getColor(R.color.theme_color));
    TimePickerView pvTime = pickerBuilder.build();

    // This local calendar hides the field, so the picker opens at the current moment, not at the
    // time already in the form.
    Calendar calendar = Calendar.getInstance();
    pvTime.setDate(calendar);
    pvTime.show();
  }

  /**
   * Holds the activity weakly so queued messages do not keep a finished screen alive.
   */
  static class ActivityHandler extends Handler {
    private WeakReference<AllNewFoodActivity> activityRef;

    ActivityHandler(AllNewFoodActivity activity) {
      this.activityRef = new WeakReference<AllNewFoodActivity>(activity);
    }

    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      AllNewFoodActivity activity = activityRef.get();
      // msg.obj carries the tapped position as an Integer, and the same index is read from both
      // photo lists, which relies on them staying in step.
      int position = (int) msg.obj;
      activity.currentPhoto = activity.photoList.get(position);
      activity.currentUploadPhoto = activity.uploadPhotos.get(position);
      switch (msg.what) {
        // Message 2 opens a full-screen preview of every photo URI, starting at the tapped one;
        // any other message only records the current photo.
        case 2:
          ArrayList<String> paths = new ArrayList<String>();
          for (UploadPhoto uploadPhoto : activity.uploadPhotos) {
            paths.add(uploadPhoto.getPhotoUri());
          }
          Intent intent = new Intent(activity, PreviewPhotoActivity.class);
          intent.putStringArrayListExtra("extraPhotoList",paths);
          intent.putExtra("extraSelectPosition", position);
          activity.startActivity(intent);
          break;
      }
    }
  }

  /**
   * Each new photo gets a random UUID and the upload flag; since the flag was just set, the check
   * always passes and a matching grid entry is added, keeping both lists aligned.
   */
  private void addPhoto(String photoUri, String photoName) {
    UploadPhoto uploadPhoto = new UploadPhoto();
    uploadPhoto.setPhotoName(photoName);
    uploadPhoto.setPhotoUri(photoUri);
    uploadPhoto.setUuid(UUID.randomUUID().toString());
    uploadPhoto.setIsneedUpload(true);
    uploadPhotos.add(uploadPhoto);
    if (uploadPhoto.isneedUpload()) {
      Photo photo = new Photo();
      photo.setPhoto(uploadPhoto.getPhotoUri());
      photo.setThumb(uploadPhoto.getPhotoUri());
      photoList.add(photo);
    }
    photoAdapter.notifyDataSetChanged();
  }

  /**
   * Decodes in two passes: first only the bounds, then a subsampled bitmap aimed at 480 by 800. It
   * returns null if the file cannot be decoded, otherwise rotates by the EXIF angle and writes the
   * result over the original path at quality 70.
   */
  public static File compressImage(String imagePath) {
    // 获取图片的宽和高，并不把图片加载到内存
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(imagePath, options);

    // 压缩图片的大小
    options.inSampleSize = ImageUtils.calculateInSampleSize(options, 480, 800);
    // 加载到内存
    options.inJustDecodeBounds = false;
    Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);

    if (bitmap == null) return null; // 图片不可用了

    int degree = ToiletActivity.readExifRotation(imagePath);
    // 旋转图片
    bitmap = ImageUtils.rotateBitmap(bitmap, degree);
    // 保存压缩后的图片
    return ImageUtils.saveBitmapToFile(bitmap, imagePath, 70);
  }

  /**
   * photoBatchId is assigned only inside onSuccess. The return statement reads the field as it
   * stands at that moment.
   */
  private long requestPhotoBatchId() {
    HttpClient.get(AppPaths.baseUrl + "/api/photobatch/", this,new HttpClient.ResponseCallback<NetworkBean.GetBatchIdRsp>() {
      @Override public NetworkBean.GetBatchIdRsp parseResponse(String json) {
        return JsonUtils.fromJsonString(json,NetworkBean.GetBatchIdRsp.class);
      }

      @Override public void onStart() {

      }

      // When the user has already confirmed an add, the deferred submission runs here; the flag is
      // cleared first so a second response cannot submit twice, and a response with an id of 0 or
      // less leaves it set.
      @Override public void onSuccess(NetworkBean.GetBatchIdRsp rsp) {
        photoBatchId = rsp.id;
        if (submitOnBatch && photoBatchId > 0) {
          submitOnBatch = false;
          uploadPendingPhotos();
          submitNewActivity();
        }
      }
    });
    return photoBatchId;
  }

  /**
   * Requests a batch id only while none is held; a positive id is never requested again.
   */
  private void ensureBatchId() {
    if (photoBatchId <= 0) {
      requestPhotoBatchId();
    }
  }

  // region Intervals && local activity-info filler
  private void bindIntervalWheel(WheelView wheelView, List<Double> data) {
    // Choosing a wheel entry only updates the pending values; the label view and the stored
    // preference change only on confirm.
    wheelView.setAdapter(new ArrayWheelAdapter<>(data));
    wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
      @Override public void onItemSelected(int index) {
        try {
          String text = textInfantFoodDate.getText().toString();
          String nt = computeNextTime(text, data.get(index));
          // Concatenating the Double gives text such as "1.5", "2.0" or "0.0", the form compared
          // against "0.0" elsewhere.
          intervalValue = ""+data.get(index);
          String substring = nt.substring(nt.lastIndexOf(" ") + 1);
          nextTime = substring;
          intervalLabel = data.get(index) + "h       ("
              + getResources().getString(R.string.str_next) + ": " + substring + ")";
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  private void showIntervalPopup(final View view) {
    final View popupView = LayoutInflater.from(this).inflate(R.layout.activity_upgradepop, null);
    // The values before the popup are kept so a dismissal without confirming can put them back.
    final String oldIntervalValue = intervalValue, oldNextTime = nextTime, oldIntervalLabel = intervalLabel;
    // A one-element array gives the anonymous listeners a flag they can change.
    final boolean[] confirmed = {false};
    final PopupWindow popupWindow =
        new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true);
    popupWindow.setTouchable(true);
    popupWindow.setTouchInterceptor(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        return false;
      }
    });
    Drawable bg = getResources().getDrawable(R.drawable.bg_list);
    popupWindow.setBackgroundDrawable(bg);
    popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    popupWindow.setHeight(600);
    popupWindow.setFocusable(true);
    WindowManager.LayoutParams params = getWindow().getAttributes();
    // The screen behind the popup is dimmed to alpha 0.7 and returned to full opacity on dismiss.
    params.alpha = 0.7f;
    getWindow().setAttributes(params);
    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override public void onDismiss() {
        if (!confirmed[0]) {
          intervalValue = oldIntervalValue;
          nextTime = oldNextTime;
          intervalLabel = oldIntervalLabel;
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
      }
    });
    popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
    popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

    TextView tv_cancel = (TextView) popupView.findViewById(R.id.tv_cancel);
    TextView tv_determine = (TextView) popupView.findViewById(R.id.tv_determine);

    tv_cancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        popupWindow.dismiss();
      }
    });
    tv_determine.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // Confirming zero hours clears both the label and the stored preference, so later new
        // entries start without an interval.
        if ("0.0".equals(intervalValue)) {
          tv_hour.setText("");
          PreferenceFacade.putString("intervalValue","");
        } else {
          tv_hour.setText(intervalLabel);
          PreferenceFacade.putString("intervalValue",intervalValue);
        }
        confirmed[0] = true;
        popupWindow.dismiss();
      }
    });

    // The pending values are reset to 0.0 to match the wheel's first entry, as nothing here moves
    // the wheel elsewhere; confirming without scrolling therefore clears the interval.
    updateIntervalLabel();

    initIntervalPicker(popupView);
  }

  /**
   * With 0.0 hours the next time equals the time in the date text, so "03-14 10:20" gives nextTime
   * "10:20".
   */
  private void updateIntervalLabel() {
    try {
      String text = textInfantFoodDate.getText().toString();
      String nt = computeNextTime(text, 0.0);
      intervalValue = "0.0";
      String substring = nt.substring(nt.lastIndexOf(" ") + 1);
      nextTime = substring;
      intervalLabel = 0.0 + "h       ("
          + getResources().getString(R.string.str_next) + ": " + substring + ")";
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void initIntervalPicker(View popupView) {
    // Intervals from 0 to 4 hours in half-hour steps, nine entries on a non-cyclic wheel.
    List<Double> list = new ArrayList<>();
    list.add(0.0);
    list.add(0.5);
    list.add(1.0);
    list.add(1.5);
    list.add(2.0);
    list.add(2.5);
    list.add(3.0);
    list.add(3.5);
    list.add(4.0);
    WheelView wheelView = popupView.findViewById(R.id.wheelView);
    wheelView.setCyclic(false);
    bindIntervalWheel(wheelView, list);
  }

  private void fillFromActivityItem(ActivityItem activityItem) {
    textAdd.setText(R.string.txt_infant_food_keep);
    textInfantFoodRecord.setText(activityItem.getNote());
    // The server time has a "T" separator; after the replace, substring(5, 16) keeps "MM-dd
    // HH:mm", so a value ending "-03-14T10:20:00" shows "03-14 10:20", while activeTime keeps the
    // raw value.
    textInfantFoodDate.setText(activityItem.getActiveTime()
        .replace("T", " ")
        .substring(5, 16));
    activeTime = activityItem.getActiveTime();
    // An interval is shown only when it is present and not "0.0"; otherwise the interval fields
    // stay null.
    if (!TextUtils.isEmpty(activityItem.getInterval()) && !"0.0".equals(activityItem.getInterval())) {
      tv_hour.setText(activityItem.getInterval() + "       ("
          + getResources().getString(R.string.str_next)
          + ": " + activityItem.getNext_time()
          + ")");
      intervalValue = activityItem.getInterval();
      nextTime = activityItem.getNext_time();
    }
    if (activityItem.getActivity().getAmountType() == 0) {
      // Checking a button inside a RadioGroup fires the group's listener, so onAmountTypeChecked
      // sets amountType and foodAmount from these calls.
      rb_food.setChecked(true);
      rgInfantFoodOptionContainer.setVisibility(View.VISIBLE);
      llBottleInputArea.setVisibility(View.GONE);
      switch (activityItem.getActivity().getFoodAmount()) {
        case 0:
          rb_food_all.setChecked(true);
          break;
        case 1:
          rb_food_most.setChecked(true);
          break;
        case 2:
          rb_food_some.setChecked(true);
          break;
        case 3:
          rb_food_none.setChecked(true);
          break;
      }
    } else {
      rb_bottle.setChecked(true);
      rgInfantFoodOptionContainer.setVisibility(View.GONE);
      llBottleInputArea.setVisibility(View.VISIBLE);
      // The bottle amount is cut at its first dot, so "4.00" shows "4"; the value must contain a
      // dot.
      edtOunces.setText(activityItem.getActivity()
          .getBottleAmount()
          .substring(0, activityItem.getActivity()
              .getBottleAmount()
              .indexOf(".")));
    }
    // The inverse of the spinner mapping; the selection fires bindSpinnerListener, which turns it
    // back into the code, so code 2 selects position 3 and mealType returns to 2.
    switch (activityItem.getActivity().getMealType()) {
      case 0:
        spinnerInfantFoodType.setSelection(1);
        break;
      case 1:
        spinnerInfantFoodType.setSelection(2);
        break;
      case 2:
        spinnerInfantFoodType.setSelection(3);
        break;
      case 3:
        spinnerInfantFoodType.setSelection(4);
        break;
      case 4:
        spinnerInfantFoodType.setSelection(5);
        break;
      case 5:
        spinnerInfantFoodType.setSelection(0);
        break;
    }

    // Items are appended to selectedFoods without clearing it first.
    for (ActivityItem.MealItem mealItem : activityItem.getActivity().getMealItemList()) {
      FoodMealItem.ResultsBean bean = new FoodMealItem.ResultsBean();
      bean.setName(mealItem.getName());
      bean.setId(mealItem.getId());
      selectedFoods.add(bean);
    }

    showFoodChoices(selectedFoods);

    // Children from the item replace the current selection, with removal and insertion reported to
    // the adapter.
    int count = selectedStudents.size();
    selectedStudents.clear();
    childAdapter.notifyItemRangeRemoved(0, count);
    List<ActivityItem.Student> student = activityItem.getStudentList();
    if (activityItem.getStudentList()  != null && activityItem.getStudentList().size() > 0) {
      for (ActivityItem.Student s:student){
        Student stu = new Student();
        stu.setStudentId(s.getId());
        stu.setAvatar(s.getAvatar_url());
        stu.setStudentName(s.getFullName());
        selectedStudents.add(stu);
      }
      childAdapter.notifyItemRangeInserted(0, selectedStudents.size());
    }
  }

  private void fillFromMoment(MonentItem activityItem) {
    textAdd.setText(R.string.txt_infant_food_keep);
    textInfantFoodRecord.setText(activityItem.getNots());
    // The substring is taken before the "T" is replaced; with the separator at index 10 the result
    // matches fillFromActivityItem.
    textInfantFoodDate.setText(activityItem.getDate().substring(5, 16).replace("T", " "));
    activeTime = activityItem.getDate();
    if (!TextUtils.isEmpty(activityItem.getInterval()) && !"0.0".equals(activityItem.getInterval())) {
      tv_hour.setText(activityItem.getInterval() + "       ("
          + getResources().getString(R.string.str_next)
          + ": " + activityItem.getNext_time()
          + ")");
      intervalValue = activityItem.getInterval();
      nextTime = activityItem.getNext_time();
    }
    if (activityItem.getAmountType() == 0) {
      rb_food.setChecked(true);
      rgInfantFoodOptionContainer.setVisibility(View.VISIBLE);
      llBottleInputArea.setVisibility(View.GONE);
      switch (activityItem.getFoodAmount()) {
        case 0:
          rb_food_all.setChecked(true);
          break;
        case 1:
          rb_food_most.setChecked(true);
          break;
        case 2:
          rb_food_some.setChecked(true);
          break;
        case 3:
          rb_food_none.setChecked(true);
          break;
      }
    } else {
      rb_bottle.setChecked(true);
      rgInfantFoodOptionContainer.setVisibility(View.GONE);
      llBottleInputArea.setVisibility(View.VISIBLE);
      edtOunces.setText(activityItem.getBottleAmount()
          .substring(0,
              activityItem.getBottleAmount()
                  .indexOf(".")));
    }
    switch (activityItem.getMealType()) {
      case 0:
        spinnerInfantFoodType.setSelection(1);
        break;
      case 1:
        spinnerInfantFoodType.setSelection(2);
        break;
      case 2:
        spinnerInfantFoodType.setSelection(3);
        break;
      case 3:
        spinnerInfantFoodType.setSelection(4);
        break;
      case 4:
        spinnerInfantFoodType.setSelection(5);
        break;
      case 5:
        spinnerInfantFoodType.setSelection(0);
        break;
    }

    // Unlike fillFromActivityItem, a null meal list is tolerated here.
    List<ActivityItem.MealItem> mealItemList = activityItem.getMealItemList();
    if (mealItemList != null && mealItemList.size() >0){
      for (ActivityItem.MealItem mealItem : mealItemList) {
        FoodMealItem.ResultsBean bean = new FoodMealItem.ResultsBean();
        bean.setName(mealItem.getName());
        bean.setId(mealItem.getId());
        selectedFoods.add(bean);
      }
    }
    showFoodChoices(selectedFoods);

    int count = selectedStudents.size();
    selectedStudents.clear();
    childAdapter.notifyItemRangeRemoved(0, count);
    List<MonentItem.StudentInfo> student = activityItem.getStudentInfo();
    if (activityItem.getStudentInfo()  != null && activityItem.getStudentInfo().size() > 0) {
      for (MonentItem.StudentInfo s : student){
        // Only the id and avatar are copied; the name is left unset for moment students.
        Student stu = new Student();
        stu.setStudentId(s.getId());
        stu.setAvatar(s.getAvatar_url());
        selectedStudents.add(stu);
      }
      childAdapter.notifyItemRangeInserted(0, selectedStudents.size());
    }
  }

  private void showAddConfirmDialog() {
    CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(this);
    dialogBuilder.setMessage(R.string.sure_to_add);
    dialogBuilder.setTitle(R.string.txt_alert_hint);
    dialogBuilder.setPositiveButton(R.string.txt_ok, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The photo queue is written and the activity posted once a positive batch id is held.
        ensureBatchId();
        if (photoBatchId > 0) {
          uploadPendingPhotos();
          submitNewActivity();
        } else {
          // No batch id yet: the submission waits for requestPhotoBatchId's callback, which checks
          // this flag.
          submitOnBatch = true;
        }
      }
    });
    dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    CustomDialog cd = dialogBuilder.create();
    cd.show();
  }

  private void showDeleteConfirmDialog() {
    CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(this);
    dialogBuilder.setMessage(R.string.sure_to_delete);
    dialogBuilder.setTitle(R.string.txt_alert_hint);
    dialogBuilder.setPositiveButton(R.string.txt_ok, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // deleteActivity closes the screen with a refresh request once the call finishes.
        deleteActivity();
      }
    });
    dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    CustomDialog cd = dialogBuilder.create();
    cd.show();
  }

  private void showUpdateConfirmDialog() {
    CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(this);
    dialogBuilder.setMessage(R.string.sure_to_update);
    dialogBuilder.setTitle(R.string.txt_alert_hint);
    dialogBuilder.setPositiveButton(R.string.txt_ok, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The update is posted first; photos are queued only when a batch id and at least one
        // photo exist.
        submitUpdate();
        if (photoBatchId > 0 && uploadPhotos.size() > 0) {
          uploadPendingPhotos();
        }
      }
    });
    dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    CustomDialog cd = dialogBuilder.create();
    cd.show();
  }

  /**
   * Codes go out as strings and photobatch as a number; a null intervalValue or nextTime is
   * written by Gson as JSON null.
   */
  private void submitNewActivity() {
    JsonArray students = new JsonArray();
    for (Student student : selectedStudents) {
      students.add(student.getStudentId());
    }
    JsonArray foods = new JsonArray();
    for (FoodMealItem.ResultsBean food : selectedFoods) {
      foods.add(food.getId());
    }
    JsonObject json = new JsonObject();
    json.addProperty("activity_type", "0");
    json.add("students",students);
    json.add("meal_items",foods);
    json.addProperty("meal_type", String.valueOf(mealType));
    json.addProperty("amount_type", String.valueOf(amountType));
    json.addProperty("photobatch", photoBatchId);
    if (amountType == 0) {
      json.addProperty("food_amount", String.valueOf(foodAmount));
    } else {
      // A blank bottle field is sent as "0".
      if (StringUtils2.isBlank(edtOunces.getText().toString().trim())) {
        json.addProperty("bottle_amount", String.valueOf(0) );
      } else {
        json.addProperty("bottle_amount", String.valueOf(edtOunces.getText().toString()) );
      }
    }
    json.addProperty("active_time", activeTime);
    json.addProperty("notes", String.valueOf(textInfantFoodRecord.getText()));
    json.addProperty("interval", intervalValue);
    json.addProperty("next_time", nextTime);
    LogKt.logMessage(json.toString());
    HttpClient.postJson(AppPaths.baseUrl + "/api/infanttracking/activity/", json,this,new HttpClient.ResponseCallback<InfantRespanse.FoodResp>() {

      // Only the status is recorded, in lastStatus. Returning null leaves onSuccess nothing to use,
      // so closing happens in onSuccess.
      @Override public InfantRespanse.FoodResp parseResponse(String json) {
        JsonParser parser = new JsonParser();
        JsonObject object = parser.parse(json).getAsJsonObject();
        // A response without a status field counts as 1.
        lastStatus = object.has("status") ? object.get("status").getAsInt() : 1;
        return null;
      }

      @Override public void onStart() {
        showLoading();
      }

      @Override public void onError(int code, String msg, String rsp) {
        hideLoading();
      }

      @Override public void onSuccess(InfantRespanse.FoodResp resp) {
        hideLoading();
        // The screen closes without setting a result of its own here.
        if (lastStatus == 1) finish();
      }
    });
  }

  private void deleteActivity() {
    // The entry is addressed by activityId in the path, which is -1 for an entry never loaded.
    StringBuffer url = new StringBuffer().append(AppPaths.baseUrl).append("/api/infanttracking/activity/").append(activityId).append("/delete/");
    HttpClient.delete(String.valueOf(url), null,new HttpClient.ResponseCallback<Object>() {
      @Override public Object parseResponse(String json) {
        return null;
      }

      @Override public void onStart() {
        super.onStart();
      }

      @Override public void onError(int code, String msg, String rsp) {
        super.onError(code, msg, rsp);
      }

      // Closes with the refresh flag in onFinish, which runs for success and error alike.
      @Override public void onFinish() {
        super.onFinish();
        Intent intent = new Intent();
        intent.putExtra("is_need_to_refresh", true);
        AllNewFoodActivity.this.setResult(1, intent);
        finish();
      }

      @Override public void onSuccess(Object resp) {

      }
    });
  }

  /**
   * Builds the same body as submitNewActivity, except that the bottle amount is sent exactly as
   * typed and photobatch is included only when positive.
   */
  private void submitUpdate() {
    JsonArray students = new JsonArray();
    for (Student student : selectedStudents) {
      students.add(student.getStudentId());
    }
    JsonArray foods = new JsonArray();
    for (FoodMealItem.ResultsBean food : selectedFoods) {
      foods.add(food.getId());
    }
    JsonObject json = new JsonObject();
    json.addProperty("activity_type", "0");
    json.add("students",students);
    json.add("meal_items",foods);
    json.addProperty("meal_type", String.valueOf(mealType));
    json.addProperty("amount_type", String.valueOf(amountType));
    if (amountType == 0) {
      json.addProperty("food_amount", String.valueOf(foodAmount));
    } else {
      json.addProperty("bottle_amount", String.valueOf(edtOunces.getText().toString()) );
    }
    if (photoBatchId > 0) json.addProperty("photobatch", photoBatchId);
    json.addProperty("active_time", activeTime);
    json.addProperty("notes", String.valueOf(textInfantFoodRecord.getText()));
    json.addProperty("interval", intervalValue);
    json.addProperty("next_time", nextTime);

    LogKt.logMessage(json.toString());


    StringBuffer url = new StringBuffer().append(AppPaths.baseUrl).append("/api/infanttracking/activity/").append(activityId).append("/update/");
    HttpClient.postJson(String.valueOf(url), json,this,new HttpClient.ResponseCallback<InfantRespanse.FoodResp>() {
      @Override public InfantRespanse.FoodResp parseResponse(String json) {
        return  JsonUtils.fromJsonString(json,InfantRespanse.FoodResp.class);
      }

      @Override public void onError(int code, String msg, String rsp) {
        hideLoading();
      }

      @Override public void onSuccess(InfantRespanse.FoodResp resp) {
        hideLoading();
        // Only status 1 in edit mode closes the screen, returning result 1 with a refresh request.
        if (1 == resp.getStatus() && isUpdateMode) {
          Intent intent = new Intent();
          intent.putExtra("is_need_to_refresh", true);
          AllNewFoodActivity.this.setResult(1, intent);
          AllNewFoodActivity.this.finish();
        }
      }
    });
  }
  // endregion

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The camera app can push this activity out of memory, so the capture path is saved and
    // restored for request 3.
    outState.putString("photoFilePath", photoFilePath);
  }

  @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    photoFilePath = savedInstanceState.getString("photoFilePath");
  }

  /**
   * Opens the local photo viewer with the whole upload list and the tapped position.
   */
  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Bundle bundle = new Bundle();
    bundle.putString("loadPhotoType", "typeUpload");
    bundle.putInt("position", position);
    bundle.putParcelableArrayList("schoolDetailPhotoList", uploadPhotos);
    startActivityWithBundle(LocalPhotoActivity.class, bundle);
  }
}
