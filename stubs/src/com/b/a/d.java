// Stand-in for the callback interface of the share/sign-in helper library (obfuscated name
// com.b.a.d). Only the member the app implements.
package com.b.a;

import android.os.Bundle;

/** Told when the sign-in of the share helper completes; values hold what the sign-in returned. */
public interface d {
	void a(Bundle values);
}
