/*
 * Exercises the vehicle history screen. After a settled client login, the history button opens it,
 * and a day is chosen through the action bar's date picker. After each choice the test waits for
 * the progress dialog to close, then reads the map fragment and the list fragment. Map checks
 * count visible markers by icon resource: one car icon, plus point icons for the earlier
 * positions. They also read the address from the info view. List checks render each adapter row
 * and join its texts.
 */
package br.com.prinevex.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import br.com.prinevex.AppTestBase;
import br.com.prinevex.R;
import br.com.prinevex.map.CustomMapFragment;

public class ActivityHistoricTest extends AppTestBase {

    /**
     * A picked day's positions on the map, stepped through: back hides the later points and makes
     * the earlier one the car, forward again shows the same markers and no others. Then the list by hour, and a
     * day without positions brings the server's friendly text.
     */
    @Test
    public void loadsDayOnMapStepsThroughItAndListsByHour() {
        ActivityHistoric historic = openHistoric();
        // The month is zero-based as in DatePicker, so 2 is March, which the button shows as
        // 10/03/2026.
        pickDate(historic, 2026, 2, 10);
        assertEquals("10/03/2026", calendarButton(historic.getWindow().getDecorView()).getText().toString());
        CustomMapFragment mapa = historicMap(historic);
        SeekBar seekBar = historic.findViewById(R.id.seekBarHistorico);
        // A maximum of 4 means five positions for the day, one per seek bar step from 0 to 4; the
        // car starts at the first.
        assertEquals(4, seekBar.getMax());
        assertCar(mapa, -23.5614, -46.6559, "Avenida Paulista, 1578 - Bela Vista");

        seekBar.setProgress(3);
        assertCar(mapa, -23.5870, -46.6810, "Rua Joaquim Floriano, 466 - Itaim Bibi");
        // At step 3 the three earlier positions are point markers and the fourth is the car, so
        // three point icons are visible.
        assertEquals(3, visible(mapa, R.drawable.ic_point).size());
        seekBar.setProgress(1);
        assertCar(mapa, -23.5620, -46.6750, "Avenida Rebouças, 1200 - Pinheiros");
        assertEquals(1, visible(mapa, R.drawable.ic_point).size());
        seekBar.setProgress(4);
        assertCar(mapa, -23.5880, -46.6380, "Rua Domingos de Morais, 2187 - Vila Mariana");
        assertEquals(4, visible(mapa, R.drawable.ic_point).size());
        // The total stays five, so stepping back and forth only toggles visibility and never adds
        // or removes a marker.
        assertEquals(5, mapa.getMap().getMarkers().size());

        // Navigation item 1 switches to the list view of the same day; idling lets the fragment
        // swap run first.
        historic.getSupportActionBar().setSelectedNavigationItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        ListView lista = historic.findViewById(R.id.listHistoric);
        assertEquals(View.VISIBLE, lista.getVisibility());
        String[] linhas = new String[lista.getAdapter().getCount()];
        for (int i = 0; i < linhas.length; i++)
            linhas[i] = row(lista, i);
        // Rows run newest first, each hour header followed by its positions; the 8 o'clock section
        // holds two positions.
        assertArrayEquals(new String[]{"18 horas",
                "18:45 OFF 0Km/h Rua Domingos de Morais, 2187 - Vila Mariana - São Paulo",
                "12 horas", "12:30 OFF 0Km/h Rua Joaquim Floriano, 466 - Itaim Bibi - São Paulo",
                "9 horas", "09:10 ON 42Km/h Avenida Brigadeiro Faria Lima, 3477 - Itaim Bibi - São Paulo",
                "8 horas", "08:20 ON 28Km/h Avenida Rebouças, 1200 - Pinheiros - São Paulo",
                "08:05 ON 0Km/h Avenida Paulista, 1578 - Bela Vista - São Paulo"}, linhas);
        // Worked example: positions 0 to 3 are the 18 and 12 o'clock headers and rows, and 4 is
        // the 9 o'clock header, so position 5 falls in section 2. Position 8 is the second 8
        // o'clock row, in section 3.
        assertEquals(2, ((SectionIndexer) lista.getAdapter()).getSectionForPosition(5));
        assertEquals(3, ((SectionIndexer) lista.getAdapter()).getSectionForPosition(8));

        // Resetting means the toast read next can only come from the empty day.
        ShadowToast.reset();
        pickDate(historic, 2026, 2, 9);
        assertEquals(historic.getString(R.string.OSB_ERRO_VEICULO_POSICAO_SEMREGISTROS), ShadowToast.getTextOfLatestToast());
    }

