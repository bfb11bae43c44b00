/*
 * Probes the running JVM's cryptography support: the maximum permitted AES key length, SHA-1 and
 * SHA-256 digests, AES-128 and AES-256 cipher initialisation, and SHA256withRSA signing with a
 * 4096-bit RSA key. Each check catches any exception, prints a PASS or FAILED line and returns a
 * boolean. main runs the checks in a fixed order and ignores their results, so a failure never
 * stops the later checks.
 */
package eu.zentadex.tools;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SecurityTest {
	
	public static boolean aes128Test() {
		return aesTest(128);
	}
	
	public static boolean aes256Test() {
		return aesTest(256);
	}
	
	public static boolean aesTest(int keySizeInBit) {
		try {
			Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
			// Dividing by 8 turns bits into key bytes, so 256 gives 32. PASS only means init
			// accepted a key of that length, because nothing is encrypted.
			byte[] keyBytes = new byte[keySizeInBit/8];
			SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
			c.init(Cipher.ENCRYPT_MODE, key);
			System.out.println("AES-" + keySizeInBit + " encoding test - PASS");
			return true;
		} catch (Exception e) {
			System.out.println("AES-" + keySizeInBit + " - FAILED: " + e);
			return false;
		}
	}
	
    public static boolean checkMaxKeyLength() {
        try {
			int maxKeyLength = Cipher.getMaxAllowedKeyLength("AES");
	        // 256 is the threshold because aes256Test needs a 256-bit key, so a limit of 128 is
	        // reported as FAILED here.
	        if (maxKeyLength < 256){
	        	System.out.println("Max allowed AES key length is " + maxKeyLength + " - FAILED");
	        	return false;
	        } else {
	        	System.out.println("Max allowed AES key length is " + maxKeyLength + " - PASS");
	        	return true;
	        }
		} catch (Exception e) {
			System.out.println("AES key length check - FAILED: "+e);
			return false;
		}
    }
    
    public static boolean digestSha1Test() {
    	return digestTest("SHA-1");
    }
    
    public static boolean digestSha256Test() {
    	return digestTest("SHA-256");
    }
    
    public static boolean digestTest(String algName) {
    	try {
			// Digesting empty input is enough to show the named algorithm is available, because
			// getInstance throws for an unsupported name.
			MessageDigest.getInstance(algName).digest();
			System.out.println("Digest " + algName + " - PASS");
			return true;
		} catch (Exception e) {
			System.out.println("Digest " + algName + " - FAILED: "+e);
			return false;
		}
    }
    
    public static void main(String[] args) throws Exception {
        checkMaxKeyLength();
        digestSha1Test();
        digestSha256Test();
        aes128Test();
        aes256Test();
        signatureTest();
    	System.out.println("Tests done.");
    }

	public static boolean signatureTest() {
		String signatureAlg = "SHA256withRSA";
		try {
	        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
	        kpg.initialize(4096);
	        KeyPair keypair = kpg.generateKeyPair();
	        
	        Signature sig = Signature.getInstance(signatureAlg);
			byte[] dataToSign = ("data").getBytes();
			sig.initSign(keypair.getPrivate());
			sig.update(dataToSign);
			// PASS follows a successful initSign and update; no signature bytes are produced or
			// verified.
			System.out.println("Signature " + signatureAlg + " - PASS");
			return true;
		} catch (Exception e) {
			System.out.println("Signature " + signatureAlg + " - FAILED: "+e);
			return false;
		}
	}


}
