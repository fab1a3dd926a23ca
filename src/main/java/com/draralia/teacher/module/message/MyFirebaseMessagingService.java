/*
 * Handles Firebase push messages. Every message sends a broadcast scoped to this package, and only
 * messages that carry a notification payload also get a system notification. showNotification
 * turns the data map into a PushModel via Gson and looks up the named student among the current
 * user's classes. It then picks a target screen and extras from the "fr" field and posts the
 * notification on the "chat" channel. Every notification uses id 1, so a new one replaces the one
 * already shown.
 */
package com.draralia.teacher.module.message;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.model.PushModel;
import com.draralia.teacher.model.orm.bean.ClassBean;
import com.draralia.teacher.model.orm.bean.StudentBean;
import com.draralia.teacher.model.orm.bean.UserBean;
import com.draralia.teacher.module.attendance.AttendanceActivity;
import com.draralia.teacher.module.calendar.CalendarDetailActivity;
import com.draralia.teacher.module.home.HomeActivity;
import com.draralia.teacher.module.home.studentinvite.NewStudentManagerActivity;
import com.draralia.teacher.module.infant.ChildSelectActivity;
import com.draralia.teacher.module.infant.NewMedicineChildSelectActivity;
import com.draralia.teacher.module.portfolio.PortfolioActivity;
import com.draralia.teacher.module.portfolio.PortfolioMainActivity;
import com.draralia.teacher.module.survey.SurveyListActivity;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.util.StringUtils2;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Set in showNotification before createChannel runs, which reads it through
     * createNotificationChannel.
     */
    private NotificationManager notificationManager;
    /**
     * Rebuilt from GlobalData.currentUser on every notification, so it reflects the classes loaded
     * at that moment.
     */
    private ArrayList<StudentBean> students;

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // An open chat screen fetches the messages newer than the ones it shows.
        sendBroadcast(new Intent("ACTION_GET_NEW_MESSAGE").setPackage(getPackageName()));
        // Data-only messages stop after the broadcast and show nothing.
        if (remoteMessage.getNotification() != null) {
            String notificationBody = remoteMessage.getNotification().getBody();
            String notificationTitle = remoteMessage.getNotification().getTitle();
            LogKt.logMessage("zkf Message Notification Body: " + notificationBody);

            showNotification(notificationBody, notificationTitle, remoteMessage.getData());
        }
    }

    @Override
    public void onNewToken(String value) {
        super.onNewToken(value);
    }


    @Override
    public void onSendError(String msgId, Exception exception) {
        super.onSendError(msgId, exception);
    }

    @TargetApi(26)
    private void createNotificationChannel(String channelId, String channelName, int importance) {
        //创建指定重要性的NotificationChannel对象
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        notificationManager.createNotificationChannel(channel);
    }

    private void showNotification(String messageBody, String notificationTitle, Map<String, String> maps) {
        Intent intent;

        Gson gson = new Gson();
        // The map is serialized and then parsed again so that Gson fills the PushModel fields by
        // key name.
        String json = gson.toJson(maps);
        PushModel puModel = gson.fromJson(json, PushModel.class);
        // Expects GlobalData.currentUser to be set with its classes loaded.
        loadStudents(GlobalData.currentUser);
        StudentBean student = null;
        // The loop does not break, so when several entries match, the last one wins. Both the
        // "student" and "student_id" keys are checked, and each must be absent, the literal
        // "null", or a numeric string.
        for (StudentBean stu : students) {
            if (puModel.getStudent() != null && !"null".equals(puModel.getStudent()) && stu.getStudentId() == Long.parseLong(puModel.getStudent())) {
                student = stu;
            }
            if (puModel.getStudent_id() != null && !"null".equals(puModel.getStudent_id()) && stu.getStudentId() == Long.parseLong(puModel.getStudent_id())) {
                student = stu;
            }
        }
        // The "fr" value picks the screen, and any value not listed here opens HomeActivity. The
        // value must be present, because switching on a null String throws.
        switch (puModel.getFr()) {
            case "happenings":
            case "announcement":
                intent = new Intent(this, HappeningActivity.class);
                Log.e("mcl", "happenings");
                break;
            case "center_log":
                intent = new Intent(this, CalendarDetailActivity.class);
                intent.putExtra("log_id", puModel.getLog_id());
                break;
            case "commbookv2":
                intent = new Intent(this, CommBookChatActivity.class);
                Log.e("mcl", "commbookv2");
                // Without a matching student the chat cannot be opened for a child, so the tap
                // opens HomeActivity instead.
                if (student == null) {
                    intent = new Intent(this, HomeActivity.class);
                } else {
                    Bundle mData = new Bundle();
                    mData.putBoolean("extraHasPermissionSendPhoto", HomeActivity.sendPhotoPermission);
                    mData.putLong("childId", student.getStudentId());
                    mData.putString("childName", student.getFullName());
                    // The class extra is added only when klass_schedule is non-empty, and then it
                    // must parse as an int.
                    if (!StringUtils2.isEmpty(puModel.getKlass_schedule())) {
                        int classInt = Integer.parseInt(puModel.getKlass_schedule());
                        mData.putInt("student_class", classInt);
                    }
                    intent.putExtras(mData);
                }
                break;
            case "groupchat":
                intent = new Intent(this, CommBookGroupChatActivity.class);
                Log.e("mcl", "groupchat");
                Bundle extras = new Bundle();
                extras.putBoolean("extraHasPermissionSendPhoto", HomeActivity.sendPhotoPermission);
                // group_info must be a numeric string, because it is parsed as the group id.
                extras.putLong("groupId", Long.parseLong(puModel.getGroup_info()));
                extras.putString("groupName", puModel.getGroup_title());
                intent.putExtras(extras);
                break;
            case "weeklyupdate":
                intent = new Intent(this, WeeklyUpdateActivity.class);
                Log.e("mcl", "weeklyupdate");
                break;
            case "medication":
                Log.e("mcl", "medication");
                // A stored medication_type of 1 selects the newer child-selection screen. Any
                // other value, including the default 0, selects the older one.
                if (PreferenceFacade.getInt("medication_type", 0) == 1) {
                    intent = new Intent(this, NewMedicineChildSelectActivity.class);
                } else {
                    intent = new Intent(this, ChildSelectActivity.class);
                }

                // Both the localized label and its resource id are passed, so the receiver can use
                // either one.
                intent.putExtra("option_shelect", getResources().getString(R.string.txt_infant_menu_medicine));
                intent.putExtra("option_shelect_id", R.string.txt_infant_menu_medicine);
                break;
            case "finance":
                intent = new Intent(this, HomeActivity.class);
                Log.e("mcl", "finance");
                break;
            case "attendance":
                intent = new Intent(this, AttendanceActivity.class);
                Log.e("mcl", "attendance");
                break;
            case "portfolio":
                // The user's ngportfolio flag decides between the two portfolio screens. Only the
                // newer screen gets the copy_student=false extra.
                if (GlobalData.currentUser.isNgportfolio()) {
                    intent = new Intent(this, PortfolioMainActivity.class);
                    Bundle extra2 = new Bundle();
                    extra2.putBoolean("copy_student", false);
                    intent.putExtras(extra2);
                } else {
                    intent = new Intent(this, PortfolioActivity.class);
                }
                break;
            case "survey":
                intent = new Intent(this, SurveyListActivity.class);
                Log.e("mcl", "survey");
                break;
            case "pickupguardian":
                intent = new Intent(this, NewStudentManagerActivity.class);
                intent.putExtra("isFromAnnounce", true);
                break;
            default:
                intent = new Intent(this, HomeActivity.class);
                break;
        }

        // The manager must be fetched before createChannel, because creating the channel goes
        // through this field.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26, so older devices skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
        }
        // Limits the intent to components of this package.
        intent.setPackage("com.draralia.teacher");
        int requestCode = 0;
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // From API 31, a PendingIntent must state whether it is mutable, so FLAG_IMMUTABLE is
        // added there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, intent, flags);
        NotificationCompat.Builder notificationBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // "chat" must match the channel id created in createChannel, or on API 26+ the
            // notification has no valid channel.
            notificationBuilder = new NotificationCompat.Builder(this, "chat");
        } else {
            notificationBuilder = new NotificationCompat.Builder(this);
        }
        notificationBuilder.setContentTitle(notificationTitle)
                .setContentText(messageBody)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        Notification notification = notificationBuilder.build();

        // Because the id is fixed at 1, only the latest push stays in the notification shade.
        notificationManager.notify(1, notification);
    }

    private void createChannel() {
        // Calling this on every notification is harmless, because creating a channel that already
        // exists does not change its importance.
        createNotificationChannel("chat", "message", NotificationManager.IMPORTANCE_MAX);
    }

    /**
     * Flattens the students of all classes into one list. A student who belongs to two classes
     * appears twice.
     */
    private void loadStudents(UserBean user) {
        students = new ArrayList<>();
        for (ClassBean klass : user.getClasses()) {
            for (StudentBean student : klass.getStudents()) {
                students.add(student);
            }
        }
    }
}
