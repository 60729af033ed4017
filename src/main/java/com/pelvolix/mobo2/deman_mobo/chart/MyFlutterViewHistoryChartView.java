/*
 * Hosts a line chart inside a linear layout that Flutter embeds, and redraws it with two series on
 * every updateChartData call. The constructor applies fixed chart settings and installs an empty
 * LineData, which each update clears and refills rather than replacing. updateChartData rebuilds
 * the legend, grid, both data sets with their y-axis ranges, value-label formatter, marker and
 * x-axis formatter, all reading the static ChartConfig fields the plugin writes just before
 * calling it. Series A is bound to the left axis and series B to the right.
 */
package com.pelvolix.mobo2.deman_mobo.chart;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.pelvolix.mobo2.deman_mobo.TimestampToDate.TimestampToDate;
import com.pelvolix.mobo2.deman_mobo.chart.Utils.ChartConfig;
import com.pelvolix.mobo2.deman_mobo.chart.Utils.MyMarkerView;

import io.flutter.plugin.platform.PlatformView;

import java.text.NumberFormat;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * 图表视图
 */
public class MyFlutterViewHistoryChartView extends AppCompatActivity implements PlatformView {

    private final LineChart lineChart;
    /**
     * The container returned to Flutter; the chart is its only child.
     */
    private final LinearLayout linearLayout;
    /**
     * Created once and reused, getting new series and names on every update.
     */
    private final MyMarkerView markerView;

    public MyFlutterViewHistoryChartView(Context context) {
        linearLayout = new LinearLayout(context);
        lineChart = new LineChart(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // The outer layout wraps its content and centres horizontally, while the chart inside is
        // set to fill it.
        params.gravity = Gravity.CENTER_HORIZONTAL;
        linearLayout.setLayoutParams(params);

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );

        lineChart.setLayoutParams(params2);
        // Applied before the description, marker offset and empty data are set.
        setDefaultChartConfig();

        Description description = new Description();
        description.setEnabled(false);
        description.setText("Deman");
        description.setTextColor(Color.GRAY);
        lineChart.setDescription(description);

        markerView = new MyMarkerView(context);
        lineChart.setExtraOffsets(0, 5, 0, 0);

        // 设置空图表
        lineChart.setData(new LineData());
        // The empty LineData set just above must exist because updateChartData fetches it with
        // getLineData and refills it.
        linearLayout.addView(lineChart);
    }

    /**
     * Each colour list pairs with its entry list by index; a list shorter than its entries is
     * reused from the start, as with the single colour sent for axis type 2.
     */
    public void updateChartData(ArrayList<Entry> paramsA, ArrayList<Entry> paramsB, String paramsAName, String paramsBName, ArrayList<Integer> paramsAColor, ArrayList<Integer> paramsBColor) {
        setLegend(paramsAName, paramsBName);
        setChartGrid();
        YAxis leftAxis = lineChart.getAxisLeft();
        YAxis rightAxis = lineChart.getAxisRight();
        // Both bias arguments receive the same offset, so the axis is padded equally above and
        // below the scaled range.
        LineDataSet lineDataSet1 = setHorizontalAxis(paramsA, paramsAName, paramsAColor, leftAxis, ChartConfig.DEFAULT_CHART_A_LINE_COLOR,
                ChartConfig.LINE_A_POSITIVE_K, ChartConfig.LINE_A_NEGATIVE_K, ChartConfig.LINE_A_OFFSET, ChartConfig.LINE_A_OFFSET);
        LineDataSet lineDataSet2 = setHorizontalAxis(paramsB, paramsBName, paramsBColor, rightAxis, ChartConfig.DEFAULT_CHART_B_LINE_COLOR,
                ChartConfig.LINE_B_POSITIVE_K, ChartConfig.LINE_B_NEGATIVE_K, ChartConfig.LINE_B_OFFSET, ChartConfig.LINE_B_OFFSET);

        LineData data = lineChart.getLineData();
        // Clearing first keeps the data at exactly two sets; without it every update would stack
        // more lines.
        data.clearValues();
        data.addDataSet(lineDataSet1);
        data.addDataSet(lineDataSet2);

        data.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Grouping is turned off, so 12345.5 prints as "12345.5"; the default instance
                // keeps at most three fraction digits, so 1.23456 prints as "1.235".
                NumberFormat formatter = NumberFormat.getInstance();
                formatter.setGroupingUsed(false);
                return formatter.format(value);
            }

