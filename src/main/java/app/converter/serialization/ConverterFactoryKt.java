package app.converter.serialization;

import okhttp3.MediaType;

import retrofit2.Converter;

import kotlinx.serialization.SerialFormat;

/**
 * Creates a converter factory backed by the given serialization format
 *
 * @param contentType the type used for the `Content-Type` header value
 */
public final class ConverterFactoryKt {

    /**
     * Static form of an extension on SerialFormat; each call wraps the format in a new
     * SerializerAdapter.ForFormat.
     */
    public static final Converter.Factory asConverterFactory(SerialFormat format, MediaType contentType) {
        return new SerializationConverterFactory(contentType, new SerializerAdapter.ForFormat(format));
    }
}
