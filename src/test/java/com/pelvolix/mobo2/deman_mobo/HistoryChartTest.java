/*
 * Tests the history chart through the plugin. setUp pins the default time zone to UTC so date
 * labels are fixed, creates the history_chart_view platform view and takes its first child as the
 * chart. argument builds one chart call with rows relative to ORIGIN, and draw sends it on
 * chart_channel_A. The checks read the chart library's internal fields for entries, colours,
 * legend, axis range, x labels, marker text and value labels.
 */
package com.pelvolix.mobo2.deman_mobo;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.pelvolix.mobo2.deman_mobo.chart.Utils.ChartConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * chart_channel_A and history_chart_view, through the plugin that MainActivity adds.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryChartTest {

    /** 2023-11-14 22:00:00 UTC */
    private static final long ORIGIN = 1699999200L;
    private static final int A = ChartConfig.DEFAULT_CHART_A_LINE_COLOR;
    private static final int B = ChartConfig.DEFAULT_CHART_B_LINE_COLOR;
    private static final int HIDE = ChartConfig.DEFAULT_HIDE_LINE_COLOR;

    private Dart dart;
    private LineChart chart;

    @Before
    public void setUp() {
        // TimestampToDate formats in the default zone, so this must run before any draw.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        dart = new Dart();
        LinearLayout layout = (LinearLayout) dart.executor.createView("history_chart_view", null).getView();
        chart = (LineChart) layout.getChildAt(0);
    }

    /** Rows of {seconds after ORIGIN, reading of "t/1", reading of "h"}; a null reading stays null. */
    private JSONObject argument(String type, int axisType, Object[][] rows) throws Exception {
        JSONArray data = new JSONArray();
        for (Object[] row : rows) {
            // A null reading is stored as JSONObject.NULL, so the key is present with a null value
            // rather than absent.
            data.put(new JSONObject().put("time", ORIGIN + (int) row[0])
                    .put("t/1", row[1] == null ? JSONObject.NULL : row[1])
                    .put("h", row[2] == null ? JSONObject.NULL : row[2]));
        }
        // The code "t&1" reads the "t/1" key, and the name "temp&in" shows as "temp/in" in the
        // legend, so '&' is turned into '/' in both.
        return new JSONObject().put("type", type).put("data", data).put("xOrigin", ORIGIN)
                .put("selectedAName", "temp&in").put("selectedBName", "hum")
                .put("selectedACode", "t&1").put("selectedBCode", "h")
                .put("lineAOffset", 5).put("lineBOffset", 0)
                .put("leftAxisMax", 1.2).put("leftAxisMin", 0.8).put("rightAxisMax", 1).put("rightAxisMin", 1)
                .put("collectionInterval", 600).put("chartAxisType", axisType);
    }

    private String draw(String type, int axisType, Object[][] rows) throws Exception {
        return dart.call("chart_channel_A", "chart_android", argument(type, axisType, rows).toString());
    }

    private LineDataSet set(int index) {
        return chart.getLineData().mDataSets.get(index);
    }

    private static List<Float> xs(LineDataSet set) {
        List<Float> xs = new ArrayList<>();
        for (Entry e : set.mEntries) {
            xs.add(e.getX());
        }
        return xs;
    }

    @Test
    public void typeOneWithTimeAxisDrawsBothSeriesAgainstTheOrigin() throws Exception {
        assertEquals("success chart_android", draw("1", 1, new Object[][]{{600, 20, 50}, {1200, 21.5, 55}}));
        // With axis type 1, x is seconds after the origin: 600 and 1200.
        assertEquals(List.of(600f, 1200f), xs(set(0)));
        assertEquals(21.5f, set(0).mEntries.get(1).getY(), 0);
        assertEquals(55f, set(1).mEntries.get(1).getY(), 0);
        assertEquals(YAxis.AxisDependency.LEFT, set(0).mAxisDependency);
        assertEquals(YAxis.AxisDependency.RIGHT, set(1).mAxisDependency);
        assertEquals("temp/in", chart.getLegend().mEntries.get(0).label);
        assertEquals(A, chart.getLegend().mEntries.get(0).formColor);
        assertEquals("hum", chart.getLegend().mEntries.get(1).label);
        assertEquals(B, chart.getLegend().mEntries.get(1).formColor);
        assertEquals("11-14 22:10:00", chart.getXAxis().mAxisValueFormatter.getAxisLabel(600, chart.getXAxis()));
        // x 600 gets the origin plus 600 s as a date, while x 0 gets an empty label.
        assertEquals("", chart.getXAxis().mAxisValueFormatter.getAxisLabel(0, chart.getXAxis()));
    }

    @Test
    public void typeOneWithRowAxisDrawsByRowNumberInOneColourASeries() throws Exception {
        draw("1", 2, new Object[][]{{600, 20, 50}, {7200, null, 55}});
        assertEquals(List.of(0f, 1f), xs(set(0)));
        // The null reading is plotted as 0.
        assertEquals(0f, set(0).mEntries.get(1).getY(), 0);
        // With the row axis each series keeps a single colour, even across the 6600 s gap between
        // its two rows.
        assertEquals(List.of(A), set(0).mColors);
        assertEquals(List.of(B), set(1).mColors);
        assertEquals("11-15 00:00:00",
                chart.getXAxis().mAxisValueFormatter.getAxisLabel(1, chart.getXAxis()));
        // Row 1 is labelled with its time, the origin plus 7200, while x 2, past the last row,
        // gets an empty label.
        assertEquals("", chart.getXAxis().mAxisValueFormatter.getAxisLabel(2, chart.getXAxis()));
    }

    @Test
    public void anotherTypeRedrawsTheStoredRowsWithTheNewSettings() throws Exception {
        draw("1", 1, new Object[][]{{600, 20, 50}, {1200, 21, 55}});
        // Type "2" with no rows redraws the stored rows under the swapped selection, so line A now
        // reads "h" (55) and line B reads "t/1" (21).
        JSONObject argument = argument("2", 2, new Object[0][]).put("selectedAName", "hum").put("selectedBName", "temp")
                .put("selectedACode", "h").put("selectedBCode", "t/1");
        assertEquals("success chart_android", dart.call("chart_channel_A", "chart_android", argument.toString()));
        assertEquals("hum", chart.getLegend().mEntries.get(0).label);
        assertEquals(List.of(0f, 1f), xs(set(0)));
        assertEquals(55f, set(0).mEntries.get(1).getY(), 0);
        assertEquals(21f, set(1).mEntries.get(1).getY(), 0);
    }

    @Test
    public void theMarkerShowsTheDateAndBothValuesOfTheHighlightedPoint() throws Exception {
        draw("1", 1, new Object[][]{{600, 20, 50}, {1200, 21.5, 55}});
        // A line B entry at x 1200: the marker finds row 1 in line A's list and shows both values
        // there.
        chart.mMarker.refreshContent(set(1).mEntries.get(1), null);
        assertEquals("11-14 22:20:00", ((TextView) chart.mMarker.findViewById(R.id.dateTime)).getText().toString());
        assertEquals("temp/in:21.5", ((TextView) chart.mMarker.findViewById(R.id.aLine)).getText().toString());
        assertEquals("hum:55", ((TextView) chart.mMarker.findViewById(R.id.bLine)).getText().toString());

        draw("1", 2, new Object[][]{{600, 20, 50}, {1200, 21.5, 55}});
        // With the row axis the entry's x 0 is the row, and the date comes from row 0's time.
        chart.mMarker.refreshContent(set(0).mEntries.get(0), null);
        assertEquals("11-14 22:10:00", ((TextView) chart.mMarker.findViewById(R.id.dateTime)).getText().toString());
        assertEquals("hum:50", ((TextView) chart.mMarker.findViewById(R.id.bLine)).getText().toString());
    }

    @Test
    public void aPointBeforeAGapOfAnHourOrANullReadingTakesTheHideColour() throws Exception {
        draw("1", 1, new Object[][]{{0, 1, 1}, {600, 2, null}, {1200, 3, 3}, {4800, 4, 4}, {5400, 5, 5}});
        // The gap from 1200 to 4800 is exactly 3600 s, so point 2 takes the hide colour in both
        // series; line B's null reading at point 1 hides that point only.
        assertEquals(List.of(A, A, HIDE, A, A), set(0).mColors);
        assertEquals(List.of(B, HIDE, HIDE, B, B), set(1).mColors);
    }

    @Test
    public void theYAxisRangeFollowsTheSignsOfTheSeries() throws Exception {
        // Each case is {first A reading, second A reading, expected minimum, expected maximum}.
        // The expected values fit the minimum times 0.8 minus lineAOffset 5 and the maximum times
        // 1.2 plus 5, with the factors swapped for a negative end: 10 gives 10×0.8−5 = 3, 50 gives
        // 50×1.2+5 = 65, −10 as minimum gives −10×1.2−5 = −17, and −10 as maximum gives −10×0.8+5
        // = −3. An all-zero series expects −10 to 10.
        float[][] cases = {{10, 50, 3, 65}, {-10, 50, -17, 65}, {-50, -10, -65, -3}, {0, 0, -10, 10}};
        for (float[] c : cases) {
            draw("1", 1, new Object[][]{{600, c[0], 1}, {1200, c[1], 1}});
            assertEquals(c[2], chart.getAxisLeft().mAxisMinimum, 0.001);
            assertEquals(c[3], chart.getAxisLeft().mAxisMaximum, 0.001);
        }
    }

    @Test
    public void valueLabelsStandOnlyOnTheCollectionInterval() throws Exception {
        draw("1", 1, new Object[][]{{600, 20.5, 1}, {900, 21, 1}});
        // With interval 600, the point at 600 s gets its value label and the one at 900 s gets an
        // empty label, and the row axis gives the same result.
        assertEquals("20.5", chart.getLineData().mValueFormatter.getPointLabel(set(0).mEntries.get(0)));
        assertEquals("", chart.getLineData().mValueFormatter.getPointLabel(set(0).mEntries.get(1)));
        draw("1", 2, new Object[][]{{600, 20.5, 1}, {900, 21, 1}});
        assertEquals("20.5", chart.getLineData().mValueFormatter.getPointLabel(set(0).mEntries.get(0)));
        assertEquals("", chart.getLineData().mValueFormatter.getPointLabel(set(0).mEntries.get(1)));
    }
}
