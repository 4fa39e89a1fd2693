package app.converter.serialization;

import g.d0;
import g.y;

import i.h_2;

import kotlinx.serialization.i_2;

/**
 * Convert [T] model instance into request body
 *
 * @param saver encodes the [T] instance
 * @param contentType the type used for the `Content-Type` header value
 */
public final class RequestConverter<T> implements h_2<T, d0> {

    private final y contentType;
    private final i_2<T> saver;
    private final SerializerAdapter serializer;

    public RequestConverter(y contentType, i_2<? super T> saver, SerializerAdapter serializer) {
        this.contentType = contentType;
        // This unchecked cast holds because a saver that accepts a supertype of T also accepts
        // every T.
        this.saver = (i_2<T>) saver;
        this.serializer = serializer;
    }

    /**
     * Every request body from this converter gets the one content type given to the factory.
     */
    @Override
    public d0 a(T value) {
        return serializer.encode(contentType, saver, value);
    }
}
