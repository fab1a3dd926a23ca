package com.draralia.teacher.module.moment;

import android.app.Activity;
import android.view.View;

import com.draralia.teacher.module.home.HomeTestSupport;
import com.draralia.teacher.server.StandIn;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * What the moments part's job tests add to HomeTestSupport: laying a screen out so its lists
 * make their rows, and moving the seed photos to today.
 */
public final class MomentsTestSupport {

    private MomentsTestSupport() {
    }

    /**
     * Measures and lays out the screen at phone size, so list views create their rows.
     */
    public static View layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2200, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2200);
        HomeTestSupport.idle();
        return root;
    }

    /**
     * Everything the laid-out screen shows.
     */
    public static String screenText(Activity activity) {
        return HomeTestSupport.shownText(layOut(activity));
    }

    /**
     * The seed photos dated today (the count screens open on the current month and week).
     */
    public static String photosTakenToday(int... ids) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (int id : ids) {
            JsonObject photo = StandIn.shared().store().find("photos", id);
            photo.addProperty("back_date", today);
        }
        return today;
    }
}
