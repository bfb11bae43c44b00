package eu.zentadex.intern.sig;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.Security;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x500.X500Name;

public class SecurityProviderManager
{

  /**
   * The external security provider. Set internally by the static initializer of this class
   */
  private static Provider externalProvider;

  /**
   * Statics setting the {@link #externalProvider}: BouncyCastle is registered if no "BC" provider
   * is registered yet and it is on the classpath.
   */
  static
  {
    // The provider is only set up once, when the class is first loaded.
    synchronized (SecurityProviderManager.class)
    {
      try
      {
        // If another component already registered a "BC" provider, externalProvider stays null.
        // Then isBCProvider is false and key stores use the default providers.
        if (Security.getProvider ("BC") == null)
        {
          // Check for BC
          final Class<?> aBCProviderClass = Class.forName ("org.bouncycastle.jce.provider.BouncyCastleProvider");
          // Use BouncyCastle
          try
          {
            externalProvider = (Provider) aBCProviderClass.getDeclaredConstructor ().newInstance ();
            Security.addProvider (externalProvider);
            System.out.println ("Using " +
                                getExternalProviderName () +
                                ": " +
                                externalProvider.getInfo ());
          }
          catch (final Exception ex)
          {
            // Reset so a partly created provider is never reported as in use.
            externalProvider = null;
            System.err.println ("Failed registering BouncyCastle");
            ex.printStackTrace ();
          }
        }
      }
      catch (final ClassNotFoundException ex)
      {
        // Fall-through
        // BouncyCastle not in classpath
      }
    }
  }

  /**
   * @return <code>true</code> if we are currently using the BouncyCastle crypto provider, <code>false</code> if not.
   */
  public static boolean isBCProvider()
  {
    // False when no provider was set, since equalsIgnoreCase(null) is false.
    return "BC".equalsIgnoreCase (getExternalProviderName());
  }

  public static final Provider getExternalProvider ()
  {
    return externalProvider;
  }

  public static final String getExternalProviderName ()
  {
    return externalProvider == null ? null
                                    : externalProvider.getName ();
  }

  /**
   * Get a key store of the given type. If the type is "JKS" the default
   * provider is used; otherwise the external provider is used if present,
   * else the default provider.
   * 
   * @param aKST
   *        KeyStore type
   */
  public static KeyStore getKeyStore (final String aKST) throws KeyStoreException
  {
    // Shouldn't we also use BC for all key stores if present?
    final String aProviderName = "JKS".equalsIgnoreCase (aKST) ? null
                                                               : getExternalProviderName ();
    KeyStore aKeyStore;
    try
    {
      // "JKS" always goes to the default provider lookup, regardless of BouncyCastle.
      if (aProviderName != null)
        aKeyStore = KeyStore.getInstance (aKST, aProviderName);
      else
        aKeyStore = KeyStore.getInstance (aKST);
    }
    catch (final NoSuchProviderException ex)
    {
      // Only reachable if the provider was removed from Security after this class registered it.
      throw new RuntimeException (ex);
    }
    return aKeyStore;
  }

  /**
   * Return the X500Name string (BouncyCastle's representation is only used if
   * the BouncyCastle provider is in use)
   */
  public static String getX500Name (final X500Principal aPrincipal)
  {
    // The string format can differ from X500Principal.getName, so callers comparing names get
    // provider-dependent results.
    if (isBCProvider ())
    {
      // bouncycastle specific
      return X500Name.getInstance (aPrincipal.getEncoded ()).toString ();
    }
    return aPrincipal.getName ();
  }

  /**
   * Intentionally empty. Calling it triggers the static initialization of this class
   */
  public static void init ()
  {}
}
