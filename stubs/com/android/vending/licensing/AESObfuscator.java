// Stand-in for the licence server's client, which always refuses: the obfuscator of the stored
// answers, made for this app on this device. The refusing client stores no answer.
package com.android.vending.licensing;

public class AESObfuscator {

	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
	}
}
