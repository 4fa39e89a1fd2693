package app.converter.serialization;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MediaType;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import kotlinx.serialization.KSerializer;

/**
 * Converter factory to create [ResponseConverter] and [RequestConverter],
 * the converters used to work with retrofit
 *
 * @param serializer entry point to the serialization format
 * @param contentType the type used for the `Content-Type` header value
 */
public final class SerializationConverterFactory extends Converter.Factory {

    private final MediaType contentType;
    private final SerializerAdapter serializer;

    public SerializationConverterFactory(MediaType contentType, SerializerAdapter serializer) {
        super();
        this.contentType = contentType;
        this.serializer = serializer;
    }

    /**
     * Request side: a serializer is looked up for the Type on every call, and both annotation
     * arrays and retrofit are ignored.
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                        Annotation[] parameterAnnotations,
                        Annotation[] methodAnnotations,
                        Retrofit retrofit) {
        KSerializer saver = serializer.serializerFor(type);
        return new RequestConverter(contentType, saver, serializer);
    }

    /**
     * Response side: uses the same per-Type lookup as requestBodyConverter(), and the annotations are ignored here
     * too.
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                        Annotation[] annotations,
                        Retrofit retrofit) {
        KSerializer loader = serializer.serializerFor(type);
        return new ResponseConverter(loader, serializer);
    }
}
