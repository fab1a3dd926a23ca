/*
 * Shows and saves one student's daily health remark: selected diseases, infectious diseases,
 * "other" reasons, chicken pox and hand-foot-mouth status, and free-text remarks. Setup reads the
 * "date" and "detail" extras, builds three fixed option groups and a four-level status list, then
 * starts a network chain: disease options, then infectious options, then the saved remark if one
 * exists, which re-selects stored values. Group positions 0, 1 and 2 are shared by the expandable
 * list, the join used on save and the re-selection on load. Saving picks create, update or
 * create-with-overview from the ids in the attendance detail, posts a TimeRange event and closes
 * the screen.
 */
package com.draralia.teacher.module.attendance;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.event.TimeRange;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.AttendanceDetail;
import com.draralia.teacher.model.DiseaseDetail;
import com.draralia.teacher.model.DiseaseInfo;
import com.draralia.teacher.model.DiseaseType;
import com.draralia.teacher.model.HealthCheck;
import com.draralia.teacher.module.attendance.adapter.DiseaseExpandableListAdapter;
import com.draralia.teacher.module.attendance.adapter.DiseaseInfoAdapter;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.util.EventTracker;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.NetworkUtils;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import com.draralia.teacher.util.TimeUtils;
public class HealthCheckActivity extends BaseActivity {

	@BindView(R.id.spChickenPox)
	AppCompatSpinner spChickenPox;
	@BindView(R.id.spHandFootMouth)
	AppCompatSpinner spHandFootMouth;
	@BindView(R.id.elvDisease)
	ExpandableListView elvDisease;
	@BindView(R.id.etRemarks)
	EditText etRemarks;
	@BindView(R.id.ivBack)
	ImageView ivBack;
	@BindView(R.id.tvTitleSave)
	TextView tvSave;
	@BindView(R.id.tvHealthCheckDate)
	TextView tvDate;
	@BindView(R.id.tvChildName)
	TextView tvName;

	@BindString(R.string.disease_type_disease)
	String disease;
	@BindString(R.string.disease_type_infectious)
	String infectious;
	@BindString(R.string.disease_others)
	String others;

	/**
	 * Three groups in fixed order (0 diseases, 1 infectious, 2 others); these positions are
	 * hard-coded in saving, loading and filling.
	 */
	private ArrayList<DiseaseType> diseaseTypes;
	private AttendanceDetail attendanceDetail;
	/**
	 * Status choices whose list position equals their index 0 to 3, so a spinner position and a
	 * stored status value can stand in for each other.
	 */
	private ArrayList<DiseaseInfo> diseaseInfos;
	private DiseaseInfoAdapter diseaseInfoAdapter;
	private DiseaseExpandableListAdapter diseaseTypeAdapter = null;
	/**
	 * Spinner positions written by the shared item listener; both start at 0, the first status,
	 * until a selection arrives.
	 */
	private int chickenPoxIndex = 0;
	private int handFootMouthIndex = 0;
	/**
	 * Raw date from the extras; it is shown converted to local time but sent unchanged as
	 * overview_date.
	 */
	private String date = "";

