/*
 * Parks the car at a fixed point on the main screen, opens the walk-to-the-car screen from its
 * menu, and checks the route search that screen starts four seconds after opening, under a
 * searching dialog. With the user's last GPS fix the route runs from that fix to the car and the
 * dialog closes; without a fix an error toast shows and nothing is drawn; cancelling the dialog
 * closes the screen and no search starts later.
 */
package br.com.prinevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import br.com.prinevex.AppTestBase;
import br.com.prinevex.R;

/** The anchor's radius label on the route's map is drawn text, whose size needs real graphics. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityAteocarroTest extends AppTestBase {

    /**
     * The car's place; every route must end here.
     */
    private static final double CARRO_LAT = -23.5614;
    private static final double CARRO_LNG = -46.6559;

    @Test
    public void drawsWalkingRouteFromUserToCar() {
        ActivityAteocarro ateocarro = openAteocarro().get();
        // The fix is set before the four seconds pass, so the search reads it as the user's
        // position.
        shadowOf(FragmentMapTest.locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER,
                FragmentMapTest.fix(-23.5580, -46.6600, 2000));
        GoogleMap map = routeMap(ateocarro);
        // The route comes back asynchronously; the first polyline drawn marks its arrival.
        waitUntil(() -> !map.getPolylines().isEmpty());
        List<LatLng> rota = map.getPolylines().get(0).getPoints();
        // The route starts at the user's fix and ends at the car, each within 1e-5 degrees.
        assertEquals(-23.5580, rota.get(0).latitude, 1e-5);
        assertEquals(-46.6600, rota.get(0).longitude, 1e-5);
        assertEquals(CARRO_LAT, rota.get(rota.size() - 1).latitude, 1e-5);
        assertEquals(CARRO_LNG, rota.get(rota.size() - 1).longitude, 1e-5);
        // More than ten points: a path with intermediate points, not just its two ends.
        assertTrue(rota.size() > 10);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Without the user's position there is no route: an error, the searching dialog closes. */
    @Test
    public void noRouteWithoutUserPosition() {
        ActivityAteocarro ateocarro = openAteocarro().get();
        // A null last-known fix leaves the search with no starting point.
        shadowOf(FragmentMapTest.locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        GoogleMap map = routeMap(ateocarro);
        // The dialog closing is the sign that the search has ended.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(ateocarro.getString(R.string.ateocarro_erro_rota), ShadowToast.getTextOfLatestToast());
        assertTrue(map.getPolylines().isEmpty());
    }

    /** Cancelling the search before its four seconds closes the screen; no route search starts after. */
    @Test
    public void cancelledSearchStartsNoRoute() throws Exception {
        ActivityController<ActivityAteocarro> controller = openAteocarro();
        GoogleMap map = ((FragmentMap) controller.get().getSupportFragmentManager().findFragmentById(R.id.fragmentControlMap))
                .getCustomMap().getMap();
        // Cancelled before the four seconds pass, so the search has not started yet.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
        // The screen is destroyed before the clock passes the start time, so any search still
        // starting would run against a closed screen.
        controller.pause().stop().destroy();
        // Moves the clock past the four seconds and drains background tasks, so a late search
        // would have drawn its route by the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        drainBackgroundTasks();
        assertTrue(map.getPolylines().isEmpty());
    }

    /** Parks the car on the main screen, then its menu opens the walk to the car. */
    private static ActivityController<ActivityAteocarro> openAteocarro() {
        ActivityTabs tabs = startTabs();
        // The car must be parked before the menu opens the screen, which routes to this position.
        FragmentMapTest.parkAt(tabs, CARRO_LAT, CARRO_LNG);
        shadowOf(tabs).clickMenuItem(R.id.menuItemAteocarro);
        ActivityController<ActivityAteocarro> controller = Robolectric.buildActivity(ActivityAteocarro.class,
                shadowOf(tabs).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The searching dialog shows as soon as the screen opens, before any search runs.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return controller;
    }

    /** The screen's map, once its route search has started (four seconds after it opens). */
    private static GoogleMap routeMap(ActivityAteocarro ateocarro) {
        // Advances the main looper's clock by four seconds, when the screen starts its route
        // search.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return ((FragmentMap) ateocarro.getSupportFragmentManager().findFragmentById(R.id.fragmentControlMap)).getCustomMap().getMap();
    }
}
