/*
 * Chooses and builds the fiscalization provider for the company's country. A mock provider is used
 * when requested; otherwise each country branch decodes the client PKCS12 certificate, opens that
 * country's CA trust store from a raw resource with a test or production password, wraps both in
 * SecurityParameters, creates the country client with the matching URL and a shared timeout, and
 * hands client and signing credentials to the provider with true as first argument. Any exception
 * falls back to the same provider type built with false and whatever client and credentials
 * existed before the failure, and posts a sticky startup message. No matching country yields null.
 */
package hr.fenmera.adeoposlib.provider.fiskalization;

import android.content.Context;
import android.util.Pair;

import eu.zentadex.hr.client.FiskalizacijaClient;
import eu.zentadex.si.client.ZentadexClient;
import eu.zentadex.utils.SecurityParameters;
import eu.zentadex.utils.SignatureCredentials;

import hr.fenmera.adeopos.R;
import hr.fenmera.adeopos.eventbus.events.EventFireHelper;
import hr.fenmera.adeopos.util.LoggingUtil;
import hr.fenmera.adeoposlib.model.BasicData;

import java.security.KeyStore;
import java.security.cert.CertificateExpiredException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

public class FiscalizationProviderFactory {
    public static final String TAG = "FiscalizationProviderFactory";

