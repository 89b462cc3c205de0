package br.com.prinevex.activity.transito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import br.com.prinevex.AppTestBase;
import br.com.prinevex.ControlePrincipal;
import br.com.prinevex.EActionPost;
import br.com.prinevex.R;
import br.com.prinevex.entidade.usuario.transporte.DestinoListTO;
import br.com.prinevex.entidade.usuario.transporte.DestinoTO;
import br.com.prinevex.stubs.StandInServer;

public class FragmentTransitoTest extends AppTestBase {

    /**
     * The first row shows Casa with the route time from the plotted vehicle (PT0H10M), the main
     * road and the route's map; its button fetches them again; a long press on its map deletes
     * it, in the list and on the server.
     */
    @Test
    public void listaAtualizaEExcluiDestino() {
        loginCliente();
        FragmentTransito transito = ControlePrincipal.getInstance().getFragmentTransito();
        View linha = linhaCasa(transito.getListView());
        assertEquals("Avenida Paulista", texto(linha, R.id.textViewTransitoDetalhe));
        assertFalse(texto(linha, R.id.textViewUltimaAtualizacaoData).isEmpty());
        View mapa = linha.findViewById(R.id.layoutSetTransito);
        Drawable imagem = mapa.getBackground();
        assertTrue(imagem instanceof BitmapDrawable);

        View atualizar = linha.findViewById(R.id.imageViewAtualizarTransito);
        View progresso = linha.findViewById(R.id.progressBarTransito);
        atualizar.performClick();
        assertEquals(View.VISIBLE, progresso.getVisibility());
        waitUntil(() -> atualizar.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, progresso.getVisibility());
        assertNotSame(imagem, mapa.getBackground());
        assertEquals("Casa 10min", texto(linha, R.id.textViewTransitoDestino));

        mapa.performLongClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitUntil(() -> ControlePrincipal.getInstance().getDestinoListTO().getListaDestinoTO().size() == 1);
        assertEquals("Trabalho", ((RowTransito) transito.getListAdapter().getItem(0)).getDestinoTO().getNome());
        assertTrue(transito.getListAdapter().getItem(1) instanceof RowDestino);
        assertEquals(3, transito.getListAdapter().getCount());
        List<String> noServidor = new ArrayList<>();
        for (Object destino : destinosNoServidor().getListaDestinoTO())
            noServidor.add(((DestinoTO) destino).getNome());
        assertEquals(List.of("Trabalho"), noServidor);
    }

    /**
     * Deleting a destination already gone from the server (deleted from elsewhere) shows the
     * server's error and keeps the row, with its button back.
     */
    @Test
    public void excluirDestinoJaRemovidoMostraErroEMantemLinha() {
        loginCliente();
        FragmentTransito transito = ControlePrincipal.getInstance().getFragmentTransito();
        View linha = linhaCasa(transito.getListView());
        DestinoTO casa = ((RowTransito) transito.getListAdapter().getItem(0)).getDestinoTO();
        List<Object> apagado = new ArrayList<>();
        ControlePrincipal.getInstance().postDestino(casa, apagado::add, EActionPost.DELETE);
        waitUntil(() -> !apagado.isEmpty());

        linha.findViewById(R.id.layoutSetTransito).performLongClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitUntil(() -> linha.findViewById(R.id.imageViewAtualizarTransito).getVisibility() == View.VISIBLE);
        assertEquals("DAO.ERRO.GENERICO", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ControlePrincipal.getInstance().getDestinoListTO().getListaDestinoTO().size());
        assertEquals(casa, ((RowTransito) transito.getListAdapter().getItem(0)).getDestinoTO());
    }

    /**
     * HttpPostExecuter answers without the server when Android reports no network, and with its
     * failure text when the server cannot be reached; the row's refresh shows either and comes back.
     */
    @Test
    public void atualizarSemRedeOuSemServidorAvisa() throws Exception {
        loginCliente();
        View linha = linhaCasa(ControlePrincipal.getInstance().getFragmentTransito().getListView());
        View atualizar = linha.findViewById(R.id.imageViewAtualizarTransito);
        ConnectivityManager conexao = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo rede = conexao.getActiveNetworkInfo();
        shadowOf(conexao).setActiveNetworkInfo(null);
        atualizar.performClick();
        waitUntil(() -> atualizar.getVisibility() == View.VISIBLE);
        assertEquals("Sem acesso a rede!", ShadowToast.getTextOfLatestToast());
        shadowOf(conexao).setActiveNetworkInfo(rede);

        server.stop();
        try {
            atualizar.performClick();
            waitUntil(() -> atualizar.getVisibility() == View.VISIBLE);
            assertEquals("Falha na comunicação!", ShadowToast.getTextOfLatestToast());
        } finally {
            server = StandInServer.start(StandInServer.PORTA_PADRAO);
        }
        assertEquals("Casa 10min", texto(linha, R.id.textViewTransitoDestino));
    }

    /**
     * A route reply for a row whose view the list has since bound to another row leaves that view
     * to the other row; picking a vehicle in a spinner empties the list, telling it.
     */
    @Test
    public void linhaRecicladaEEscolhaDeVeiculo() throws Exception {
        loginCliente();
        FragmentTransito transito = ControlePrincipal.getInstance().getFragmentTransito();
        ListView lista = transito.getListView();
        View linha = linhaCasa(lista);
        RowTransito casa = (RowTransito) transito.getListAdapter().getItem(0);
        ((RowTransito) transito.getListAdapter().getItem(1)).getView(linha);
        casa.loadImage();
        drainBackgroundTasks();
        assertTrue(texto(linha, R.id.textViewTransitoDestino).startsWith("Trabalho"));

        Spinner placas = new Spinner(transito.getActivity());
        placas.setAdapter(new ArrayAdapter<>(transito.getActivity(), android.R.layout.simple_spinner_item, List.of("FGH4567")));
        transito.onItemSelected(placas, null, 0, 0);
        // a layout pass of the list's own, as when its size changes
        lista.layout(0, 0, lista.getWidth() + 1, lista.getHeight() + 1);
        assertEquals(0, lista.getChildCount());
    }

    /** The first row once Casa's route is shown: "Casa 10min". */
    private static View linhaCasa(ListView lista) {
        waitUntil(() -> lista.getChildCount() > 0 && lista.getChildAt(0).findViewById(R.id.textViewTransitoDestino) != null
                && texto(lista.getChildAt(0), R.id.textViewTransitoDestino).equals("Casa 10min"));
        return lista.getChildAt(0);
    }

    private static String texto(View linha, int id) {
        return ((TextView) linha.findViewById(id)).getText().toString();
    }

    /** The destinations of CLIENTE on the server, through the app's own request. */
    private static DestinoListTO destinosNoServidor() {
        List<DestinoListTO> resposta = new ArrayList<>();
        ControlePrincipal.getInstance().postLoadDestinos(m -> resposta.add((DestinoListTO) m));
        waitUntil(() -> !resposta.isEmpty());
        return resposta.get(0);
    }
}
