/*
 * Tests picking a vehicle on the main screen: the plates dialog changes the vehicle plotted by
 * ControlePrincipal, the info window, markers and anchor circle follow it, and the refresh button
 * asks for a new last position. A second test checks that the plate saved in preferences picks the
 * vehicle at login and how VeiculoListTO looks vehicles up. infoText reads the open info window
 * and is also used by BlockActivityTest.
 */
package br.com.prinevex.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.TextView;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import br.com.prinevex.AppTestBase;
import br.com.prinevex.ControlePrincipal;
import br.com.prinevex.EActionPost;
import br.com.prinevex.R;
import br.com.prinevex.Utils;
import br.com.prinevex.entidade.IMessageRest;
import br.com.prinevex.entidade.usuario.transporte.DestinoListTO;
import br.com.prinevex.entidade.usuario.transporte.VeiculoListTO;
import br.com.prinevex.entidade.veiculo.UltimaPosicao;
import br.com.prinevex.entidade.veiculo.transporte.DispositivosEnum;

public class ActivityTabsVehicleTest extends AppTestBase {

    /**
     * The plates menu loads the picked vehicle: its last position, alone on the map, with the
     * circle of its anchor rule (set from elsewhere) once the loading is done; refresh asks again.
     */
    @Test
    public void picksVehicleByPlateShowsLastPositionAndRefreshes() {
        ActivityTabs tabs = loginClienteSettled();
        ControlePrincipal controle = ControlePrincipal.getInstance();
        // With no saved plate, login plots ABC1D23.
        assertEquals("ABC1D23", controle.getVeiculoPlotado().getPlaca());
        assertInfoWindow("ABC1D23", "Rua Oscar Freire, 900 - Jardim Paulista - São Paulo", "OFF", "0 km/h", "em 11/03/2026 17:15:00");
        // One-element array so the lambda can store the answer.
        IMessageRest[] regra = new IMessageRest[1];
        // Adds an anchor rule of radius 300 for ABC1D23 straight through ControlePrincipal,
        // without the anchor screen; its circle is checked only when that vehicle is picked again.
        controle.postRegraVeiculo(DispositivosEnum.ANCORA, controle.getVeiculoPlotado(), 300, m -> regra[0] = m, EActionPost.INSERT);
        waitUntil(() -> regra[0] != null);

        shadowOf(tabs).clickMenuItem(R.id.menuItemActionPlacas);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Items come in list order, so index 1 below picks FGH4567.
        assertArrayEquals(new CharSequence[]{"ABC1D23", "FGH4567"}, shadowOf(dialog).getItems());
        shadowOf(dialog).clickOnItem(1);
        // Waits for the last position too, since the info window below needs it.
        waitUntil(() -> "FGH4567".equals(controle.getVeiculoPlotado().getPlaca()) && controle.getVeiculoPlotado().getUltimaPosicao() != null);
        assertInfoWindow("FGH4567", "Avenida Engenheiro Luís Carlos Berrini, 1500 - Cidade Monções - São Paulo", "OFF", "0 km/h", "em 12/03/2026 09:35:00");
        assertEquals(Collections.singletonList(FragmentMapTest.vehicleMarker()), FragmentMapTest.map().getMarkers());
        // FGH4567 has no anchor rule, so no circle is drawn.
        assertTrue(FragmentMapTest.map().getCircles().isEmpty());

        // The wait below compares references, so a new position object counts even with equal
        // values.
        UltimaPosicao anterior = controle.getVeiculoPlotado().getUltimaPosicao();
        TextView atualizacao = tabs.findViewById(R.id.textViewUltimaAtualizacao);
        click(tabs, R.id.imageViewAtualizarTransito);
        waitUntil(() -> controle.getVeiculoPlotado().getUltimaPosicao() != anterior);
        // 102 is the id of FGH4567, as the login test also shows.
        assertEquals(102, controle.getVeiculoPlotado().getUltimaPosicao().getIdVeiculo());
        assertTrue(atualizacao.getText().toString().startsWith(tabs.getString(R.string.fragment_map_ultima_solicitacao)));

        // Kept to detect, by reference, when reloading the vehicle has replaced the destinations.
        DestinoListTO destinos = controle.getDestinoListTO();
        shadowOf(tabs).clickMenuItem(R.id.menuItemActionPlacas);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitUntil(() -> controle.getDestinoListTO() != destinos);
        assertEquals("ABC1D23", controle.getVeiculoPlotado().getPlaca());
        assertEquals(1, FragmentMapTest.map().getCircles().size());
        // The circle's radius matches the 300 of the rule added above; delta 0 requires it
        // exactly.
        assertEquals(300, FragmentMapTest.map().getCircles().get(0).getRadius(), 0);
    }

    /** The plate kept from the last session picks the vehicle; look-ups ignore case and outer spaces. */
    @Test
    public void savedPlateChoosesVehicleAtLogin() {
        // Written before login, so the login reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences(Utils.preferencesName, Context.MODE_PRIVATE).edit()
                .putString("placaSelecionada", "FGH4567").commit();
        loginCliente();
        VeiculoListTO lista = ControlePrincipal.getInstance().getListVehicles();
        assertEquals("FGH4567", ControlePrincipal.getInstance().getVeiculoPlotado().getPlaca());
        // " fgh4567 " still finds FGH4567: the look-up trims and ignores case.
        assertEquals(Integer.valueOf(102), lista.getVeiculoTO(" fgh4567 ").getIdVeiculo());
        assertEquals("ABC1D23", lista.getVeiculoTOId(101).getPlaca());
        // Unknown ids and plates give null, as does the first vehicle of an empty list.
        assertNull(lista.getVeiculoTOId(999));
        assertNull(lista.getVeiculoTO("XYZ0000"));
        assertNull(new VeiculoListTO().getFirstVeiculo());
    }

    private static void assertInfoWindow(String placa, String endereco, String ignicao, String velocidade, String data) {
        assertEquals(placa, infoText(R.id.textViewPlacaCarro));
        assertEquals(endereco, infoText(R.id.textViewEndereco));
        assertEquals(ignicao, infoText(R.id.textViewIgnicao));
        assertEquals(velocidade, infoText(R.id.textViewUltimaVelocidade));
        assertEquals(data, infoText(R.id.textViewDataUltimaAtualizacao));
    }

    /** A text of the info window open on the main screen's map, null while none is open. */
    static String infoText(int id) {
        // The view is the info window open on the custom map; findViewById gives null when none is
        // open.
        TextView texto = ControlePrincipal.getInstance().getFragmentMap().getCustomMap().getView().findViewById(id);
        return texto == null ? null : texto.getText().toString();
    }
}
