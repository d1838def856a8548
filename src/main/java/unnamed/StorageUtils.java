/*
 * Static entry points for building StorageRef values and checking existence. Each call forwards
 * its arguments unchanged to the StorageImpl method of matching purpose, except fromGlobalPath.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

public class StorageUtils {

    /**
     * Returns StorageImpl's answer directly; this class adds no checks or caching of its own.
     */
    public static boolean exists(Context context, String name) {
        return StorageImpl.exists(context, name);
    }

    public static StorageRef fromUri(Context context, Uri uri) {
        return StorageImpl.fromUri(context, uri);
    }

    public static StorageRef fromPath(Context context, String path) {
        return StorageImpl.fromPath(context, path);
    }

    public static StorageRef fromPathWithOptions(Context context, String path, StorageOptions storageOptions) {
        return StorageImpl.fromPathWithOptions(context, path, storageOptions);
    }

    public static StorageRef fromPathWithType(Context context, StorageType storageType, String path) {
        return StorageImpl.fromPathWithType(context, storageType, path);
    }

    /**
     * Supplies the context from AppContext.getContext() and then takes the fromContextPath route.
     * Its result is whatever fromContextPath gives for that context.
     */
    public static StorageRef fromGlobalPath(String path) {
        return fromContextPath(AppContext.getContext(), path);
    }

    public static StorageRef fromOptionsPath(String path, @NonNull StorageOptions options) {
        return StorageImpl.fromOptionsPath(path, options);
    }

    public static StorageRef fromTwoPaths(@NonNull StorageSource source, String path, String name) {
        return StorageImpl.fromTwoPaths(source, path, name);
    }

    public static StorageRef fromContextPath(Context context, String path) {
        return StorageImpl.fromContextPath(context, path);
    }
}
