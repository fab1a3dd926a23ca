/*
 * Handles a notification tap by reading the action and the content and type extras, then
 * discarding them, and always opening the home screen as a fresh task.
 */
package com.draralia.teacher.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draralia.teacher.module.home.HomeActivity;

public class NotifyClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getAction();
        intent.getStringExtra("content");
        intent.getIntExtra("type", -1);
        //默认启动跳转到首页
        launchActivity(context, HomeActivity.class);
    }

    private void launchActivity(Context context, Class<? extends Activity> activityClass) {
        Intent intent = new Intent(context, activityClass);
        // NEW_TASK lets an activity start from a receiver's context. CLEAR_TASK empties that task
        // first, so home becomes its only screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
