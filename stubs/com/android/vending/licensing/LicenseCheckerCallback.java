// Stand-in for the licence server's client, which always refuses: how a check answers.
package com.android.vending.licensing;

public interface LicenseCheckerCallback {

	public void allow();

	public void dontAllow();

	public void applicationError(ApplicationErrorCode errorCode);

	public enum ApplicationErrorCode {
	}
}
