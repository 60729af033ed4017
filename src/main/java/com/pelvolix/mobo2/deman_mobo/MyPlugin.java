/*
 * Receives chart data from Flutter over a method channel and draws it in the native chart view.
 * Attaching to the engine creates the channel, sets this object as its handler and registers the
 * view factory, so Flutter can both create the view and send it calls. A chart_android call
 * carries a JSON string: type 1 stores its rows in Constant.chartValue and plots two chosen
 * columns, while type 2 plots other columns of the stored rows. Both types then hand the series to
 * the view the factory created last.
 */
package com.pelvolix.mobo2.deman_mobo;

import android.content.Context;

import androidx.annotation.NonNull;

import com.github.mikephil.charting.data.Entry;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

    private MethodChannel methodChannel;
    private MyFlutterViewFactory myFlutterViewFactory;
    /**
     * Channel name the Flutter side must use to send chart calls.
     */
    String chartChannelA = "chart_channel_A";

    MyPlugin(Context context) {

    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        methodChannel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), chartChannelA);
        methodChannel.setMethodCallHandler(this);
        myFlutterViewFactory = new MyFlutterViewFactory(
                StandardMessageCodec.INSTANCE, methodChannel);
        // Flutter creates the chart view by the type name history_chart_view, and the factory
        // keeps that view for later updates.
        flutterPluginBinding
                .getPlatformViewRegistry()
                .registerViewFactory("history_chart_view", myFlutterViewFactory);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Stops handling calls after detaching; the channel and the factory are kept.
        methodChannel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        try {
            // Other method names get notImplemented. Types other than "1" and "2", and calls that
            // hit a JSONException, get an error reply.
            if (Objects.equals(call.method, "chart_android")) {
                // The argument is converted to a string and parsed as a JSON object with type,
                // selectedAName, selectedBName, selectedACode and selectedBCode; type 1 also needs
                // a data array.
                JSONObject chartdata = new JSONObject(call.arguments.toString());
                String type = chartdata.getString("type");
                //完全切换数据
                if(type.equals("1")){
                    Constant.chartValue = chartdata.getJSONArray("data");
                    // Every & in names and codes becomes /, so a code a&b looks up the row key
                    // a/b.
                    String paramsAName = ampersandToSlash(chartdata.getString("selectedAName"));
                    String paramsBName = ampersandToSlash(chartdata.getString("selectedBName"));
                    String codeAName = ampersandToSlash(chartdata.getString("selectedACode"));
                    String codeBName = ampersandToSlash(chartdata.getString("selectedBCode"));

                    ArrayList<Entry> chartValuesA = new ArrayList<>();
                    ArrayList<Entry> chartValuesB = new ArrayList<>();
                    List<String> timeline = new ArrayList<>();
                    // Each row becomes point i in both series and adds its time string, so x
                    // values run 0, 1, 2 and so on, lining up with timeline indexes. A value read
                    // as the string null is plotted as 0. For example, a row with code A at 3.5
                    // and code B at null gives (i, 3.5) and (i, 0).
                    for(int i = 0; i < Constant.chartValue.length(); i++){
                        JSONObject object = Constant.chartValue.getJSONObject(i);
                        if(!object.getString(codeAName).equals("null")) {
                            chartValuesA.add(new Entry(i, Float.parseFloat(object.getString(codeAName))));
                        } else {
                            chartValuesA.add(new Entry(i, 0));
                        }
                        if(!object.getString(codeBName).equals("null")) {
                            chartValuesB.add(new Entry(i, Float.parseFloat(object.getString(codeBName))));
                        } else {
                            chartValuesB.add(new Entry(i, 0));
                        }
                        timeline.add(object.getString("time"));
                    }
                    // Pushes the data to the view the factory created last, which must exist
                    // before the first call; success replies with the method name.
                    myFlutterViewFactory.flutterView.updateData(
                            chartValuesA, chartValuesB,
                            paramsAName, paramsBName, timeline);
                    result.success(call.method);
                    //仅切换名称以及代码
                } else if(type.equals("2")){
                    String paramsAName = ampersandToSlash(chartdata.getString("selectedAName"));
                    String paramsBName = ampersandToSlash(chartdata.getString("selectedBName"));
                    String codeAName = ampersandToSlash(chartdata.getString("selectedACode"));
                    String codeBName = ampersandToSlash(chartdata.getString("selectedBCode"));

                    ArrayList<Entry> chartValuesA = new ArrayList<>();
                    ArrayList<Entry> chartValuesB = new ArrayList<>();
                    List<String> timeline = new ArrayList<>();
                    for (int i = 0; i < Constant.chartValue.length(); i++) {
                        JSONObject object = Constant.chartValue.getJSONObject(i);
                        if (!object.getString(codeAName).equals("null")) {
                            chartValuesA.add(new Entry(i, Float.parseFloat(object.getString(codeAName))));
                        } else {
                            chartValuesA.add(new Entry(i, 0));
                        }
                        if (!object.getString(codeBName).equals("null")) {
                            chartValuesB.add(new Entry(i, Float.parseFloat(object.getString(codeBName))));
                        } else {
                            chartValuesB.add(new Entry(i, 0));
                        }
                        timeline.add(object.getString("time"));
                    }
                    myFlutterViewFactory.flutterView.updateData(
                            chartValuesA, chartValuesB,
                            paramsAName, paramsBName, timeline);
                    result.success(call.method);
                } else {
                    result.error("type", type, null);
                }
            } else {
                result.notImplemented();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The JSON error's message is passed back as the error message.
            result.error("JSONException", e.getMessage(), null);
        }
    }

    /**
     * Returns a copy of value with each & replaced by / and all other characters unchanged.
     */
    private String ampersandToSlash(String value){
        StringBuilder builder = new StringBuilder();
        for(int i = 0; i < value.length(); i++){
            if(value.charAt(i) == '&'){
                builder.append('/');
            }else{
                builder.append(value.charAt(i));
            }
        }
        return builder.toString();
    }

}
