/*
 * Gives a test an empty activity in the app theme whose only view is a FrameLayout with id
 * CONTAINER_ID, into which a fragment can be added.
 */
package com.draralia.teacher.module.calendar;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.draralia.teacher.R;

/**
 * Holds one fragment of the home screen for a test, in the app's theme, as HomeActivity holds
 * its tabs.
 */
public class FragmentHostActivity extends AppCompatActivity {

    /**
     * Fixed id for the container, so tests can name it in a fragment transaction.
     */
    public static final int CONTAINER_ID = 0x7f0f0001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that the window and the AppCompat parts use
        // it.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        setContentView(container);
    }
}
