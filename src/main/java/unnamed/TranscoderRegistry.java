/*
 * A registry of Glide resource transcoders keyed by source and target class, with every method
 * synchronized on the instance. Lookup returns UnitTranscoder when the source is already
 * assignable to the target. Otherwise it scans entries in registration order and takes the first
 * match. getTranscodeClasses applies the same rules but collects one target class per match.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

import java.util.ArrayList;
import java.util.List;

public class TranscoderRegistry {

    private final List<TranscoderEntry<?, ?>> transcoders = new ArrayList<>();

    @NonNull
    public synchronized <Z, R> ResourceTranscoder<Z, R> getTranscoder(@NonNull Class<Z> fromClass, @NonNull Class<R> toClass) {
        if (toClass.isAssignableFrom(fromClass)) {
            return (ResourceTranscoder<Z, R>) UnitTranscoder.get();
        }
        for (TranscoderEntry<?, ?> entry : transcoders) {
            if (entry.matches(fromClass, toClass)) {
                return (ResourceTranscoder<Z, R>) entry.transcoder;
            }
        }
        throw new IllegalArgumentException("No transcoder registered to transcode from " + fromClass + " to " + toClass);
    }

    @NonNull
    public synchronized <Z, R> List<Class<R>> getTranscodeClasses(@NonNull Class<Z> fromClass, @NonNull Class<R> toClass) {
        List<Class<R>> list = new ArrayList<>();
        if (toClass.isAssignableFrom(fromClass)) {
            list.add(toClass);
            return list;
        }
        for (TranscoderEntry<?, ?> entry : transcoders) {
            if (entry.matches(fromClass, toClass)) {
                // Adds toClass once per matching entry, so duplicate registrations give duplicate
                // items, and an empty list means no transcoder.
                list.add(toClass);
            }
        }
        return list;
    }

    public synchronized <Z, R> void register(@NonNull Class<Z> fromClass, @NonNull Class<R> toClass, @NonNull ResourceTranscoder<Z, R> transcoder) {
        // Duplicates are kept, and getTranscoder uses the earliest matching registration.
        transcoders.add(new TranscoderEntry<>(fromClass, toClass, transcoder));
    }

    private static final class TranscoderEntry<Z, R> {
        private final Class<Z> sourceClass;
        private final Class<R> resourceClass;

        final ResourceTranscoder<Z, R> transcoder;

        TranscoderEntry(@NonNull Class<Z> sourceClass, @NonNull Class<R> resourceClass, @NonNull ResourceTranscoder<Z, R> transcoder) {
            this.sourceClass = sourceClass;
            this.resourceClass = resourceClass;
            this.transcoder = transcoder;
        }

        public boolean matches(@NonNull Class<?> fromClass, @NonNull Class<?> toClass) {
            // An entry matches when the request's source is a subtype of its source and its result
            // is a subtype of the requested target. For example, an Object-to-String entry serves
            // an Integer-to-CharSequence request.
            return sourceClass.isAssignableFrom(fromClass) && toClass.isAssignableFrom(resourceClass);
        }
    }
}
