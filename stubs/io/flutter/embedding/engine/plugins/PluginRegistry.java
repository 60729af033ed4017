// Stand-in for the Flutter engine's plugin registry: an added plugin is attached at once.
package io.flutter.embedding.engine.plugins;

public class PluginRegistry {

    private final FlutterPlugin.FlutterPluginBinding binding;

    public PluginRegistry(FlutterPlugin.FlutterPluginBinding binding) {
        this.binding = binding;
    }

    public void add(FlutterPlugin plugin) {
        plugin.onAttachedToEngine(binding);
    }
}
