package app.decode;

import j1.v_2;

import java.io.IOException;

/**
 * Decodes a source of type T into a resource of Z under the given options.
 */
public interface ResourceDecoder<T, Z> {
    boolean handles(T t, Options options) throws IOException;

    v_2<Z> decode(T t, int i, int i2, Options options) throws IOException;
}
