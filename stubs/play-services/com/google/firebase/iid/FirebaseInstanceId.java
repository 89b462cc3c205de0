// Stand-in for Firebase's instance id: FirebaseInstanceId, the token for push messages.
package com.google.firebase.iid;

import java.util.UUID;

/**
 * The token is made once for this process and kept.
 */
public final class FirebaseInstanceId {
    private static FirebaseInstanceId instance;

    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }
}
