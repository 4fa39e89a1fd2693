package app.converter.serialization;

import okhttp3.ResponseBody;

import retrofit2.Converter;

import java.io.IOException;

import kotlinx.serialization.DeserializationStrategy;

/**
 * Converts a response body into a [T] model instance
 *
 * @param loader decodes the [T] instance
 * @param serializer entry point to the serialization format
 */
public final class ResponseConverter<T> implements Converter<ResponseBody, T> {

    private final DeserializationStrategy<T> loader;
    private final SerializerAdapter serializer;

    public ResponseConverter(DeserializationStrategy<T> loader, SerializerAdapter serializer) {
        this.loader = loader;
        this.serializer = serializer;
    }

    /**
     * Decoding is delegated to the adapter; any IOException raised while decoding propagates to
     * the caller.
     */
    @Override
    public T convert(ResponseBody value) throws IOException {
        return serializer.decode(loader, value);
    }
}
