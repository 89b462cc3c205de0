package br.com.prinevex.activity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import br.com.prinevex.AppTestBase;
import br.com.prinevex.ControlePrincipal;
import br.com.prinevex.EStateAuthentication;

public class SmokeTest extends AppTestBase {
    @Test
    public void logsIn() {
        loginCliente();
        assertEquals(EStateAuthentication.LOGGED, ControlePrincipal.getInstance().getStateAuthentication());
        assertEquals("ABC1D23", ControlePrincipal.getInstance().getVeiculoPlotado().getPlaca());
    }
}