    /** Turned, the screen keeps one map and one list, the restored ones, and they show the day picked. */
    @Test
    public void recreatedKeepsOneMapAndOneList() {
        // recreate destroys and builds the activity again, as a rotation would; its progress
        // dialog is awaited before the fragments are counted.
        ActivityHistoric historic = open().recreate().get();
        Dialog progresso = ShadowDialog.getLatestDialog();
        waitUntil(() -> !progresso.isShowing());
        int telas = 0;
        for (Fragment fragment : historic.getSupportFragmentManager().getFragments())
            if (fragment instanceof FragmentHistoricList || fragment instanceof FragmentHistoricMap)
                telas++;
        // A count of two means the restored fragments were reused, not added again next to new
        // ones.
        assertEquals(2, telas);
        pickDate(historic, 2026, 2, 10);
        assertCar(historicMap(historic), -23.5614, -46.6559, "Avenida Paulista, 1578 - Bela Vista");
    }

    /** The vehicle actions' history button, after the screen's own load of today. */
    private static ActivityHistoric openHistoric() {
        return open().get();
    }

    private static ActivityController<ActivityHistoric> open() {
        ActivityTabs tabs = loginClienteSettled();
        click(tabs, R.id.buttonHistory);
        Intent intent = shadowOf(tabs).getNextStartedActivity();
        assertEquals(ActivityHistoric.class.getName(), intent.getComponent().getClassName());
        ActivityController<ActivityHistoric> historic = Robolectric.buildActivity(ActivityHistoric.class, intent).setup();
        Dialog progresso = ShadowDialog.getLatestDialog();
        // The dialog is captured right after setup, so the wait covers the screen's own load of
        // today before any date is picked.
        waitUntil(() -> !progresso.isShowing());
        return historic;
    }

    /** The calendar button of the action bar, its date picker, OK; waits for the reply. */
    private static void pickDate(ActivityHistoric historic, int ano, int mes, int dia) {
        calendarButton(historic.getWindow().getDecorView()).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate sets the picker directly; the positive button then hands that date to the
        // activity's listener.
        picker.updateDate(ano, mes, dia);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog progresso = ShadowDialog.getLatestDialog();
        // After idling, the latest dialog is the progress dialog of the request the pick started,
        // so waiting for it to close means the reply has been applied.
        waitUntil(() -> !progresso.isShowing());
    }

    /** The action bar's calendar button, the one button showing a date. */
    private static Button calendarButton(View view) {
        // Depth-first search of the view tree. The regex matches a dd/mm/yyyy text, and the first
        // match in child order wins. Returns null when no button in the subtree matches.
        if (view instanceof Button && ((Button) view).getText().toString().matches("\\d\\d/\\d\\d/\\d{4}"))
            return (Button) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button botao = calendarButton(((ViewGroup) view).getChildAt(i));
            if (botao != null)
                return botao;
        }
        return null;
    }

    private static CustomMapFragment historicMap(ActivityHistoric historic) {
        for (Fragment fragment : historic.getSupportFragmentManager().getFragments())
            if (fragment instanceof FragmentHistoricMap)
                return ((FragmentMap) fragment.getChildFragmentManager().findFragmentById(R.id.layoutHistoricMapa)).getCustomMap();
        // Fails the test outright rather than returning null to the caller.
        throw new AssertionError("no FragmentHistoricMap");
    }

    /** The single car marker is at the point, and its info window shows the point's address. */
    private static void assertCar(CustomMapFragment mapa, double latitude, double longitude, String endereco) {
        List<Marker> carros = visible(mapa, R.drawable.ic_icone_carro);
        // Exactly one visible car icon is required, so a car marker left visible at an earlier
        // position fails here.
        assertEquals(1, carros.size());
        assertEquals(new LatLng(latitude, longitude), carros.get(0).getPosition());
        assertEquals(endereco, ((TextView) mapa.getView().findViewById(R.id.textViewEndereco)).getText().toString());
    }

    private static List<Marker> visible(CustomMapFragment mapa, int icone) {
        List<Marker> markers = new ArrayList<>();
        for (Marker marker : mapa.getMap().getMarkers())
            if (marker.isVisible() && marker.getIcon() != null && marker.getIcon().getResourceId() == icone)
                markers.add(marker);
        return markers;
    }

    /** A row of the list as shown: the hour header, or hour, ignition, speed and address. */
    private static String row(ListView lista, int posicao) {
        View linha = lista.getAdapter().getView(posicao, null, lista);
        // A row whose section view is visible is a header row and yields only the header text.
        if (linha.findViewById(R.id.section).getVisibility() == View.VISIBLE)
            return ((TextView) linha.findViewById(R.id.sectionText)).getText().toString();
        return text(linha, R.id.textHours) + " " + text(linha, R.id.textOnOff) + " " + text(linha, R.id.textSpeed) + " " + text(linha, R.id.textAddress);
    }

    private static String text(View linha, int id) {
        return ((TextView) linha.findViewById(id)).getText().toString();
    }
}
