// Stand-in for Google Play services' GCM: GoogleCloudMessaging, registration for push messages.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

/**
 * Registration gives a token made once for this process and kept.
 */
public final class GoogleCloudMessaging {
    private static GoogleCloudMessaging instance;

    private final String token = "gcm-" + UUID.randomUUID();

    private GoogleCloudMessaging() {
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    /**
     * @return the registration token; the same for every sender id.
     */
    public String register(String senderId) throws IOException {
        return token;
    }
}
