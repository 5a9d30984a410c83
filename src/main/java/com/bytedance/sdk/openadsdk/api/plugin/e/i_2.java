/*
 * A single shared instance sends one HTTPS request per call and returns the response body as text.
 * Each call first builds a TLS socket factory around the platform's default X509 trust manager and
 * installs it as the HttpsURLConnection default. It then opens the connection and sends either a
 * GET or a POST with a fixed-length body. For a 2xx reply it reads the whole stream and decodes it
 * with the charset named in Content-Type, falling back to utf-8.
 */
package com.bytedance.sdk.openadsdk.api.plugin.e;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * @Description : 网络请求助手
 */
public class i_2 {

    private i_2() {}

    /**
     * Holder class whose static field is created when the class is first initialized. The JVM does
     * that once and under a lock, so the outer instance is built lazily without explicit
     * synchronization.
     */
    public static final class e_2 {
        private static final i_2 e = new i_2();

        public static i_2 e() {
            return e;
        }
    }

    public static i_2 e() {
        return e_2.e();
    }

    /**
     * Sends a GET request, or a POST request with the given body, and returns the response text.
     * Returns null on failure or when the response code is not 2xx.
     */
    public String e(final boolean isPost, String pubUrl, byte[] postBodyBytes) {
        String text = null;
        HttpsURLConnection connection = null;

        try {

            URL url = new URL(pubUrl);
            // The default factory is set before openConnection because a new HttpsURLConnection
            // takes the default when it is created. It stays installed for every later
            // HttpsURLConnection in the process.
            HttpsURLConnection.setDefaultSSLSocketFactory(socketFactory(systemTrustManager()));
            // The cast throws ClassCastException when the URL is not https, and the catch below
            // turns that into a null result.
            connection = (HttpsURLConnection) url.openConnection();

            // Only the connect phase is limited to 5000 ms; no read timeout is set here.
            connection.setConnectTimeout(5000);
            connection.setHostnameVerifier(com.bytedance.sdk.openadsdk.api.plugin.e.e_2.e);

            // A POST needs isPost and a non-empty body; for example, isPost true with a
            // zero-length array falls through to GET.
            if (isPost && postBodyBytes != null && postBodyBytes.length > 0) {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                // Declaring the exact length sends a Content-Length header and streams the body
                // without buffering it in full.
                connection.setFixedLengthStreamingMode(postBodyBytes.length);
                OutputStream out = new BufferedOutputStream(connection.getOutputStream());
                out.write(postBodyBytes);
                out.flush();
                // The body stream is closed before getResponseCode, which sends any pending
                // request and blocks until the status line arrives.
                out.close();
            } else {
                connection.setRequestMethod("GET");
            }

            final int code = connection.getResponseCode();

            if (code >= 200 && code < 300) {

                String contentType = connection.getHeaderField("Content-Type");
                // For "text/html; charset=GBK" this yields "GBK"; a missing header or a missing
                // charset parameter yields "utf-8".
                String charset = charsetOf(contentType, "utf-8");
                int bufferSize = 1024;
                byte[] bytes = readFully(connection.getInputStream(), bufferSize);
                // A charset name the platform does not support throws
                // UnsupportedEncodingException, which the catch turns into null.
                text = new String(bytes, charset);
            }

        } catch (Exception e) {
            // Any exception, including the IllegalStateException from systemTrustManager(), ends
            // here, and the method returns null.
            e.printStackTrace();
        }
        finally {
            if (null != connection) {
                try {
                    connection.disconnect();
                } catch (Exception e) {}
            }
        }

        return text;
    }

    /**
     * Copies the stream into memory in chunks of size bytes until read returns -1, then closes
     * both streams. A null stream gives null, and a size below 1 is raised to 1.
     */
    private static byte[] readFully(InputStream input, int size) throws IOException {
        if (input == null) {
            return null;
        }
        if (size < 1) {
            size = 1;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[size];
        int read;
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
        }
        output.close();
        input.close();
        return output.toByteArray();
    }

    /**
     * The first ';'-separated segment is the media type and is skipped. Each later segment is
     * trimmed and split on '=', and the first one named exactly "charset" supplies its value
     * unchanged. For "application/json; charset=utf-8" the second segment becomes ["charset",
     * "utf-8"]; "Charset=UTF-8" does not match, so the default is kept.
     */
    private static String charsetOf(String contentType, String defaultCharset) {
        String charset = defaultCharset;
        if (contentType != null) {
            String[] params = contentType.split(";", 0);
            for (int i = 1; i < params.length; i++) {
                String[] pair = params[i].trim().split("=", 0);
                if (pair.length == 2) {
                    if (pair[0].equals("charset")) {
                        charset = pair[1];
                        break;
                    }
                }
            }
        }
        return charset;
    }

    /**
     * Initializing with a null KeyStore loads the platform's default trusted certificates.
     * Anything other than exactly one X509TrustManager raises an unchecked IllegalStateException,
     * and provider errors are wrapped in IOException; both reach the catch in e.
     */
    private X509TrustManager systemTrustManager() throws IOException {
        try {
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:"
                        + Arrays.toString(trustManagers));
            }
            return (X509TrustManager) trustManagers[0];
        } catch (GeneralSecurityException e) {
            throw new IOException("No System TLS", e);
        }
    }


    /**
     * Builds a TLS context with no key managers, so no client certificate is offered. It trusts
     * only through the given manager and uses the default random source.
     */
    private SSLSocketFactory socketFactory(X509TrustManager systemTrustManager)
            throws IOException {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[] {systemTrustManager}, null);
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IOException("No System TLS", e);
        }
    }

}
