// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart:v3.1.0): Description, the chart's caption.
package com.github.mikephil.charting.components;

/**
 * Has no text and is never drawn here.
 */
public class Description extends ComponentBase {
}
