/*
 * Builds and connects a Google Play services client in the constructor, and gives fused location
 * updates at a 5 s interval with high accuracy to the listener passed in. Connection events arrive
 * at this instance and are passed on to the optional callbacks from the constructor. connect()
 * returns before the connection exists, so the client is not yet connected when the constructor
 * returns. startUpdates and stopUpdates pair up around one listener. getLocation returns null
 * until connected; when both GPS and network providers are off, it also shows a dialog that offers
 * the location settings screen. disconnect ends the connection.
 */
package br.com.prinevex.location;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import br.com.prinevex.R;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

/**
 * Gerencia conexão e requisição de localização.
 */
public class GpsLocationManager implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Built once in the constructor and reused by every startUpdates call.
     */
    private LocationRequest locationRequest;
    /**
     * Created only when the constructor gets a non-null context, so it stays null otherwise.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Context origim da requisição.
     */
    private Context context;
    /**
     * Interface que receberar a posição atual.
     */
    private LocationListener locationListener;
    /**
     * Told of the connection events; either may be null.
     */
    private GoogleApiClient.ConnectionCallbacks connectionCallbacks;
    private GoogleApiClient.OnConnectionFailedListener connectionFailedListener;


    /**
     * With a null context no client is built or connected. startUpdates, stopUpdates, disconnect
     * and getLocation then fail with NullPointerException.
     */
    public GpsLocationManager(Context context, GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                              GoogleApiClient.OnConnectionFailedListener connectionFailedListener, LocationListener locationListener) {
        locationRequest = LocationRequest.create();
        // The preferred interval is 5000 ms; setFastestInterval below caps delivery at one update
        // per 1000 ms when other requests make fixes come sooner.
        locationRequest.setInterval(5000);
        //prioridade para medir por GPS
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setFastestInterval(1000);
        this.context = context;
        this.locationListener = locationListener;
        this.connectionCallbacks = connectionCallbacks;
        this.connectionFailedListener = connectionFailedListener;
        if (this.context != null) {
            buildGoogleApiClient();
            // The outcome is reported later through onConnected or onConnectionFailed below.
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Forwarding is skipped when no callback was given, so passing null to the constructor is
        // allowed.
        if (connectionCallbacks != null) {
            connectionCallbacks.onConnectionSuspended(cause);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if (connectionFailedListener != null) {
            connectionFailedListener.onConnectionFailed(connectionResult);
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        if (connectionCallbacks != null) {
            connectionCallbacks.onConnected(bundle);
        }
    }

    /**
     * This instance receives connection events and passes them on to the callbacks given to the
     * constructor.
     */
    protected synchronized void buildGoogleApiClient() {
        // Only LocationServices.API is added, the API that the FusedLocationApi calls in this
        // class use.
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Prepara para receber atualização de posição.
     */
    public void startUpdates() {
        // Fixes go to the constructor's listener at the locationRequest intervals until
        // stopUpdates removes that same listener.
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, locationListener);
    }

    /**
     * Para de receber atualizações de posição.
     */
    public void stopUpdates() {
        // Removal matches by listener instance, so it must be the one that startUpdates
        // registered.
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, locationListener);
    }

    /**
     * Ends the connection made by the constructor, once the manager is no longer used.
     */
    public void disconnect() {
        // After this, getLocation returns null, because isConnected is false.
        mGoogleApiClient.disconnect();
    }

    /**
     * @return Retorna posição atual.
     */
    public Location getLocation() {
        // Before the connection is made, and after disconnect, the method returns null at once.
        if (mGoogleApiClient.isConnected()) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // The dialog appears only when both providers are off; with either one on, the method
            // goes straight to the last fix.
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
                    !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                // The dialog is shown without waiting for an answer, so the method still returns
                // the last known location, which may be null.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                // set title
                alertDialogBuilder.setTitle(context.getString(R.string.gps_manager_ativar_gps_title));
                // set dialog message
                alertDialogBuilder
                        .setMessage(context.getString(R.string.gps_manager_ativar_gps_message))
                        .setPositiveButton(context.getString(R.string.option_yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Toast.makeText(context,
                                        context.getString(R.string.gps_manager_gps_disable),
                                        Toast.LENGTH_LONG).show();
                                // Opens the system location source settings so the user can turn a
                                // provider on.
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                context.startActivity(intent);
                            }
                        })
                        .setNegativeButton(context.getString(R.string.option_no), new DialogInterface.OnClickListener() {
                            // Choosing no only closes the dialog.
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
            // Returns the fused provider's cached last fix; it does not wait for a new one and may
            // return null.
            return LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        }
        return null;
    }

}
