/*
 * Creates the chart platform view when Flutter embeds one and keeps the newest instance in a
 * public field that the plugin uses to push data, so each create call redirects later updates to
 * the latest view.
 */
package com.pelvolix.mobo2.deman_mobo.chart;

import android.content.Context;

import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

/**
 * 图表视图工厂
 */
public class MyFlutterViewFactoryHistoryChartView extends PlatformViewFactory {

    private MethodChannel mChannel;
    public MyFlutterViewHistoryChartView myFlutterViewHistoryChartView;

    public MyFlutterViewFactoryHistoryChartView(MessageCodec<Object> createArgsCodec, MethodChannel methodChannel) {
        // The codec argument is ignored; creation arguments are always decoded with
        // StandardMessageCodec.
        super(StandardMessageCodec.INSTANCE );
        this.mChannel = methodChannel;
    }

    @Override
    public PlatformView create(Context context, int id, Object args) {
        // Creation arguments are not used; the view starts empty until the plugin calls
        // updateChartData.
        myFlutterViewHistoryChartView = new MyFlutterViewHistoryChartView(context);
        return myFlutterViewHistoryChartView;
    }
}
