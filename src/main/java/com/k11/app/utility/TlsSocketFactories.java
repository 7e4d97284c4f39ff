/*
 * Builds a TLS socket factory that uses the given trust managers, default key managers and default
 * randomness. A failure of any kind is logged and yields null, which callers must handle.
 */
package com.k11.app.utility;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public final class TlsSocketFactories {
    public static SSLSocketFactory createSocketFactory(final TrustManager[] trustManagers) {
        SSLSocketFactory socketFactory = null;
        try {
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            // A null trustManagers array makes the context use the platform's default trust
            // managers.
            sslContext.init(null, trustManagers, null);
            socketFactory = sslContext.getSocketFactory();
        }
        catch (NoSuchAlgorithmException ex) {
            Logger.logException(ex);
        }
        catch (KeyManagementException ex) {
            Logger.logException(ex);
        }
        catch (Exception ex) {
            Logger.logException(ex);
        }
        return socketFactory;
    }
}
