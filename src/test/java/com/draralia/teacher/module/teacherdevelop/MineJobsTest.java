package com.draralia.teacher.module.teacherdevelop;

import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.dialog;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.fetch;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.follow;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.layOut;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.logIn;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.nextStarted;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.open;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.root;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.rows;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.settle;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.shownText;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.store;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.tap;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.tapRow;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.text;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.type;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.userId;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.model.teacherdevelop.LessonListBean;
import com.draralia.teacher.server.Store;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;

/**
 * Jobs 13-18, from the Mine tab: my courses, favourites and history; the profile summary and the
 * month's ranking; messages about homework; points, collecting them and what earns them; a gift
 * for points; and the web pages (knowledge-tree game, forum) that take the session token.
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    private final Store store = store();

    private static List<String> names(RecyclerView list) {
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            rows.set(i, rows.get(i).split("\n")[0]);
        }
        return rows;
    }

    private static void waitForRows(RecyclerView list, int count) {
        waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
    }

    /**
     * A finger's tap on the list row showing this text (for lists that listen to touches).
     */
    private static void touchRow(RecyclerView list, String text) {
        layOut(list.getRootView());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (TeacherDevelopTestSupport.withText(row, text) != null) {
                float x = row.getLeft() + row.getWidth() / 2f;
                float y = row.getTop() + row.getHeight() / 2f;
                long down = SystemClock.uptimeMillis();
                list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
                list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
                settle();
                return;
            }
        }
        throw new AssertionError("no row shows " + text + " in " + rows(list));
    }

    /**
     * The Mine tab of the development screens.
     */
    private static Activity mineTab() {
        Activity centre = open("ParentCenterActivity");
        tap(root(centre), R.id.ll_moment);
        layOut(root(centre));
        return centre;
    }

    private void earnedThisMonth(String username, int value) {
        JsonObject record = new JsonObject();
        record.addProperty("user", userId(username));
        record.addProperty("action_type", 2);
        record.addProperty("value", value);
        record.addProperty("description", "Finished a course");
        record.addProperty("created_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        record.addProperty("collected", true);
        store.insert("td_point_records", record);
    }

    @Test
    public void myCoursesFilterByProgressAndMyFavouritesAndHistoryShowMyProgress() throws Exception {
        logIn("ann");
        Activity centre = mineTab();
        RecyclerView menu = root(centre).findViewById(R.id.rv_infant_menu);
        touchRow(menu, "My courses");
        Activity mine = follow(centre, "MyLessonsActivity");
        RecyclerView courses = root(mine).findViewById(R.id.rv_list);
        waitForRows(courses, 3);
        assertEquals(Arrays.asList("Reading aloud with young children", "First aid for preschools", "Counting games"),
                names(courses));
        assertTrue(rows(courses).get(2).endsWith("Elective"));

        // the filter: finished courses only
        tap(root(mine), R.id.img_right_icon);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View filter = popup.getContentView();
        layOut(filter);
        tapRow(filter.findViewById(R.id.rvr_type_select1), "Completed");
        tap(filter, R.id.tv_complete);
        waitForRows(courses, 1);
        assertEquals("Counting games", names(courses).get(0));

        touchRow(menu, "Favourites");
        Activity favourites = follow(centre, "MyCollectionsActivity");
        RecyclerView liked = root(favourites).findViewById(R.id.rv_list);
        waitForRows(liked, 1);
        assertEquals("Counting games\nClass: Elective\nProgress: 100%", rows(liked).get(0));

        tap(root(centre), R.id.ll_history);
        Activity history = follow(centre, "MyHistoryActivity");
        RecyclerView studied = root(history).findViewById(R.id.rv_list);
        waitForRows(studied, 2);
        assertEquals(Arrays.asList("Reading aloud with young children", "Counting games"), names(studied));
        tapRow(studied, "Counting games");
        Intent course = nextStarted(history);
        assertEquals(102, ((LessonListBean.ResultBean) course.getParcelableExtra("lesson")).getId());
    }

    @Test
    public void theMineTabSumsUpMyStudyAndTheRankingPlacesMeAmongTheCentresTeachers() throws Exception {
        earnedThisMonth("ann", 10);
        earnedThisMonth("grace", 30);
        logIn("ann");
        Activity centre = mineTab();
        View mine = root(centre);
        waitFor("my numbers", () -> "2".equals(text(mine, R.id.required_tv)));
        assertEquals("Ann Lee", text(mine, R.id.full_name_tv));
        assertEquals("1", text(mine, R.id.elective_tv));
        assertEquals("70", text(mine, R.id.points_tv));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_new_message).getVisibility());
        waitFor("my place", () -> "2".equals(text(mine, R.id.month_raking)));
        assertEquals("10", text(mine, R.id.month_study_point));

        tap(mine, R.id.ll_month_raking);
        Activity ranking = follow(centre, "MyRankingActivity");
        RecyclerView teachers = root(ranking).findViewById(R.id.rv_list);
        waitForRows(teachers, 3);
        assertEquals(Arrays.asList("Grace Tan", "Ann Lee", "Lucy Ng"), names(teachers).subList(0, 3).stream()
                .map(row -> row.replaceAll("^\\d+\n?", "")).collect(java.util.stream.Collectors.toList()));
        assertTrue(shownText(root(ranking)).contains("Ann Lee"));
    }

    @Test
    public void aMessageAboutHomeworkOpensItAndIsThenRead() throws Exception {
        logIn("ann");
        Activity centre = mineTab();
        tap(root(centre), R.id.ll_notice);
        Activity messages = follow(centre, "MyMessageActivity");
        RecyclerView list = root(messages).findViewById(R.id.rv_list);
        waitForRows(list, 1);
        assertTrue(rows(list).get(0).startsWith("Grace Tan commented on your homework"));
        tapRow(list, "Grace Tan commented on your homework");
        Activity homework = follow(messages, "MessageToHomeWorkLookActivity");
        waitFor("the comment", () -> "Lovely reflections!".equals(text(root(homework), R.id.tv_comment)));
        assertEquals("My class loved the dragon story.", text(root(homework), R.id.et_homework));
        assertEquals(1, store.get("td_news", 1).get("status").getAsInt());
        assertTrue(fetch("/api/staffdevelopment/my_training/my_information/").contains("\"news_count\": 0"));
    }

    @Test
    public void pointsWaitingAreCollectedAndTheWaysToEarnThemAreListed() throws Exception {
        logIn("ann");
        Activity centre = mineTab();
        tap(root(centre), R.id.ll_gift);
        Activity points = follow(centre, "MyPointsActivity");
        View page = root(points);
        waitFor("the waiting points", () -> page.findViewById(R.id.ll_get).getVisibility() == View.VISIBLE);
        assertEquals("60", text(page, R.id.tv_points));
        assertEquals("+3", text(page, R.id.tv_get_point));
        assertEquals("+5", text(page, R.id.tv_contribution_point));
        assertEquals(View.GONE, page.findViewById(R.id.ll_study).getVisibility());

        tap(page, R.id.ll_get);
        waitFor("the new total", () -> "63".equals(text(page, R.id.tv_points)));
        assertEquals(View.GONE, page.findViewById(R.id.ll_get).getVisibility());
        for (JsonObject record : store.where("td_point_records", "user", userId("ann"))) {
            if (record.get("action_type").getAsInt() == 1) {
                assertTrue(record.get("collected").getAsBoolean());
            }
        }

        tap(page, R.id.rl_points_gonglue);
        Activity ways = follow(points, "PointsMethodActivity");
        RecyclerView settings = root(ways).findViewById(R.id.rv_list);
        waitForRows(settings, 3);
        assertTrue(rows(settings).get(1).startsWith("Finish a course\n+10 points"));

        tap(page, R.id.rl_points_list_detail);
        Activity detail = follow(points, "MyPointDetailListActivity");
        RecyclerView entries = root(detail).findViewById(R.id.rv_list);
        waitForRows(entries, 3);
        assertTrue(shownText(entries).contains("+40"));
    }

    @Test
    public void aGiftIsExchangedForPointsWithANoteAndTheExchangeWaits() throws Exception {
        logIn("ann");
        Activity points = open("MyPointsActivity");
        RecyclerView gifts = root(points).findViewById(R.id.rv_list);
        waitForRows(gifts, 2);
        assertEquals(Arrays.asList("Picture book set", "Classroom puppet"), names(gifts));

        tapRow(gifts, "Picture book set");
        Activity gift = follow(points, "RewardDetailActivity");
        View page = root(gift);
        assertEquals("50", text(page, R.id.tv_price));
        assertTrue(page.findViewById(R.id.button_change).isEnabled());
        tap(page, R.id.button_change);
        Dialog note = dialog();
        type(note.getWindow().getDecorView(), R.id.edt_create, "For the reading corner");
        tap(note.findViewById(R.id.btn_confirm));
        waitFor("the exchange", () -> !store.where("td_exchanges", "reward", 1).isEmpty());
        JsonObject exchange = store.where("td_exchanges", "reward", 1).get(0);
        assertEquals("For the reading corner", exchange.get("note").getAsString());
        assertEquals(0, exchange.get("status").getAsInt());
        assertEquals(50, exchange.get("point").getAsInt());
        waitFor("the gift screen to close", gift::isFinishing);
        // the points page takes the new total at once
        assertEquals("10", text(root(points), R.id.tv_points));

        tap(root(points), R.id.rl_exchange);
        Activity records = follow(points, "PointsChangeListActivity");
        RecyclerView list = root(records).findViewById(R.id.rv_list);
        waitForRows(list, 2);
        List<String> shown = rows(list);
        assertTrue(shown.get(0), shown.get(0).startsWith("Picture book set\nWaiting\nNote: For the reading corner\n50 points"));
        assertTrue(shown.get(1), shown.get(1).startsWith("Classroom puppet\nRefused"));
    }

    @Test
    public void aGiftNeedsANoteAndEnoughPoints() throws Exception {
        logIn("ann");
        Intent puppet = new Intent();
        Activity points = open("MyPointsActivity");
        RecyclerView gifts = root(points).findViewById(R.id.rv_list);
        waitForRows(gifts, 2);
        tapRow(gifts, "Classroom puppet");
        Activity tooDear = follow(points, "RewardDetailActivity");
        assertFalse(root(tooDear).findViewById(R.id.button_change).isEnabled());
        assertEquals("Not enough points", text(root(tooDear), R.id.button_change));

        tapRow(gifts, "Picture book set");
        Activity gift = follow(points, "RewardDetailActivity");
        tap(root(gift), R.id.button_change);
        Dialog note = dialog();
        tap(note.findViewById(R.id.btn_confirm));
        settle();
        assertTrue(shownText(root(gift)).contains("Please write a note")
                || "Please write a note".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(store.where("td_exchanges", "reward", 1).isEmpty());
        assertNotNull(puppet);
    }

    @Test
    public void theKnowledgeTreeAndTheForumOpenWithTheSessionToken() throws Exception {
        logIn("ann");
        Activity centre = mineTab();
        settle();
        tap(root(centre), R.id.rl_my_tree);
        Intent game = nextStarted(centre);
        assertEquals(TeacherDevelopTestSupport.PACKAGE + "GameWebActivity", game.getComponent().getClassName());
        String url = game.getStringExtra("url");
        assertTrue(url, url.endsWith("/staffdevelopment/game/home/?csrftoken=" + GlobalData.token));
        Activity tree = open("GameWebActivity", game);
        WebView web = root(tree).findViewById(R.id.webView1);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        String path = url.substring(url.indexOf("/staffdevelopment/"));
        assertTrue(fetch(path, "none").contains("Knowledge tree"));
        assertTrue(fetch(path.replace(GlobalData.token, "forged"), "none").contains("Not signed in."));
        // the game's links go to the app's own screens
        Object bridge = shadowOf(web).getJavascriptInterface("jsInterface");
        bridge.getClass().getMethod("getCallback", String.class).invoke(bridge, "4");
        Intent rewards = nextStarted(tree);
        assertEquals(TeacherDevelopTestSupport.PACKAGE + "MyPointsActivity", rewards.getComponent().getClassName());
        assertTrue(rewards.getBooleanExtra("isFromGame", false));

        // the forum tab
        tap(root(centre), R.id.ll_profile);
        WebView forum = root(centre).findViewById(R.id.webView1);
        assertTrue(shadowOf(forum).getLastLoadedUrl().endsWith("/staffdevelopment/wpl/?csrftoken=" + GlobalData.token));

        // without the game, the tree only says so
        store.setValue("td_use_game", new com.google.gson.JsonPrimitive(0));
        Activity other = mineTab();
        settle();
        tap(root(other), R.id.rl_my_tree);
        assertTrue(shownText(dialog().getWindow().getDecorView()).contains("This function is not open yet."));
    }
}
