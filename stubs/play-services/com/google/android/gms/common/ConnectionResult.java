// Stand-in for Google Play services' common: ConnectionResult, why a GoogleApiClient failed to connect.
package com.google.android.gms.common;

/**
 * The stand-in client never fails to connect, so none is ever made.
 */
public final class ConnectionResult {

    private ConnectionResult() {
    }
}