	/**
	 * save remarks data
	 */
	private void saveRemarks() {
		String remarks = etRemarks.getText().toString();
		// The limit counts characters of the text; over 512 the toast is shown and nothing is
		// sent.
		if (remarks.length() > 512) {
			showToast(R.string.remarks_too_long);
			return;
		}
		JsonObject object = new JsonObject();
		object.addProperty("daily_overview", attendanceDetail.getDaily_overview().getId());
		object.addProperty("remarks", remarks);
		// Each group is sent as one comma-joined string of selected names; group 2 feeds "others"
		// and group 1 feeds "infectious_desease".
		object.addProperty("diseases", joinSelectedDetails(0));
		object.addProperty("others", joinSelectedDetails(2));
		object.addProperty("infectious_desease", joinSelectedDetails(1));
		// Sends the DiseaseInfo index at the selected spinner position, e.g. position 2 sends 2.
		object.addProperty("d_chicken_pox", diseaseInfos.get(chickenPoxIndex).getIndex());
		object.addProperty("d_hand_foot_mouth", diseaseInfos.get(handFootMouthIndex).getIndex());
		// A nonzero overview id means the daily overview exists; daily_remarks then tells whether
		// a remark is stored, with 0 meaning none, so a new one is created.
		if (attendanceDetail.getDaily_overview().getId() != 0) {
			if (attendanceDetail.getDaily_overview().getDaily_remarks() == 0) {
				HttpClient.postJson(AppPaths.baseUrl + "/api/student_remark/", object, this, new HttpClient.ResponseCallback<HealthCheck>() {
					@Override
					public HealthCheck parseResponse(String response) {
						return JsonUtils.fromJsonString(response, HealthCheck.class);
					}

					@Override
					public void onError(int errorCode, String errorDetails, String errorMsg) {
						// A duplicate-remark message from the server gets its own toast; any other
						// error goes to the callback's default handling.
						if (errorDetails.contains("Student remarks with this Daily overview already exists")) {
							showToast(R.string.remark_exist);
						} else {
							super.onError(errorCode, errorDetails, errorMsg);
						}
					}

					@Override
					public void onSuccess(HealthCheck healthCheck) {
						// The last argument is false here and in the update branch, and true only
						// in the create-with-overview branch.
						postEvent(new TimeRange(attendanceDetail.getDaily_overview().getId(), healthCheck.getId(),
								healthCheck.getDaily_overview(), false));
						showToast(R.string.save_success);
						finish();
					}
				});
			} else {
				// Update path: PUT to the stored remark's id, e.g. daily_remarks 57 gives
				// /api/student_remark/57/.
				HttpClient.putJson(AppPaths.baseUrl + "/api/student_remark/" + attendanceDetail.getDaily_overview().getDaily_remarks() + "/", object,
						this, new HttpClient.ResponseCallback<HealthCheck>() {
							@Override
							public HealthCheck parseResponse(String response) {
								return JsonUtils.fromJsonString(response, HealthCheck.class);
							}

							@Override
							public void onError(int errorCode, String errorDetails, String errorMsg) {
								if (errorDetails.contains("Student remarks with this Daily overview already exists")) {
									showToast(R.string.remark_exist);
								} else {
									super.onError(errorCode, errorDetails, errorMsg);
								}
							}

							@Override
							public void onSuccess(HealthCheck healthCheck) {
								postEvent(new TimeRange(attendanceDetail.getDaily_overview().getId(), healthCheck.getId(),
										healthCheck.getDaily_overview(), false));
								showToast(R.string.save_success);
								finish();
							}
						});
			}
		} else {
			// No overview yet, so the student id and date are added only in this branch and sent
			// to the endpoint that creates the overview along with the remark.
			object.addProperty("student_id", attendanceDetail.getStudentId());
			object.addProperty("overview_date", date);
			HttpClient.postJson(AppPaths.baseUrl + "/api/student_remark/create_with_dailyremark/", object, this,
					new HttpClient.ResponseCallback<HealthCheck>() {
						@Override
						public HealthCheck parseResponse(String response) {
							return JsonUtils.fromJsonString(response, HealthCheck.class);
						}

						@Override
						public void onFinish() {
							// Only this save branch hides the loading indicator when its request
							// finishes.
							hideLoading();
						}

						@Override
						public void onError(int errorCode, String errorDetails, String errorMsg) {
							if (errorDetails.contains("Student remarks with this Daily overview already exists")) {
								showToast(R.string.remark_exist);
							} else {
								super.onError(errorCode, errorDetails, errorMsg);
							}
						}

						@Override
						public void onSuccess(HealthCheck healthCheck) {
							postEvent(new TimeRange(attendanceDetail.getDaily_overview().getId(), healthCheck.getId(), healthCheck.getDaily_overview(),
									true));
							showToast(R.string.save_success);
							finish();
						}
					});
		}
	}

