// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart:v3.1.0): Legend, the data set labels.
package com.github.mikephil.charting.components;

/**
 * Never drawn here.
 */
public class Legend extends ComponentBase {
}
