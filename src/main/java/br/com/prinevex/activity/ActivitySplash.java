/*
 * Entry screen that asks for fine-location permission on Android 6 and later, registers a
 * notification channel on Android 8 and later, and then replaces itself with ActivityTabs. Every
 * permission path ends in loadMap, so a denial only shows a toast and never blocks startup.
 */
package br.com.prinevex.activity;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import br.com.prinevex.R;
import br.com.prinevex.Utils;

public class ActivitySplash extends Activity {

    private Context mContext;
    private AsyncTask<?, ?, ?> asyncTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_splash);

        // Before Android 6, permissions are granted at install time, so the tabs open immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            checkPermissionGPS();
        else
            loadMap();


        // This block still runs after loadMap has already called finish, because finish does not
        // stop onCreate. Creating a channel that already exists with the same values does nothing.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel ;

            // The id of the channel.
            String id = "br.com.prinevex.channel";

            // The user-visible name of the channel.
            CharSequence name = "Prinevex";

            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            channel = new NotificationChannel(id, name,importance);

            NotificationManager notificationManager =  (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }

    }


    private void checkPermissionGPS(){

        // When Utils.checkPermission reports true, the tabs open without asking.
        if(Utils.checkPermission(mContext)){
            loadMap();
        }

        else {
            // When the system suggests a rationale, the user has already refused once. The app
            // shows the error toast and continues without asking again; otherwise it requests the
            // permission and waits for onRequestPermissionsResult.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION))
            {
                Toast.makeText(mContext, getString(R.string.erro_permissao_gps), Toast.LENGTH_LONG).show();
                loadMap();
            }
            else
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, Utils.PERMISSION_GPS_REQUEST_CODE);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){

        switch (requestCode) {
            case Utils.PERMISSION_GPS_REQUEST_CODE: {
                // An empty result array, as happens when the request is interrupted, is treated as
                // a denial. Both branches open the tabs.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    loadMap();
                else{
                    Toast.makeText(mContext, getString(R.string.erro_permissao_gps), Toast.LENGTH_LONG).show();
                    loadMap();
                }
                return;
            }
        }
    }

    /**
     * Fecha a splash e abre a tela principal
     */
    private void loadMap() {

        // Finishing before starting the tabs takes the splash out of the back stack, so pressing
        // back in ActivityTabs does not return here.
        finish();
        startActivity(new Intent(ActivitySplash.this, ActivityTabs.class));
    }


}
