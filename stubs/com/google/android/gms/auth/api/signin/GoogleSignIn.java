// Stand-in for Google sign-in. A signed-in result comes only from a test's own signedInResult.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignIn {
	/**
	 * Ignores both arguments; the library configures the client from the options.
	 */
	public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
		return new GoogleSignInClient();
	}

	public static Intent signedInResult(String email) {
		return new Intent().putExtra("email", email);
	}

	public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
		String email = data == null ? null : data.getStringExtra("email");
		if (email == null)
			return Tasks.forException(new IllegalStateException("sign-in cancelled"));
		return Tasks.forResult(new GoogleSignInAccount(email));
	}
}
