// Stand-in for the Flutter engine: it holds the Dart side (DartExecutor) and the plugins.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;

public class FlutterEngine {

    private final DartExecutor dartExecutor;
    private final PluginRegistry plugins;

    /**
     * Loads no native engine, unlike Flutter's FlutterEngine, which attaches to it through JNI.
     */
    public FlutterEngine(Context context) {
        dartExecutor = new DartExecutor(context);
        plugins = new PluginRegistry(
                new FlutterPlugin.FlutterPluginBinding(dartExecutor, dartExecutor.platformViewRegistry));
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }
}
