// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart:v3.1.0): ComponentBase, a part of a chart
// that can be switched off. The app calls setEnabled only under its obfuscated name g.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    protected boolean mEnabled = true;

    /** setEnabled */
    public void g(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
