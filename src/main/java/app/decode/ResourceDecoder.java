/*
 * A contract for checking whether a source can be turned into a Resource, and for doing that at a
 * requested width, height and set of options.
 */
package app.decode;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

public interface ResourceDecoder<T, Z> {
    boolean handles(T source, Options options) throws IOException;

    Resource<Z> decode(T source, int width, int height, Options options) throws IOException;
}
