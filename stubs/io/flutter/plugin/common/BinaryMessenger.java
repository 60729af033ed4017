// Stand-in for the Flutter engine's BinaryMessenger: method calls pass as MethodCall objects
// instead of encoded bytes.
package io.flutter.plugin.common;

public interface BinaryMessenger {

    /** Android's side: the handler that answers Dart's calls on the channel. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Android's side: a call that goes to Dart on the channel. */
    void send(String channel, MethodCall call);
}
