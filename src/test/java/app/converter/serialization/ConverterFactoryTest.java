/*
 * Checks the kotlinx.serialization converter end to end, with Retrofit talking to a local
 * MockWebServer. One POST is encoded, recorded and compared exactly, and the queued answer is
 * decoded back into the data class.
 */
package app.converter.serialization;

import static org.junit.Assert.assertEquals;

import com.evtevex.vendor.data.PushNotificationLog;

import java.net.InetAddress;

import kotlinx.serialization.json.Json;

import okhttp3.MediaType;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class ConverterFactoryTest {

    interface Echo {
        @POST("echo")
        Call<PushNotificationLog> echo(@Body PushNotificationLog log);
    }

    @Test
    public void encodesRequestsWithTheContentTypeAndDecodesResponses() throws Exception {
        MockWebServer server = new MockWebServer();
        // Port 0 lets the system pick a free port, so parallel runs do not collide.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        server.enqueue(new MockResponse().setBody("{\"order_id\":\"1\",\"vendor_id\":\"2\",\"event_type\":\"courier_nearby\"}"));
        Retrofit retrofit = new Retrofit.Builder().baseUrl(server.url("/"))
                .addConverterFactory(ConverterFactoryKt.asConverterFactory(Json.Default, MediaType.get("application/vnd.vendor+json")))
                .build();

        PushNotificationLog answer = retrofit.create(Echo.class).echo(new PushNotificationLog("42", "7", "changed_order")).execute().body();
        RecordedRequest request = server.takeRequest();
        // The custom media type reaches the header unchanged, and OkHttp appends the utf-8 charset
        // because the body is encoded as a string.
        assertEquals("application/vnd.vendor+json; charset=utf-8", request.getHeader("Content-Type"));
        assertEquals("{\"order_id\":\"42\",\"vendor_id\":\"7\",\"event_type\":\"changed_order\"}", request.getBody().readUtf8());
        // Data-class equality compares all three fields.
        assertEquals(new PushNotificationLog("1", "2", "courier_nearby"), answer);
        server.shutdown();
    }
}