    public static IFiscalizationProvider getFiscalizationProvider(BasicData basicData, Context context, boolean useMockFiscalization) {
        // The test flag comes from a boolean resource and selects the CA password, the CA file and
        // the service URL in every country branch.
        boolean testEnv = context.getResources().getBoolean(R.bool.is_fiscalization_test);
        // Declared outside the try so the catch blocks can rebuild the provider from whatever the
        // failing branch had already created; each stays null until its own branch assigns it.
        ZentadexClient siZentadexClientObj = null;
        SignatureCredentials credentials = null;
        FiskalizacijaClient fiskalizacijaClient = null;
        eu.zentadex.cz.client.ZentadexClient czZentadexClientObj = null;
        eu.zentadex.al.client.ZentadexClient alZentadexClientObj = null;
        eu.zentadex.me.client.ZentadexClient meZentadexClientObj = null;
        // Mock is chosen if the caller asks, the build resource flag is set, or RS registration is
        // disabled, and it takes precedence over every country branch.
        boolean useMock = useMockFiscalization ||
                context.getResources().getBoolean(R.bool.use_mock_fiscalization) || !basicData.isRsRegistrationEnabled();

        IFiscalizationProvider iFiscalizationProvider = null;

        // Seconds from the resource become milliseconds narrowed to int: 30 gives 30000, used for
        // both connect and read timeouts.
        Integer timeout = Long.valueOf(TimeUnit.SECONDS.toMillis(context.getResources().getInteger(R.integer.fiscalize_timeout_in_seconds))).intValue();

        try {
            if (useMock) {
                iFiscalizationProvider = new MockFiscalizationProvider(basicData, false);
            } else if (basicData.isCompanyInSlovenia()) {
                // SI
                Pair<KeyStore, KeyStore.PrivateKeyEntry> p12Data = CertificateUtil.loadKeyStorePrivateKeyEntry(basicData.getCertificateBase64(), basicData.getCertificatePassword());

                String caPass;
                if (testEnv) {
                    caPass = context.getString(R.string.si_ca_pass_test);
                } else {
                    caPass = context.getString(R.string.si_ca_pass_production);
                }

                // CertificateUtil logs its own failures instead of throwing, so a wrong
                // certificate or CA password reaches this point as a null key entry or an unloaded
                // or null store rather than as an exception.
                int rawId = getCaBksFileId(testEnv, basicData);
                KeyStore sslKeyStore = CertificateUtil.loadTrustStore(context.getResources().openRawResource(rawId), caPass);
                // Slovenia and Czech use the three-argument SecurityParameters; Croatia, Albania
                // and Montenegro add a trailing false.
                SecurityParameters securityParameters = new SecurityParameters(p12Data.first, basicData.getCertificatePassword(), sslKeyStore);

                if (testEnv) {
                    siZentadexClientObj = new ZentadexClient(ZentadexClient.TEST_URL, securityParameters);
                } else {
                    siZentadexClientObj = new ZentadexClient(ZentadexClient.PRODUCTION_URL, securityParameters);
                }

                // Credentials are built after the client, so if client setup throws, the fallback
                // provider receives null credentials.
                credentials = new SignatureCredentials(p12Data.second);
                siZentadexClientObj.setConnectTimeout(timeout);
                siZentadexClientObj.setReadTimeout(timeout);
                // Slovenia, like Czech below, does not call validateCertificate, so an expired
                // certificate does not trigger the expired-certificate catch from this branch.
                iFiscalizationProvider = new JonnieFiscalizationProviderSi(true, siZentadexClientObj, credentials, basicData, testEnv);
            } else if (basicData.isCompanyInCroatia()) {
                // HR
                Pair<KeyStore, KeyStore.PrivateKeyEntry> p12Data = CertificateUtil.loadKeyStorePrivateKeyEntry(basicData.getCertificateBase64(), basicData.getCertificatePassword());

                String caPass;
                if (testEnv) {
                    caPass = context.getString(R.string.hr_ca_pass_test);
                } else {
                    caPass = context.getString(R.string.hr_ca_pass_production);
                }

                int rawId = getCaBksFileId(testEnv, basicData);
                KeyStore sslKeyStore = CertificateUtil.loadTrustStore(context.getResources().openRawResource(rawId), caPass);
                SecurityParameters securityParameters = new SecurityParameters(p12Data.first, basicData.getCertificatePassword(), sslKeyStore, false);

                if (testEnv) {
                    fiskalizacijaClient = new FiskalizacijaClient(FiskalizacijaClient.TEST_URL, securityParameters);
                } else {
                    fiskalizacijaClient = new FiskalizacijaClient(FiskalizacijaClient.PRODUCTION_URL, securityParameters);
                }

                // Timeouts are set before the credentials and the validity check, so an expired
                // certificate still leaves a fully configured client and credentials for the
                // fallback provider.
                fiskalizacijaClient.setConnectTimeout(timeout);
                fiskalizacijaClient.setReadTimeout(timeout);
                credentials = new SignatureCredentials(p12Data.second);
                // Throws CertificateExpiredException or CertificateNotYetValidException; only the
                // first has its own catch below.
                CertificateUtil.validateCertificate(p12Data.second);
                iFiscalizationProvider = new JonnieFiscalizationProviderHr(true, fiskalizacijaClient, credentials, basicData, testEnv);
            } else if (basicData.isCompanyInCzech()) {
                // CZ
                Pair<KeyStore, KeyStore.PrivateKeyEntry> p12Data = CertificateUtil.loadKeyStorePrivateKeyEntry(basicData.getCertificateBase64(), basicData.getCertificatePassword());

                String caPass;
                if (testEnv) {
                    // The Czech branch reads the si_ca_pass resources while getCaBksFileId picks
                    // the cz_ca files, so editing those passwords affects both Slovenia and Czech.
                    caPass = context.getString(R.string.si_ca_pass_test);
                } else {
                    caPass = context.getString(R.string.si_ca_pass_production);
                }

                int rawId = getCaBksFileId(testEnv, basicData);
                KeyStore sslKeyStore = CertificateUtil.loadTrustStore(context.getResources().openRawResource(rawId), caPass);
                SecurityParameters securityParameters = new SecurityParameters(p12Data.first, basicData.getCertificatePassword(), sslKeyStore);

                if (testEnv) {
                    czZentadexClientObj = new eu.zentadex.cz.client.ZentadexClient(eu.zentadex.cz.client.ZentadexClient.TEST_URL, securityParameters);
                } else {
                    czZentadexClientObj = new eu.zentadex.cz.client.ZentadexClient(eu.zentadex.cz.client.ZentadexClient.PRODUCTION_URL, securityParameters);
                }

                credentials = new SignatureCredentials(p12Data.second);
                czZentadexClientObj.setConnectTimeout(timeout);
                czZentadexClientObj.setReadTimeout(timeout);
                iFiscalizationProvider = new JonnieFiscalizationProviderCz(true, czZentadexClientObj, credentials, basicData, testEnv);
            } else if (basicData.isCompanyInAlbania()) {
                // AL
                Pair<KeyStore, KeyStore.PrivateKeyEntry> p12Data = CertificateUtil.loadKeyStorePrivateKeyEntry(basicData.getCertificateBase64(), basicData.getCertificatePassword());

                // Albania and Montenegro follow the Croatian order: client, timeouts, credentials,
                // validity check, then provider.
                String caPass;
                if (testEnv) {
                    caPass = context.getString(R.string.al_ca_pass_test);
                } else {
                    caPass = context.getString(R.string.al_ca_pass_production);
                }

                int rawId = getCaBksFileId(testEnv, basicData);
                KeyStore sslKeyStore = CertificateUtil.loadTrustStore(context.getResources().openRawResource(rawId), caPass);
                SecurityParameters securityParameters = new SecurityParameters(p12Data.first, basicData.getCertificatePassword(), sslKeyStore, false);

                if (testEnv) {
                    alZentadexClientObj = new eu.zentadex.al.client.ZentadexClient(eu.zentadex.al.client.ZentadexClient.TEST_URL, securityParameters);
                } else {
                    alZentadexClientObj = new eu.zentadex.al.client.ZentadexClient(eu.zentadex.al.client.ZentadexClient.PRODUCTION_URL, securityParameters);
                }

                alZentadexClientObj.setConnectTimeout(timeout);
                alZentadexClientObj.setReadTimeout(timeout);
                credentials = new SignatureCredentials(p12Data.second);
                CertificateUtil.validateCertificate(p12Data.second);
                iFiscalizationProvider = new JonnieFiscalizationProviderAl(true, alZentadexClientObj, credentials, basicData, testEnv);
            } else if (basicData.isCompanyInMontenegro()) {
                // ME
                Pair<KeyStore, KeyStore.PrivateKeyEntry> p12Data = CertificateUtil.loadKeyStorePrivateKeyEntry(basicData.getCertificateBase64(), basicData.getCertificatePassword());

                String caPass;
                if (testEnv) {
                    caPass = context.getString(R.string.me_ca_pass_test);
                } else {
                    caPass = context.getString(R.string.me_ca_pass_production);
                }

                int rawId = getCaBksFileId(testEnv, basicData);
                KeyStore sslKeyStore = CertificateUtil.loadTrustStore(context.getResources().openRawResource(rawId), caPass);
                SecurityParameters securityParameters = new SecurityParameters(p12Data.first, basicData.getCertificatePassword(), sslKeyStore, false);

                if (testEnv) {
                    meZentadexClientObj = new eu.zentadex.me.client.ZentadexClient(eu.zentadex.me.client.ZentadexClient.TEST_URL, securityParameters);
                } else {
                    meZentadexClientObj = new eu.zentadex.me.client.ZentadexClient(eu.zentadex.me.client.ZentadexClient.PRODUCTION_URL, securityParameters);
                }

                meZentadexClientObj.setConnectTimeout(timeout);
                meZentadexClientObj.setReadTimeout(timeout);
                credentials = new SignatureCredentials(p12Data.second);
                CertificateUtil.validateCertificate(p12Data.second);
                iFiscalizationProvider = new JonnieFiscalizationProviderMe(true, meZentadexClientObj, credentials, basicData, testEnv);
            } else if (basicData.isCompanyInAlbania()) {
                iFiscalizationProvider = new MockFiscalizationProvider(basicData, true);
            }
        } catch (CertificateExpiredException ex) {
            LoggingUtil.e(TAG, ex.getMessage(), ex);
            // Rebuilds the provider for the same country with false as first argument, reusing the
            // partly built client and credentials, which may be null.
            if (basicData.isCompanyInSlovenia()) {
                iFiscalizationProvider = new JonnieFiscalizationProviderSi(false, siZentadexClientObj, credentials, basicData, testEnv);
            } else if (basicData.isCompanyInCroatia()) {
                iFiscalizationProvider = new JonnieFiscalizationProviderHr(false, fiskalizacijaClient, credentials, basicData, testEnv);
            } else if (basicData.isCompanyInCzech()) {
                iFiscalizationProvider = new JonnieFiscalizationProviderCz(false, czZentadexClientObj, credentials, basicData, testEnv);
            } else if (basicData.isCompanyInAlbania()) {
                iFiscalizationProvider = new JonnieFiscalizationProviderAl(false, alZentadexClientObj, credentials, basicData, testEnv);
            } else if (basicData.isCompanyInMontenegro()) {
                iFiscalizationProvider = new JonnieFiscalizationProviderMe(false, meZentadexClientObj, credentials, basicData, testEnv);
            }
            // The sticky startup notification tells the user the certificate has expired.
            EventFireHelper.postUpdateStickyStartupNotificationObjectEvent(context.getString(R.string.msg_certificate_expired));
        } catch (Exception ex) {
            LoggingUtil.e(TAG, ex);
            if (basicData.isCompanyInSlovenia()) {
                iFiscalizationProvider = new JonnieFiscalizationProviderSi(false, siZentadexClientObj, credentials, basicData, testEnv);
            } else if (basicData.isCompanyInCroatia()) {
                iFiscalizationProvider = new JonnieFiscalizationProviderHr(false, fiskalizacijaClient, credentials, basicData, testEnv);
            } else if (basicData.isCompanyInCzech()) {
                iFiscalizationProvider = new JonnieFiscalizationProviderCz(false, czZentadexClientObj, credentials, basicData, testEnv);
            } else if (basicData.isCompanyInAlbania()) {
                iFiscalizationProvider = new JonnieFiscalizationProviderAl(false, alZentadexClientObj, credentials, basicData, testEnv);
            } else if (basicData.isCompanyInMontenegro()) {
                iFiscalizationProvider = new JonnieFiscalizationProviderMe(false, meZentadexClientObj, credentials, basicData, testEnv);
            }
            EventFireHelper.postUpdateStickyStartupNotificationObjectEvent(context.getString(R.string.msg_certificate_or_password_incorrect));
        }

        // Null when the mock is off and none of the country checks matched.
        return iFiscalizationProvider;
    }

    /**
     * Returns the production CA store id, switched to the test one when testEnv is set. The
     * Integer stays null for an unknown country and unboxing it throws NullPointerException; every
     * caller here is already inside a matched country branch.
     */
    private static int getCaBksFileId(boolean testEnv, BasicData basicData) {
        Integer raw = null;
        if (basicData.isCompanyInSlovenia()) {
            raw = R.raw.si_ca_prod;
            if (testEnv) {
                raw = R.raw.si_ca_test;
            }
        } else if (basicData.isCompanyInCroatia()) {
            raw = R.raw.hr_ca_prod;
            if (testEnv) {
                raw = R.raw.hr_ca_test;
            }
        } else if (basicData.isCompanyInCzech()) {
            raw = R.raw.cz_ca_prod;
            if (testEnv) {
                raw = R.raw.cz_ca_test;
            }
        } else if (basicData.isCompanyInAlbania()) {
            raw = R.raw.al_ca_prod;
            if (testEnv) {
                raw = R.raw.al_ca_test;
            }
        } else if (basicData.isCompanyInMontenegro()) {
            raw = R.raw.me_ca_prod;
            if (testEnv) {
                raw = R.raw.me_ca_test;
            }
        }
        return raw;
    }
}
