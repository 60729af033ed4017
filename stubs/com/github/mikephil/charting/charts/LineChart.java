// Stand-in for MPAndroidChart's LineChart: nothing is drawn. What the caller decides (the data,
// the axes, the legend, the marker) is kept in fields; look-only setters do nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;

public class LineChart extends View {

    public LineData mData;
    public MarkerView mMarker;
    public final XAxis mXAxis = new XAxis();
    public final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    public final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    public final Legend mLegend = new Legend();

    public LineChart(Context context) {
        super(context);
    }

    public void setData(LineData data) {
        mData = data;
    }

    public LineData getLineData() {
        return mData;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public void setDescription(Description description) {
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
    }

    /**
     * Does nothing here, while MPAndroidChart's version recomputes the axis ranges and the legend
     * from the data.
     */
    public void notifyDataSetChanged() {
    }

    /**
     * Runs no animation, unlike MPAndroidChart, which animates along x over the given
     * milliseconds.
     */
    public void animateX(int durationMillis) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setMaxVisibleValueCount(int count) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setDragDecelerationEnabled(boolean enabled) {
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setDrawBorders(boolean enabled) {
    }

    public void setLogEnabled(boolean enabled) {
    }
}
