// Stand-in for the Flutter engine's message codec type (the engine is not part of this project): the stand-in engine
// hands values over as they are, so no codec member is called.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
