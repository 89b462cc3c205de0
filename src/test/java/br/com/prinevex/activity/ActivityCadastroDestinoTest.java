package br.com.prinevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import br.com.prinevex.AppTestBase;
import br.com.prinevex.ControlePrincipal;
import br.com.prinevex.R;
import br.com.prinevex.activity.transito.FragmentTransito;
import br.com.prinevex.activity.transito.RowTransito;
import br.com.prinevex.entidade.usuario.transporte.DestinoTO;

@Config(shadows = ActivityCadastroDestinoTest.ShadowGeocoderPorNome.class)
public class ActivityCadastroDestinoTest extends AppTestBase {

    /**
     * Robolectric's ShadowGeocoder answers only the listener form of getFromLocationName; this one
     * answers the blocking form the screen calls, with the addresses the test gives, or fails as a
     * geocoder without service does.
     */
    @Implements(Geocoder.class)
    public static class ShadowGeocoderPorNome {
        static List<Address> enderecos = Collections.emptyList();
        static volatile boolean semServico;
        static volatile int buscas;

        @Implementation
        protected List<Address> getFromLocationName(String nome, int maximo) throws IOException {
            buscas++;
            if (semServico)
                throw new IOException("geocoder sem serviço");
            return new ArrayList<>(enderecos.subList(0, Math.min(maximo, enderecos.size())));
        }
    }

    /**
     * From the free slot of the destinations tab: the name is typed in the opening dialog, the
     * map opens on its initial place, a failed search lets the next one run, the address search
     * puts the marker on the found place, a long press on the map moves it, and the tap on its
     * window saves it there (without network the save ends with the message); the list then comes
     * back from the server with it.
     */
    @Test
    public void salvaDestinoBuscadoEMarcadoNoMapa() {
        ActivityTabs tabs = loginCliente();
        FragmentTransito transito = ControlePrincipal.getInstance().getFragmentTransito();
        waitUntil(() -> transito.getListAdapter() != null && transito.getListAdapter().getCount() == 3);
        // the third row is the free slot
        transito.getListView().performItemClick(null, 2, 2);
        Intent intent = shadowOf(tabs).getNextStartedActivityForResult().intent;
        ActivityController<ActivityCadastroDestino> controller = Robolectric.buildActivity(ActivityCadastroDestino.class, intent).setup();
        ActivityCadastroDestino tela = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        SupportMapFragment fragmentMapa = (SupportMapFragment) tela.getSupportFragmentManager().findFragmentById(R.id.fragmentMapCadastroDestino);
        GoogleMap mapa = fragmentMapa.getMap();
        assertEquals(new LatLng(-25.358792, -49.206562), mapa.getCameraPosition().target);
        assertEquals(13f, mapa.getCameraPosition().zoom, 0f);

        AlertDialog nome = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) nome.findViewById(R.id.editTextNomeDestino)).setText("Academia");
        nome.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Academia", tela.getTitle().toString());
        // the closed dialog gives the focus back to the screen
        controller.windowFocusChanged(true);

        Address endereco = new Address(Locale.getDefault());
        endereco.setLatitude(-23.5700);
        endereco.setLongitude(-46.6450);
        endereco.setAddressLine(0, "Rua Vergueiro, 1000");
        ShadowGeocoderPorNome.enderecos = Collections.singletonList(endereco);
        AutoCompleteTextView busca = tela.findViewById(R.id.textViewSearchAddress);
        busca.requestFocus();
        ShadowGeocoderPorNome.semServico = true;
        int antes = ShadowGeocoderPorNome.buscas;
        busca.setText("Rua Vergueiros");
        waitUntil(() -> ShadowGeocoderPorNome.buscas == antes + 2);
        ShadowGeocoderPorNome.semServico = false;
        busca.setText("Rua Vergueiro");
        waitUntil(() -> busca.getAdapter().getCount() == 1);
        // Robolectric reports the window as not visible, so the list does not open by itself
        busca.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        ListView sugestoes = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        sugestoes.performItemClick(sugestoes.getChildAt(0), 0, 0);
        assertEquals(1, mapa.getMarkers().size());
        assertEquals(-46.6450, mapa.getMarkers().get(0).getPosition().longitude, 1e-9);
        assertEquals(-46.6450, mapa.getCameraPosition().target.longitude, 1e-9);

        // a long press right of the centre moves the one marker there, east of the address
        ViewGroup area = (ViewGroup) fragmentMapa.getView();
        float x = area.getWidth() / 2f + 100, y = area.getHeight() / 2f;
        long inicio = SystemClock.uptimeMillis();
        area.dispatchTouchEvent(MotionEvent.obtain(inicio, inicio, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        area.dispatchTouchEvent(MotionEvent.obtain(inicio, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(1, mapa.getMarkers().size());
        LatLng ponto = mapa.getMarkers().get(0).getPosition();
        assertEquals(-23.5700, ponto.latitude, 1e-6);
        assertTrue(ponto.longitude > -46.6450);

        ConnectivityManager conexao = (ConnectivityManager) tela.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo rede = conexao.getActiveNetworkInfo();
        shadowOf(conexao).setActiveNetworkInfo(null);
        area.getChildAt(0).performClick();
        waitUntil(() -> "Sem acesso a rede!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(conexao).setActiveNetworkInfo(rede);

        // the tap on the marker's window saves the destination in the free slot
        area.getChildAt(0).performClick();
        waitUntil(tela::isFinishing);
        assertEquals("Destino Academia cadastrado com sucesso", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> ControlePrincipal.getInstance().getDestinoListTO().getListaDestinoTO().size() == 3);
        DestinoTO salvo = (DestinoTO) ControlePrincipal.getInstance().getDestinoListTO().getListaDestinoTO().get(2);
        assertEquals("Academia", salvo.getNome());
        assertEquals(2, salvo.getOrdem());
        assertEquals(ponto.latitude, salvo.getLatitude(), 1e-9);
        assertEquals(ponto.longitude, salvo.getLongitude(), 1e-9);
        assertTrue(transito.getListAdapter().getItem(2) instanceof RowTransito);
    }
}
