/*
 * Keeps Glide Encoders keyed by data class, in registration order. get scans that list and returns
 * the first encoder whose class is the requested class or a supertype of it, or null if none
 * matches. Both methods are synchronized on the registry instance.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Encoder;

import java.util.ArrayList;
import java.util.List;

public class TypeRegistry {

    private final List<Entry<?>> entries = new ArrayList<>();

    public synchronized <T> void register(@NonNull Class<T> dataClass,
            @NonNull Encoder<T> valuehandler) {
        entries.add(new Entry<>(dataClass, valuehandler));
    }

    @Nullable
    public synchronized <T> Encoder<T> get(@NonNull Class<T> dataClass) {
        // The first match wins, so order matters: after register(Object.class, e1) and then
        // register(String.class, e2), get(String.class) returns e1. Duplicate registrations are
        // kept, but only the first can ever be found.
        for (Entry<?> entry : entries) {
            if (entry.matches(dataClass)) {
                //noinspection unchecked
                return (Encoder<T>) entry.handler;
            }
        }
        return null;
    }

    private static final class Entry<T> {

        private final Class<T> dataClass;
        final Encoder<T> handler;

        Entry(@NonNull Class<T> dataClass, @NonNull Encoder<T> handler) {
            this.dataClass = dataClass;
            this.handler = handler;
        }

        boolean matches(@NonNull Class<?> inputDataClass) {
            return dataClass.isAssignableFrom(inputDataClass);
        }
    }
}
