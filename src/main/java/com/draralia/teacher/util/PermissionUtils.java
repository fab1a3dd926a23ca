/*
 * Wraps Android runtime permission checks and requests. hasPermissions checks grants directly,
 * while the request methods go through RxPermissions. The two rationale variants collect a
 * description for each permission denied with never-ask-again. Once the result for the last
 * requested permission arrives, they show a dialog that can open the app's settings page.
 * requestPermissions only asks and takes no action on the combined result. The annotated methods
 * are limited to API 23 and above, where checkSelfPermission and
 * shouldShowRequestPermissionRationale exist on Activity.
 */
package com.draralia.teacher.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;

import com.draralia.teacher.R;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * 权限使用工具
 */

public class PermissionUtils {

    /**
     * True only if every listed permission is granted; an empty array gives true.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean hasPermissions(String[] permissions, Activity c) {
        for (String permission : permissions) {
            if (c.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void requestPermissionsWithRationale(final String[] permissions, final Activity activity) {
        // requestEach emits one Permission result per requested name, and the consumer handles
        // them one at a time.
        RxPermissions rxPermissions = new RxPermissions(activity);

        // Shared across the per-permission callbacks. s gathers the descriptions of permanently
        // denied permissions, and denied records whether any occurred; the one-element array lets
        // the anonymous class change the flag.
        final StringBuffer s = new StringBuffer();
        final boolean[] denied = {false};

        rxPermissions
                .requestEach(permissions)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(@NonNull Permission permission) {
                        if (permission.granted) {
                            // 用户已经同意该权限
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                        } else {
                            // 用户拒绝了该权限，并且选中『不再询问』
                            if (!activity.shouldShowRequestPermissionRationale(permission.name)) {
                                // Matching is by substring, so e.g. READ_EXTERNAL_STORAGE and
                                // WRITE_EXTERNAL_STORAGE both add the storage text. A name that
                                // matches none still sets denied but adds no text.
                                if (permission.name.contains("CAMERA")) {
                                    s.append(activity.getResources().getString(R.string.txt_permission_photo));
                                } else if (permission.name.contains("STORAGE")) {
                                    s.append(activity.getResources().getString(R.string.txt_permission_storage));
                                } else if (permission.name.contains("RECORD_AUDIO")) {
                                    s.append(activity.getResources().getString(R.string.txt_permission_audios));
                                } else if (permission.name.contains("FINE_LOCATION")) {
                                    s.append(activity.getResources().getString(R.string.txt_permission_location));
                                }
                                denied[0] = true;
                            }
                        }
                                // The dialog waits for the result whose name equals the last entry
                                // of the array, so it appears once the final result is in and only
                                // if a permanent denial came before or with it. Any exception
                                // while building or showing it is only printed.
                                try {
                                    //判断是否是最后一项
                                    if (denied[0] && permissions != null && permissions.length != 0
                                            && permissions[permissions.length - 1].equals(permission.name)) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                        builder.setTitle(activity.getResources().getString(R.string.txt_permission_apply_title));
                                        // The format string receives the app name first, then the
                                        // collected descriptions.
                                        builder.setMessage(String.format(activity.getResources().getString(R.string.txt_permission_apply), activity.getResources().getString(R.string.app_name), s.toString()));
                                        builder.setPositiveButton(activity.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Opens this app's details page in system settings,
                                                // identified by a package URI, where the user can
                                                // grant permissions by hand.
                                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                                                intent.setData(uri);
                                                dialog.dismiss();
                                                activity.startActivity(intent);
                                            }
                                        });
                                        builder.setNegativeButton(activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Cancel only closes the dialog; the denied
                                                // permissions stay denied.
                                                dialog.dismiss();
                                            }
                                        });
                                        builder.create().show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                    }
                });
    }

    /**
     * Same flow as requestPermissionsWithRationale, with a different mapping from permission names
     * to description texts.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void requestPermissionsWithCode(final String[] permissions, final Activity activity, int requestCode) {
        RxPermissions rxPermissions = new RxPermissions(activity);

        final StringBuffer s = new StringBuffer();
        final boolean[] denied = {false};

        // One result per requested name, handled in order, as in the rationale variant.
        rxPermissions
                .requestEach(permissions)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(@NonNull Permission permission) {
                        if (permission.granted) {
                            // 用户已经同意该权限
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                        } else {
                            // 用户拒绝了该权限，并且选中『不再询问』
                            if (!activity.shouldShowRequestPermissionRationale(permission.name)) {
                                // CAMERA or READ_MEDIA_IMAGES add the photo text. Any other
                                // unmatched name, location included, sets denied without adding
                                // text.
                                if (permission.name.contains("CAMERA")
                                        || permission.name.contains("READ_MEDIA_IMAGES")) {
                                    s.append(activity.getResources().getString(R.string.txt_permission_photo));
                                } else if (permission.name.contains("STORAGE")) {
                                    s.append(activity.getResources().getString(R.string.txt_permission_storage));
                                } else if (permission.name.contains("RECORD_AUDIO")) {
                                    s.append(activity.getResources().getString(R.string.txt_permission_audios));
                                }
                                denied[0] = true;
                            }
                        }
                                // Shown only with the result for the last requested name and only
                                // after a permanent denial; any exception is just printed.
                                try {
                                    //判断是否是最后一项
                                    if (denied[0] && permissions != null && permissions.length != 0
                                            && permissions[permissions.length - 1].equals(permission.name)) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                        builder.setTitle(activity.getResources().getString(R.string.txt_permission_apply_title));
                                        builder.setMessage(String.format(activity.getResources().getString(R.string.txt_permission_apply), activity.getResources().getString(R.string.app_name), s.toString()));
                                        builder.setPositiveButton(activity.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Sends the user to this app's system settings page
                                                // to change the denied permissions there.
                                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                                                intent.setData(uri);
                                                dialog.dismiss();
                                                activity.startActivity(intent);
                                            }
                                        });
                                        builder.setNegativeButton(activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        builder.create().show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                    }
                });
    }

    /**
     * request folds all results into a single Boolean that is true only when every listed
     * permission is granted. Neither outcome triggers any follow-up here.
     */
    public static void requestPermissions(String[] permissions, final Activity activity) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions
                .request(permissions)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) {
                        if (aBoolean) {
                            // 用户已经同意该权限
                        }
                    }
                });
    }

}
