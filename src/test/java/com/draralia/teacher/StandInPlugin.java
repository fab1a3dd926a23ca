/*
 * Robolectric calls onSetupApplicationState before each test's application is set up. From the
 * second test on, it first lets the previous test's HTTP calls finish and cancels their callbacks,
 * and then resets the shared StandIn data.
 */
package com.draralia.teacher;

import com.draralia.teacher.server.StandIn;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Starts the backend stand-in before Robolectric creates the application of the first test, so
 * AppPaths.baseUrl (read once, from the teacher.baseUrl property) points every test at it, and
 * gives each test the seed data afresh (once the requests of the test before have been answered,
 * their callbacks dropped). Registered in META-INF/services; tests reach the running
 * one with {@link StandIn#shared()}.
 */
public class StandInPlugin implements TestEnvironmentLifecyclePlugin {

    /** Whether a test ran before in this JVM (the app's classes are not touched before the first). */
    private static boolean later;

    @Override
    public void onSetupApplicationState() {
        if (later) {
            Quiescence.finishRequests();
        }
        later = true;
        // The reset also runs before the first test.
        StandIn.shared().reset();
    }
}
