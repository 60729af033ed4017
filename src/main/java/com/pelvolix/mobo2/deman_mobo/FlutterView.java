/*
 * Builds a native line chart for a Flutter platform view and redraws it with two series on demand.
 * The constructor sets up the chart once, with an empty LineData, inside a LinearLayout that
 * getView hands to Flutter. updateData replaces both series, scales the left axis to series A and
 * the right axis to series B, and gives the shared marker the same lists so a tapped point can be
 * looked up by index. formFloat turns floats into text without trailing zeros, for both the value
 * labels and the marker.
 */
package com.pelvolix.mobo2.deman_mobo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import io.flutter.plugin.platform.PlatformView;

import java.util.ArrayList;
import java.util.List;

public class FlutterView extends AppCompatActivity implements PlatformView {

    /**
     * Root view returned by getView; the chart is its only child.
     */
    private LinearLayout linearLayout;
    private LineChart chart;
    /**
     * Created once per view and reused; updateData refreshes its data on every call.
     */
    private MyMarkerView markerView;

    /**
     * Creates all views from the given context; the chart fills the layout, which is centered
     * horizontally.
     */
    FlutterView(Context context) {
        linearLayout = new LinearLayout(context);
        chart = new LineChart(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        linearLayout.setLayoutParams(params);
        chart.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        chart.setTouchEnabled(true);
        chart.setDrawGridBackground(false);// 设置 是否显示表格颜色
        chart.setDragEnabled(true);
        // setScaleEnabled(false) turns off scaling on both axes, so the X scaling on the next line
        // must come after it for horizontal-only zoom to work.
        chart.setScaleEnabled(false);
        // 设置 是否可以缩放 仅x轴
        chart.setScaleXEnabled(true);
        chart.setScaleYEnabled(false);
        chart.setPinchZoom(false);
        chart.setMaxVisibleValueCount(100);
        //设置可以双击缩放
        chart.setDoubleTapToZoomEnabled(true);
        chart.setDragDecelerationEnabled(true);
        // A coefficient of 0.9 lets a flung drag keep gliding for a while before it stops; values
        // closer to 1 glide longer.
        chart.setDragDecelerationFrictionCoef(0.9f);
        //设置 是否显示边框
        chart.setDrawBorders(true);
        //动画效果
        chart.animateX(1500);
        // get the legend
        Legend l = chart.getLegend();
        // modify the legend ...
        l.setEnabled(true);
        l.setTextColor(Color.GRAY);
        l.setTextSize(10f);
        l.setTypeface(null);
        l.setForm(Legend.LegendForm.LINE);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setWordWrapEnabled(true);
        //设置 主体
        Description description = new Description();
        // The description is disabled, so its text and color are set but never drawn.
        description.setEnabled(false);
        description.setText("示例IT部制作");
        description.setTextColor(Color.GRAY);
        chart.setDescription(description);
        markerView = new FlutterView.MyMarkerView(context);
        // Starts with an empty LineData so that updateData can always fetch it with getLineData
        // and fill it in place.
        chart.setData(new LineData());
        linearLayout.addView(chart);
    }

    /**
     * Replaces the plotted data with two series whose entries use their list index as x, as the
     * plugin builds them. timeline must hold one time string per index, since both the axis labels
     * and the marker read it at index x. The two lists, the names and timeline are also handed to
     * the marker by reference.
     */
    public void updateData(
            ArrayList<Entry> chartValuesA, ArrayList<Entry> chartValuesB,
            String paramsAName, String paramsBName, List<String> timeline) {

        YAxis lineLeft = chart.getAxisLeft();
        // Grid lines are drawn as 10-pixel dashes with 10-pixel gaps and no phase offset.
        lineLeft.enableGridDashedLine(10, 10, 0);
        YAxis lineRight = chart.getAxisRight();
        lineRight.enableGridDashedLine(10, 10, 0);

        LineData data = chart.getLineData();

        // 初始化线一
        LineDataSet data_setA = new LineDataSet(chartValuesA, paramsAName);
        data_setA.setDrawIcons(false);
        data_setA.setColor(Color.rgb(0, 120, 233));
        data_setA.setCircleColor(Color.rgb(0, 120, 233));
        data_setA.setLineWidth(2f);
        data_setA.setCircleRadius(1f);
        data_setA.setDrawCircleHole(false);
        data_setA.setFormLineWidth(1f);
        data_setA.setFormSize(15.f);
        data_setA.setValueTextSize(9f);
        data_setA.setDrawFilled(false);
        data_setA.setHighlightEnabled(true);
        data_setA.setHighlightLineWidth(1f);
        data_setA.setHighLightColor(Color.BLACK);
        //当点击表格上看数据的时候，在表上显示十字刻度线
        data_setA.setDrawHorizontalHighlightIndicator(true);
        data_setA.setDrawVerticalHighlightIndicator(true);
        // Series A follows the left axis and series B the right one, so each line gets its own
        // scale.
        data_setA.setAxisDependency(lineLeft.getAxisDependency());
        // When every value of A is 0, including rows read as 0, max and min are both 0 and scaling
        // them would give an empty range, so a fixed range of -10 to 10 is used instead.
        if (data_setA.getYMax() == 0 && data_setA.getYMin() == 0) {
            lineLeft.setAxisMaximum(10);
            lineLeft.setAxisMinimum(-10);
        } else {
            // Pads the range around the data. For example, a max of 50 and a min of 20 give an
            // axis from 55 down to 18, and a max of -20 and a min of -50 one from -18 down to -55.
            lineLeft.setAxisMaximum((float) (data_setA.getYMax() * (data_setA.getYMax() < 0 ? 0.9 : 1.1)));
            lineLeft.setAxisMinimum((float) (data_setA.getYMin() * (data_setA.getYMin() < 0 ? 1.1 : 0.9)));
        }

        // 初始化线二
        LineDataSet data_setB = new LineDataSet(chartValuesB, paramsBName);
        data_setB.setDrawIcons(false);
        data_setB.setColor(Color.rgb(243, 92, 96));
        data_setB.setCircleColor(Color.rgb(243, 92, 96));
        data_setB.setLineWidth(2f);
        data_setB.setCircleRadius(1f);
        data_setB.setDrawCircleHole(false);
        data_setB.setFormLineWidth(1f);
        data_setB.setFormSize(15.f);
        data_setB.setValueTextSize(9f);
        data_setB.setDrawFilled(false);
        data_setB.setHighlightEnabled(true);
        data_setB.setHighlightLineWidth(1f);
        data_setB.setHighLightColor(Color.BLACK);
        //当点击表格上看数据的时候，在表上显示十字刻度线
        data_setB.setDrawHorizontalHighlightIndicator(true);
        data_setB.setDrawVerticalHighlightIndicator(true);
        data_setB.setAxisDependency(lineRight.getAxisDependency());
        if (data_setB.getYMax() == 0 && data_setB.getYMin() == 0) {
            lineRight.setAxisMaximum(10);
            lineRight.setAxisMinimum(-10);
        } else {
            // Same padding as for series A: a max of 8 gives 8.8, and a min of -4 gives -4.4.
            lineRight.setAxisMaximum((float) (data_setB.getYMax() * (data_setB.getYMax() < 0 ? 0.9 : 1.1)));
            lineRight.setAxisMinimum((float) (data_setB.getYMin() * (data_setB.getYMin() < 0 ? 1.1 : 0.9)));
        }

        // Removes the previous data sets so that each call shows only the two new lines instead of
        // adding to the old ones.
        data.clearValues();
        // 把曲线1加入整体曲线中
        data.addDataSet(data_setA);
        // 把曲线2加入整体曲线中
        data.addDataSet(data_setB);
        // 设置值格式化
        data.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return formFloat(value);
            }
        });
        markerView.setTimeLine(timeline);
        markerView.setChartValuesA(chartValuesA);
        markerView.setChartValuesB(chartValuesB);
        markerView.setParamsAName(paramsAName);
        markerView.setParamsBName(paramsBName);
        // Gives the marker the chart it is drawn on, which MarkerView uses to keep it within the
        // chart's bounds.
        markerView.setChartView(chart);
        //设置值提示框
        chart.setMarker(markerView);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.TOP);

        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // The label for x 0 is left blank, as is any x past the end of timeline. Otherwise
                // characters 5 to 9 and 11 to 18 of that time string are joined with a space, so
                // each string must be at least 19 characters long.
                if (value == 0f || value >= timeline.size())
                    return "";
                else
                    return timeline.get((int) value).substring(5, 10)+" "+timeline.get((int) value).substring(11, 19);
            }
        });
        xAxis.enableGridDashedLine(10, 10, 0);
        //刷新表格
        chart.notifyDataSetChanged();
        // notifyDataSetChanged recomputes the chart's bounds from the new sets, and invalidate
        // requests a redraw.
        chart.invalidate();
    }

    @Override
    public View getView() {
        return linearLayout;
    }

    @Override
    public void dispose() {

    }

    /**
     * 值提示框
     */
    public static class MyMarkerView extends MarkerView {
        /**
         * The marker's three text rows: the time, then series A and series B, each with its name.
         */
        private final TextView dateTime;
        private final TextView aLine;
        private final TextView bLine;
        /**
         * Set by updateData before the marker is attached; refreshContent reads the lists and
         * names by the entry's x index.
         */
        private List<String> timeLine;
        private ArrayList<Entry> chartValuesA;
        private ArrayList<Entry> chartValuesB;
        private String paramsAName;
        private String paramsBName;

        public void setTimeLine(List<String> timeLine) {
            this.timeLine = timeLine;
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

        /**
         * Inflates the custom marker layout and finds its three text views by id, so the layout
         * must contain dateTime, aLine and bLine.
         */
        public MyMarkerView(Context context) {
            super(context, R.layout.layout_for_custom_marker_view);
            dateTime = findViewById(R.id.dateTime);
            aLine = findViewById(R.id.aLine);
            bLine = findViewById(R.id.bLine);
        }

        // callbacks everytime the MarkerView is redrawn, can be used to update the
        // content (user-interface)
        @SuppressLint("SetTextI18n")
        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            // The entry's x is also its index into timeline and into both value lists, because the
            // plugin builds entries with x equal to the row number. A point at x 4 shows timeline
            // entry 4 and the y of entry 4 in each list, whichever line was tapped. The date uses
            // characters 0 to 9 and the time characters 11 to 18.
            dateTime.setText(
                    timeLine.get((int) e.getX()).substring(0, 10) + " " +
                            timeLine.get((int) e.getX()).substring(11, 19)
            );
            aLine.setText(
                    paramsAName + ":" + formFloat(chartValuesA.get((int)e.getX()).getY())
            );
            bLine.setText(
                    paramsBName + ":" + formFloat(chartValuesB.get((int)e.getX()).getY())
            );
            // call the default implementation otherwise it won't update any content
            super.refreshContent(e, highlight);
        }

        @Override
        public MPPointF getOffset() {
            // Centers the marker on the point, shifts it 150 pixels right, and places its bottom
            // 120 pixels above the point. For a marker 400 wide and 100 high, the offset is (-50,
            // -220).
            return new MPPointF(-(getWidth() / 2)+150, -getHeight() - 120);
        }

    }

    /**
     * Converts a float to text and strips trailing zeros and a bare trailing point, scanning
     * String.valueOf from the end and reversing the kept characters. For 100.0 the last 0 is
     * skipped, the point is dropped because nothing has been kept yet, and 0, 0, 1 are kept,
     * giving 100. Zero and negative zero return 0 at once, so -0.0 never shows as -0.
     */
    private static String formFloat(float value) {
        if (value == 0) {
            return "0";
        }
        String str = String.valueOf(value);
        StringBuilder num = new StringBuilder();
        boolean pastTrailingZeros = false;
        for (int i = str.length() - 1; i >= 0; i--) {
            // pastTrailingZeros becomes true at the first character from the right that is not 0,
            // and every zero after that is kept.
            if (str.charAt(i) != '0' || pastTrailingZeros) {
                pastTrailingZeros = true;
                // A decimal point is kept only when a digit after it was kept, so 12.0 gives 12
                // while 12.5 keeps its point.
                if (str.charAt(i) != '.' || num.length() != 0) {
                    num.append(str.charAt(i));
                }
            }
        }
        return num.reverse().toString();
    }

}
