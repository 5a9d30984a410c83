package com.bytedance.sdk.openadsdk.api.plugin.e;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

/**
 * The hostname verifier that i_2 sets on its connections: the platform's default.
 */
public class e_2 {
    public static final HostnameVerifier e = HttpsURLConnection.getDefaultHostnameVerifier();
}
