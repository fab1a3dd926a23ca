/*
 * Checks which portfolio screen the More tab's portfolio row starts, depending on the signed-in
 * account. Each test signs in and hosts the More tab fragment in a bare activity. It then lays out
 * the menu list until the row whose text starts with "Portfolio" is bound, touches that row, and
 * inspects the next started intent. The tab class is looked up by name through screen, and
 * closeAll after each test closes whatever screens were opened.
 */
package com.draralia.teacher.module.portfolio;

import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.nextStarted;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.screen;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.settle;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.signIn;
import static com.draralia.teacher.module.portfolio.PortfolioTestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.draralia.teacher.util.PreferenceFacade;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * How the home screen reaches the portfolios: the More tab's portfolio row opens the new
 * portfolios for an account that has them (copy_student false), the old-style list otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreTabPortfolioRowTest {

    /**
     * Fully qualified name handed to screen, which gives back the fragment class so that it can be
     * created reflectively through its no-argument constructor.
     */
    private static final String MORE_TAB = "com.draralia.teacher.module.home.fragment.MoreFragment";

    @After
    public void closeScreens() {
        PortfolioTestSupport.closeAll();
    }

    @Test
    public void anAccountWithTheNewPortfoliosOpensThem() throws Exception {
        signIn("ann");
        Host host = moreTab();
        RecyclerView rows = host.findViewById(R.id.recycler_view);
        touch(rows, portfolioRow(rows));
        Intent opened = nextStarted(host, "PortfolioMainActivity");
        // The default of true means a missing extra fails the assertion, so the intent must carry
        // copy_student explicitly set to false.
        assertFalse(opened.getBooleanExtra("copy_student", true));
    }

    @Test
    public void anAccountWithoutThemOpensTheOldStyleList() throws Exception {
        signIn("lucy");
        Host host = moreTab();
        RecyclerView rows = host.findViewById(R.id.recycler_view);
        touch(rows, portfolioRow(rows));
        // The exact class name is compared, so starting the new-portfolio screen instead would
        // fail this test.
        assertEquals(PortfolioTestSupport.PACKAGE + "PortfolioActivity",
                nextStarted(host, "PortfolioActivity").getComponent().getClassName());
    }

    /**
     * The menu row labelled "Portfolio" (the list is scrolled to it).
     */
    private static android.view.View portfolioRow(RecyclerView rows) {
        // RecyclerView only binds holders for rows it has laid out. Each position is therefore
        // scrolled to and a fixed 1080 by 1920 measure and layout pass is forced before asking for
        // its holder; without that pass the holder for an unbound row comes back null.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            rows.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(i);
            if (holder != null && PortfolioTestSupport.visibleText(holder.itemView).startsWith("Portfolio")) {
                return holder.itemView;
            }
        }
        // Reached when no bound row's visible text starts with "Portfolio", which includes an
        // empty adapter.
        throw new AssertionError("no Portfolio row in the More tab");
    }

    private static Host moreTab() throws Exception {
        PreferenceFacade.putString("diilightMenu", "[]");
        // The fragment is created before its host activity exists, through its public no-argument
        // constructor.
        Fragment tab = PortfolioTestSupport.<Fragment>screen(MORE_TAB).getDeclaredConstructor().newInstance();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist when settle runs
        // pending work and the test looks up recycler_view.
        host.getSupportFragmentManager().beginTransaction().add(Host.CONTAINER_ID, tab).commitNow();
        settle();
        return host;
    }

    /**
     * Holds the More tab for the test, in the app's theme, as HomeActivity holds its tabs.
     */
    public static class Host extends AppCompatActivity {

        /**
         * Id given to the container in onCreate and used as the target of the fragment transaction
         * in moreTab; the two uses must match.
         */
        static final int CONTAINER_ID = 0x7f0f0002;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so that the AppCompat views the fragment
            // inflates can resolve the theme's attributes.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(CONTAINER_ID);
            setContentView(container);
        }
    }
}
