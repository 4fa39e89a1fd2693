package app.converter.serialization;

import g.f0;

import i.h_2;

import java.io.IOException;

import kotlinx.serialization.a;

/**
 * Converts a response body into a [T] model instance
 *
 * @param loader decodes the [T] instance
 * @param serializer entry point to the serialization format
 */
public final class ResponseConverter<T> implements h_2<f0, T> {

    private final a<T> loader;
    private final SerializerAdapter serializer;

    public ResponseConverter(a<T> loader, SerializerAdapter serializer) {
        this.loader = loader;
        this.serializer = serializer;
    }

    /**
     * Decoding is delegated to the adapter; any IOException raised while decoding propagates to
     * the caller.
     */
    @Override
    public T a(f0 value) throws IOException {
        return serializer.decode(loader, value);
    }
}
