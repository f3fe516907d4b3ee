/*
 * Opens the games sign-in screen as soon as it is built and keeps the account the result carries.
 * The owning activity must forward its onActivityResult calls here.
 */
package org.cocos2dx.cpp.playservices;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;

/// Play Games sign-in: starts the sign-in screen and keeps the account it gives back.
public class Playservices {
	/**
	 * Tells the sign-in result apart from other activity results, which are ignored.
	 */
	static final int RC_SIGN_IN = 9001;

	public GoogleSignInAccount account;

	public Playservices(Activity activity) {
		Intent intent = GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).getSignInIntent();
		activity.startActivityForResult(intent, RC_SIGN_IN);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != RC_SIGN_IN)
			return;
		Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
		// A failed task, such as a cancelled sign-in, clears any account kept earlier.
		account = task.isSuccessful() ? task.getResult() : null;
	}
}
