/*
 * Checks the debug screen for the server address, starting logged out. It shows the current base
 * address without its scheme. It saves a typed host, joined to the chosen scheme, under the
 * debugUrlKey preference and then closes. A blank entry is refused: an error appears on the input
 * layout, the preference stays empty, and the screen stays open.
 */
package com.draralia.teacher.module.home;

import static com.draralia.teacher.module.home.HomeTestSupport.loggedOut;
import static com.draralia.teacher.module.home.HomeTestSupport.open;
import static com.draralia.teacher.module.home.HomeTestSupport.screen;
import static com.draralia.teacher.module.home.HomeTestSupport.tap;
import static com.draralia.teacher.module.home.HomeTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RadioButton;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.util.PreferenceFacade;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 36: the debug screen for the server address. Nothing in the app starts it; it is opened
 * through its manifest entry.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugUrlModifyActivityTest {

    private Activity screen;

    @Before
    public void setUp() {
        // Every test starts with nobody logged in, so the screen runs without a current user.
        loggedOut();
        screen = open(screen("com.draralia.teacher.module.home.DebugUrlModifyActivity"));
    }

    @Test
    public void typedAddressIsSavedForTheNextStart() {
        // the current address is shown without its scheme
        assertEquals(AppPaths.baseUrl.replaceFirst("^https?://", ""), HomeTestSupport.text(screen, R.id.edit_url));

        type(screen, R.id.edit_url, "staging.example.org");
        ((RadioButton) screen.findViewById(R.id.radio_item_http)).setChecked(true);
        tap(screen, R.id.btn_save_url);

        assertEquals("http://staging.example.org", PreferenceFacade.getString("debugUrlKey"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyAddressIsRefused() {
        // Spaces alone must be refused just like an empty field.
        type(screen, R.id.edit_url, "   ");
        tap(screen, R.id.btn_save_url);

        TextInputLayout field = screen.findViewById(R.id.til_layout);
        assertEquals(screen.getString(R.string.home_debug_url_empty), String.valueOf(field.getError()));
        assertEquals("", PreferenceFacade.getString("debugUrlKey"));
        assertFalse(screen.isFinishing());
    }
}
