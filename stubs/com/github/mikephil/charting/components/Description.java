// Stand-in for MPAndroidChart's Description: nothing is drawn.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {

    public void setText(String text) {
    }
}