	private void loadRemark() {
		// 0 means no remark is stored, so nothing is fetched and the indicator shown by
		// loadDiseases is hidden here.
		if (attendanceDetail.getDaily_overview().getDaily_remarks() == 0) {
			hideLoading();
			return;
		}
		if (!NetworkUtils.isNetworkAvailable()) {
			showToast(R.string.open_network);
			return;
		}
		HttpClient.get(AppPaths.baseUrl + "/api/student_remark/" + attendanceDetail.getDaily_overview().getDaily_remarks() + "/", this,
				new HttpClient.ResponseCallback<HealthCheck>() {
					@Override
					public HealthCheck parseResponse(String response) {
						return JsonUtils.fromJsonString(response, HealthCheck.class);
					}

					@Override
					public void onFinish() {
						hideLoading();
					}

					@Override
					public void onSuccess(HealthCheck healthCheck) {
						// Runs only after both option groups are filled, so stored names can be
						// matched against them.
						fillRemarkData(healthCheck);
					}
				});
	}

	/**
	 * init disease type
	 */
	private void initDiseaseTypes() {
		DiseaseType diseaseType = new DiseaseType();
		diseaseType.setName(disease);

		DiseaseType infectiousType = new DiseaseType();
		infectiousType.setName(infectious);

		DiseaseType others = new DiseaseType();
		others.setName(this.others);

		diseaseTypes.add(diseaseType);
		diseaseTypes.add(infectiousType);
		diseaseTypes.add(others);
		// Group 2 options are fixed locally, not loaded; fillRemarkData relies on "With Family" at
		// position 0 and "Holiday" at position 1.
		ArrayList<DiseaseDetail> details = diseaseTypes.get(2).getDetails();
		DiseaseDetail detail = new DiseaseDetail();
		detail.setName("With Family");
		details.add(detail); // details[0]
		DiseaseDetail detail1 = new DiseaseDetail();
		detail1.setName("Holiday");
		details.add(detail1); // details[1]
	}

	/**
	 * load the disease options, then the infectious disease options
	 */
	private void loadDiseases() {
		if (NetworkUtils.isNetworkAvailable()) {
			showLoading();
			HttpClient.get(AppPaths.baseUrl + "/api/student_remark/diseases/", this,
					new HttpClient.ResponseCallback<ArrayList<DiseaseDetail>>() {
						@Override
						public ArrayList<DiseaseDetail> parseResponse(String response) {
							LogKt.logMessage("getDisease>>" + response);
							// The response is a JSON array of names; each becomes an unselected
							// option.
							ArrayList<String> strings = (ArrayList<String>) JsonUtils.fromJsonStringType(response,
									new TypeToken<ArrayList<String>>() {
									}.getType());
							ArrayList<DiseaseDetail> details = new ArrayList<>();
							for (String string : strings) {
								DiseaseDetail detail = new DiseaseDetail();
								detail.setName(string);
								detail.setSelect(false);
								details.add(detail);
							}
							// Replaces group 0's option list, so any earlier selections in that
							// group are dropped.
							diseaseTypes.get(0).setDetails(details);
							return details;
						}

						@Override
						public void onError(int errorCode, String errorDetails, String errorMsg) {
							// The chain stops on failure, so the indicator is hidden here; on
							// success it stays up until the infectious request finishes.
							hideLoading();
							super.onError(errorCode, errorDetails, errorMsg);
						}

						@Override
						public void onSuccess(ArrayList<DiseaseDetail> detail) {
							// Starts the next step only after group 0 is filled.
							loadInfectiousDiseases();
						}
					});
		} else {
			showToast(R.string.open_network);
		}
	}

