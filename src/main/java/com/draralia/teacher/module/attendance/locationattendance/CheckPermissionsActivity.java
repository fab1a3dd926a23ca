/*
 * Gates entry to sign-in on runtime permissions. On each onResume, while requestOnResume is set,
 * requestMissingPermissions asks for what filterDeniedPermissions reports as missing from the
 * permissions array, and the system's answer arrives in onRequestPermissionsResult. If everything
 * is already granted, or granted in the answer, the activity finishes and opens SignInActivity. If
 * anything is refused, a dialog offers the app settings and requestOnResume is cleared so later
 * resumes stop asking. onCreate may widen the array first, so the list is settled before the first
 * onResume.
 */
package com.draralia.teacher.module.attendance.locationattendance;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import com.draralia.teacher.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class CheckPermissionsActivity extends Activity {
    /**
     * Read by filterDeniedPermissions: while false, the background-location permission is left out
     * of the request even when onCreate has put it in the permissions array.
     */
    private boolean backgroundLocationAllowed = false;

    /**
     * Permission name that onCreate appends on newer systems and that filterDeniedPermissions
     * matches with equals.
     */
    private static String backgroundLocationPermission = "android.permission.ACCESS_BACKGROUND_LOCATION";
    /**
     * Default set requested on every supported system; onCreate replaces it with a longer copy on
     * newer systems, and it is protected so subclasses share the same array.
     */
    protected String[] permissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * Cleared after a refusal so onResume stops re-requesting: the system prompt pauses this
     * activity, and without this flag the resume that follows a refusal would raise the prompt
     * again while the settings dialog is showing.
     */
    private boolean requestOnResume = true;

    /**
     * Calls requestPermissions through reflection with request code 0, which is the code
     * onRequestPermissionsResult checks for. When none is missing, SignInActivity opens at once.
     * Nothing is requested when the device or the target SDK is below 23. Any failure is
     * swallowed, so no prompt appears and no error is reported.
     */
    private void requestMissingPermissions(String... permissions) {
        try {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M)) {
                List<String> needPermissions = filterDeniedPermissions(permissions);
                if ((needPermissions != null) && (needPermissions.size() > 0)) {
                    String[] permission = needPermissions.toArray(new String[needPermissions.size()]);
                    // getMethod searches the public methods of the runtime class, so a subclass
                    // still finds the inherited requestPermissions(String[], int).
                    Method requestPermission = getClass().getMethod("requestPermissions", new Class[]{String[].class, Integer.TYPE});

                    requestPermission.invoke(this, new Object[]{permission, Integer.valueOf(0)});
                } else {
                    // Finishing first keeps this screen out of the back stack, so Back from
                    // SignInActivity does not land here.
                    finish();
                    startActivity(new Intent(CheckPermissionsActivity.this, SignInActivity.class));
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Returns, in input order, the permissions that still need a request; below API 23 or below
     * target 23 it is empty. Example: coarse location granted and fine location denied gives a
     * list holding only fine location. If any reflective call throws, the loop stops and the
     * entries gathered so far are returned.
     */
    private List<String> filterDeniedPermissions(String[] permissions) {
        List deniedPermissions = new ArrayList();
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || (getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M)) {
            return deniedPermissions;
        }
        try {

            for (String permission : permissions) {
                // Both methods are resolved inside the loop, so the lookup repeats once per
                // permission.
                Method checkSelfPermission = getClass().getMethod("checkSelfPermission", new Class[]{String.class});
                Method shouldShowRequestPermissionRationale = getClass().getMethod("shouldShowRequestPermissionRationale", new Class[]{String.class});

                int checkPermission = ((Integer) checkSelfPermission.invoke(this, new Object[]{permission})).intValue();
                boolean showRationale = ((Boolean) shouldShowRequestPermissionRationale.invoke(this, new Object[]{permission})).booleanValue();
                // A permission that is granted but for which a rationale should be shown is
                // still requested again.
                if ((checkPermission != PackageManager.PERMISSION_GRANTED) || (showRationale)) {
                    // 未允许后台获取位置时，不把后台位置权限加入列表内
                    if (backgroundLocationAllowed == false && backgroundLocationPermission.equals(permission)) {

                    } else {
                        deniedPermissions.add(permission);
                    }
                }
            }
        } catch (Throwable e) {
        }
        return deniedPermissions;
    }

    /**
     * Builds the dialog shown after a refusal. Both buttons finish the activity, and the positive
     * one also opens this app's system settings page so the permissions can be granted there.
     */
    private void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.attendance_sign_hint));
        builder.setMessage(getResources().getString(R.string.attendance_sign_permission));
        builder.setNegativeButton(getResources().getString(R.string.attendance_sign_cancle), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setPositiveButton(getResources().getString(R.string.attendance_sign_permission_setting), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                openAppSettings();
            }
        });
        // Without this, Back or a touch outside could close the dialog and leave the activity open
        // with no prompt, since requestOnResume is already false by then.
        builder.setCancelable(false);
        builder.show();
    }

    private void openAppSettings() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The settings screen picks the app from a "package:" URI built from this app's own
        // package name.
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * True only when every result is PERMISSION_GRANTED. An empty array also yields true, and the
     * system can pass an empty one when the request is interrupted, so that case proceeds to
     * SignInActivity.
     */
    private boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The test is strictly greater than P (28), so the background-location permission is
        // appended only on API 29 or later with a target of 29 or later. No layout is set here;
        // subclasses set their own after calling super.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && getApplicationContext().getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.P) {
            permissions = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    backgroundLocationPermission
            };
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back so the default handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @TargetApi(android.os.Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 0, the code requestMissingPermissions passes, is handled; any other
        // code is ignored.
        if (requestCode == 0) {
            if (!allGranted(grantResults)) {
                // 以弹窗方式向用户提示缺少权限
                showPermissionDeniedDialog();

                requestOnResume = false;
            } else {
                finish();

                Intent intent = new Intent(CheckPermissionsActivity.this, SignInActivity.class);
                startActivity(intent);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // requestMissingPermissions repeats the version check; here the added flag stops the
        // request once a refusal has been seen.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) && requestOnResume) {
            requestMissingPermissions(permissions);
        }
    }
}
