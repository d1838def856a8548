// Stand-in for the Flutter engine's platform view registry (the engine is not part of this project).
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {
    /** False when a factory is already registered for the view type. */
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