	/**
	 * load the infectious disease options, then the saved remark
	 */
	private void loadInfectiousDiseases() {
		if (NetworkUtils.isNetworkAvailable()) {
			HttpClient.get(AppPaths.baseUrl + "/api/student_remark/infectious/", this,
					new HttpClient.ResponseCallback<ArrayList<DiseaseDetail>>() {
						@Override
						public ArrayList<DiseaseDetail> parseResponse(String response) {
							ArrayList<String> strings = (ArrayList<String>) JsonUtils.fromJsonStringType(response,
									new TypeToken<ArrayList<String>>() {
									}.getType());
							ArrayList<DiseaseDetail> details = new ArrayList<>();
							for (String string : strings) {
								DiseaseDetail detail = new DiseaseDetail();
								detail.setName(string);
								detail.setSelect(false);
								details.add(detail);
							}
							diseaseTypes.get(1).setDetails(details);
							// The saved remark is requested from parsing, once group 1 is filled,
							// before this request's onSuccess runs.
							loadRemark();
							return details;
						}

						@Override
						public void onFinish() {
							super.onFinish();
							// Hides the indicator whether this request succeeds or fails;
							// loadRemark's own request may hide it again when it finishes.
							hideLoading();
						}

						@Override
						public void onSuccess(ArrayList<DiseaseDetail> detail) {
							diseaseTypeAdapter.notifyDataSetChanged();
						}
					});
		} else {
			showToast(R.string.open_network);
		}
	}

	/**
	 * join all selected items
	 *
	 * @param index type index
	 */
	private String joinSelectedDetails(int index) {
		StringBuilder stringBuilder = new StringBuilder();
		for (DiseaseDetail detail : diseaseTypes.get(index).getDetails()) {
			if (detail.isSelect()) {
				stringBuilder.append(detail.getName());
				stringBuilder.append(",");
			}
		}
		// Drops the trailing comma: selected "Flu" and "Cold" give "Flu,Cold"; nothing selected
		// gives an empty string.
		return stringBuilder.length() > 0 ? stringBuilder.substring(0, stringBuilder.length() - 1) : "";
	}

	/**
	 * fill remark data from network
	 *
	 * @param healthCheck remark data
	 */
	private void fillRemarkData(HealthCheck healthCheck) {
		String remarks = healthCheck.getRemarks();
		int d_chicken_pox = healthCheck.getD_chicken_pox();
		int d_hand_foot_mouth = healthCheck.getD_hand_foot_mouth();
		String others = healthCheck.getOthers();
		String diseases = healthCheck.getDiseases();
		String infectious_desease = healthCheck.getInfectious_desease();
		if (!TextUtils.isEmpty(remarks)) {
			etRemarks.setText(remarks);
		}
		// Stored status values are used directly as spinner positions, which matches because
		// diseaseInfos lists indexes 0 to 3 in order.
		spChickenPox.setSelection(d_chicken_pox);
		spHandFootMouth.setSelection(d_hand_foot_mouth);
		String[] diseaseList = null, infectiousList = null;
		if (!TextUtils.isEmpty(diseases))
			diseaseList = diseases.split(",");
		if (!TextUtils.isEmpty(infectious_desease))
			infectiousList = infectious_desease.split(",");
		if (diseaseList != null && diseaseList.length > 0) {
			ArrayList<DiseaseDetail> details = diseaseTypes.get(0).getDetails();
			for (int i = 0; i < details.size(); i++) {
				DiseaseDetail detail = details.get(i);
				for (String s : diseaseList) {
					// Each stored name is trimmed and matched exactly; names not among the current
					// options are skipped, e.g. "Flu, Cold" selects Flu and Cold if both are
					// offered.
					if (s.trim().equals(detail.getName())) {
						detail.setSelect(true);
					}
				}
			}
		}
		if (infectiousList != null && infectiousList.length > 0) {
			ArrayList<DiseaseDetail> details = diseaseTypes.get(1).getDetails();
			for (int i = 0; i < details.size(); i++) {
				DiseaseDetail detail = details.get(i);
				for (String s : infectiousList) {
					if (s.trim().equals(detail.getName())) {
						detail.setSelect(true);
					}
				}
			}
		}
		// Others is matched by case-insensitive substring, e.g. "With Family,Holiday" selects both
		// fixed options; selections are only set here, never cleared.
		if (!TextUtils.isEmpty(others)) {
			if (others.toLowerCase().contains("holiday"))
				diseaseTypes.get(2).getDetails().get(1).setSelect(true);
			if (others.toLowerCase().contains("with family"))
				diseaseTypes.get(2).getDetails().get(0).setSelect(true);
		}
		diseaseTypeAdapter.notifyDataSetChanged();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_health_check;
	}

