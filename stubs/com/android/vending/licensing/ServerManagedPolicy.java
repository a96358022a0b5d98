// Stand-in for the licence server's client, which always refuses: the policy that would keep the
// server's answers. The refusing client has none to keep.
package com.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy {

	public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
	}
}
