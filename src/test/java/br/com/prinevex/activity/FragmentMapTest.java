/*
 * Tests the logged-out map tab of ActivityTabs by driving Robolectric shadows and reading the
 * results back through the ControlePrincipal singleton's FragmentMap. Location fixes go to the
 * shadow LocationManager, buttons are clicked or touched, and assertions inspect the GoogleMap's
 * markers, camera and map type. The Geocoder shadow named in @Config answers every reverse lookup
 * with one fixed two-line address, so the parked car's address is known in advance. The helpers
 * repeat the user's order of gestures, which parking depends on: the device position first, then
 * the user button, then the park button.
 */
package br.com.prinevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import br.com.prinevex.AppTestBase;
import br.com.prinevex.ControlePrincipal;
import br.com.prinevex.EStateUI;
import br.com.prinevex.R;
import br.com.prinevex.Utils;
import br.com.prinevex.entidade.veiculo.transporte.VeiculoTO;
import br.com.prinevex.location.GpsLocationManager;

/** The map tab while logged out: the user's position, the map type, parking the car. */
@Config(shadows = FragmentMapTest.GeocoderRuaAugusta.class)
public class FragmentMapTest extends AppTestBase {

    /**
     * The device position behind every fix here; it is compared exactly after a live fix but
     * within 1e-5 after a restart.
     */
    static final double LAT = -23.5614;
    static final double LNG = -46.6559;

    /** The host's geocoder: every point lies on Rua Augusta. */
    @Implements(Geocoder.class)
    public static class GeocoderRuaAugusta {
        /**
         * Ignores the coordinates and maxResults and always returns the same single Address, so
         * any position the app geocodes gets these two lines.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The parked car's address asserted later is these two lines joined by ", ".
            Address address = new Address(new Locale("pt", "BR"));
            address.setAddressLine(0, "Rua Augusta, 1000");
            address.setAddressLine(1, "São Paulo - SP");
            return Collections.singletonList(address);
        }
    }

    /**
     * The user button plots the device position and centres the camera on it at zoom 13, and it
     * does so again for each later fix; the map-type button flips between hybrid and normal.
     */
    @Test
    public void userButtonPlotsDevicePositionAndMapTypeToggles() {
        ActivityTabs tabs = startTabs();
        ImageButton user = tabs.findViewById(R.id.imageButtonUserMap);
        assertEquals(View.VISIBLE, user.getVisibility());

        click(tabs, R.id.imageButtonUserMap);
        // No user marker right after the tap, because no fix has arrived yet and no last known
        // location was set.
        assertNull(userMarker());
        shadowOf(locationManager()).simulateLocation(fix(LAT, LNG, 1000));
        // Idling the main looper delivers the posted location update; without it the marker
        // assertion would run before the map is updated.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new LatLng(LAT, LNG), userMarker().getPosition());
        assertEquals(new LatLng(LAT, LNG), map().getCameraPosition().target);
        assertEquals(13f, map().getCameraPosition().zoom, 0f);
        assertEquals(R.drawable.ic_person_pin, shadowOf(user.getDrawable()).getCreatedFromResId());
        // the user walked: the next tap moves the marker to the new fix
        click(tabs, R.id.imageButtonUserMap);
        // A fix 0.01 degrees north with a later time than the first (9000 against 1000); the
        // marker has to follow this newer fix.
        shadowOf(locationManager()).simulateLocation(fix(LAT + 0.01, LNG, 9000));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new LatLng(LAT + 0.01, LNG), userMarker().getPosition());

