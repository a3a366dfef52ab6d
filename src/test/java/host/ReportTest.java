/*
 * Checks the reports the game sends to its stats server. The server is a JDK HttpServer on a local
 * port that records each raw query and answers "1". serve() points Constants.STATS_URL at it, and
 * @After stops it.
 */
package host;

import static host.Start.natives;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.talrenor.util.Constants;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cocos2dx.exten.GameUtil;
import org.junit.After;
import org.junit.Test;

public class ReportTest extends GameTest {

    /**
     * Written from the server's handler thread and read by the test, hence a copy-on-write list.
     */
    private final List<String> reports = new CopyOnWriteArrayList<>();
    private HttpServer server;

    /** A stats server on a free local port that answers a login with "1" and keeps each query. */
    private void serve() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below into the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app/tcsapp", exchange -> {
            reports.add(exchange.getRequestURI().getRawQuery());
            byte[] body = "1".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Constants.STATS_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/app/tcsapp?";
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void loginReportCarriesDeviceAndChannelsAndItsAnswerReachesNative() throws Exception {
        serve();
        launch(UNICOM);
        GameUtil.command("getLoginUrl", "x");
        // The server's "1" reaches native as nativeInitSwitch(1). The query is expected in exactly
        // this order, with cusid tencent and channel tcs0001.
        assertEquals(List.of("nativeInitSwitch(1)"), natives());
        assertEquals(List.of("opType=login&deviceId=861234567890123&imsi=" + UNICOM
                + "&cusid=tencent&channel=tcs0001&versionCode=10"), reports);
    }

    @Test
    public void chargeReportIsSentOnlyAfterAPay() throws Exception {
        serve();
        launch(UNICOM);
        GameUtil.command("getPayUrl", "&gid=skin");
        natives();
        // natives() settles the app first, so an empty list here means no report was sent, not
        // that one is still on its way.
        assertTrue(reports.isEmpty());
        GameUtil.payForProduct("skin");
        GameUtil.command("getPayUrl", "&gid=skin");
        natives();
        assertEquals(1, reports.size());
        assertTrue(reports.get(0), reports.get(0).startsWith("opType=Charge&deviceId=861234567890123&imsi="));
        // From resetStatics, the Woshop payer was answering failure (2), which shows up as
        // chargeResult=2 and resultMsg=buyfail; chargeMoney 100 equals AbstractPay.getPrice's
        // value.
        assertTrue(reports.get(0), reports.get(0).endsWith(
                "&payMothed=woshop&chargeMoney=100&chargeResult=2&resultMsg=buyfail&gid=skin"));
    }

    @Test
    public void gameGoesOnWithNoServer() throws Exception {
        // Binding port 0 and closing the socket at once leaves a port that was just free, so
        // nothing listens there and the login request fails.
        try (ServerSocket free = new ServerSocket(0)) {
            Constants.STATS_URL = "http://127.0.0.1:" + free.getLocalPort() + "/app/tcsapp?";
        }
        launch(MOBILE);
        GameUtil.command("getLoginUrl", "x");
        // A failed login request sends nothing to native, and the game keeps answering commands.
        assertEquals(List.of(), natives());
        assertEquals("10", GameUtil.command("version", ""));
    }
}
