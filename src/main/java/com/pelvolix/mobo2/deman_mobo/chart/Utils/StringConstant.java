/*
 * Names the Flutter channel, platform view type and method of the history chart, then the keys of
 * the JSON argument that the call carries. The Dart side sends the same literals, for example
 * "chart_channel_A" with method "chart_android", so changing a value here breaks the call.
 */
package com.pelvolix.mobo2.deman_mobo.chart.Utils;

/**
 * 图表插件的通道、视图、方法名以及参数键名
 */
public class StringConstant {

    public static final String CHART_CHANNEL_A = "chart_channel_A";
    public static final String HISTORY_CHART_VIEW = "history_chart_view";
    public static final String CHART_ANDROID = "chart_android";

    /**
     * Keys of the argument object; the tests send every one of them with each chart call.
     */
    public static final String TYPE = "type";
    public static final String SELECTED_A_NAME = "selectedAName";
    public static final String SELECTED_B_NAME = "selectedBName";
    public static final String SELECTED_A_CODE = "selectedACode";
    public static final String SELECTED_B_CODE = "selectedBCode";
    public static final String DATA = "data";
    public static final String X_ORIGIN = "xOrigin";
    public static final String LINE_A_OFFSET_CONS = "lineAOffset";
    public static final String LINE_B_OFFSET_CONS = "lineBOffset";
    public static final String LEFT_AXIS_MAX = "leftAxisMax";
    public static final String LEFT_AXIS_MIN = "leftAxisMin";
    public static final String RIGHT_AXIS_MAX = "rightAxisMax";
    public static final String RIGHT_AXIS_MIN = "rightAxisMin";
    public static final String COLLECTION_INTERVAL_CONS = "collectionInterval";
    public static final String CHART_AXIS_TYPE_CONS = "chartAxisType";

    /**
     * 每行数据的时间（Unix 秒）
     */
    public static final String TIME = "time";
}
