package br.com.prinevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class UtilsTest extends AppTestBase {

    /**
     * The route time as the destinations show it before "min": minutes, hours before them when
     * there are any, days folded into hours, "+" for a month or more, and "" for what is not a
     * duration.
     */
    @Test
    public void formatTimeDaDuracao() {
        assertEquals("10", Utils.formatTime("PT0H10M"));
        assertEquals("1h5", Utils.formatTime("PT1H5M"));
        assertEquals("26h3", Utils.formatTime("P1DT2H3M"));
        assertEquals("+2h0", Utils.formatTime("P1MT2H"));
        assertEquals("", Utils.formatTime("10 min"));
        assertEquals("", Utils.formatTime(null));
    }

    /**
     * The token sent in every header: the fixed id, the time HHmm00 times the half hour's base, in
     * 12 digits, and the half hour's number (1 to 48) in 3.
     */
    @Test
    public void tokenDaMeiaHoraCorrente() {
        String token;
        GregorianCalendar antes;
        GregorianCalendar depois;
        do {
            antes = new GregorianCalendar();
            token = Utils.getToken();
            depois = new GregorianCalendar();
        } while (antes.get(Calendar.MINUTE) != depois.get(Calendar.MINUTE));
        int hora = antes.get(Calendar.HOUR_OF_DAY);
        int minuto = antes.get(Calendar.MINUTE);

        assertTrue(token, token.matches("bfcMxoKx32ea5B8lUYJjqg==\\d{15}"));
        long produto = Long.parseLong(token.substring(24, 36));
        long hms = hora * 10000 + minuto * 100;
        if (hms > 0) {
            assertEquals(0, produto % hms);
            assertTrue(produto / hms > 0 && produto / hms < 1000);
        }
        assertEquals(hora * 2 + (minuto > 29 ? 2 : 1), Integer.parseInt(token.substring(36)));
    }
}
