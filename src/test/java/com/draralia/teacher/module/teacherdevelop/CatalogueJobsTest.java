/*
 * Robolectric tests of the course centre screens, all driven after logging in through
 * TeacherDevelopTestSupport helpers that find activities by class name. Most tests start on
 * ParentCenterActivity and either switch its root view to the catalogue or follow into another
 * activity, then wait on list adapters until a given row count appears. Rows are compared by the
 * first line of their text through names. Popups are read through popupList, which takes the
 * application's latest popup window. Two tests add copies of a course to the shared store before
 * logging in to get more than one page of results. Others open the catalogue for a type id the
 * store does not hold and check that its panels still work.
 */
package com.draralia.teacher.module.teacherdevelop;

import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.follow;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.layOut;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.logIn;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.nextStarted;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.open;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.root;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.rows;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.settle;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.store;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.tap;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.tapRow;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.text;
import static com.draralia.teacher.module.teacherdevelop.TeacherDevelopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.teacherdevelop.LessonListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * Jobs 2-5: the full course lists behind the home page's "more" links, the catalogue and its
 * filters, searching courses with a remembered history, and the training columns.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueJobsTest {

    /**
     * A row's text can span several lines; only the first line, the course name, is kept, so lists
     * compare by name alone.
     */
    private static List<String> names(RecyclerView list) {
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            rows.set(i, rows.get(i).split("\n")[0]);
        }
        return rows;
    }

    /**
     * The adapter may not be set yet while data loads, so a null adapter counts as not ready
     * instead of failing.
     */
    private static void waitForRows(RecyclerView list, int count) {
        waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
    }

    /**
     * The list of the popup window shown last.
     */
    private static RecyclerView popupList() {
        // The popup's content view is laid out before its list is read, otherwise the list has no
        // child rows to match or tap.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        layOut(content);
        return content.findViewById(R.id.rv_class_list);
    }

    @Test
    public void homePageMoreLinksOpenTheFullListsOfHotAndGiftCourses() throws Exception {
        logIn("ann");
        Activity centre = open("ParentCenterActivity");
        View home = root(centre);
        settle();
        tap(home, R.id.tv_hot_more);
        Activity hot = follow(centre, "NewHotLessonActivity");
        assertEquals("Hot courses", text(root(hot), R.id.text_title));
        RecyclerView hotList = root(hot).findViewById(R.id.rv_commbooks);
        // Five hot courses, sorted with most learners first, and the unpublished draft excluded.
        waitForRows(hotList, 5);
        // most learners first; the unpublished draft is not listed
        assertEquals("Reading aloud with young children", names(hotList).get(0));
        assertTrue(!names(hotList).contains("Draft course"));

        tap(home, R.id.hold_use);
        Activity gift = follow(centre, "NewTeacherLessonActivity");
        assertEquals("Gift courses", text(root(gift), R.id.text_title));
        RecyclerView giftList = root(gift).findViewById(R.id.rv_commbooks);
        waitForRows(giftList, 1);
        assertEquals(Arrays.asList("Counting games"), names(giftList));
        tapRow(giftList, "Counting games");
        // The gift row starts its course screen with the course itself passed as the parcelable
        // "lesson"; 102 is the id of the only gift course.
        Intent course = nextStarted(gift);
        assertEquals(102, ((LessonListBean.ResultBean) course.getParcelableExtra("lesson")).getId());
    }

    @Test
    public void theCatalogueFiltersByKindAndByTheThreeLevelsOfCourseType() throws Exception {
        logIn("ann");
        Activity centre = open("ParentCenterActivity");
        // ll_com_book switches the centre activity to its catalogue page in place, so root(centre)
        // is read again rather than following a new activity.
        tap(root(centre), R.id.ll_com_book);
        View catalogue = root(centre);
        RecyclerView courses = catalogue.findViewById(R.id.rv_list);
        waitForRows(courses, 5);
        // The fresh catalogue lists five courses in its default order.
        assertEquals(Arrays.asList("Observation skills", "Reading aloud with young children",
                "First aid for preschools", "Counting games", "Phonics basics"), names(courses));

        // kind: in-person courses only
        tap(catalogue, R.id.ll_class);
        // The kind popup narrows to the one in-person course, and picking "All" brings back all
        // five.
        tapRow(popupList(), "Offline");
        waitForRows(courses, 1);
        assertEquals("First aid for preschools", names(courses).get(0));
        tap(catalogue, R.id.ll_class);
        tapRow(popupList(), "All");
        waitForRows(courses, 5);

        // the type panel: a top type, then its sub type, then the third level
        tap(catalogue, R.id.tv_screen);
        assertEquals(View.VISIBLE, catalogue.findViewById(R.id.rl_select).getVisibility());
        RecyclerView first = catalogue.findViewById(R.id.rv_01);
        // Each level of the type panel starts with "All", and each type shows its course count in
        // brackets: 3 plus 2 makes the five courses.
        assertEquals(Arrays.asList("All", "Early childhood(3)", "Professional practice(2)"), rows(first));
        tapRow(first, "Early childhood(3)");
        RecyclerView second = catalogue.findViewById(R.id.rv_02);
        assertEquals(Arrays.asList("All", "Language(2)", "Numeracy(1)"), rows(second));
        tapRow(second, "Language(2)");
        // The third level is only shown once a second-level type with sub types has been picked.
        assertEquals(View.VISIBLE, catalogue.findViewById(R.id.rl_03).getVisibility());
        RecyclerView third = catalogue.findViewById(R.id.rv_03);
        assertEquals(Arrays.asList("All", "Reading(1)", "Phonics(1)"), rows(third));
        tapRow(third, "Phonics(1)");
        waitForRows(courses, 1);
        assertEquals("Phonics basics", names(courses).get(0));
    }

    @Test
    public void aCourseTypeIconOfTheHomePageOpensTheCatalogueOfThatType() throws Exception {
        logIn("ann");
        Activity centre = open("ParentCenterActivity");
        RecyclerView types = root(centre).findViewById(R.id.rv_infant_menu);
        waitForRows(types, 2);
        // The home page's type icon opens the catalogue already filtered to that type's two
        // courses.
        tapRow(types, "Professional practice");
        Activity catalogue = follow(centre, "NewCourseCenterActivity");
        RecyclerView courses = root(catalogue).findViewById(R.id.rv_list);
        waitForRows(courses, 2);
        assertEquals(Arrays.asList("Observation skills", "First aid for preschools"), names(courses));
    }

    @Test
    public void searchingCoursesKeepsAHistoryAndMyCoursesSearchOnlyFindsMine() throws Exception {
        logIn("ann");
        Activity centre = open("ParentCenterActivity");
        tap(root(centre), R.id.ll_com_book);
        tap(root(centre), R.id.search_ll);
        Activity search = follow(centre, "CourseCenterSearchActivity");
        EditText box = root(search).findViewById(R.id.search_et);
        box.setText("phonics");
        // Sending IME_ACTION_SEARCH runs the search as the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = root(search).findViewById(R.id.result_list);
        waitForRows(results, 1);
        assertEquals("Phonics basics", names(results).get(0));
        // The history line is hidden once results are shown.
        assertEquals(View.GONE, root(search).findViewById(R.id.search_line).getVisibility());
        // The search screen is closed and opened again, so the history row shows the word was
        // saved outside the activity.
        search.finish();

        // the word is remembered for next time
        Activity again = open("CourseCenterSearchActivity");
        RecyclerView history = root(again).findViewById(R.id.rv_list);
        assertEquals(Arrays.asList("phonics"), rows(history));
        tapRow(history, "phonics");
        RecyclerView againResults = root(again).findViewById(R.id.result_list);
        waitForRows(againResults, 1);

        // from My courses: only the teacher's own courses are searched
        Intent mine = new Intent().putExtra("is_mine", "1");
        Activity mySearch = open("MyLessonsSearchActivity", mine);
        EditText myBox = root(mySearch).findViewById(R.id.search_et);
        myBox.setText("phonics");
        myBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView myResults = root(mySearch).findViewById(R.id.result_list);
        // The empty result is only checked after the adapter exists and posted work has settled,
        // otherwise the placeholder row may not be there yet.
        waitFor("the search to answer", () -> myResults.getAdapter() != null);
        settle();
        // Phonics basics is in the catalogue but not in this teacher's study
        assertEquals(Arrays.asList("Nothing here yet"), names(myResults));
        // The second search replaces the first result in the same list, so the placeholder is
        // expected to give way to the matching course.
        myBox.setText("count");
        myBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("Counting games", () -> names(myResults).contains("Counting games"));
    }

    @Test
    public void aTrainingColumnListsItsSubColumnsWhoseCoursesFilterByCategory() throws Exception {
        logIn("ann");
        Activity centre = open("ParentCenterActivity");
        RecyclerView columns = root(centre).findViewById(R.id.rv_month);
        // Two training columns are expected on the home page; the chosen column has one sub-column
        // holding two courses.
        waitForRows(columns, 2);
        tapRow(columns, "Language and literacy");
        Activity list = follow(centre, "SpecialListActivity");
        assertEquals("Language and literacy", text(root(list), R.id.text_title));
        RecyclerView subColumns = root(list).findViewById(R.id.rv_record);
        waitForRows(subColumns, 1);
        assertTrue(rows(subColumns).get(0).startsWith("Reading together"));
        assertTrue(rows(subColumns).get(0).contains("2 courses learned"));
        tapRow(subColumns, "Reading together");
        Activity detail = follow(list, "SpecialDetailActivity");
        waitFor("the sub-column", () -> "Reading together".equals(text(root(detail), R.id.title_name)));
        assertEquals("Books, sounds and stories.", text(root(detail), R.id.des));
        RecyclerView courses = root(detail).findViewById(R.id.rv_list);
        waitForRows(courses, 2);
        assertEquals(Arrays.asList("Reading aloud with young children", "Phonics basics"), names(courses));

        // the column's own categories narrow the list
        RecyclerView first = root(detail).findViewById(R.id.rv_01);
        layOut(root(detail));
        assertEquals(Arrays.asList("All", "Books", "Sounds"), rows(first));
        tapRow(first, "Sounds");
        RecyclerView second = root(detail).findViewById(R.id.rv_02);
        assertEquals(Arrays.asList("All"), rows(second));
        tapRow(second, "All");
        waitForRows(courses, 1);
        assertEquals("Phonics basics", names(courses).get(0));

        // the home page's "more" lists the sub-columns of every column
        tap(root(centre), R.id.teacher_look_more);
        Activity all = follow(centre, "SpecialListActivity");
        RecyclerView allSubColumns = root(all).findViewById(R.id.rv_record);
        waitForRows(allSubColumns, 2);
    }

    @Test
    public void theCatalogueOfATypeThatIsGoneStillOpensItsTypePanelAndSortOrders() throws Exception {
        logIn("ann");
        // Id 999 names a type the store does not hold, under a made-up name; the list must still
        // load and both the type panel and the sort popup must open.
        Activity catalogue = open("NewCourseCenterActivity", new Intent().putExtra("id", 999).putExtra("name", "Old type"));
        RecyclerView courses = root(catalogue).findViewById(R.id.rv_list);
        waitFor("the courses", () -> courses.getAdapter() != null && courses.getAdapter().getItemCount() > 0);
        tap(root(catalogue), R.id.tv_screen);
        assertEquals(View.VISIBLE, root(catalogue).findViewById(R.id.rl_select).getVisibility());
        tap(root(catalogue), R.id.ll_popularity);
        assertEquals(Arrays.asList("Default order", "Earliest first", "Latest first"), rows(popupList()));
    }

    @Test
    public void pickingAnOrderAfterALoadMoreShowsEachCourseOnce() throws Exception {
        // Ten copies of course 102 lose their id so the store assigns new ones; the type 999
        // catalogue then loads ten rows on the first page and fifteen after one load-more.
        for (int i = 0; i < 10; i++) {
            com.google.gson.JsonObject copy = store().get("td_courses", 102).deepCopy();
            copy.remove("id");
            store().insert("td_courses", copy);
        }
        logIn("ann");
        Activity catalogue = open("NewCourseCenterActivity", new Intent().putExtra("id", 999).putExtra("name", "Old type"));
        RecyclerView courses = root(catalogue).findViewById(R.id.rv_list);
        waitForRows(courses, 10);
        ((com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout) root(catalogue).findViewById(R.id.refresh_layout)).startLoadMore();
        waitForRows(courses, 15);
        tap(root(catalogue), R.id.tv_screen);
        tap(root(catalogue), R.id.ll_popularity);
        tapRow(popupList(), "Latest first");
        // Picking an order reloads from the first page, so ten rows, not fifteen plus ten, show
        // that the earlier pages were cleared before the new order loaded.
        waitForRows(courses, 10);
    }

    @Test
    public void theSortPopupOfAFreshCatalogueListsTheThreeOrders() throws Exception {
        logIn("ann");
        Activity centre = open("ParentCenterActivity");
        tap(root(centre), R.id.ll_com_book);
        View catalogue = root(centre);
        waitForRows(catalogue.findViewById(R.id.rv_list), 5);
        tap(catalogue, R.id.ll_popularity);
        // On a fresh catalogue the sort popup lists the three orders before any other filter has
        // been used.
        assertEquals(Arrays.asList("Default order", "Earliest first", "Latest first"), rows(popupList()));
    }

    @Test
    public void theOrderPopupOfAFreshTrainingColumnListsTheThreeOrders() throws Exception {
        logIn("ann");
        Activity centre = open("ParentCenterActivity");
        RecyclerView columns = root(centre).findViewById(R.id.rv_month);
        waitForRows(columns, 2);
        tapRow(columns, "Language and literacy");
        Activity list = follow(centre, "SpecialListActivity");
        RecyclerView subColumns = root(list).findViewById(R.id.rv_record);
        waitForRows(subColumns, 1);
        tapRow(subColumns, "Reading together");
        Activity detail = follow(list, "SpecialDetailActivity");
        waitForRows(root(detail).findViewById(R.id.rv_list), 2);
        // The sort popup of a sub-column's course list offers the same three orders as the
        // catalogue.
        tap(root(detail), R.id.ll_popularity);
        assertEquals(Arrays.asList("Default order", "Earliest first", "Latest first"), rows(popupList()));
    }
}
