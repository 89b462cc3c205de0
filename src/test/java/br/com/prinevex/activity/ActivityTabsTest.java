/*
 * Exercises the main tabbed screen against the test server kept in the inherited server field. It
 * covers logging out from the account menu item, forced logouts when a status check or a lock
 * command can't reach the server, and which menu items and map buttons show for logged-in and
 * logged-out users. Each test drives the screen by clicking views and menu items, then waits on
 * the shared ControlePrincipal singleton or on shown dialogs before asserting. semConexao stops
 * that server only for the steps it runs and starts a new one afterwards, so later tests find it
 * up.
 */
package br.com.prinevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import br.com.prinevex.AppTestBase;
import br.com.prinevex.ControlePrincipal;
import br.com.prinevex.EStateAuthentication;
import br.com.prinevex.R;
import br.com.prinevex.Utils;
import br.com.prinevex.stubs.StandInServer;

public class ActivityTabsTest extends AppTestBase {

    /**
     * Message of the dialog shown on a forced logout; the connection tests look for it with shown.
     */
    private static final String CONEXAO_FRACA = "Conexão fraca, estamos deslogando por segurança";

    @Test
    public void logsOutFromMenuAndMapReturnsToLoggedOutState() {
        ActivityTabs tabs = loginClienteSettled();
        assertMapLogged(tabs, true);
        ((TabLayout) tabs.findViewById(R.id.tabLayoutTabs)).getTabAt(2).select();
        ListView avisos = tabs.findViewById(R.id.listViewAvisos);
        View excluirAvisos = tabs.findViewById(R.id.floatingActionButtonDelete);
        // The adapter is null until the first load ends, so it is checked before its count.
        waitUntil(() -> avisos.getAdapter() != null && avisos.getAdapter().getCount() == 10);
        assertEquals(View.VISIBLE, excluirAvisos.getVisibility());

        // While logged in this item logs out; once logged out its title reads "Sou cliente", as
        // the last assertion of this part checks.
        shadowOf(tabs).clickMenuItem(R.id.menuMapSouCliente);
        // Runs the UI work posted by the logout before the assertions read the views.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, avisos.getAdapter().getCount());
        assertEquals(View.GONE, excluirAvisos.getVisibility());
        assertEquals(EStateAuthentication.LOGGEDOUT, ControlePrincipal.getInstance().getStateAuthentication());
        assertNull(ControlePrincipal.getInstance().getVeiculoPlotado());
        // Logout must also drop the saved login and password, or the next start could sign in
        // again.
        SharedPreferences prefs = tabs.getSharedPreferences(Utils.preferencesName, Context.MODE_PRIVATE);
        assertFalse(prefs.contains(Utils.LOGIN_USUARIO));
        assertFalse(prefs.contains(Utils.SENHA_USUARIO));
        assertMapLogged(tabs, false);
        assertEquals(View.GONE, tabs.findViewById(R.id.imageButtonVehicleMap).getVisibility());
        // With no parked car there is nothing left to plot once the vehicle is gone.
        assertTrue(FragmentMapTest.map().getMarkers().isEmpty());
        assertEquals("Sou cliente", menu(tabs).findItem(R.id.menuMapSouCliente).getTitle().toString());

        ActivityLogin login = login(tabs, "CLIENTE", SENHA);
        waitUntil(login::isFinishing);
        // The login result is handed to the screen with receiveResult, so it reacts as it would
        // when coming back from the login screen.
        shadowOf(tabs).receiveResult(shadowOf(tabs).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        // The notices return after logging in again, so logout cleared the list but not its
        // reloading.
        waitUntil(() -> avisos.getAdapter().getCount() == 10);
    }

    /** The lock's status check in the info window fails to connect when the user comes back: forced logout. */
    @Test
    public void infoWindowStatusCheckWithoutConnectionLogsOut() throws Exception {
        // The controller is kept so the test can pause and resume the screen later.
        ActivityController<ActivityTabs> controller = loginClienteController();
        ActivityTabs tabs = controller.get();
        TextView bloqueado = CustomInfoWindow.getInstance(tabs).getInfoWindow(null).findViewById(R.id.textViewBloqueado);
        // Waits for the first status and destinations so those loads end before the server goes
        // down and can't be what fails.
        waitUntil(() -> "DESBLOQUEADO".equals(bloqueado.getText().toString())
                && ControlePrincipal.getInstance().getDestinoListTO() != null);

        semConexao(() -> {
            // Coming back to the screen runs the lock's status check, which now can't connect.
            controller.pause().resume();
            waitUntil(() -> ControlePrincipal.getInstance().getStateAuthentication() == EStateAuthentication.LOGGEDOUT);
            assertTrue(shown(CONEXAO_FRACA));
            assertMapLogged(tabs, false);
        });
    }

    /** BlockActivity's status check fails to connect: forced logout, the screen says it could not check. */
    @Test
    public void blockScreenStatusCheckWithoutConnectionLogsOut() throws Exception {
        ActivityTabs tabs = loginClienteSettled();
        click(tabs, R.id.buttonBloqueio);
        Intent intent = shadowOf(tabs).getNextStartedActivityForResult().intent;
        semConexao(() -> {
            // Builds BlockActivity from the intent the lock button started; its status check runs
            // with the server down.
            Robolectric.buildActivity(BlockActivity.class, intent).setup();
            // Both the logout dialog and the failure toast must appear, so the wait covers the
            // two.
            waitUntil(() -> shown(CONEXAO_FRACA) && ShadowToast.getTextOfLatestToast() != null);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Falha ao verificar status"));
            assertEquals(EStateAuthentication.LOGGEDOUT, ControlePrincipal.getInstance().getStateAuthentication());
            assertMapLogged(tabs, false);
        });
    }

    /** BlockActivity's command fails to connect: forced logout, and the screen says the server did not answer. */
    @Test
    public void blockCommandWithoutConnectionLogsOut() throws Exception {
        ActivityTabs tabs = loginClienteSettled();
        click(tabs, R.id.buttonBloqueio);
        BlockActivity block = Robolectric.buildActivity(BlockActivity.class, shadowOf(tabs).getNextStartedActivityForResult().intent)
                .setup().get();
        TextView texto = block.findViewById(R.id.block_vehicle_text);
        // This text appears only after a successful status check, so the later failure comes from
        // the command itself.
        waitUntil(() -> texto.getText().toString().contains("bloquear o veículo de placa ABC-1D23"));
        semConexao(() -> {
            type(block, R.id.edit_text_password, SENHA);
            click(block, R.id.btn_send_block);
            waitUntil(() -> shown("O servidor não respondeu a esta requisição. Verifique senha e conectividade à internet"));
            assertTrue(shown(CONEXAO_FRACA));
            assertEquals(EStateAuthentication.LOGGEDOUT, ControlePrincipal.getInstance().getStateAuthentication());
            assertMapLogged(tabs, false);
            // A failed command leaves the block screen open.
            assertFalse(block.isFinishing());
        });
    }

    /** Runs the steps with the stand-in server down, as when the connection is lost. */
    private static void semConexao(Runnable passos) throws Exception {
        // Stopping the server makes every request fail to connect.
        server.stop();
        try {
            passos.run();
        } finally {
            // Inside finally, so a failing assertion still leaves a fresh server on the default
            // port for the next tests.
            server = StandInServer.start(StandInServer.PORTA_PADRAO);
        }
    }

    /**
     * Scans every dialog shown so far, not only those still open; String.valueOf turns a null
     * message into text that doesn't match.
     */
    private static boolean shown(String mensagem) {
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof AlertDialog && mensagem.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage())))
                return true;
        return false;
    }

    /** Vehicles and Sair only logged in; walk to the car and rename only with a parked car, logged out. */
    @Test
    public void menuItemsFollowLoginAndParkedCar() {
        // Starts logged out, with no parked car.
        ActivityTabs tabs = startTabs();
        assertMenu(tabs, "Sou cliente", false, false);
        // Parking puts a car on the map, which makes the walk-to-car and rename items visible.
        FragmentMapTest.parkAt(tabs, FragmentMapTest.LAT, FragmentMapTest.LNG);
        assertMenu(tabs, "Sou cliente", false, true);

        ActivityLogin login = login(tabs, "CLIENTE", SENHA);
        waitUntil(login::isFinishing);
        shadowOf(tabs).receiveResult(shadowOf(tabs).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        waitUntil(() -> ControlePrincipal.getInstance().getDestinoListTO() != null);
        assertMenu(tabs, "Sair", true, false);

        // logged out again, the parked car comes back to the map
        shadowOf(tabs).clickMenuItem(R.id.menuMapSouCliente);
        shadowOf(Looper.getMainLooper()).idle();
        // Logout plots the parked car again, under its own placa "Meu carro".
        assertEquals("Meu carro", ControlePrincipal.getInstance().getVeiculoPlotado().getPlaca());
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.imageButtonVehicleMap).getVisibility());
        assertMenu(tabs, "Sou cliente", false, true);
    }

    /**
     * The plates item follows login; walk-to-car and rename both follow the parked car, so one
     * flag checks both.
     */
    private static void assertMenu(ActivityTabs tabs, String conta, boolean placas, boolean carro) {
        Menu menu = menu(tabs);
        assertEquals(conta, menu.findItem(R.id.menuMapSouCliente).getTitle().toString());
        assertEquals(placas, menu.findItem(R.id.menuItemActionPlacas).isVisible());
        assertEquals(carro, menu.findItem(R.id.menuItemAteocarro).isVisible());
        assertEquals(carro, menu.findItem(R.id.menuItemRename).isVisible());
    }

    /** The options menu as the screen makes and prepares it when the user opens it. */
    private static Menu menu(ActivityTabs tabs) {
        // The PopupMenu only supplies an empty Menu for the screen to fill.
        Menu menu = new PopupMenu(tabs, tabs.findViewById(R.id.tabLayoutTabs)).getMenu();
        // Create, then prepare: titles and visibility are set on a menu that already has its
        // items.
        tabs.onCreateOptionsMenu(menu);
        tabs.onPrepareOptionsMenu(menu);
        return menu;
    }

    /** The map's buttons: park for the logged-out user; lock and last update for the logged-in one. */
    private static void assertMapLogged(ActivityTabs tabs, boolean logado) {
        // The park button is the reverse of the lock and last-update views: exactly one side shows
        // for each state.
        assertEquals(logado ? View.GONE : View.VISIBLE, tabs.findViewById(R.id.buttonEstacionar).getVisibility());
        assertEquals(logado ? View.VISIBLE : View.GONE, tabs.findViewById(R.id.buttonBloqueio).getVisibility());
        assertEquals(logado ? View.VISIBLE : View.GONE, tabs.findViewById(R.id.layoutUltimaAtualizacaoMapa).getVisibility());
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.imageButtonUserMap).getVisibility());
        if (logado)
            assertEquals(View.VISIBLE, tabs.findViewById(R.id.imageButtonVehicleMap).getVisibility());
    }
}
