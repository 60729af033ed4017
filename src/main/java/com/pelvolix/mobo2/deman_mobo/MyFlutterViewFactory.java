/*
 * Creates the chart view when Flutter asks for one and keeps the most recent instance in a public
 * field, which the plugin reads to push new data. Each create call replaces that field, and the
 * creation arguments are ignored.
 */
package com.pelvolix.mobo2.deman_mobo;

import android.content.Context;

import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

public class MyFlutterViewFactory extends PlatformViewFactory {

    private MethodChannel mChannel;
    public FlutterView flutterView;

    public MyFlutterViewFactory(MessageCodec<Object> createArgsCodec, MethodChannel channel) {
        // The codec argument is not used; StandardMessageCodec is always passed to the superclass.
        super(StandardMessageCodec.INSTANCE);
        this.mChannel = channel;
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        flutterView = new FlutterView(context);
        return flutterView;
    }


}
