// Stand-in for MPAndroidChart's LineData: its data sets in order and the value formatter.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class LineData {

    public final List<LineDataSet> mDataSets = new ArrayList<>();
    public ValueFormatter mValueFormatter;

    public void addDataSet(LineDataSet set) {
        mDataSets.add(set);
    }

    public void clearValues() {
        mDataSets.clear();
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }
}
