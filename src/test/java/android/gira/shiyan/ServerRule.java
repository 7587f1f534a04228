/*
 * One TravelServer is shared by every test in the class loader. server() starts it lazily and
 * publishes its URLs as system properties, before() replaces its data with each test's JSON, and
 * await() pumps the main looper so that answers delivered there are seen.
 */
package android.gira.shiyan;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.util.concurrent.Callable;

import server.TravelServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in once per class loader, points ApiClient and WeChat's sign-in at it and loads the data that
 * the test gives before each test.
 */
public class ServerRule extends ExternalResource {

    private static TravelServer server;

    private final String data;

    public ServerRule(String data) {
        this.data = data;
    }

    /**
     * Synchronized so that concurrent first calls start only one server. The properties are set
     * only on that first start, so later tests reuse the same port.
     */
    public static synchronized TravelServer server() throws IOException {
        if (server == null) {
            server = new TravelServer();
            // Port 0 lets the system pick a free port; start returns the one it bound.
            int port = server.start(0);
            System.setProperty("api.base.url", "http://127.0.0.1:" + port + "/api/v1/");
            System.setProperty("wechat.api.url", "http://127.0.0.1:" + port + "/sns/");
        }
        return server;
    }

    @Override
    protected void before() throws IOException {
        server().load(data);
    }

    /**
     * Runs the main looper until the condition holds, as the app's answers arrive there. A condition that throws, as one
     * reading the rows of a list that is being reloaded does, does not hold yet.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        RuntimeException thrown = null;
        // Robolectric's clock stands still while the looper is paused, so the wait counts its steps.
        for (int step = 0; ; step++) {
            try {
                if (condition.call()) {
                    return;
                }
            } catch (RuntimeException e) {
                thrown = e;
            }
            // Gives up after 1002 checks about 10 ms apart, and reports the last exception the
            // condition threw as the cause.
            if (step > 1000) {
                throw new AssertionError("timed out", thrown);
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
