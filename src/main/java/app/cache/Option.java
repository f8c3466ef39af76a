package app.cache;

import android.text.TextUtils;

import java.security.MessageDigest;

/**
 * A keyed option with a default value and an updater for message digests.
 *
 * @param <T> The type of the option value.
 */
public final class Option<T> {
    /**
     * Shared updater that leaves the digest unchanged. It never reads its value, so of() can cast
     * it to any type.
     */
    public static final Updater<Object> EMPTY_UPDATER =
            new Updater<Object>() {
                @Override
                public void update(byte[] keyBytes, Object value, MessageDigest messageDigest) {
                    // Do nothing.
                }
            };

    public final String key;
    public final T value;
    public final Updater<T> updater;

    /**
     * Cached bytes of the key. Volatile so a value written on one thread is visible to others.
     */
    public volatile byte[] keyBytes;

    /**
     * Returns a new option with the given default value, key and an updater that does nothing.
     *
     * @param defaultValue The default value of the option.
     * @param key The key of the option.
     * @param <T> The type of data associated with the option.
     * @return A new {@link Option}.
     */
    @SuppressWarnings("unchecked")
    public static <T> Option<T> of(T defaultValue, String key) {
        // Unchecked cast of the shared empty updater to this option's type.
        return new Option<>(key, defaultValue, (Updater<T>) EMPTY_UPDATER);
    }

    public Option(String key, T value, Updater<T> updater) {
        // isEmpty is true for both null and "", so either key is rejected.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        this.key = key;
        this.value = value;
        this.updater = updater;
    }

    @Override
    public String toString() {
        return "Option{" + "key='" + key + '\'' + '}';
    }

    /**
     * Equality and hashing use only the key, so options with the same key but different defaults
     * or updaters are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Option) {
            Option<?> other = (Option<?>) o;
            return key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    /**
     * Updates a message digest with the key bytes and a value of the option.
     *
     * @param <T> The type of the value.
     */
    public interface Updater<T> {
        void update(byte[] keyBytes, T value, MessageDigest messageDigest);
    }
}