	protected void initView() {
		tvDate.setText(TimeUtils.utcToLocal(date));
		tvName.setText(attendanceDetail.getStudentName());
		diseaseTypes = new ArrayList<>();
		initDiseaseTypes();
		diseaseTypeAdapter = new DiseaseExpandableListAdapter(diseaseTypes);
		elvDisease.setAdapter(diseaseTypeAdapter);
		diseaseInfos = new ArrayList<>();
		diseaseInfos.add(new DiseaseInfo(getString(R.string.disease_none), 0));
		diseaseInfos.add(new DiseaseInfo(getString(R.string.disease_suspected), 1));
		diseaseInfos.add(new DiseaseInfo(getString(R.string.disease_confirmed), 2));
		diseaseInfos.add(new DiseaseInfo(getString(R.string.disease_cleared), 3));
		android.widget.AdapterView.OnItemSelectedListener itemSelectedListener = new android.widget.AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
				// One listener serves both spinners and tells them apart by view id.
				switch (parent.getId()) {
					case R.id.spChickenPox:
						chickenPoxIndex = position;
						break;
					case R.id.spHandFootMouth:
						handFootMouthIndex = position;
						break;
				}
			}

			@Override
			public void onNothingSelected(android.widget.AdapterView<?> parent) {
			}
		};
		spChickenPox.setOnItemSelectedListener(itemSelectedListener);
		spHandFootMouth.setOnItemSelectedListener(itemSelectedListener);
		// Both spinners share one adapter over the same four statuses.
		diseaseInfoAdapter = new DiseaseInfoAdapter(diseaseInfos, this);
		spChickenPox.setAdapter(diseaseInfoAdapter);
		spHandFootMouth.setAdapter(diseaseInfoAdapter);
	}

	@Override
	protected void initViews() {
		EventTracker.trackPageHealthCheck();
		// Must run before initView, which reads date and attendanceDetail. setListeners comes
		// last because it starts the network chain.
		readIntentExtras();
		initView();
		setListeners();
	}

	@OnClick({R.id.ivBack, R.id.tvTitleSave, R.id.tvRemarks})
	void onClick(View view) {
		switch (view.getId()) {
			case R.id.ivBack:
				finish();
				break;
			case R.id.tvTitleSave:
				saveRemarks();
				break;
			case R.id.tvRemarks:
				// The remarks label only moves focus to the remarks field.
				etRemarks.requestFocus();
				break;
		}
	}

	protected void readIntentExtras() {
		Bundle bundle = getIntent().getExtras();
		// Without extras, date stays empty and attendanceDetail stays null, yet initView and
		// saving read attendanceDetail, so the "detail" extra is required.
		if (bundle != null) {
			date = bundle.getString("date");
			attendanceDetail = (AttendanceDetail) bundle.getSerializable("detail");
		}
	}

	protected void setListeners() {
		elvDisease.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				DiseaseDetail detail = diseaseTypes.get(groupPosition).getDetails().get(childPosition);
				// Flips the option's flag in place; joinSelectedDetails reads these flags when
				// saving.
				detail.setSelect(!detail.isSelect());
				diseaseTypeAdapter.notifyDataSetChanged();
				// Returning true marks the child click as handled.
				return true;
			}
		});
		etRemarks.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// let the remarks field scroll inside its scrolling parent
				if ((v.getId() == R.id.etRemarks)) {
					// Keeps the parent from taking the touch while the remarks field is touched,
					// so the field can scroll its own text.
					v.getParent().requestDisallowInterceptTouchEvent(true);
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
						case MotionEvent.ACTION_UP:
							// Once the finger lifts, the parent may intercept touches again.
							v.getParent().requestDisallowInterceptTouchEvent(false);
							break;
					}
				}
				// Returning false leaves the EditText's normal touch handling in place.
				return false;
			}
		});
		// Started last, once listeners are set, it begins the diseases, infectious options, saved
		// remark chain.
		loadDiseases();
	}
}
