/*
 * Receives chart requests from Flutter on a method channel and turns their JSON argument into two
 * line series for the native history chart. onAttachedToEngine must run first: it creates the
 * channel, makes this object its handler and registers the view factory. onMethodCall later
 * reaches the chart through that factory's public view field, so Flutter must have created the
 * platform view before it sends data. Axis limits, offsets, interval, axis type and, for type "1",
 * the data rows and origin are written to static ChartConfig fields, which the view's formatters
 * also read while drawing.
 */
package com.pelvolix.mobo2.deman_mobo.chart;

import android.content.Context;

import androidx.annotation.NonNull;

import com.github.mikephil.charting.data.Entry;
import com.pelvolix.mobo2.deman_mobo.chart.Utils.ChartConfig;
import com.pelvolix.mobo2.deman_mobo.chart.Utils.StringConstant;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图表插件通道
 */
public class MyFlutterPluginHistoryChartView implements FlutterPlugin, MethodChannel.MethodCallHandler {

    /**
     * Created in onAttachedToEngine and handed to the view factory as well as used for incoming
     * calls.
     */
    private MethodChannel methodChannel;
    private MyFlutterViewFactoryHistoryChartView myFlutterViewFactoryHistoryChartView;

    /**
     * The context is ignored; all setup happens in onAttachedToEngine.
     */
    public MyFlutterPluginHistoryChartView(Context context){}

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        // The Dart side must open a channel with this same name for its calls to arrive here.
        methodChannel = new MethodChannel(binding.getBinaryMessenger(), StringConstant.CHART_CHANNEL_A);
        //设置 setMethodCallHandler，监听来自flutter端发送的参数
        methodChannel.setMethodCallHandler(this);
        //注册平台视图工厂类
        myFlutterViewFactoryHistoryChartView = new MyFlutterViewFactoryHistoryChartView(StandardMessageCodec.INSTANCE, methodChannel);
        //注册工厂
        binding.getPlatformViewRegistry().registerViewFactory(StringConstant.HISTORY_CHART_VIEW, myFlutterViewFactoryHistoryChartView);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Removing the handler stops further calls from reaching onMethodCall after the engine
        // detaches.
        methodChannel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        try {
            // Only the CHART_ANDROID method is handled; any other method name is answered with
            // notImplemented.
            if (Objects.equals(call.method, StringConstant.CHART_ANDROID)) {
                // The arguments are stringified and parsed again, so they must print as a JSON
                // object; a missing key in any getString, getDouble or getInt below throws
                // JSONException and is reported back as an error.
                JSONObject argument = new JSONObject(call.arguments.toString());

                /*参数 start */
                String type = argument.getString(StringConstant.TYPE);

                // Each name and code goes through ampersandToSlash, so every '&' becomes '/'. The
                // codes are then used as keys into each data row, so row keys must match the
                // converted form.
                String paramsA = argument.getString(StringConstant.SELECTED_A_NAME);
                paramsA = ampersandToSlash(paramsA);

                String paramsB = argument.getString(StringConstant.SELECTED_B_NAME);
                paramsB = ampersandToSlash(paramsB);

                String paramsACode = argument.getString(StringConstant.SELECTED_A_CODE);
                paramsACode = ampersandToSlash(paramsACode);

                String paramsBCode = argument.getString(StringConstant.SELECTED_B_CODE);
                paramsBCode = ampersandToSlash(paramsBCode);

                ArrayList<Entry> paramsAValues = new ArrayList<>();
                ArrayList<Entry> paramsBValues = new ArrayList<>();
                ArrayList<Integer> chartAColor = new ArrayList<>();
                ArrayList<Integer> chartBColor = new ArrayList<>();
                /*参数 end */

                ChartConfig.LINE_A_OFFSET = (float) argument.getDouble(StringConstant.LINE_A_OFFSET_CONS);
                ChartConfig.LINE_B_OFFSET = (float) argument.getDouble(StringConstant.LINE_B_OFFSET_CONS);

                // These values are not axis limits as such: setHorizontalAxis multiplies the
                // data's largest and smallest y values by them to size each y axis.
                ChartConfig.LINE_A_POSITIVE_K = (float) argument.getDouble(StringConstant.LEFT_AXIS_MAX);
                ChartConfig.LINE_A_NEGATIVE_K = (float) argument.getDouble(StringConstant.LEFT_AXIS_MIN);

                ChartConfig.LINE_B_POSITIVE_K = (float) argument.getDouble(StringConstant.RIGHT_AXIS_MAX);
                ChartConfig.LINE_B_NEGATIVE_K = (float) argument.getDouble(StringConstant.RIGHT_AXIS_MIN);

                ChartConfig.COLLECTION_INTERVAL = argument.getInt(StringConstant.COLLECTION_INTERVAL_CONS);
                // Type 1 places points at ChartConfig.getTimeByIndex(i), type 2 at the row index;
                // any other value leaves both series and colour lists empty.
                ChartConfig.CHART_AXIS_TYPE = argument.getInt(StringConstant.CHART_AXIS_TYPE_CONS);

                // Only type "1" replaces the stored rows and origin; other types redraw the static
                // CHART_VALUE kept from an earlier call, using the new codes and limits.
                if (type.equals("1")) {
                    ChartConfig.CHART_VALUE = argument.getJSONArray(StringConstant.DATA);
                    ChartConfig.ORIGIN_TIMESTAMP = argument.getInt(StringConstant.X_ORIGIN);
                }

                if (ChartConfig.CHART_AXIS_TYPE == 1) {
                    for (int i = 0; i < ChartConfig.CHART_VALUE.length(); i++) {
                        JSONObject jsonObject = ChartConfig.CHART_VALUE.getJSONObject(i);
                        float timeByIndex = ChartConfig.getTimeByIndex(i);

                        // The next index is clamped to the last row, so the last row is compared
                        // with itself, gets a gap of 0 and is never treated as hourly.
                        float timeByIndex2 = ChartConfig.getTimeByIndex(Math.min(i + 1, ChartConfig.CHART_VALUE.length() - 1));
                        // When the x gap to the next row is at least 3600, e.g. x values 0 and
                        // 3600, the segment starting at this point is drawn in the hide colour.
                        boolean controlHourlyChart = (timeByIndex2 - timeByIndex) >= 3600;
                        // Placeholder at y = 0 for rows whose value is null, so every row still
                        // adds one entry and one colour and the lists stay aligned by index.
                        Entry element = new Entry(timeByIndex, 0);

                        // Android's org.json getString returns numbers as text and a JSON null as
                        // the string "null"; a row without the code key throws JSONException.
                        String paramsAStringValue = jsonObject.getString(paramsACode); // 第一个参数
                        String paramsBStringValue = jsonObject.getString(paramsBCode); // 第二个参数

                        // Non-null text goes through Float.parseFloat, so a non-numeric value
                        // throws NumberFormatException, which this method does not catch.
                        if (!paramsAStringValue.equals("null")) {
                            chartAColor.add(controlHourlyChart ? ChartConfig.DEFAULT_HIDE_LINE_COLOR : ChartConfig.DEFAULT_CHART_A_LINE_COLOR);
                            paramsAValues.add(new Entry(timeByIndex, Float.parseFloat(paramsAStringValue)));
                        } else {
                            chartAColor.add(ChartConfig.DEFAULT_HIDE_LINE_COLOR);
                            paramsAValues.add(element);
                        }

                        if (!paramsBStringValue.equals("null")) {
                            chartBColor.add(controlHourlyChart ? ChartConfig.DEFAULT_HIDE_LINE_COLOR : ChartConfig.DEFAULT_CHART_B_LINE_COLOR);
                            paramsBValues.add(new Entry(timeByIndex, Float.parseFloat(paramsBStringValue)));
                        } else {
                            chartBColor.add(ChartConfig.DEFAULT_HIDE_LINE_COLOR);
                            paramsBValues.add(element);
                        }
                    }
                } else if (ChartConfig.CHART_AXIS_TYPE == 2) {
                    for (int i = 0; i < ChartConfig.CHART_VALUE.length(); i++) {
                        JSONObject jsonObject = ChartConfig.CHART_VALUE.getJSONObject(i);

                        // Index-based x value; null rows here become y = 0 points drawn in the
                        // series' normal colour, since no per-point colours are built in this
                        // branch.
                        Entry element = new Entry(i, 0);
                        String paramsAStringValue = jsonObject.getString(paramsACode); // 第一个参数
                        String paramsBStringValue = jsonObject.getString(paramsBCode); // 第二个参数

                        if (!paramsAStringValue.equals("null")) {
                            paramsAValues.add(new Entry(i, Float.parseFloat(paramsAStringValue)));
                        } else {
                            paramsAValues.add(element);
                        }

                        if (!paramsBStringValue.equals("null")) {
                            paramsBValues.add(new Entry(i, Float.parseFloat(paramsBStringValue)));
                        } else {
                            paramsBValues.add(element);
                        }
                    }
                    // A one-element colour list makes the whole line a single colour.
                    chartAColor.add(ChartConfig.DEFAULT_CHART_A_LINE_COLOR);
                    chartBColor.add(ChartConfig.DEFAULT_CHART_B_LINE_COLOR);
                }
                // The view is the one most recently created by the factory.
                myFlutterViewFactoryHistoryChartView.myFlutterViewHistoryChartView.updateChartData(paramsAValues, paramsBValues, paramsA, paramsB, chartAColor, chartBColor);
                // Success replies with the method name as the result.
                result.success(call.method);
            } else {
                result.notImplemented();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // JSON problems reach Flutter as an error with code "JSONException" and the parser's
            // message.
            result.error("JSONException", e.getMessage(), null);
        }
    }

    /**
     * 将json字符串中参数的&字符替换为/
     *
     * @param str 原字符串
     * @return 替换后的字符串
     */
    private String ampersandToSlash(String str) {
        // Copies the text one character at a time, writing '/' for each '&', so "A&B" becomes
        // "A/B"; an empty string gives an empty string.
        StringBuilder temp = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            switch (str.charAt(i)) {
                case '&':
                    temp.append("/");
                    break;
                default:
                    temp.append(str.charAt(i));
            }
        }
        return temp.toString();
    }
}
