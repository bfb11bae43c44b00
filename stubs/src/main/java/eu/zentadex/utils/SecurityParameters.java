// Stand-in for the eu.zentadex fiscalization library (no registry serves it): the TLS settings a client is built with.
// The in-process stand-in services never connect, so these are only kept.
package eu.zentadex.utils;

import java.security.KeyStore;

public class SecurityParameters {
    private final KeyStore clientKeyStore;
    private final String keyStorePassword;
    private final KeyStore trustStore;
    // Always false at the call sites, which do not show its meaning.
    private final boolean flag;

    public SecurityParameters(KeyStore clientKeyStore, String keyStorePassword, KeyStore trustStore) {
        this(clientKeyStore, keyStorePassword, trustStore, false);
    }

    public SecurityParameters(KeyStore clientKeyStore, String keyStorePassword, KeyStore trustStore, boolean flag) {
        this.clientKeyStore = clientKeyStore;
        this.keyStorePassword = keyStorePassword;
        this.trustStore = trustStore;
        this.flag = flag;
    }
}
