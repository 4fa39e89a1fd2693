package app.converter.serialization;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import retrofit2.Converter;

import kotlinx.serialization.SerializationStrategy;

/**
 * Convert [T] model instance into request body
 *
 * @param saver encodes the [T] instance
 * @param contentType the type used for the `Content-Type` header value
 */
public final class RequestConverter<T> implements Converter<T, RequestBody> {

    private final MediaType contentType;
    private final SerializationStrategy<? super T> saver;
    private final SerializerAdapter serializer;

    public RequestConverter(MediaType contentType, SerializationStrategy<? super T> saver, SerializerAdapter serializer) {
        this.contentType = contentType;
        this.saver = saver;
        this.serializer = serializer;
    }

    /**
     * Every request body from this converter gets the one content type given to the factory.
     */
    @Override
    public RequestBody convert(T value) {
        return serializer.encode(contentType, saver, value);
    }
}
