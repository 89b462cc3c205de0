package br.com.prinevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import br.com.prinevex.AppTestBase;
import br.com.prinevex.ControlePrincipal;
import br.com.prinevex.R;
import br.com.prinevex.Utils;
import br.com.prinevex.entidade.infra.transporte.HistoricoPushListTO;
import br.com.prinevex.entidade.infra.transporte.HistoricoPushTO;

public class FragmentAvisosTest extends AppTestBase {

    /**
     * The 13 notices of CLIENTE come 10 on the first page and 3 more when the list is scrolled to
     * its end; a long press only opens the delete dialog, a tap marks the newest read on the server
     * and its dialog deletes it; the delete button deletes all of them.
     */
    @Test
    public void paginaMarcaLidoEExcluiAvisos() {
        loginCliente();
        FragmentAvisos avisos = ControlePrincipal.getInstance().getFragmentAvisos();
        ListView lista = avisos.getView().findViewById(R.id.listViewAvisos);
        waitUntil(() -> lista.getAdapter() != null);
        assertEquals(10, lista.getAdapter().getCount());

        lista.setSelection(9);
        waitUntil(() -> lista.getAdapter().getCount() == 13);

        // the newest notice (id 13) is unread: a long press opens one dialog and leaves it unread
        lista.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        HistoricoPushTO novo = (HistoricoPushTO) lista.getItemAtPosition(0);
        assertEquals(13, novo.getId().intValue());
        View linha = lista.getChildAt(0);
        long abertos = openDialogs();
        pressAndHold(lista, linha);
        assertEquals(abertos + 1, openDialogs());
        assertNull(novo.getDataVisualizacao());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // the tap paints it read and opens its dialog
        lista.performItemClick(linha, 0, 0);
        int azul = avisos.getResources().getColor(R.color.ps_blue_light);
        assertEquals(azul, ((ColorDrawable) linha.findViewById(R.id.layout_background_read).getBackground()).getColor());
        assertNotNull(aviso(servidor(0), 13).getDataVisualizacao());

        AlertDialog dialogo = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialogo).clickOnItem(0);
        assertEquals(12, lista.getAdapter().getCount());
        assertEquals(12, ((HistoricoPushTO) lista.getItemAtPosition(0)).getId().intValue());
        List<HistoricoPushTO> noServidor = servidor(0);
        noServidor.addAll(servidor(1));
        assertEquals(12, noServidor.size());
        assertNull(aviso(noServidor, 13));

