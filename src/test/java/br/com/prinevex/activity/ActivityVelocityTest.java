/*
 * Tests the speed-limit screen: turning the rule on, changing it, then turning it off, each saved
 * when the screen is left with back. Each step is checked on the plotted vehicle, by toast, and on
 * the server through ActivityAnchorTest's helpers.
 */
package br.com.prinevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import br.com.prinevex.AppTestBase;
import br.com.prinevex.ControlePrincipal;
import br.com.prinevex.R;
import br.com.prinevex.entidade.alerta.transporte.RegraTO;
import br.com.prinevex.entidade.veiculo.transporte.DispositivosEnum;
import br.com.prinevex.entidade.veiculo.transporte.VeiculoTO;

public class ActivityVelocityTest extends AppTestBase {

    @Test
    public void setsChangesAndRemovesSpeedLimit() {
        ActivityTabs tabs = loginClienteSettled();
        VeiculoTO veiculo = ControlePrincipal.getInstance().getVeiculoPlotado();

        // Each round opens a new screen, as the user would, so it must show what was saved before.
        ActivityVelocity velocity = openVelocity(tabs);
        SwitchCompat switchVelocity = velocity.findViewById(R.id.switchVelocity);
        assertFalse(switchVelocity.isChecked());
        switchVelocity.performClick();
        ((SeekBar) velocity.findViewById(R.id.seekbarVelocidade)).setProgress(50);
        // Leaving with back is what saves the rule.
        velocity.onBackPressed();
        waitUntil(() -> veiculo.isVelocityEnable() && veiculo.getRegraVelocidade() != null);
        // Progress 50 gives a limit of 90 and, below, 30 gives 70, consistent with a fixed offset
        // of 40.
        assertEquals(90, veiculo.getVelocidadeMaxima());
        assertEquals(velocity.getString(R.string.velocity_title_regra_de_velocidade_ativada), ShadowToast.getTextOfLatestToast());
        RegraTO regra = speedRule();
        assertEquals("90", ActivityAnchorTest.valor(regra, "VELOCIDADE"));

        velocity = openVelocity(tabs);
        SeekBar seekBar = velocity.findViewById(R.id.seekbarVelocidade);
        assertTrue(((SwitchCompat) velocity.findViewById(R.id.switchVelocity)).isChecked());
        // The reopened screen shows the saved progress, 50.
        assertEquals(50, seekBar.getProgress());
        seekBar.setProgress(30);
        velocity.onBackPressed();
        waitUntil(() -> veiculo.getVelocidadeMaxima() == 70);
        RegraTO alterada = speedRule();
        // The same rule id: a change updates the rule on the server instead of adding another.
        assertEquals(regra.getIdRegra(), alterada.getIdRegra());
        assertEquals("70", ActivityAnchorTest.valor(alterada, "VELOCIDADE"));

        velocity = openVelocity(tabs);
        ((SwitchCompat) velocity.findViewById(R.id.switchVelocity)).performClick();
        velocity.onBackPressed();
        waitUntil(() -> !veiculo.isVelocityEnable());
        assertEquals(velocity.getString(R.string.velocity_title_regra_de_velocidade_desativada), ShadowToast.getTextOfLatestToast());
        // Turning the switch off removes the rule from the server.
        assertNull(speedRule());
    }

    /** The vehicle actions' speed button opens the speed screen over the main screen. */
    static ActivityVelocity openVelocity(ActivityTabs tabs) {
        click(tabs, R.id.buttonVelocity);
        // Started without a result, unlike the block screen.
        Intent intent = shadowOf(tabs).getNextStartedActivity();
        assertEquals(ActivityVelocity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityVelocity.class, intent).setup().get();
    }

    private static RegraTO speedRule() {
        // The rule is found by device type and a name made of VELOCIDADE and the plate.
        return ActivityAnchorTest.regraNoServidor(DispositivosEnum.VELOCIDADE_MAXIMA_MOBILE, "VELOCIDADEABC1D23");
    }
}
