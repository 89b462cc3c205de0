/*
 * Exercises the transfer objects without an app start or a server: the class runs under
 * RobolectricTestRunner directly and not through AppTestBase. XML round trips go through serialize
 * and AMessageRest.deserialize, and empty lists are checked under removal. Date getters are
 * checked to recompute their Calendar from the latest string set and to give null when that string
 * does not parse.
 */
package br.com.prinevex.entidade.transporte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.prinevex.entidade.AMessageRest;
import br.com.prinevex.entidade.alerta.transporte.ContatoListTO;
import br.com.prinevex.entidade.alerta.transporte.ContatoTO;
import br.com.prinevex.entidade.espacial.transporte.MapaRetratoRequestTO;
import br.com.prinevex.entidade.espacial.transporte.RotaComMapaResponseTO;
import br.com.prinevex.entidade.espacial.transporte.RotaRequestTO;
import br.com.prinevex.entidade.infra.transporte.HistoricoPushListTO;
import br.com.prinevex.entidade.infra.transporte.HistoricoPushTO;
import br.com.prinevex.entidade.usuario.Usuario;
import br.com.prinevex.entidade.usuario.transporte.DestinoListTO;
import br.com.prinevex.entidade.usuario.transporte.LembreteTO;

/** The transfer objects on their own: their XML and their dates. */
@RunWith(RobolectricTestRunner.class)
public class TransporteTest {

    /**
     * A well-formed timestamp with a zone offset, read back as day 12 of the month.
     */
    private static final String DIA_12 = "2026-03-12T10:00:00-03:00";

    /** Contacts, map requests, line styles and route-with-map responses are written and read back. */
    @Test
    public void escreveELeOsElementos() throws Exception {
        ContatoListTO contatos = new ContatoListTO();
        contatos.getContatoTO().add(new ContatoTO());
        contatos.getContatoTO().get(0).setNome("Ana");
        // A round trip: serialize writes XML and deserialize, given the class, reads it back. Only
        // the contact's name is checked.
        ContatoListTO lidos = (ContatoListTO) AMessageRest.deserialize(ContatoListTO.class, contatos.serialize());
        assertEquals("Ana", lidos.getContatoTO().get(0).getNome());

        // Even with no fields set, an object serializes starting with its te:-prefixed root
        // element.
        assertTrue(new MapaRetratoRequestTO().serialize().startsWith("<te:MapaRetratoRequestTO"));
        assertTrue(new RotaComMapaResponseTO().serialize().startsWith("<te:RotaComMapaResponseTO"));

        RotaRequestTO rota = new RotaRequestTO();
        rota.setEstiloLinhaRota(new RotaRequestTO.EstiloLinhaRota());
        rota.getEstiloLinhaRota().setRGB("FF0000");
        // 0.5 is exact as a binary float, so a delta of 0 still holds after the value goes through
        // text and back.
        rota.getEstiloLinhaRota().setTransparencia(0.5f);
        rota.getEstiloLinhaRota().setEspessura(BigInteger.TEN);
        RotaRequestTO lida = (RotaRequestTO) AMessageRest.deserialize(RotaRequestTO.class, rota.serialize());
        assertEquals(0.5f, lida.getEstiloLinhaRota().getTransparencia(), 0);
    }

    /** Removing from a list never filled leaves it empty. */
    @Test
    public void removeDeListaVazia() {
        DestinoListTO destinos = new DestinoListTO();
        // remove with 1 on a list that was never filled must neither throw nor add anything.
        destinos.remove(1);
        assertTrue(destinos.getListaDestinoTO().isEmpty());
        HistoricoPushListTO avisos = new HistoricoPushListTO();
        avisos.remove(1);
        assertTrue(avisos.getListaHistoricoPushTO().isEmpty());
    }

    /** Each calendar follows the latest text set: a new date, none for a malformed one. */
    @Test
    public void calendarioSegueOTexto() {
        HistoricoPushTO aviso = new HistoricoPushTO();
        aviso.setDataNotificacao(DIA_12);
        assertEquals(12, aviso.getDataNotificacao().get(Calendar.DAY_OF_MONTH));
        // A second set has to replace the calendar: the day moves from 12 to 13.
        aviso.setDataNotificacao("2026-03-13T10:00:00-03:00");
        assertEquals(13, aviso.getDataNotificacao().get(Calendar.DAY_OF_MONTH));

        LembreteTO lembrete = new LembreteTO();
        lembrete.setStrDataVencimento(DIA_12);
        // A malformed text set after a valid one leaves no calendar, not the stale day-12 value.
        lembrete.setStrDataVencimento("12/03/2026");
        assertNull(lembrete.getDataVencimento());

        Usuario usuario = new Usuario();
        usuario.setDtInclusao(DIA_12);
        // For inclusion only the valid case is checked; each of the other three setters is checked
        // with a malformed text set after a valid one.
        assertEquals(12, usuario.getDtInclusaoCalendar().get(Calendar.DAY_OF_MONTH));
        usuario.setDtAlteracao(DIA_12);
        usuario.setDtAlteracao("12/03/2026");
        assertNull(usuario.getDtAlteracaoCalendar());
        usuario.setDtExclusao(DIA_12);
        usuario.setDtExclusao("12/03/2026");
        assertNull(usuario.getDtExclusaoCalendar());
        usuario.setDtValidade(DIA_12);
        usuario.setDtValidade("12/03/2026");
        assertNull(usuario.getDtValidadeCalendar());
    }
}