        // Two clicks make a full round: normal to hybrid, then back to normal.
        click(tabs, R.id.buttonMudarMapa);
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map().getMapType());
        click(tabs, R.id.buttonMudarMapa);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map().getMapType());
    }

    /**
     * Parking stores the car at the device position with the geocoded address, and a fresh
     * singleton restores it on the next start.
     */
    @Test
    public void parksCarWhereUserIsAndRestoresItOnNextStart() throws Exception {
        ActivityTabs tabs = startTabs();
        parkAt(tabs, LAT, LNG);
        VeiculoTO carro = ControlePrincipal.getInstance().getVeiculoPlotado();
        // While logged out the car carries "Meu carro" as its plate.
        assertEquals("Meu carro", carro.getPlaca());
        assertTrue(carro.isParked());
        assertEquals("Rua Augusta, 1000, São Paulo - SP", carro.getUltimaPosicao().getEndereco());
        assertEquals(new LatLng(LAT, LNG), vehicleMarker().getPosition());
        assertEquals("Meu carro", infoText(R.id.textViewPlacaCarro));
        assertEquals("Rua Augusta, 1000, São Paulo - SP", infoText(R.id.textViewEndereco));
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.imageButtonVehicleMap).getVisibility());

        // the app starts again, once the first run's requests are over
        drainBackgroundTasks();
        // Replaces the singleton so that the next startTabs rebuilds the car from what the first
        // run stored, not from memory.
        ControlePrincipal.renewInstance();
        ActivityTabs next = startTabs();
        // The car comes back asynchronously, so the test polls until it is plotted before reading
        // it.
        waitUntil(() -> ControlePrincipal.getInstance().getVeiculoPlotado() != null);
        carro = ControlePrincipal.getInstance().getVeiculoPlotado();
        assertEquals("Meu carro", carro.getPlaca());
        assertTrue(carro.isParked());
        // A tolerance of 1e-5 degrees, because the restored position is compared loosely and not
        // as an exact LatLng.
        assertEquals(LAT, vehicleMarker().getPosition().latitude, 1e-5);
        assertEquals(LNG, vehicleMarker().getPosition().longitude, 1e-5);
        assertEquals(View.VISIBLE, next.findViewById(R.id.imageButtonVehicleMap).getVisibility());
    }

    /**
     * The park button moves up 70 dp once for the car's panel, however often the car is parked or
     * its window tapped, and back when the panel hides; after logging out and in (a second map
     * screen opened meanwhile) the anchor action is back.
     */
    @Test
    public void parkButtonMovesOnceAndActionsComeBack() {
        ActivityTabs tabs = startTabs();
        View park = tabs.findViewById(R.id.buttonEstacionar);
        // The margin before parking; every later check is measured from this value.
        int top = ((FrameLayout.LayoutParams) park.getLayoutParams()).topMargin;
        parkAt(tabs, LAT, LNG);
        touch(park);
        FragmentMap fragment = ControlePrincipal.getInstance().getFragmentMap();
        // These two clicks, together with the park touch, make three triggers for the panel. If
        // top is 100 px and 70 dp is 70 px, the margin has to end at 30 and not stack down to
        // -110.
        fragment.onInfoWindowClick(vehicleMarker());
        fragment.onInfoWindowClick(vehicleMarker());
        assertEquals(top - Utils.getPixelsFromDp(tabs, 70), ((FrameLayout.LayoutParams) park.getLayoutParams()).topMargin);
        // Hiding the options has to restore exactly the original margin.
        fragment.defineStateUi(EStateUI.VEHICLE_OPTIONS_HIDE);
        assertEquals(top, ((FrameLayout.LayoutParams) park.getLayoutParams()).topMargin);

        fragment.defineStateUi(EStateUI.USER_LOGGEDOUT);
        // An unattached second instance is created between logout and login; the assertion checks
        // that the first fragment still shows buttonAnchor.
        new FragmentMap();
        fragment.defineStateUi(EStateUI.USER_LOGGED);
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.buttonAnchor).getVisibility());
    }

    /** The location manager tells the callbacks it is given of its connection. */
    @Test
    public void gpsManagerTellsItsConnection() {
        List<Bundle> connected = new ArrayList<>();
        new GpsLocationManager(RuntimeEnvironment.getApplication(), new GoogleApiClient.ConnectionCallbacks() {
            public void onConnected(Bundle hint) {
                connected.add(hint);
            }

            public void onConnectionSuspended(int cause) {
            }
        }, null, location -> { });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, connected.size());
    }

    /** Parking needs a known user position and the location permission. */
    @Test
    public void parkingRefusedWithoutPositionOrPermission() {
        ActivityTabs tabs = startTabs();
        touch(tabs.findViewById(R.id.buttonEstacionar));
        assertNull(ControlePrincipal.getInstance().getVeiculoPlotado());
        // getBoolean defaults to false, so a missing key also counts as "not parked".
        assertFalse(tabs.getSharedPreferences(Utils.preferencesName, Context.MODE_PRIVATE).getBoolean("vehicleParked", false));
        assertEquals(View.GONE, tabs.findViewById(R.id.imageButtonVehicleMap).getVisibility());

        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LAT, LNG, 1000));
        // The permission is denied only after the last known location is set, so the permission is
        // the only thing blocking this attempt.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        click(tabs, R.id.imageButtonUserMap);
        touch(tabs.findViewById(R.id.buttonEstacionar));
        assertEquals(tabs.getString(R.string.erro_permissao_gps), ShadowToast.getTextOfLatestToast());
        // The refusal sends the user to the app's details settings as well as showing the toast.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(tabs).getNextStartedActivity().getAction());
        assertNull(userMarker());
        assertNull(ControlePrincipal.getInstance().getVeiculoPlotado());
    }

    /** Parks the car as the user does: the device is at lat/lng, the user button, then the park button. */
    static void parkAt(ActivityTabs tabs, double lat, double lng) {
        // A last known location, not a simulated fix, so the user button finds the position at
        // once; touch then idles the looper for the park button's work.
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(lat, lng, 1000));
        click(tabs, R.id.imageButtonUserMap);
        touch(tabs.findViewById(R.id.buttonEstacionar));
    }

    /**
     * Only the provider, latitude, longitude and time are set. The time orders successive fixes,
     * as with 1000 followed by 9000.
     */
    static Location fix(double lat, double lng, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(time);
        return location;
    }

    /**
     * The application's LocationManager, whose shadow the tests feed with fixes.
     */
    static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** A finger's press and release. */
    static void touch(View view) {
        // A press at time 0 and a release at 50 on point (1, 1) form one complete tap for a touch
        // listener. The idle that follows runs whatever the tap posts.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static GoogleMap map() {
        return ControlePrincipal.getInstance().getFragmentMap().getCustomMap().getMap();
    }

    static Marker vehicleMarker() {
        // Checking that the marker is among the map's markers makes sure the test reads a plotted
        // marker and not a stale one.
        Marker marker = ControlePrincipal.getInstance().getFragmentMap().getCustomMap().getVehicle().getMarkerItem();
        assertTrue(map().getMarkers().contains(marker));
        return marker;
    }

    private static Marker userMarker() {
        // The user marker is found by its title; a null result means no position has been plotted
        // yet.
        for (Marker marker : map().getMarkers())
            if ("Minha posição atual".equals(marker.getTitle()))
                return marker;
        return null;
    }

    /** A text of the info window open on the main screen's map. */
    static String infoText(int id) {
        // Reads from the CustomMap's own view, where the car's info window fields are shown.
        return ((TextView) ControlePrincipal.getInstance().getFragmentMap().getCustomMap().getView().findViewById(id)).getText().toString();
    }
}
