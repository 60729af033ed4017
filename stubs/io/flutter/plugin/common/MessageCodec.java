// Stand-in for the Flutter engine's MessageCodec. The stand-in engine passes objects as they
// are, so nothing is encoded.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
