/*
 * A set of Glide Option values, keyed by option, that can serve as a Glide cache Key. Equality and
 * hash code come from the stored map. updateDiskCacheKey passes each stored value to its own
 * option, which writes it into the digest, so two Options holding equal values produce the same
 * disk key.
 */
package app.decode;

import androidx.collection.SimpleArrayMap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

public final class Options implements Key {
    private final SimpleArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

    private static <T> void updateDigest(Option<T> option, Object value, MessageDigest messageDigest) {
        // The cast is unchecked; it relies on set having stored a value of the option's own type.
        option.update((T) value, messageDigest);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        for (int i = 0; i < this.values.size(); i++) {
            updateDigest(this.values.keyAt(i), this.values.valueAt(i), messageDigest);
        }
    }

    public <T> T get(Option<T> option) {
        // An option that was never set falls back to its default, so get needs no earlier set
        // call.
        return this.values.containsKey(option) ? (T) this.values.get(option) : option.getDefaultValue();
    }

    public void putAll(Options options) {
        this.values.putAll(options.values);
    }

    public <T> Options set(Option<T> option, T value) {
        this.values.put(option, value);
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Options)) {
            return false;
        }
        return this.values.equals(((Options) obj).values);
    }

    @Override
    public int hashCode() {
        return this.values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{values=" + this.values + '}';
    }
}
