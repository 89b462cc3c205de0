/*
 * Tests BlockActivity opened from the map's lock button: a blank password only warns, a wrong one
 * gets the server's no-answer dialog and keeps the screen open, and the right one blocks, then
 * unblocks vehicle ABC1D23 while the lock icon and info window follow. The main screen is paused
 * and stopped while BlockActivity runs and restarted after each confirmed command, so it can read
 * the new state. A second test shows that without a known current status, send only repeats the
 * failure toast.
 */
package br.com.prinevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import br.com.prinevex.AppTestBase;
import br.com.prinevex.R;
import br.com.prinevex.Utils;

public class BlockActivityTest extends AppTestBase {

    /**
     * Blocks then unblocks vehicle 101 through the command servlet, with CLIENTE's accented
     * password; the info window reads the new state.
     */
    @Test
    public void blocksAndUnblocksVehicleAndInfoWindowFollows() {
        ActivityController<ActivityTabs> controller = startLoggedIn();
        ActivityTabs tabs = controller.get();
        // A gray closed lock while unblocked; after blocking, the button shows the open lock.
        assertLockIcon(tabs, R.drawable.ic_lock_gray);

        BlockActivity block = openBlock(controller, "bloquear o veículo de placa ABC-1D23");
        click(block, R.id.btn_send_block);
        // An empty password is caught before any request, so the dialog is there with no wait.
        assertEquals("Preencha a senha para confirmar o bloqueio.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        AlertDialog resposta = send(block, "errada");
        assertTrue(shadowOf(resposta).getMessage().toString().startsWith("O servidor não respondeu"));
        answer(resposta);
        // After a wrong password the screen stays open for another try.
        assertFalse(block.isFinishing());
        confirm(block, controller);
        waitUntil(() -> "BLOQUEADO".equals(ActivityTabsVehicleTest.infoText(R.id.textViewBloqueado)));
        assertLockIcon(tabs, R.drawable.ic_unlock_gray);

        block = openBlock(controller, "desbloquear o veículo de placa ABC-1D23");
        confirm(block, controller);
        waitUntil(() -> "DESBLOQUEADO".equals(ActivityTabsVehicleTest.infoText(R.id.textViewBloqueado)));
        assertLockIcon(tabs, R.drawable.ic_lock_gray);
    }

    /** Without the current status, whether to block or unblock isn't known: send only warns again. */
    @Test
    public void sendsNoCommandWithoutCurrentStatus() {
        ActivityController<ActivityTabs> controller = startLoggedIn();
        // Replaces the saved password, so the status check fails, as the awaited toast shows.
        controller.get().getSharedPreferences(Utils.preferencesName, Context.MODE_PRIVATE).edit()
                .putString(Utils.SENHA_USUARIO, "0").commit();
        click(controller.get(), R.id.buttonBloqueio);
        BlockActivity block = Robolectric.buildActivity(BlockActivity.class,
                shadowOf(controller.get()).getNextStartedActivityForResult().intent).setup().get();
        String falha = "Falha ao verificar status do veículo, verifique senha e conectividade!";
        waitUntil(() -> falha.equals(ShadowToast.getTextOfLatestToast()));
        // Counted so the send below can be shown to add exactly one toast.
        int avisos = ShadowToast.shownToastCount();
        type(block, R.id.edit_text_password, SENHA);
        click(block, R.id.btn_send_block);
        assertEquals(avisos + 1, ShadowToast.shownToastCount());
        assertEquals(falha, ShadowToast.getTextOfLatestToast());
        // The button stays enabled, so no command is pending.
        assertTrue(block.findViewById(R.id.btn_send_block).isEnabled());
    }

    /** The main screen, logged in as CLIENTE, once the info window shows vehicle 101 unblocked. */
    private static ActivityController<ActivityTabs> startLoggedIn() {
        ActivityController<ActivityTabs> controller = loginClienteController();
        waitUntil(() -> "DESBLOQUEADO".equals(ActivityTabsVehicleTest.infoText(R.id.textViewBloqueado)));
        return controller;
    }

    /** The map's lock button opens BlockActivity over the main screen, which waits for its current status. */
    private static BlockActivity openBlock(ActivityController<ActivityTabs> controller, String aviso) {
        click(controller.get(), R.id.buttonBloqueio);
        Intent intent = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        // Puts the main screen in the background, as when BlockActivity covers it.
        controller.pause().stop();
        BlockActivity block = Robolectric.buildActivity(BlockActivity.class, intent).setup().get();
        TextView texto = block.findViewById(R.id.block_vehicle_text);
        waitUntil(() -> texto.getText().toString().contains(aviso));
        return block;
    }

    private static AlertDialog send(BlockActivity block, String senha) {
        // The latest dialog may be the earlier answer, so the wait compares references to find the
        // new one.
        AlertDialog antes = ShadowAlertDialog.getLatestAlertDialog();
        type(block, R.id.edit_text_password, senha);
        click(block, R.id.btn_send_block);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != antes);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Sends the right password, answers the dialog and goes back to the main screen. */
    private static void confirm(BlockActivity block, ActivityController<ActivityTabs> controller) {
        AlertDialog resposta = send(block, SENHA);
        assertEquals("Comando enviado com sucesso!", shadowOf(resposta).getMessage().toString());
        answer(resposta);
        // Only a successful command finishes the screen.
        assertTrue(block.isFinishing());
        // Brings the main screen back so it loads the vehicle's new state.
        controller.restart().resume();
    }

    private static void answer(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the button click posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertLockIcon(ActivityTabs tabs, int drawable) {
        ImageButton botao = tabs.findViewById(R.id.buttonBloqueio);
        // Compares the resource id the drawable was created from.
        assertEquals(drawable, shadowOf(botao.getDrawable()).getCreatedFromResId());
    }
}
