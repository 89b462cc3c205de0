/*
 * Drives the customer service screen through Robolectric. The screen is reached from the main
 * screen's phone menu item, a number is tapped, a confirmation dialog is answered, and the test
 * reads the intents the activity started. The answer helper drains the main looper after each
 * button, so every callback has run before an intent is read. The open helper grants CALL_PHONE
 * first, so the permission path is reached only where a test denies it explicitly.
 */
package br.com.prinevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import br.com.prinevex.AppTestBase;
import br.com.prinevex.R;

public class ActivityCentralAtendimentoTest extends AppTestBase {

    @Test
    public void confirmsAndCallsCapitalsNumber() {
        ActivityCentralAtendimento central = open();
        // The tap does not dial; it only raises the confirmation dialog that is read next.
        click(central, R.id.textView_num_grandes_centros);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ligar para a central de atendimento das capitais e grandes centros?", shadowOf(dialog).getMessage().toString());
        answer(dialog, AlertDialog.BUTTON_POSITIVE);
        // getNextStartedActivity pops the queue of started intents, so each intent can be read
        // only once; a positive answer with CALL_PHONE granted yields a direct ACTION_CALL.
        Intent call = shadowOf(central).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:40040000", call.getDataString());
    }

    /**
     * Cancel calls nobody; the number called is the one tapped last; without CALL_PHONE the call
     * waits for the permission asked.
     */
    @Test
    public void callsOnlyTheLastTappedNumberAfterConfirmation() {
        ActivityCentralAtendimento central = open();
        click(central, R.id.textView_num_grandes_centros);
        answer(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        // Null here means the queue is empty, so the negative button started no activity at all.
        assertNull(shadowOf(central).getNextStartedActivity());

        click(central, R.id.textView_num_demais_localidades);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ligar para a central de atendimento das demais localidades?", shadowOf(dialog).getMessage().toString());
        answer(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("tel:08000000000", shadowOf(central).getNextStartedActivity().getDataString());

        // Denying the permission now sends the next confirmation down the request path instead of
        // placing the call.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        click(central, R.id.textView_num_grandes_centros);
        answer(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        // Robolectric records the permission request as a started intent with
        // ACTION_REQUEST_PERMISSIONS; the null that follows shows no call was queued next to it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(central).getNextStartedActivity().getAction());
        assertNull(shadowOf(central).getNextStartedActivity());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(central).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The grant is delivered by hand with request code 1; the call then made goes to the
        // number tapped before the denial, not to the one dialled earlier.
        central.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("tel:40040000", shadowOf(central).getNextStartedActivity().getDataString());
    }

    private static void answer(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper runs what the button click posted, so any started intent or new
        // dialog is in place before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen's phone menu item opens the customer service screen. */
    private static ActivityCentralAtendimento open() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ActivityTabs tabs = startTabs();
        shadowOf(tabs).clickMenuItem(R.id.actionTelefone);
        // The activity is built from the intent the menu click queued, so it gets the same extras
        // the real flow would give it.
        return Robolectric.buildActivity(ActivityCentralAtendimento.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
    }
}
