package com.k11.app;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class PlatformHostnameVerifier implements HostnameVerifier {
    // Captured before this verifier is installed as the default, so verification does not recurse.
    private final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    PlatformHostnameVerifier(ProspectApplication prospectApplication) {
        this.application = prospectApplication;
    }
    final ProspectApplication application;

    @Override
    public final boolean verify(String hostname, SSLSession sslsession)
    {
        return platformVerifier.verify(hostname, sslsession);
    }
}
