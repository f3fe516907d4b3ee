// Stand-in for Firebase callable functions, calling the game server's functions in this process.
package com.google.firebase.functions;

import java.util.*;

public class FirebaseFunctions {
	public static final List<Object> requests = new ArrayList<>();

	public static FirebaseFunctions getInstance() {
		return new FirebaseFunctions();
	}

	public HttpsCallableReference getHttpsCallable(String name) {
		return new HttpsCallableReference(name);
	}
}
