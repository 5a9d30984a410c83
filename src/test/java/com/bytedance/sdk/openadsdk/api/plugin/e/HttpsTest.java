/*
 * Starts one HTTPS server for the whole class and calls i_2.e().e(post, url, body) against it,
 * comparing the returned text. startServer makes a one-day key pair with keytool, makes that
 * keystore the JVM's trust store, serves two paths on a free loopback port and records the base
 * URL that both tests share; stopServer shuts it down. The trust store properties are set before
 * any HTTPS connection is made here, because the default trust manager reads them when first
 * built.
 */
package com.bytedance.sdk.openadsdk.api.plugin.e;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.Charset;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * i_2 against an HTTPS server on this machine whose certificate for localhost the platform trusts.
 */
public class HttpsTest {

    private static HttpsServer server;
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        File keystore = new File("target/localhost.p12");
        // keytool -genkeypair fails when the alias already exists in the keystore, so a file from
        // an earlier run is removed first.
        keystore.delete();
        // The SAN entry names localhost, the host used in base, so hostname verification against
        // the certificate passes.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "localhost", "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost",
                "-validity", "1", "-keystore", keystore.getPath(), "-storepass", "changeit").inheritIO().start();
        // A non-zero exit stops the setup before the server starts.
        assertEquals(0, keytool.waitFor());
        System.setProperty("javax.net.ssl.trustStore", keystore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");

        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(KeyStore.getInstance(keystore, "changeit".toCharArray()), "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        // Null trust managers and randomness take the defaults; the server presents only the
        // generated key.
        ssl.init(keys.getKeyManagers(), null, null);
        // Port 0 lets the system pick a free port, read back for base.
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/echo", exchange -> {
            // Echoes the method and the UTF-8 body, so a GET with no body comes back as "GET ".
            String text = exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            byte[] body = text.getBytes(UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/gbk", exchange -> {
            // GBK bytes with the charset named in Content-Type: the test passes only if i_2
            // decodes by the declared charset instead of UTF-8.
            byte[] body = "你好".getBytes(Charset.forName("GBK"));
            exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=GBK");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Uses the name localhost, not the loopback address, so it matches the certificate.
        base = "https://localhost:" + server.getAddress().getPort();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Test
    public void getAndPost_returnTheResponseTextInItsCharset() {
        assertEquals("GET ", i_2.e().e(false, base + "/echo", null));
        // The body goes out as UTF-8 and the handler decodes it as UTF-8, so the answer is "POST
        // 画板".
        assertEquals("POST 画板", i_2.e().e(true, base + "/echo", "画板".getBytes(UTF_8)));
        assertEquals("你好", i_2.e().e(false, base + "/gbk", null));
    }

    @Test
    public void failures_returnNull() throws Exception {
        // No context serves /missing, so the server answers 404, which must give null.
        assertNull(i_2.e().e(false, base + "/missing", null));
        int closedPort;
        // The port is bound and released when the socket closes, leaving nothing listening there,
        // so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        assertNull(i_2.e().e(false, "https://localhost:" + closedPort + "/echo", null));
    }
}
