// Stand-in for the eu.zentadex fiscalization library (no registry serves it): the signing key taken from the fiscal
// certificate's key store entry.
package eu.zentadex.utils;

import java.security.KeyStore;
import java.security.PrivateKey;

public class SignatureCredentials {
    private final KeyStore.PrivateKeyEntry entry;

    /** The entry may be null when the certificate could not be loaded; getPrivateKey() is then null. */
    public SignatureCredentials(KeyStore.PrivateKeyEntry entry) {
        this.entry = entry;
    }

    public PrivateKey getPrivateKey() {
        return entry == null ? null : entry.getPrivateKey();
    }
}
