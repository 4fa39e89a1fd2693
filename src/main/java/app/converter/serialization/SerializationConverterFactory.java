package app.converter.serialization;

import g.d0;
import g.f0;
import g.y;

import i.h_2;
import i.u;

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
public final class SerializationConverterFactory extends h_2.a {

    private final y contentType;
    private final SerializerAdapter serializer;

    public SerializationConverterFactory(y contentType, SerializerAdapter serializer) {
        super();
        this.contentType = contentType;
        this.serializer = serializer;
    }

    /**
     * Request side: a serializer is looked up for the Type on every call, and both annotation
     * arrays and retrofit are ignored.
     */
    @Override
    public h_2<?, d0> c(Type type,
                        Annotation[] parameterAnnotations,
                        Annotation[] methodAnnotations,
                        u retrofit) {
        KSerializer saver = serializer.serializerFor(type);
        return new RequestConverter(contentType, saver, serializer);
    }

    /**
     * Response side: uses the same per-Type lookup as c(), and the annotations are ignored here
     * too.
     */
    @Override
    public h_2<f0, ?> d(Type type,
                        Annotation[] annotations,
                        u retrofit) {
        KSerializer loader = serializer.serializerFor(type);
        return new ResponseConverter(loader, serializer);
    }
}
