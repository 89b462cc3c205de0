/*
 * Drives the anchor screen from a logged-in main screen and checks each change in three places:
 * the anchor screen's own map, the main screen's map with the plotted vehicle, and the rule the
 * server keeps. openAnchor opens the screen through the vehicle actions' button, regraNoServidor
 * reads the rule back the way the main screen loads rules, and valor reads one value of its first
 * condition. The second test plants rules before the screens save, so the screens' inserts collide
 * on names.
 */
package br.com.prinevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.widget.SeekBar;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import br.com.prinevex.AppTestBase;
import br.com.prinevex.ControlePrincipal;
import br.com.prinevex.EActionPost;
import br.com.prinevex.R;
import br.com.prinevex.entidade.IMessageRest;
import br.com.prinevex.entidade.alerta.transporte.RegraListTO;
import br.com.prinevex.entidade.alerta.transporte.RegraTO;
import br.com.prinevex.entidade.veiculo.transporte.DispositivosEnum;
import br.com.prinevex.entidade.veiculo.transporte.VeiculoTO;

/** Native graphics: the radius label is a bitmap the size of its measured text. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityAnchorTest extends AppTestBase {

    @Test
    public void setsChangesAndRemovesAnchor() throws Exception {
        ActivityTabs tabs = loginClienteSettled();
        VeiculoTO veiculo = ControlePrincipal.getInstance().getVeiculoPlotado();

        ActivityAnchor anchor = openAnchor(tabs);
        // Lets the anchor screen's background loads finish before the switch is touched, so none
        // of their replies lands after the edits below.
        drainBackgroundTasks();
        SwitchCompat switchAnchor = anchor.findViewById(R.id.switchAnchor);
        assertFalse(switchAnchor.isChecked());
        switchAnchor.performClick();
        ((SeekBar) anchor.findViewById(R.id.seekbarAnchor)).setProgress(400);
        // Progress 400 gives a 500 m circle; reopening the screen later shows 400 again for that
        // radius.
        assertEquals(500, mapOf(anchor).getCircles().get(0).getRadius(), 0);
        // the radius line reaches 500 m (0.005°) east of the anchor
        List<LatLng> linha = mapOf(anchor).getPolylines().get(0).getPoints();
        assertEquals(0.005, linha.get(1).longitude - linha.get(0).longitude, 1e-9);
        // Leaving the screen is what sends the rule; nothing is posted while the switch and bar
        // change.
        anchor.onBackPressed();
        // The server's reply comes back on the main looper, so both the radius and the stored rule
        // reach the vehicle only after the wait.
        waitUntil(() -> veiculo.getRadiusAnchor() == 500 && veiculo.getRegraAncora() != null);
        assertEquals(anchor.getString(R.string.anchor_toast_ancora_ativada), ShadowToast.getTextOfLatestToast());
        assertEquals(500, tabsMap().getCircles().get(0).getRadius(), 0);
        // The rule is found by the name the server keeps for it; its RAIO condition holds the
        // radius as text.
        RegraTO regra = regraNoServidor(DispositivosEnum.ANCORA, "ANCORAABC1D23");
        assertEquals("500", valor(regra, "RAIO"));

        anchor = openAnchor(tabs);
        SeekBar seekBar = anchor.findViewById(R.id.seekbarAnchor);
        // The reopened screen is filled from the saved rule: switch on, bar back at 400.
        assertTrue(((SwitchCompat) anchor.findViewById(R.id.switchAnchor)).isChecked());
        assertEquals(400, seekBar.getProgress());
        // Progress 1000 ends at an 800 m radius, as the waits and asserts below require.
        seekBar.setProgress(1000);
        anchor.onBackPressed();
        waitUntil(() -> veiculo.getRadiusAnchor() == 800);
        assertEquals(800, tabsMap().getCircles().get(0).getRadius(), 0);
        RegraTO alterada = regraNoServidor(DispositivosEnum.ANCORA, "ANCORAABC1D23");
        // The same rule id shows the change updated the existing rule instead of inserting a
        // second one.
        assertEquals(regra.getIdRegra(), alterada.getIdRegra());
        assertEquals("800", valor(alterada, "RAIO"));

        anchor = openAnchor(tabs);
        ((SwitchCompat) anchor.findViewById(R.id.switchAnchor)).performClick();
        anchor.onBackPressed();
        // Turning the switch off and leaving removes the rule, so the vehicle drops it and the
        // main map loses its circle.
        waitUntil(() -> veiculo.getRegraAncora() == null);
        assertEquals(anchor.getString(R.string.anchor_toast_ancora_desativada), ShadowToast.getTextOfLatestToast());
        assertFalse(veiculo.isAnchorEnable());
        assertTrue(tabsMap().getCircles().isEmpty());
        // With the rule deleted, getRegraTO finds no rule of that name and regraNoServidor returns
        // null.
        assertNull(regraNoServidor(DispositivosEnum.ANCORA, "ANCORAABC1D23"));
    }

    /**
     * Anchor and speed rules of the same names already on the server (set from elsewhere): each
     * screen's insert is refused with the friendly text and the vehicle keeps no rule.
     */
    @Test
    public void duplicateRuleNamesAreRefused() {
        ActivityTabs tabs = loginClienteSettled();
        VeiculoTO veiculo = ControlePrincipal.getInstance().getVeiculoPlotado();
        String duplicado = tabs.getString(R.string.DAO_ERRO_ALERTA_NOME_DUPLICADO);
        // Each kind of rule is inserted with value 100, waiting for each reply before the next, so
        // the server already holds names the two screens will try to insert.
        for (DispositivosEnum tipo : new DispositivosEnum[]{DispositivosEnum.ANCORA, DispositivosEnum.VELOCIDADE_MAXIMA_MOBILE}) {
            IMessageRest[] outro = new IMessageRest[1];
            ControlePrincipal.getInstance().postRegraVeiculo(tipo, veiculo, 100, m -> outro[0] = m, EActionPost.INSERT);
            waitUntil(() -> outro[0] != null);
        }

        ActivityAnchor anchor = openAnchor(tabs);
        ((SwitchCompat) anchor.findViewById(R.id.switchAnchor)).performClick();
        anchor.onBackPressed();
        waitUntil(() -> duplicado.equals(ShadowToast.getTextOfLatestToast()));
        // The refused insert leaves the vehicle unchanged: anchor off, no rule, no circle.
        assertFalse(veiculo.isAnchorEnable());
        assertNull(veiculo.getRegraAncora());
        assertTrue(tabsMap().getCircles().isEmpty());

        // Clears the anchor screen's toast, so the next wait for the same duplicate text can only
        // end on the speed screen's own message.
        ShadowToast.reset();
        ActivityVelocity velocity = ActivityVelocityTest.openVelocity(tabs);
        ((SwitchCompat) velocity.findViewById(R.id.switchVelocity)).performClick();
        velocity.onBackPressed();
        waitUntil(() -> duplicado.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(veiculo.isVelocityEnable());
        // The speed stays at the vehicle's 40, while the server keeps the planted rule's 100.
        assertEquals(40, veiculo.getVelocidadeMaxima());
        assertNull(veiculo.getRegraVelocidade());
        assertEquals("100", valor(regraNoServidor(DispositivosEnum.VELOCIDADE_MAXIMA_MOBILE, "VELOCIDADEABC1D23"), "VELOCIDADE"));
    }

    /** The vehicle actions' anchor button opens the anchor screen over the main screen. */
    private static ActivityAnchor openAnchor(ActivityTabs tabs) {
        click(tabs, R.id.buttonAnchor);
        // getNextStartedActivity consumes the started intent, so each call sees only the screen
        // this click opened.
        Intent intent = shadowOf(tabs).getNextStartedActivity();
        assertEquals(ActivityAnchor.class.getName(), intent.getComponent().getClassName());
        ActivityAnchor anchor = Robolectric.buildActivity(ActivityAnchor.class, intent).setup().get();
        // Runs what the screen's setup posted, so its map and controls are ready for the caller.
        shadowOf(Looper.getMainLooper()).idle();
        return anchor;
    }

    private static GoogleMap mapOf(ActivityAnchor anchor) {
        // The anchor screen's map fragment, found by id.
        return ((FragmentMap) anchor.getSupportFragmentManager().findFragmentById(R.id.fragmentControlMap)).getCustomMap().getMap();
    }

    /** The main screen's map. */
    private static GoogleMap tabsMap() {
        // Reached through ControlePrincipal, which holds the main screen's map fragment.
        return ControlePrincipal.getInstance().getFragmentMap().getCustomMap().getMap();
    }

    /** The plotted vehicle's rule as the server keeps it, asked as the main screen asks; null if none. */
    static RegraTO regraNoServidor(DispositivosEnum tipo, String nome) {
        IMessageRest[] resposta = new IMessageRest[1];
        // The callback stores the reply; the wait ends once the server's rule list has come back.
        ControlePrincipal.getInstance().postLoadRegras(ControlePrincipal.getInstance().getVeiculoPlotado(), m -> resposta[0] = m, tipo);
        waitUntil(() -> resposta[0] != null);
        // getRegraTO gives null when the list has no rule of that name.
        return ((RegraListTO) resposta[0]).getRegraTO(nome);
    }

    static String valor(RegraTO regra, String chave) {
        // Reads the key from the rule's first condition only.
        return regra.getListaCondicoes().get(0).getValor(chave);
    }
}