        View excluirTodos = avisos.getView().findViewById(R.id.floatingActionButtonDelete);
        assertEquals(View.VISIBLE, excluirTodos.getVisibility());
        excluirTodos.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, lista.getAdapter().getCount());
        assertEquals(View.GONE, excluirTodos.getVisibility());
        assertTrue(servidor(0).isEmpty());
    }

    /**
     * Loading the vehicle again brings the first page back in place of the rows, not after them;
     * past the last page (3 of 10) scrolling to the end asks for nothing more.
     */
    @Test
    public void recarregaSemDuplicarEParaNaUltimaPagina() {
        ActivityTabs tabs = loginCliente();
        FragmentAvisos avisos = ControlePrincipal.getInstance().getFragmentAvisos();
        ListView lista = avisos.getView().findViewById(R.id.listViewAvisos);
        waitUntil(() -> lista.getAdapter() != null);
        HistoricoPushListTO primeira = ControlePrincipal.getInstance().getListAvisos();
        shadowOf(tabs).clickMenuItem(R.id.menuItemActionPlacas);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitUntil(() -> ControlePrincipal.getInstance().getListAvisos() != primeira);
        assertEquals(10, lista.getAdapter().getCount());

        lista.setSelection(9);
        waitUntil(() -> lista.getAdapter().getCount() == 13);
        assertEquals(1, avisos.pagina);
        lista.setSelection(12);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, avisos.pagina);
        assertEquals(View.GONE, avisos.getView().findViewById(R.id.progressBarHolder).getVisibility());
    }

    /**
     * A middle row drawn in a recycled first row keeps the layout's 6 dp; one notice deleted from
     * the first page leaves the next page to come at the end of the list; the delete button then
     * deletes every page loaded.
     */
    @Test
    public void excluiUmSegueAsPaginasEExcluiTodasAsCarregadas() {
        loginCliente();
        FragmentAvisos avisos = ControlePrincipal.getInstance().getFragmentAvisos();
        ListView lista = avisos.getView().findViewById(R.id.listViewAvisos);
        waitUntil(() -> lista.getAdapter() != null);
        View meio = lista.getAdapter().getView(5, lista.getAdapter().getView(0, null, lista), lista);
        assertEquals(Utils.getPixelsFromDp(avisos.getActivity(), 6), ((ViewGroup.MarginLayoutParams) meio.findViewById(R.id.layout_background_read).getLayoutParams()).topMargin);

        lista.getOnItemLongClickListener().onItemLongClick(lista, lista.getChildAt(0), 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(9, lista.getAdapter().getCount());
        lista.setSelection(8);
        waitUntil(() -> lista.getAdapter().getCount() > 9);

        List<HistoricoPushTO> carregados = new ArrayList<>(((FragmentAvisos.CustomAdapterAvisos) lista.getAdapter()).getListaAvisos());
        avisos.getView().findViewById(R.id.floatingActionButtonDelete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<HistoricoPushTO> noServidor = servidor(0);
        for (HistoricoPushTO aviso : carregados)
            assertNull(aviso(noServidor, aviso.getId()));
    }

    /**
     * Two notices already gone from the server: the failed read of one leaves it unread; a notice
     * read since keeps its read colour when the deletion of the other fails.
     */
    @Test
    public void erroDesfazSoALeituraPendente() throws Exception {
        loginCliente();
        FragmentAvisos avisos = ControlePrincipal.getInstance().getFragmentAvisos();
        ListView lista = avisos.getView().findViewById(R.id.listViewAvisos);
        waitUntil(() -> lista.getAdapter() != null);
        lista.setSelection(9);
        waitUntil(() -> lista.getAdapter().getCount() == 13);
        lista.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        HistoricoPushTO doze = (HistoricoPushTO) lista.getItemAtPosition(1);
        excluirNoServidor(doze);
        excluirNoServidor((HistoricoPushTO) lista.getItemAtPosition(2));
        lista.performItemClick(lista.getChildAt(1), 1, 0);
        servidor(0);
        assertNull(doze.getDataVisualizacao());

        View lida = lista.getChildAt(0).findViewById(R.id.layout_background_read);
        lista.performItemClick(lista.getChildAt(0), 0, 0);
        servidor(0);
        // the deletion waits until the rows are laid out again
        CountDownLatch espera = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> { try { espera.await(); } catch (InterruptedException e) { } });
        lista.getOnItemLongClickListener().onItemLongClick(lista, null, 2, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(lida, lista.getChildAt(0).findViewById(R.id.layout_background_read));
        espera.countDown();
        servidor(0);
        assertEquals(avisos.getResources().getColor(R.color.ps_blue_light), ((ColorDrawable) lida.getBackground()).getColor());
    }

    private static void excluirNoServidor(HistoricoPushTO aviso) {
        final List<Object> resposta = new ArrayList<>();
        ControlePrincipal.getInstance().postExcluirHistoricoPush(aviso, resposta::add);
        waitUntil(() -> !resposta.isEmpty());
    }

    /** A finger held on the row past the long-press time, then lifted. */
    private static void pressAndHold(ListView lista, View linha) {
        long agora = SystemClock.uptimeMillis();
        float x = linha.getLeft() + 1, y = linha.getTop() + 1;
        lista.dispatchTouchEvent(MotionEvent.obtain(agora, agora, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
        lista.dispatchTouchEvent(MotionEvent.obtain(agora, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long openDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count();
    }

    /** The notices of CLIENTE on a page of the server, through the app's own request. */
    private static List<HistoricoPushTO> servidor(int pagina) {
        final List<HistoricoPushListTO> resposta = new ArrayList<>();
        ControlePrincipal.getInstance().postLoadHistoricoPush(m -> resposta.add((HistoricoPushListTO) m), pagina);
        waitUntil(() -> !resposta.isEmpty());
        return new ArrayList<>(resposta.get(0).getListaHistoricoPushTO());
    }

    private static HistoricoPushTO aviso(List<HistoricoPushTO> lista, int id) {
        for (HistoricoPushTO aviso : lista)
            if (aviso.getId() == id)
                return aviso;
        return null;
    }
}
