/*
 * Static settings shared by the chart classes and the scan screen, filled from Flutter's
 * arguments, plus helpers that turn a chart x value or a row number into Unix seconds. The helpers
 * read CHART_VALUE and ORIGIN_TIMESTAMP, so both must be set before any call, and a missing row or
 * "time" key throws JSONException.
 */
package com.pelvolix.mobo2.deman_mobo.chart.Utils;

import android.graphics.Color;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Locale;

/**
 * 图表与扫码页面共用的配置，由 Flutter 端的参数写入
 */
public class ChartConfig {

    /**
     * 扫码页面的语言，如 "zh"、"en"
     */
    public static String LOCALE_LANGUAGE = Locale.getDefault().getLanguage();

    public static final int DEFAULT_CHART_A_LINE_COLOR = Color.rgb(0, 120, 233);
    public static final int DEFAULT_CHART_B_LINE_COLOR = Color.rgb(243, 92, 96);
    public static final int DEFAULT_HIDE_LINE_COLOR = Color.TRANSPARENT;

    public static float LINE_A_OFFSET;
    public static float LINE_B_OFFSET;
    public static float LINE_A_POSITIVE_K;
    public static float LINE_A_NEGATIVE_K;
    public static float LINE_B_POSITIVE_K;
    public static float LINE_B_NEGATIVE_K;

    /**
     * 采集间隔（秒），数值标签只显示在其整数倍的时间上
     */
    public static int COLLECTION_INTERVAL;
    /**
     * 1: x 为距原点的秒数；2: x 为行号
     */
    public static int CHART_AXIS_TYPE;

    /**
     * 折线图数据，每行的 time 为 Unix 秒
     */
    public static JSONArray CHART_VALUE;
    /**
     * x 轴原点（Unix 秒）
     */
    public static int ORIGIN_TIMESTAMP;

    /**
     * 第 index 行的时间减去原点
     */
    public static float getTimeByIndex(int index) throws JSONException {
        // A long difference cast to float: a row whose time is the origin plus 600 gives 600.0.
        return CHART_VALUE.getJSONObject(index).getLong(StringConstant.TIME) - ORIGIN_TIMESTAMP;
    }

    /**
     * 原点加上 x
     */
    public static long getTimeByIndexWithTimestamp(float x) {
        // The cast truncates toward zero, so x 600.7 gives the origin plus 600.
        return ORIGIN_TIMESTAMP + (long) x;
    }

    /**
     * 第 (int) x 行的时间
     */
    public static long getTimeByIndexWithDataNo(float x) throws JSONException {
        // The cast drops the fraction, so x 1.9 reads row 1.
        return CHART_VALUE.getJSONObject((int) x).getLong(StringConstant.TIME);
    }

    /**
     * 第 (int) x 行的时间减去原点
     */
    public static Long getOffsetTimeByIndexWithDataNo(float x) throws JSONException {
        return getTimeByIndexWithDataNo(x) - ORIGIN_TIMESTAMP;
    }
}
