/*
 * Connects a kotlinx.serialization format to OkHttp bodies. serializerFor looks a reflective Type
 * up in the format's serializers module, and encode and decode choose text or bytes by the kind of
 * format. ForFormat wraps the one format given at construction and keeps no other state, so one
 * instance can serve every call.
 */
package app.converter.serialization;

import java.io.IOException;
import java.lang.reflect.Type;

import kotlinx.serialization.BinaryFormat;
import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerialFormat;
import kotlinx.serialization.SerializationStrategy;
import kotlinx.serialization.SerializersKt;
import kotlinx.serialization.StringFormat;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Entry point to a serialization format: finds serializers in its module, encodes request bodies
 * and decodes response bodies, as text for a StringFormat and as bytes for a BinaryFormat.
 */
public abstract class SerializerAdapter {

    protected abstract SerialFormat getFormat();

    /**
     * Resolves through getFormat()'s module, so contextual and polymorphic registrations made
     * there are found. A type with no serializer makes the library throw SerializationException.
     */
    public final KSerializer<Object> serializerFor(Type type) {
        return SerializersKt.serializer(getFormat().getSerializersModule(), type);
    }

    public abstract <T> RequestBody encode(MediaType contentType, SerializationStrategy<? super T> saver, T value);

    public abstract <T> T decode(DeserializationStrategy<T> loader, ResponseBody body) throws IOException;

    public static final class ForFormat extends SerializerAdapter {
        private final SerialFormat format;

        public ForFormat(SerialFormat format) {
            this.format = format;
        }

        @Override
        protected SerialFormat getFormat() {
            return format;
        }

        @Override
        public <T> RequestBody encode(MediaType contentType, SerializationStrategy<? super T> saver, T value) {
            // Any format that is not a StringFormat is cast to BinaryFormat, so a format that is
            // neither fails with ClassCastException.
            if (format instanceof StringFormat) {
                return RequestBody.create(((StringFormat) format).encodeToString(saver, value), contentType);
            }
            return RequestBody.create(((BinaryFormat) format).encodeToByteArray(saver, value), contentType);
        }

        @Override
        public <T> T decode(DeserializationStrategy<T> loader, ResponseBody body) throws IOException {
            if (format instanceof StringFormat) {
                // string() and bytes() read the whole body into memory at once and close it.
                return ((StringFormat) format).decodeFromString(loader, body.string());
            }
            return ((BinaryFormat) format).decodeFromByteArray(loader, body.bytes());
        }
    }
}
