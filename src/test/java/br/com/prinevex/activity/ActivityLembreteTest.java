/*
 * Covers the reminders screen, a list of three due dates for the logged-in client's vehicle. A row
 * tap opens an alert dialog with a date picker, titled with the row's name. The positive button
 * saves the picked date and the neutral button clears it. After each answer the test waits until
 * the row, rebuilt from the reply, shows the expected text. Rows are looked up by their name text.
 * The second test blocks the serial executor with a latch, so the load is still pending when the
 * activity is destroyed.
 */
package br.com.prinevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import br.com.prinevex.AppTestBase;
import br.com.prinevex.R;

public class ActivityLembreteTest extends AppTestBase {

    private static final String CNH = "Vencimento da CNH";
    private static final String IPVA = "Vencimento do IPVA";
    private static final String LICENCIAMENTO = "Vencimento do licenciamento";

    /**
     * Adds, changes and clears due dates; today is refused without a request, and clearing a date
     * never set sends nothing.
     */
    @Test
    public void addsChangesAndClearsDueDates() throws Exception {
        ActivityLembrete lembrete = openLembrete();
        ListView lista = lembrete.findViewById(R.id.listViewLembretes);
        // The three names declared above are the row titles that the lookups match against.
        assertEquals(3, lista.getAdapter().getCount());
        // The CNH date starts set while IPVA and licensing start empty, which the later clear
        // steps rely on.
        assertFalse(date(lista, CNH).isEmpty());
        assertEquals("", date(lista, IPVA));
        assertEquals("", date(lista, LICENCIAMENTO));

        // Month 4 is May, so the row must show 15/05/2040.
        answer(pick(lembrete, IPVA, 2040, 4, 15), DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> "15/05/2040".equals(date(lista, IPVA)));
        answer(pick(lembrete, CNH, 2041, 0, 10), DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> "10/01/2041".equals(date(lista, CNH)));
        // Changing a date that was already set still leaves three rows, so a change replaces the
        // date instead of adding a row.
        assertEquals(3, lista.getAdapter().getCount());
        // The picked date does not matter with the neutral button; the row's date is cleared.
        answer(pick(lembrete, CNH, 2041, 0, 10), DialogInterface.BUTTON_NEUTRAL);
        waitUntil(() -> "".equals(date(lista, CNH)));
        assertEquals(lembrete.getString(R.string.lembrete_lembrete_removido_message), ShadowToast.getTextOfLatestToast());
        assertEquals("15/05/2040", date(lista, IPVA));

        Calendar hoje = Calendar.getInstance();
        // Today's date is rejected at once with a toast of the due date title, and the dialog is
        // closed without waiting for any reply.
        answer(pick(lembrete, LICENCIAMENTO, hoje.get(Calendar.YEAR), hoje.get(Calendar.MONTH), hoje.get(Calendar.DAY_OF_MONTH)), DialogInterface.BUTTON_POSITIVE);
        assertEquals(lembrete.getString(R.string.lembrete_title_vencimento), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
        ShadowToast.reset();
        answer(pick(lembrete, LICENCIAMENTO, 2040, 4, 15), DialogInterface.BUTTON_NEUTRAL);
        // Any queued background work runs before the toasts are counted; zero toasts and a still
        // empty date show that the clear did nothing.
        drainBackgroundTasks();
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals("", date(lista, LICENCIAMENTO));
    }

    /** Leaving while the reminders are still loading leaves no progress dialog showing. */
    @Test
    public void closesProgressWhenLeftWhileLoading() throws Exception {
        ActivityTabs tabs = loginClienteSettled();
        click(tabs, R.id.buttonLembretes);
        CountDownLatch espera = new CountDownLatch(1);
        // Queued first on the serial executor, this task blocks it until the latch opens, so the
        // screen's load cannot run yet and its progress dialog stays up.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> { try { espera.await(); } catch (InterruptedException e) { } });
        ActivityController<ActivityLembrete> tela = Robolectric.buildActivity(ActivityLembrete.class, shadowOf(tabs).getNextStartedActivity()).setup();
        Dialog progresso = ShadowDialog.getLatestDialog();
        assertTrue(progresso.isShowing());
        // The activity is destroyed while its load is still queued behind the blocking task.
        tela.pause().stop().destroy();
        espera.countDown();
        // Once the blocking task is released, the progress dialog must not be showing.
        assertFalse(progresso.isShowing());
    }

    /** The vehicle actions' reminders button; waits for the list of the vehicle's reminders. */
    private static ActivityLembrete openLembrete() {
        ActivityTabs tabs = loginClienteSettled();
        click(tabs, R.id.buttonLembretes);
        Intent intent = shadowOf(tabs).getNextStartedActivity();
        assertEquals(ActivityLembrete.class.getName(), intent.getComponent().getClassName());
        ActivityLembrete lembrete = Robolectric.buildActivity(ActivityLembrete.class, intent).setup().get();
        ListView lista = lembrete.findViewById(R.id.listViewLembretes);
        // The adapter stays null until the load reply arrives; three rows means the list has been
        // filled.
        waitUntil(() -> lista.getAdapter() != null && lista.getAdapter().getCount() == 3);
        return lembrete;
    }

    /** Taps the row and sets the date picker of the dialog it opens. */
    private static AlertDialog pick(ActivityLembrete lembrete, String nome, int ano, int mes, int dia) {
        ListView lista = lembrete.findViewById(R.id.listViewLembretes);
        int posicao = position(lista, nome);
        // getView builds a fresh row for the click, and the position is passed as the id as well.
        lista.performItemClick(lista.getAdapter().getView(posicao, null, lista), posicao, posicao);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog title must equal the row's name, which confirms the tap hit the intended row.
        assertEquals(nome, shadowOf(dialog).getTitle().toString());
        ((DatePicker) shadowOf(dialog).getView()).updateDate(ano, mes, dia);
        return dialog;
    }

    private static void answer(AlertDialog dialog, int botao) {
        dialog.getButton(botao).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int position(ListView lista, String nome) {
        for (int i = 0; i < lista.getAdapter().getCount(); i++)
            if (nome.equals(text(lista, i, R.id.textViewNomeLembrete)))
                return i;
        // Returns -1 when no row carries the name, as happens while the adapter is being replaced.
        return -1;
    }

    /** The due date shown on the reminder's row, null while the list is being rebuilt. */
    private static String date(ListView lista, String nome) {
        int posicao = position(lista, nome);
        // The null from a missing row keeps waitUntil polling instead of failing the comparison.
        return posicao < 0 ? null : text(lista, posicao, R.id.textViewDataLembrete);
    }

    private static String text(ListView lista, int posicao, int id) {
        View linha = lista.getAdapter().getView(posicao, null, lista);
        return ((TextView) linha.findViewById(id)).getText().toString();
    }
}
