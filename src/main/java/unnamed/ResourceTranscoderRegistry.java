/*
 * Keeps an ordered list of transcoder entries and answers lookups by data class and target class.
 * register appends an entry, getTranscoder returns the first matching transcoder, and
 * getTranscodeClasses collects target classes for matching entries. All three methods synchronize
 * on the registry instance, so a lookup never runs while an entry is being appended through
 * register.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains all known {@link ResourceTranscoder}s and provides a mechanism for looking up registered
 * transcoders.
 */
public class ResourceTranscoderRegistry {
    public final List<TranscoderEntry<?, ?>> transcoders = new ArrayList<>();

    @NonNull
    @SuppressWarnings("unchecked")
    public synchronized <Z, R> ResourceTranscoder<Z, R> getTranscoder(
            @NonNull Class<Z> dataClass, @NonNull Class<R> transcodedClass) {
        // When the data class is already assignable to the target class, UnitTranscoder.get() is
        // returned and the list is not searched.
        if (transcodedClass.isAssignableFrom(dataClass)) {
            return (ResourceTranscoder<Z, R>) UnitTranscoder.get();
        }

        // Entries are checked in registration order, so the earliest registered match wins when
        // several entries fit.
        for (TranscoderEntry<?, ?> entry : transcoders) {
            if (entry.matches(dataClass, transcodedClass)) {
                return (ResourceTranscoder<Z, R>) entry.transcoder;
            }
        }

        // With no match it throws instead of returning null, keeping the @NonNull return.
        throw new IllegalArgumentException(
                "No transcoder registered to transcode from " + dataClass + " to " + transcodedClass);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public synchronized <Z, R> List<Class<R>> getTranscodeClasses(
            @NonNull Class<Z> dataClass, @NonNull Class<R> transcodedClass) {
        List<Class<R>> transcodeClasses = new ArrayList<>();
        if (transcodedClass.isAssignableFrom(dataClass)) {
            transcodeClasses.add(transcodedClass);
            return transcodeClasses;
        }

        for (TranscoderEntry<?, ?> entry : transcoders) {
            if (entry.matches(dataClass, transcodedClass)) {
                // transcodedClass is added once per matching entry. Two matching registrations
                // give a list holding the same class twice, and no match gives an empty list.
                transcodeClasses.add((Class<R>) transcodedClass);
            }
        }

        return transcodeClasses;
    }

    public synchronized <Z, R> void register(@NonNull Class<Z> dataClass,
            @NonNull Class<R> transcodedClass,
            @NonNull ResourceTranscoder<Z, R> transcoder) {
        transcoders.add(new TranscoderEntry<>(dataClass, transcodedClass, transcoder));
    }

    public static final class TranscoderEntry<Z, R> {
        public final Class<Z> dataClass;
        public final Class<R> transcodedClass;
        public final ResourceTranscoder<Z, R> transcoder;

        public TranscoderEntry(@NonNull Class<Z> dataClass,
                @NonNull Class<R> transcodedClass,
                @NonNull ResourceTranscoder<Z, R> transcoder) {
            this.dataClass = dataClass;
            this.transcodedClass = transcodedClass;
            this.transcoder = transcoder;
        }

        /**
         * Matches when the requested data class is this entry's data class or a subclass of it,
         * and this entry's output is the requested class or a subclass of it. For example, an
         * entry from Object to String matches a request from Integer to CharSequence.
         */
        public boolean matches(@NonNull Class<?> dataClass, @NonNull Class<?> transcodedClass) {
            return this.dataClass.isAssignableFrom(dataClass)
                    && transcodedClass.isAssignableFrom(this.transcodedClass);
        }
    }
}
