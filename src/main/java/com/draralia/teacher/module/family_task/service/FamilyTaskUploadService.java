/*
 * Background service that uploads queued family-task photos and reports their progress on the
 * EventBus. Intents add photos to pendingPhotos, deduplicated by uuid, and uploadPending starts
 * each one. After any rotation fix, a photo is either given a fresh batch id and registered
 * through postImageUpload, or sent for task credentials through requestCredentials. The response
 * callbacks compress large images and then call uploadToQiniu or uploadToAws. Each completion or
 * final failure posts a PhotoUploadProgressEvent2 and removes the photo from the queues, and the
 * service stops itself once pendingPhotos is empty. Network changes resume the work or stop it.
 */
package com.draralia.teacher.module.family_task.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.http.ProgressListener;
import com.draralia.teacher.http.ProgressRequestBody;
import com.draralia.teacher.model.RecordUploadPhoto;
import com.draralia.teacher.model.Student;
import com.draralia.teacher.model.UploadPhotoRsp;
import com.draralia.teacher.module.moment.receiver.NetworkReceiver;
import com.draralia.teacher.module.moment.service.NetworkChangeListener;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.ImageUtils;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.NetworkUtils;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.io.IOException;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class FamilyTaskUploadService extends Service implements NetworkChangeListener {
	private UploadManager uploadManager;
	private NetworkReceiver networkReceiver;
	/**
	 * Connectivity broadcasts reach networkReceiver, which calls onNetworkChanged; it is
	 * registered in onCreate and unregistered in onDestroy.
	 */
	private IntentFilter connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
	/**
	 * Read outside the lock by the Qiniu cancellation signal and by onNetworkChanged. Setting it
	 * to false makes running Qiniu puts report themselves cancelled.
	 */
	private volatile boolean uploading = false;

	/**
	 * Photos accepted but not yet finished or given up. When it empties after a completion or a
	 * failure, the service stops itself.
	 */
	private ArrayList<RecordUploadPhoto> pendingPhotos;
	/**
	 * Every uuid accepted by onStartCommand. A uuid is dropped only when its upload fails
	 * for good, so a finished uuid is not queued again while the service lives.
	 */
	private ArrayList<String> queuedUuids;
	/**
	 * Uuids already started by uploadPending. A later call, from a new intent or a network change,
	 * skips them instead of starting a second upload.
	 */
	private ArrayList<String> uploadingUuids;

	/**
	 * Retry counts per uuid, created on first failure and never reset. The Qiniu and AWS paths
	 * share the same map.
	 */
	private Map<String, Integer> retryCounts;

	public FamilyTaskUploadService() {
		String uploadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
	}

	/**
	 * Runs after AWS accepts a file (code 204). It posts the response's callback data under "data"
	 * to baseUrl plus the response's callback path.
	 */
	private void sendCallback(final UploadPhotoRsp uploadPhotoRsp) {
		String callBackUrl = AppPaths.baseUrl + uploadPhotoRsp.getCallback_url();
		JsonObject obj = new JsonObject();
		obj.addProperty("data",
				uploadPhotoRsp.getCallback_url_data()
		);
		HttpClient.postJson(callBackUrl, obj, this, new HttpClient.ResponseCallback<String>(){
			@Override
			public String parseResponse(String response) {
				echo(response);
				return response;
			}

			@Override
			public void onSuccess(String response) {
				if(response.contains("id")) {
				}
			}
			public String echo(String response) {
				return response;
			}
		});
	}

	/**
	 * Both checks lower-case the path first, e.g. "A.MP3" counts as audio. isImageFile decides
	 * whether the callbacks consider compression.
	 */
	final boolean isAudioFile(String filePath) {
		return filePath.toLowerCase().endsWith(".aac")
				|| filePath.toLowerCase().endsWith(".mp3");
	}
	final boolean isImageFile(String filePath) {
		return filePath.toLowerCase().endsWith(".jpeg")
				|| filePath.toLowerCase().endsWith(".jpg")
				|| filePath.toLowerCase().endsWith(".png");
	}

	/**
	 * Asks the server for upload credentials for task uploadNumber, sending the storage key as
	 * filename and the photo's 1-based order. UploadCredentialsCallback then routes the file to
	 * AWS or gives the photo up.
	 */
	private synchronized void requestCredentials(final RecordUploadPhoto photo,
												 final int uploadOrder,
												 final long uploadNumber,
												 final String location,
												 final String comments,
												 final String back_date,
												 final String title,
												 final String key,
												 final String[] ids,
												 final Integer[] tagIds,
												 int alubmId,
												 int calssId
												 ) {
		// e.g. uploadNumber 42 gives <baseUrl>/api/familytask/task/42/qiniu-credentials/.
		String url = AppPaths.baseUrl + String.format("/api/familytask/task/%1$d/qiniu-credentials/", uploadNumber);

		JsonObject obj = new JsonObject();
		obj.addProperty("filename", key);
		obj.addProperty("order", uploadOrder);
		HttpClient.postJson(url, obj, this, new UploadCredentialsCallback(this,photo));
	}

	/**
	 * Registers the photo with the gallery endpoint under batch upload_flag. ImageUploadCallback
	 * reads the reply, picks the storage and uploads. Blank title, location and comments are sent
	 * as a single space, and a missing date becomes today.
	 */
	private synchronized void postImageUpload(final RecordUploadPhoto photo,
	                                          final long upload_flag,
	                                          final String location,
	                                          final String comments,
	                                          final String back_date,
	                                          final String title,
	                                          final String key,
	                                          String[] ids) {
		String url = AppPaths.baseUrl + "/api/photo/image_upload_v2/";

		JsonObject obj = new JsonObject();
		obj.addProperty("upload_flag", upload_flag);

		String titleStr = title;
		if (TextUtils.isEmpty(titleStr)) {
			titleStr = " ";
		}

		String backDateStr = back_date;
		if (TextUtils.isEmpty(backDateStr)) {
			// Formats the date as yyyy-MM-dd in the device's default time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date today = new Date(System.currentTimeMillis());
			backDateStr = sdf.format(today);
		}

		String locationStr = location;
		if (TextUtils.isEmpty(locationStr)) {
			locationStr = " ";
		}

		String commentsStr = comments;
		if (TextUtils.isEmpty(commentsStr)) {
			commentsStr = " ";
		}

		obj.addProperty("title", titleStr);
		obj.addProperty("back_date", backDateStr);
		obj.addProperty("location", locationStr);
		obj.addProperty("comments_and_observations", commentsStr);
		obj.addProperty("qiniu_key", key);
		obj.addProperty("upload_type", "galleryv2");
		obj.addProperty("center_tag_id", photo.getCenter_tag_id());
		obj.addProperty("assessment_subject_id", photo.getAssessment_subject_id());
		obj.addProperty("batch_number", photo.getBatch_number());

		JsonArray array = new JsonArray();
		// Student ids go as strings, in the order uploadPending built them.
		for(String i : ids)
			array.add(i);
		obj.add("students", array);
		String uploadFile = photo.getPhotoUri();
		// This is the size of the file at the current photo path, which after rotation is the
		// rotated copy. File.length gives 0 when the file is missing.
		long uploadFileSize = new File(uploadFile).length();
		obj.addProperty("file_size", uploadFileSize);
		System.out.println(obj.toString());
		HttpClient.postJson(url, obj, this, new ImageUploadCallback(this,photo));
	}

	/**
	 * Puts the file to Qiniu under the key and token from the server response. The completion
	 * handler retries results that need a retry. Otherwise it reports success or failure, removes
	 * the photo from the queues and stops the service once nothing is pending. The put is
	 * cancelled as soon as uploading turns false.
	 */
	final synchronized void uploadToQiniu(RecordUploadPhoto recordUploadPhoto,
										  UploadPhotoRsp photoRsp) {
		final RecordUploadPhoto photo = recordUploadPhoto;
		final UploadPhotoRsp rsp = photoRsp;


		uploadManager.put(photo.getPhotoUri(), rsp.getQiniu_key(), rsp.getUptoken(),
				new UpCompletionHandler() {
					@Override
					public void complete(String key, ResponseInfo info, JSONObject response) {
						String uuid = photo.getUuid();
						// Counts start at 0 and go up by one per retry. Counts 0 through 3 retry,
						// so the fifth failed attempt (count 4) gives the photo up.
						if(info.needRetry()) {
							if (!retryCounts.containsKey(uuid)) {
								retryCounts.put(uuid, 0);
							}
							Integer retryCount = retryCounts.get(uuid);
							if (retryCount > 3) {
								PhotoUploadProgressEvent2 event = new PhotoUploadProgressEvent2();
								event.setUuid(uuid);
								event.setPosition(3);
								event.setFailed(true);

								// Dropping the uuid from queuedUuids lets a later intent queue
								// this photo again.
								queuedUuids.remove(uuid);
								uploadingUuids.remove(uuid);

								// remove task from queue
								for (int i = pendingPhotos.size() - 1; i >= 0; i--) {
									RecordUploadPhoto p = pendingPhotos.get(i);
									if (p.getUuid().equals(uuid)) {
										pendingPhotos.remove(i);
										break;
									}
								}
								EventBus.getDefault().post(event);
								if (pendingPhotos.size() <= 0) {
									stopUploading();
								}
							} else {
								retryCounts.put(uuid, retryCount + 1);
								// retry
								uploadToQiniu(photo, rsp);
							}
						} else {
							PhotoUploadProgressEvent2 event = new PhotoUploadProgressEvent2();
							event.setPosition(1);
							event.setUuid(uuid);
							event.setFailed(false);

							// Status 579 counts as success alongside isOK.
							event.setOk(info.isOK() || info.statusCode == 579);
							if (!event.isOk()) {
								// gives up: reported as a failure and dropped from every queue
								event.setPosition(3);
								event.setFailed(true);
								queuedUuids.remove(uuid);
							}

							// remove task from queue
							for (int i = pendingPhotos.size() - 1; i >= 0; i--) {
								RecordUploadPhoto p = pendingPhotos.get(i);
								if (p.getUuid().equals(uuid)) {
									pendingPhotos.remove(i);
									// uploadingUuids is cleared only when the photo is still found
									// in pendingPhotos.
									uploadingUuids.remove(uuid);
									break;
								}
							}

							// uploading stays true while other photos remain, so a network change
							// does not restart them. The refresh flag tells listeners the whole
							// queue has finished.
							if (pendingPhotos.size() <= 0) {
								event.setRefresh(true);
								uploading = false;
							} else {
								event.setRefresh(false);
								uploading = true;
							}
							EventBus.getDefault().post(event);

							if (pendingPhotos.size() <= 0) {
								stopUploading();
							}
						}
					}
				}, new UploadOptions(null, null, false,
						new UpProgressHandler() {
							int lastPercent = 0;

							@Override
							public void progress(String key, double percent) {
								double p = percent * 100;

								// Worked example: at 30%, p/10 is 3, which is above 0, so
								// lastPercent becomes 6. Later calls then return early until p/10
								// exceeds 6, that is, past 60%.
								if ((p / 10 <= lastPercent)) {
									return;
								}

								lastPercent = (int)(p / 5);
							}
						}, new UpCancellationSignal() {
					@Override
					public boolean isCancelled() {
						// cancelled once uploading has been stopped
						return !uploading;
					}
				}
				)
		);
	}

	/**
	 * Resumes on Wi-Fi or mobile data, and only when no upload is running. Any other network type,
	 * or losing the connection, stops uploading and with it the service.
	 */
	@Override
	public void onNetworkChanged(boolean isConnected, int networkType) {
		if(isConnected) {
			if(networkType == ConnectivityManager.TYPE_WIFI || networkType == ConnectivityManager.TYPE_MOBILE) {
				if(uploading) {
					return;
				}
				uploadPending();
			}else{
				stopUploading();
			}
		}else{
			stopUploading();
		}
	}


	/**
	 * The queues and the Qiniu manager exist only after this runs. onStartCommand and the network
	 * callbacks rely on that.
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		uploadManager = new UploadManager();
		this.pendingPhotos = new ArrayList<>();
		this.queuedUuids = new ArrayList<>();
		this.uploadingUuids = new ArrayList<>();
		this.retryCounts = new HashMap<>();

		//Register BroadcastReceiver to track network connection changes.
		networkReceiver = new NetworkReceiver(this);
		// The overload with an export flag exists only from API 33 (TIRAMISU), so older versions
		// use the two-argument call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(networkReceiver, connectivityFilter, RECEIVER_EXPORTED);
		} else {
			this.registerReceiver(networkReceiver, connectivityFilter);
		}
	}

	@Override
	public void onDestroy() {
		this.unregisterReceiver(networkReceiver);

		super.onDestroy();
	}

	/**
	 * Started service only; binding returns no interface.
	 */
	@Override
	@Nullable
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Adds photos from the "uploadRecordPhotoList" extra and skips any uuid already in
	 * queuedUuids, including repeats within the same list. It then starts uploading. A null
	 * intent, which the system may deliver on a restart, queues nothing.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent != null) {
			if(intent.hasExtra("uploadRecordPhotoList")) {
				ArrayList<RecordUploadPhoto> uploadPhotoList = intent.getParcelableArrayListExtra("uploadRecordPhotoList");
				int count = uploadPhotoList.size();
				if(uploadPhotoList != null) {
					for(RecordUploadPhoto photo : uploadPhotoList) {
						String uuid = photo.getUuid();
						if(this.queuedUuids.contains(uuid)) {
							continue;
						}
						this.pendingPhotos.add(photo);
						this.queuedUuids.add(uuid);
					}

					uploadPending();
				}
			}
		}
		// Returns the base Service result, a sticky restart.
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Starts every pending photo whose uuid is not yet in uploadingUuids, so a repeat call starts
	 * only photos added since. Each photo is rotated upright if needed and given a key. It is then
	 * either registered with a new batch or sent down the credentials path. An empty or null queue
	 * just clears uploading.
	 */
	public synchronized void uploadPending() {
		if (this.pendingPhotos != null && this.pendingPhotos.size() > 0) {
			this.uploading = true;
			for (int i = 0; i < this.pendingPhotos.size(); i++) {
				RecordUploadPhoto photo = this.pendingPhotos.get(i);
				String uuid = photo.getUuid();
				if (this.uploadingUuids.contains(uuid))
					continue;

				this.uploadingUuids.add(uuid);

				// upload_flag is the batch id; -1 takes the batch-request branch below when a
				// network is available.
				long upload_flag = photo.getBatchId();
				String location = photo.getLocation();
				String comments = photo.getDesc();
				String back_date = photo.getTakenDate();
				String title = photo.getTitle();

				int alubmId = photo.getAlbumId();
				int calssId = photo.getCalssId();
				List<Student> studentVos = photo.getStudents();
				LogKt.logMessage("xyz studentVos size:" + studentVos.size());
				List<Integer> tagIds = photo.getCenter_tag_ids();

				String[] ids = new String[studentVos.size()];
				// tagIdsArr is sized here and filled by toArray when it is passed to
				// requestCredentials.
				Integer[] tagIdsArr = new Integer[tagIds.size()];
				for (int j = 0; j < studentVos.size(); j++) {
					ids[j] = String.valueOf(studentVos.get(j).getStudentId());
				}


				// The rotated pixels are saved as a new jpg in the filter directory. The photo is
				// repointed only if the save produced a file; otherwise the original is uploaded.
				if (FileUtils.needsRotation(photo.getPhotoUri())) {
					String newFileName = AppPaths.filterImageDir + System.currentTimeMillis() + ".jpg";
					Bitmap bitmap = ImageUtils.decodeBitmap(photo.getPhotoUri());
					int degree = ImageUtils.readRotationDegrees(photo.getPhotoUri());
					bitmap = ImageUtils.rotateBitmap(bitmap, degree);
					ImageUtils.saveBitmap(bitmap, newFileName);

					File file = new File(newFileName);
					if (file.exists()) {
						photo.setPhotoUri(newFileName);
					}
				}

				// Built after rotation so the extension matches the file actually uploaded, e.g.
				// media_<uuid>.jpg.
				final String key = String.format("media_%s.%s",
						uuid,
						FileUtils.getFileExtension(photo.getPhotoUri()));


				// -1 means no batch yet, so a batch id is fetched and passed as upload_flag to
				// postImageUpload; a failed request gives the photo up. Without a network the
				// credentials path is taken with -1.
				if (upload_flag == -1 && NetworkUtils.isNetworkAvailable()) {
					String batchUrl = AppPaths.baseUrl + "/api/photobatch/";
					HttpClient.get(batchUrl, this, new HttpClient.ResponseCallback<NetworkBean.GetBatchIdRsp>(){
						@Override
						public NetworkBean.GetBatchIdRsp parseResponse(String response) {
							return JsonUtils.fromJsonString(response, NetworkBean.GetBatchIdRsp.class);
						}

						@Override
						public void onSuccess(NetworkBean.GetBatchIdRsp response) {
							if (response != null) {
								postImageUpload(photo,
										response.id,
										location,
										comments,
										back_date,
										title,
										key,
										ids);
							}
						}

						@Override
						public void onError(int statusCode, String errMsg, String response) {
							giveUpUpload(uuid);
						}
					});
				} else {
					// i+1 is the photo's 1-based position in pendingPhotos during this call, e.g.
					// the third pending photo sends order 3.
					this.requestCredentials(photo,
							i+1,
							upload_flag,
							location,
							comments,
							back_date,
							title,
							key,
							ids,
							tagIds.toArray(tagIdsArr),
							alubmId,
							calssId);
				}
			}
		} else {
			this.uploading = false;
		}
	}
	/**
	 * Clearing uploading cancels Qiniu puts through their signal. The call then cancels HttpClient
	 * requests tagged with this service and stops the service.
	 */
	public synchronized void stopUploading() {
		uploading = false;
		HttpClient.cancelRequests(this);
		stopSelf();
	}

	/**
	 * Reports the photo as failed (position 3) and drops it from every queue, as an upload does
	 * once its retries run out.
	 */
	synchronized void giveUpUpload(String uuid) {
		PhotoUploadProgressEvent2 event = new PhotoUploadProgressEvent2();
		event.setUuid(uuid);
		event.setPosition(3);
		event.setFailed(true);
		queuedUuids.remove(uuid);
		uploadingUuids.remove(uuid);
		for (int i = pendingPhotos.size() - 1; i >= 0; i--) {
			if (pendingPhotos.get(i).getUuid().equals(uuid)) {
				pendingPhotos.remove(i);
				break;
			}
		}
		EventBus.getDefault().post(event);
		// An empty queue after this failure ends the service through stopUploading.
		if (pendingPhotos.size() <= 0) {
			stopUploading();
		}
	}

	/**
	 * Posts the file as a multipart form to the action URL in the credentials, adding every
	 * credential field before the file part. Progress goes out as position 2 events. I/O failures
	 * retry, and any server answer takes the photo out of the queue.
	 */
	protected void uploadToAws(final RecordUploadPhoto photo,
							   final UploadPhotoRsp rsp){
		OkHttpClient client= new OkHttpClient();


		MultipartBody.Builder fileBodyBuilder =
				new MultipartBody.Builder().setType(MultipartBody.FORM);

		final String uuid = photo.getUuid();


		String url = rsp.getCredentials().getAction();
		HashMap<String, String> headers = new HashMap();
		for (UploadPhotoRsp.CredentialsBean.FieldsBean field : rsp.getCredentials().getFields()) {
			headers.put(field.getName(),field.getValue());
		}
		File file = new File(photo.getPhotoUri());
		if (rsp != null) {
			RequestBody fileBody;
			if(FileUtils.isVideoFile(file.getAbsolutePath())) {
				// Every non-video file, images and audio alike, is labelled image/png.
				fileBody = RequestBody.create(MediaType.parse("video/mp4"), file);
			}else {
				fileBody = RequestBody.create(MediaType.parse("image/png"), file);
			}
			String filename = file.getName();

			for (UploadPhotoRsp.CredentialsBean.FieldsBean field : rsp.getCredentials().getFields()) {
				fileBodyBuilder.addFormDataPart(field.getName(),
						field.getValue());
			}

			fileBodyBuilder.addFormDataPart("file", filename,new ProgressRequestBody(fileBody, new ProgressListener() {
				int lastPercent = 0;

				@Override
				public void onProgress(long bytesRead, long contentLength, boolean done) {
					if(!done) {
						DecimalFormat df = (DecimalFormat)NumberFormat.getInstance();
						df.setMaximumFractionDigits(R.attr.scale);
						df.setRoundingMode(RoundingMode.HALF_UP);

						// Percent of bytes sent, e.g. 512 of 2048 gives 25.0. Because 2.5 is above
						// 0, an event goes out and lastPercent becomes 5, so the next event needs
						// more than 50%.
						double p = (double) Math.round(bytesRead * 100) / contentLength;

						if ((p / 10 <= lastPercent)) {
							return;
						}

						lastPercent = (int)(p / 5);

						PhotoUploadProgressEvent2 event = new PhotoUploadProgressEvent2();
						event.setPosition(2);
						event.setUuid(uuid);
						event.setFailed(false);
						event.setPercent((int)p);
						EventBus.getDefault().post(event);
					}
				}
			}));
		}

		Request request=new Request.Builder().url(url)
				.post(fileBodyBuilder.build())
				.tag(this.getApplicationContext()).build();
		client.newBuilder().addNetworkInterceptor(new StethoInterceptor())
				.readTimeout(15000, TimeUnit.MILLISECONDS)//超时时间
				.build().newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// I/O failures retry with the same credentials until the count passes 3.
				synchronized (FamilyTaskUploadService.this) {
					// Counts 0 through 3 retry, so at most four retries follow the first attempt
					// before the photo is given up.
					Integer retryCount = retryCounts.containsKey(uuid) ? retryCounts.get(uuid) : 0;
					if (retryCount <= 3) {
						retryCounts.put(uuid, retryCount + 1);
						uploadToAws(photo,rsp);
						return;
					}
					PhotoUploadProgressEvent2 event = new PhotoUploadProgressEvent2();
					event.setUuid(uuid);
					event.setPosition(3);
					event.setFailed(true);

					queuedUuids.remove(uuid);
					uploadingUuids.remove(uuid);

					// remove task from queue
					for (int i = pendingPhotos.size() - 1; i >= 0; i--) {
						RecordUploadPhoto p = pendingPhotos.get(i);
						if (p.getUuid().equals(uuid)) {
							pendingPhotos.remove(i);
							break;
						}
					}
					EventBus.getDefault().post(event);
					if (pendingPhotos.size() <= 0) {
						stopUploading();
					}
				}
			}

			@Override
			public void onResponse(Call call, Response response) {
				// the response description contains "code=NNN"; 204 means the upload was accepted
				String resp = response.toString();
				if(!TextUtils.isEmpty(resp)) {
					if(resp.contains("code")) {
						int value = resp.indexOf("code");
						// OkHttp's Response description reads like "Response{protocol=h2,
						// code=204, message=, url=...}". The four characters after "code=" are
						// then "204,", which is why the check below uses contains.
						String code = resp.substring(value+5,value+9);
						// The photo leaves the queue once the server answers; a rejection is
						// reported as a failure.
						PhotoUploadProgressEvent2 event = new PhotoUploadProgressEvent2();
						event.setPosition(1);
						event.setUuid(uuid);
						event.setFailed(false);

						event.setOk(code.contains("204"));

						synchronized (FamilyTaskUploadService.this) {
							if (!event.isOk()) {
								// gives up: reported as a failure and dropped from every queue
								event.setPosition(3);
								event.setFailed(true);
								queuedUuids.remove(uuid);
							}
							// remove task from queue
							for (int i = pendingPhotos.size() - 1; i >= 0; i--) {
								RecordUploadPhoto p = pendingPhotos.get(i);
								if (p.getUuid().equals(uuid)) {
									pendingPhotos.remove(i);
									uploadingUuids.remove(uuid);
									break;
								}
							}

							if (pendingPhotos.size() <= 0) {
								event.setRefresh(true);
								uploading = false;
							} else {
								event.setRefresh(false);
								uploading = true;
							}
							EventBus.getDefault().post(event);
							if (pendingPhotos.size() <= 0) {
								stopUploading();
							}
						}
						// The refresh broadcast goes out for every server answer, accepted or not,
						// after the queues are updated.
						FamilyTaskUploadService.this.sendBroadcast(new Intent("com.draralia.teacher.refresh"));
						if(code.contains("204")) {
							// Only an accepted upload is reported back to the app server.
							sendCallback(rsp);
						}
					}
				}
			}
		});
	}
}
