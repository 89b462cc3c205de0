/*
 * Renames the parked car through the rename screen, which the main screen's menu starts for a
 * result. The test hands the result back to the main screen by hand and then reads the map. The
 * parked position and the marker and info lookups are shared from FragmentMapTest.
 */
package br.com.prinevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;

import br.com.prinevex.AppTestBase;
import br.com.prinevex.ControlePrincipal;
import br.com.prinevex.R;

public class ActivityRenameTest extends AppTestBase {

    @Test
    public void namesParkedCarOnMainScreenMap() {
        ActivityTabs tabs = parkedTabs();
        renameAndReturn(tabs, R.id.buttonRenameOk, "FUSCA AZUL");
        // OK stores the typed name as the plotted vehicle's plate and the info window shows it,
        // while the marker stays at the parked point.
        assertEquals("FUSCA AZUL", ControlePrincipal.getInstance().getVeiculoPlotado().getPlaca());
        assertEquals("FUSCA AZUL", FragmentMapTest.infoText(R.id.textViewPlacaCarro));
        assertEquals(new LatLng(FragmentMapTest.LAT, FragmentMapTest.LNG), FragmentMapTest.vehicleMarker().getPosition());
    }

    /** Cancel keeps the car's name, whatever was typed. */
    @Test
    public void cancelKeepsName() {
        ActivityTabs tabs = parkedTabs();
        renameAndReturn(tabs, R.id.buttonRenameCancelar, "FUSCA AZUL");
        // The default name is kept both in the controller and on the map.
        assertEquals("Meu carro", ControlePrincipal.getInstance().getVeiculoPlotado().getPlaca());
        assertEquals("Meu carro", FragmentMapTest.infoText(R.id.textViewPlacaCarro));
    }

    private static ActivityTabs parkedTabs() {
        ActivityTabs tabs = startTabs();
        FragmentMapTest.parkAt(tabs, FragmentMapTest.LAT, FragmentMapTest.LNG);
        return tabs;
    }

    /** The menu opens the rename screen; the name is typed, a button tapped, the result goes back. */
    private static void renameAndReturn(ActivityTabs tabs, int botao, String nome) {
        shadowOf(tabs).clickMenuItem(R.id.menuItemRename);
        // The rename screen is started for a result, so its intent is read from that queue.
        Intent intent = shadowOf(tabs).getNextStartedActivityForResult().intent;
        ActivityRename rename = Robolectric.buildActivity(ActivityRename.class, intent).setup().get();
        type(rename, R.id.textRename, nome);
        click(rename, botao);
        // Both buttons finish the screen; what differs is the result code and intent left behind.
        assertTrue(rename.isFinishing());
        // receiveResult feeds the rename screen's result into the main screen, and idling runs the
        // update it triggers.
        shadowOf(tabs).receiveResult(intent, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
