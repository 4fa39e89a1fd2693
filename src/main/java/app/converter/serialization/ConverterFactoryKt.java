package app.converter.serialization;

import g.y;

import i.h_2;

import kotlinx.serialization.m;

/**
 * Creates a converter factory backed by the given serialization format
 *
 * @param contentType the type used for the `Content-Type` header value
 */
public final class ConverterFactoryKt {

    /**
     * Static form of an extension on m; each call wraps the format in a new
     * SerializerAdapter.ForFormat.
     */
    public static final h_2.a asConverterFactory(m _this, y contentType) {
        return new SerializationConverterFactory(contentType, new SerializerAdapter.ForFormat(_this));
    }
}
