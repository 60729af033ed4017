package com.pelvolix.mobo2.deman_mobo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;

/**
 * Dart's side of the app, as the tests and the start use it: MainActivity started as Android
 * starts it, method calls sent through the stand-in engine, and what comes back.
 */
class Dart {

    final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    final DartExecutor executor = activity.getFlutterEngine().getDartExecutor();
    private int seen;

    /** Sends a call and returns the reply: "success …", "error …", "not implemented" or null. */
    String call(String channel, String method, Object argument) {
        String[] reply = new String[1];
        executor.invokeMethod(channel, method, argument, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply[0] = "success " + result;
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                reply[0] = "error " + errorCode + " " + errorMessage;
            }

            @Override
            public void notImplemented() {
                reply[0] = "not implemented";
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return reply[0];
    }

    /** The calls that Android sent to Dart since the last look, as "channel method argument". */
    List<String> received() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> calls = new ArrayList<>();
        for (; seen < executor.received.size(); seen++) {
            Map.Entry<String, MethodCall> sent = executor.received.get(seen);
            calls.add(sent.getKey() + " " + sent.getValue().method + " " + sent.getValue().arguments);
        }
        return calls;
    }

    /** The next activity that the app started, or null. */
    Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }
}
