package com.draralia.teacher;

import com.draralia.teacher.server.StandIn;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Starts the backend stand-in before Robolectric creates the application of the first test, so
 * AppPaths.baseUrl (read once, from the teacher.baseUrl property) points every test at it, and
 * gives each test the seed data afresh. Registered in META-INF/services; tests reach the running
 * one with {@link StandIn#shared()}.
 */
public class StandInPlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        StandIn.shared().reset();
    }
}
