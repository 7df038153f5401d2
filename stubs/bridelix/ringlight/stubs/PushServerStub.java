package bridelix.ringlight.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the push server that BillingManager.notifyBackend calls: it takes POST sendPush
 * on this machine's loopback and records each body it gets. start() points the app's
 * "push.server" setting at it.
 */
public final class PushServerStub {
    private final HttpServer server;
    private final List<String> received = new CopyOnWriteArrayList<>();

    private PushServerStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/sendPush", exchange -> {
            int status = 405;
            if ("POST".equals(exchange.getRequestMethod())) {
                received.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                status = 200;
            }
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
    }

    public static PushServerStub start() throws IOException {
        PushServerStub stub = new PushServerStub();
        stub.server.start();
        System.setProperty("push.server", "http://localhost:" + stub.server.getAddress().getPort() + "/");
        return stub;
    }

    /** The bodies received so far, oldest first. */
    public List<String> received() {
        return received;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("push.server");
    }
}
