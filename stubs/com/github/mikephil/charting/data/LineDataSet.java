// Stand-in for MPAndroidChart's LineDataSet: the entries, colours and axis side are kept, the
// y range comes from the entries; look-only setters do nothing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet {

    public enum Mode { LINEAR }

    public final List<Entry> mEntries;
    public final String mLabel;
    public List<Integer> mColors = new ArrayList<>();
    public int mCircleColor;
    public boolean mDrawValues = true;
    public YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;

    public LineDataSet(List<Entry> entries, String label) {
        mEntries = entries;
        mLabel = label;
    }

    /**
     * Scans the entries on each call, so later changes to the list show at once. MPAndroidChart
     * caches the range when the set is built or recalculated.
     */
    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (Entry e : mEntries) {
            max = Math.max(max, e.getY());
        }
        return max;
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (Entry e : mEntries) {
            min = Math.min(min, e.getY());
        }
        return min;
    }

    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    public void setColor(int color) {
        mColors = new ArrayList<>();
        mColors.add(color);
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        mAxisDependency = dependency;
    }

    public void setDrawIcons(boolean enabled) {
    }

    public void setLineWidth(float width) {
    }

    public void setCircleRadius(float radius) {
    }

    public void setDrawCircleHole(boolean enabled) {
    }

    public void setFormLineWidth(float width) {
    }

    public void setFormSize(float size) {
    }

    public void setValueTextSize(float size) {
    }

    /**
     * Does nothing here; MPAndroidChart fills the area under the line.
     */
    public void setDrawFilled(boolean filled) {
    }

    public void setHighlightEnabled(boolean enabled) {
    }

    public void setHighlightLineWidth(float width) {
    }

    public void setHighLightColor(int color) {
    }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
    }

    public void setDrawVerticalHighlightIndicator(boolean enabled) {
    }

    public void setMode(Mode mode) {
    }
}
