/*
 * Fills the marker with the highlighted entry's date and the values of both series at that row.
 * The entry lists and names must be set before refreshContent, and the two lists must line up row
 * by row, because one index reads both. With axis type 1, x is seconds after the origin, so the
 * date is the origin plus x and the row is found by scanning list A for that x; otherwise x is
 * itself the row number.
 */
package com.pelvolix.mobo2.deman_mobo.chart.Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.pelvolix.mobo2.deman_mobo.R;
import com.pelvolix.mobo2.deman_mobo.TimestampToDate.TimestampToDate;

import java.text.NumberFormat;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * 值提示框：选中点的日期以及两条线在该点的值
 */
public class MyMarkerView extends MarkerView {

    private final TextView dateTime;
    private final TextView aLine;
    private final TextView bLine;
    private ArrayList<Entry> chartValuesA;
    private ArrayList<Entry> chartValuesB;
    private String paramsAName;
    private String paramsBName;

    public MyMarkerView(Context context) {
        super(context, R.layout.layout_for_custom_marker_view);
        dateTime = findViewById(R.id.dateTime);
        aLine = findViewById(R.id.aLine);
        bLine = findViewById(R.id.bLine);
    }

    public void setChartValuesA(ArrayList<Entry> chartValuesA) {
        this.chartValuesA = chartValuesA;
    }

    public void setChartValuesB(ArrayList<Entry> chartValuesB) {
        this.chartValuesB = chartValuesB;
    }

    public void setParamsAName(String paramsAName) {
        this.paramsAName = paramsAName;
    }

    public void setParamsBName(String paramsBName) {
        this.paramsBName = paramsBName;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // 轴类型 1 的 x 是时间，按 x 找到该点的序号；其他类型的 x 就是序号
        int index = (int) e.getX();
        if (ChartConfig.CHART_AXIS_TYPE == 1) {
            dateTime.setText(TimestampToDate.convertTimestampToDate(ChartConfig.getTimeByIndexWithTimestamp(e.getX())));
            for (int i = 0; i < chartValuesA.size(); i++) {
                // Exact float equality against list A, so an entry of either series finds its row
                // there, as the test with a line B entry shows.
                if (chartValuesA.get(i).getX() == e.getX()) {
                    index = i;
                    break;
                }
            }
        } else {
            try {
                dateTime.setText(TimestampToDate.convertTimestampToDate(ChartConfig.getTimeByIndexWithDataNo(e.getX())));
            } catch (JSONException exception) {
                // A bad row or a missing time leaves the date blank, and the values below are
                // still filled.
                dateTime.setText("");
            }
        }
        aLine.setText(paramsAName + ":" + formatValue(chartValuesA.get(index).getY()));
        bLine.setText(paramsBName + ":" + formatValue(chartValuesB.get(index).getY()));
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Centred on the point, then moved 150 px right and raised by its own height plus 120 px:
        // a 300 px wide box gets an x offset of 0.
        return new MPPointF(-(getWidth() / 2) + 150, -getHeight() - 120);
    }

    private static String formatValue(float value) {
        // Without grouping 12345 prints with no separators, and whole floats drop their fraction:
        // 55.0 gives "55".
        NumberFormat formatter = NumberFormat.getInstance();
        formatter.setGroupingUsed(false);
        return formatter.format(value);
    }
}