            @Override
            public String getPointLabel(Entry entry) {
                // A point's value label is shown only when its time falls on a collection
                // interval; all other points get an empty label.
                String label = "";
                float timeByIndex = entry.getX();
                try {
                    // Type 1 uses the x value directly, type 2 converts the index through
                    // ChartConfig, and any other type uses 0.
                    if (ChartConfig.CHART_AXIS_TYPE != 1) {
                        if (ChartConfig.CHART_AXIS_TYPE == 2) {
                            timeByIndex = ChartConfig.getOffsetTimeByIndexWithDataNo(timeByIndex).longValue();
                        } else {
                            timeByIndex = 0;
                        }
                    }

                    // With ORIGIN_TIMESTAMP 1000 and interval 600, x = 200 gives 1200 % 600 = 0
                    // and shows the label, while x = 100 gives 500 and shows nothing; the float x
                    // is truncated to a long first.
                    if ((ChartConfig.ORIGIN_TIMESTAMP + (long) timeByIndex) % ChartConfig.COLLECTION_INTERVAL == 0L) {
                        label = super.getPointLabel(entry);
                    }
                } catch (JSONException ignored) {

                }
                // A JSONException during conversion also ends here with an empty label.
                return label;
            }
        });

        markerView.setChartValuesA(paramsA);
        markerView.setChartValuesB(paramsB);
        markerView.setParamsAName(paramsAName);
        markerView.setParamsBName(paramsBName);
        markerView.setChartView(lineChart);
        // Re-set on every update so the marker reads the current entry lists and names.
        lineChart.setMarker(markerView);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTextSize(13f);
        xAxis.setPosition(XAxis.XAxisPosition.TOP);
        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true); // 控制间隔尺寸是否可以小于粒度
        // Forcing the count gives exactly six evenly spaced labels regardless of the granularity.
        xAxis.setLabelCount(6, true);

        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                if (ChartConfig.CHART_AXIS_TYPE == 1) {
                    // For type 1 an x value of 0 gets no label; other values go through
                    // getTimeByIndexWithTimestamp and are formatted as a date.
                    if (value == 0) {
                        return "";
                    }
                    return TimestampToDate.convertTimestampToDate(ChartConfig.getTimeByIndexWithTimestamp(value));
                } else if (ChartConfig.CHART_AXIS_TYPE == 2) {
                    try {
                        return TimestampToDate.convertTimestampToDate(ChartConfig.getTimeByIndexWithDataNo(value));
                    } catch (JSONException e) {
                        // A conversion failure on the index axis gives a blank label, as does any
                        // axis type other than 1 or 2.
                        return "";
                    }
                }
                return "";
            }
        });
        xAxis.enableGridDashedLine(10f, 10f, 0f);

        // The data set must be flagged as changed before invalidate, so axis ranges are recomputed
        // from the new sets before redrawing.
        lineChart.notifyDataSetChanged();
        lineChart.invalidate();
    }

    @Override
    public View getView() {
        // The layout is returned rather than the chart, so the layout parameters set in the
        // constructor apply.
        return linearLayout;
    }

    /**
     * 载入默认图表配置
     */
    private void setDefaultChartConfig() {
        lineChart.setTouchEnabled(true);

        lineChart.setDrawGridBackground(false);
        lineChart.setDragEnabled(true); // 启用拖动手势
        // setScaleEnabled sets both axes, so it must come before setScaleXEnabled(true); the
        // result is horizontal pinch zoom only.
        lineChart.setScaleEnabled(false); // 启用轴上的两个指针的捏合到缩放
        lineChart.setScaleXEnabled(true); // 启用X轴上的两个手指捏合以缩放
        lineChart.setScaleYEnabled(false);// 启用Y轴上的两个指针的捏合到缩放。
        lineChart.setPinchZoom(false); // 如果设置为true，则可以同时在x轴和 y轴上缩放和平移，否则只能单独在任一轴上操作

        // Value labels are drawn only while the number of visible entries, adjusted for zoom,
        // stays below this count.
        lineChart.setMaxVisibleValueCount(100);
        lineChart.setDoubleTapToZoomEnabled(true); // 设置是否可以通过双击缩放
        lineChart.setDragDecelerationEnabled(true); // 通过抬手移动过后，继续位移(依然有惯性)
        lineChart.setDragDecelerationFrictionCoef(0.9f); // 拖拽阻力的比例系数(0f-1f)。底数越高，减速就越晚。

        lineChart.setDrawBorders(true);  // 绘制包围图表的边框 - “盒子”
        lineChart.setLogEnabled(false);  // 如果设置为true，则会打印一些与性能相关的日志
        // An alpha of 10 out of 255 gives only a faint tint.
        lineChart.setBackgroundColor(Color.argb(10, 0x75, 0xA1, 0xF5)); // 图表的背景颜色
    }

    /**
     * 载入LineDataSet默认配置 <br/>
     *
     * @param set LineDataSet
     */
    private void defaultLineDataSet(LineDataSet set) {
        // Shared styling for both series; the caller adds colours, axis binding and value drawing
        // afterwards.
        set.setDrawIcons(false);
        set.setLineWidth(2f); // 线宽
        set.setCircleRadius(1f); // 曲线数据点的圆形半径
        set.setDrawCircleHole(false);
        set.setFormLineWidth(1f);
        set.setFormSize(16f);
        set.setValueTextSize(13f);
        set.setDrawFilled(false);

        set.setHighlightEnabled(true); // 允许该数据集使用标记高亮显示
        set.setHighlightLineWidth(1f);// 高亮指示器（选定值的十字线）的线宽
        set.setHighLightColor(Color.BLACK);
        set.setDrawHorizontalHighlightIndicator(true); // 标识是否绘制横向highLight指示线
        set.setDrawVerticalHighlightIndicator(true); // 标识是否绘制纵向纵向highLight指示线

        set.setMode(LineDataSet.Mode.LINEAR); // 设置拆线图中点阵的链接方式(钝角), 平滑曲线（HORIZONTAL_BEZIER）、阶梯（STEPPED）、线性（LINEAR）默认
    }

    /**
     * 获取一个LegendEntry图例项
     *
     * @param color 图例颜色
     * @param label 图例名字
     * @return 图例项
     */
    private LegendEntry getLegendEntry(int color, String label) {
        LegendEntry le = new LegendEntry();
        le.formColor = color;
        le.label = label;
        return le;
    }

    /**
     * 设置图例LabelEntries
     *
     * @param paramsAName 参数一
     * @param paramsBName 参数二
     */
    private void setLegend(String paramsAName, String paramsBName) {
        Legend legend = lineChart.getLegend();
        legend.setEnabled(true); //启用图例
        legend.setTextColor(Color.GRAY);
        legend.setTextSize(11f);
        legend.setTypeface(null);

        // The later setForm call replaces this one, so legend entries are drawn as squares.
        legend.setForm(Legend.LegendForm.LINE);// 图示形状 线条
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT); // 图例内容显示位置居左

        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL); // 图例内容显示为横向
        legend.setWordWrapEnabled(true); // 设置图例内容是否自动换行

        ArrayList<LegendEntry> legendEntries = new ArrayList<>();
        // The legend always uses the default line colours, not the per-point colours, so hidden
        // segments do not change it.
        legendEntries.add(getLegendEntry(ChartConfig.DEFAULT_CHART_A_LINE_COLOR, paramsAName));
        legendEntries.add(getLegendEntry(ChartConfig.DEFAULT_CHART_B_LINE_COLOR, paramsBName));
        // A custom list replaces the legend built from the data sets, keeping exactly these two
        // entries.
        legend.setCustom(legendEntries); // 使用Entries作为标签自定义图例
    }


    /**
     * 设置chart的网格
     */
    private void setChartGrid() {
        // Both y axes draw dashed grid lines with 10-pixel dashes and gaps, matching the x axis.
        lineChart.getAxisLeft().enableGridDashedLine(10f, 10f, 0f);
        lineChart.getAxisRight().enableGridDashedLine(10f, 10f, 0f);
    }

    /**
     * 设置横向坐标系
     *
     * @param values       数据点
     * @param paramsName   参数标签名
     * @param lineColor    线条颜色
     * @param positiveK    正向系数
     * @param negativeK    负向系数
     * @param positiveBias 正向偏差值
     * @param negativeBias 负向偏差值
     */
    private LineDataSet setHorizontalAxis(ArrayList<Entry> values, String paramsName, ArrayList<Integer> color, YAxis yAxis,
                                          int lineColor, float positiveK, float negativeK, float positiveBias, float negativeBias) {
        // Besides building the data set, this sets the range of the given y axis from the data
        // set's own y extremes.
        LineDataSet lineDataSet = new LineDataSet(values, paramsName);

        defaultLineDataSet(lineDataSet);
        lineDataSet.setDrawValues(true);
        // Point circles take the single line colour, while line segments take the per-point colour
        // list.
        lineDataSet.setCircleColor(lineColor);

        lineDataSet.setAxisDependency(yAxis.getAxisDependency());
        // Each entry's colour paints the segment that starts at it, which is how hourly gaps and
        // null rows are hidden.
        lineDataSet.setColors(color);

        // The extremes include the y = 0 placeholders from null rows, so such rows pull the range
        // towards zero.
        float newMaxYValue = lineDataSet.getYMax();
        float newMinYValue = lineDataSet.getYMin();
        // When both the largest and smallest values are 0, as when every row is null, the axis
        // falls back to the fixed range -10 to 10.
        if (!(newMaxYValue == newMinYValue && newMinYValue == 0)) {
            // For all-negative data, the multipliers swap roles. With max -10, min -50, negativeK
            // 0.8, positiveK 1.2 and bias 0, the axis runs from -60 to -8. The bias is added above
            // the maximum and taken off below the minimum.
            if (newMaxYValue < 0) { // 值中没有正值
                yAxis.setAxisMaximum(newMaxYValue * negativeK + negativeBias);
                yAxis.setAxisMinimum(newMinYValue * positiveK - positiveBias);
            } else { // 值中有正值
                // With max 50, min 10, positiveK 1.2, negativeK 0.8 and bias 5, the axis runs from
                // 3 to 65.
                yAxis.setAxisMaximum(newMaxYValue * positiveK + positiveBias);
                if (newMinYValue < 0) { // 值中有负值
                    // Mixed-sign data scales the negative minimum by positiveK, so min -20 with
                    // positiveK 1.2 and bias 5 gives -29.
                    yAxis.setAxisMinimum(newMinYValue * positiveK - positiveBias);
                } else { // 值中没有负值
                    // All-positive data scales the minimum by negativeK, pulling it towards zero
                    // before the bias is subtracted.
                    yAxis.setAxisMinimum(newMinYValue * negativeK - negativeBias);
                }
            }
        } else { // 设置为一个固定值区间
            yAxis.setAxisMaximum(10f);
            yAxis.setAxisMinimum(-10f);
        }
        return lineDataSet;
    }

    @Override
    public void dispose() {
    }

}
