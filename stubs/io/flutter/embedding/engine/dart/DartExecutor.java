// Stand-in for the Flutter engine's DartExecutor. It also plays Dart's side: it sends method
// calls to Android's handlers, keeps each call that Android sends to Dart, and creates the
// platform views.
package io.flutter.embedding.engine.dart;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewRegistry;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {

    private final Context context;
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    public final PlatformViewRegistry platformViewRegistry = new PlatformViewRegistry();
    /** Each call that Android sent to Dart, with its channel, in order. */
    public final List<Map.Entry<String, MethodCall>> received = new ArrayList<>();
    private int nextViewId;

    public DartExecutor(Context context) {
        this.context = context;
    }

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void send(String channel, MethodCall call) {
        received.add(new AbstractMap.SimpleEntry<>(channel, call));
    }

    /**
     * Dart's side: calls the method on the channel; a channel without a handler is not
     * implemented, and an exception in the handler comes back as an error, as in the engine.
     */
    public void invokeMethod(String channel, String method, Object arguments, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
            return;
        }
        try {
            handler.onMethodCall(new MethodCall(method, arguments), result);
        } catch (RuntimeException e) {
            result.error("error", e.toString(), null);
        }
    }

    /** Dart's side: creates a platform view of a registered type, with the activity as context. */
    public PlatformView createView(String viewType, Object args) {
        return platformViewRegistry.create(viewType, context, nextViewId++, args);
    }
}
