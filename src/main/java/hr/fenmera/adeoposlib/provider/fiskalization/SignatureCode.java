/*
 * Holds a zk code and an optional signature. The one-argument constructor, which both providers
 * use, leaves the signature null.
 */
package hr.fenmera.adeoposlib.provider.fiskalization;

public class SignatureCode {

	private String signature;
	private String zk;

	public SignatureCode(String zk) {
		this.zk = zk;
	}
	
	public SignatureCode(String signature, String zk) {
		this.signature = signature;
		this.zk = zk;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getZk() {
		return zk;
	}

	public void setZk(String zk) {
		this.zk = zk;
	}

}
