/*
 * Checks that tutorial flags saved through App.setTutorial come back when read through another
 * context: a fresh read shows them unset, two are set and saved, and a read from an activity's
 * context sees those two true and the others still false.
 */
package br.com.prinevex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import br.com.prinevex.activity.ActivityTabs;
import br.com.prinevex.entidade.tutorial.Tutorial;

public class AppTest extends AppTestBase {

    @Test
    public void tutorialFlagsKeptAcrossRuns() {
        Context app = RuntimeEnvironment.getApplication();
        Tutorial primeiro = App.getTutorial(app);
        assertFalse(primeiro.isTutorialAncora());
        assertFalse(primeiro.isTutorialLembretes());

        // Only these two flags change, so the later read can show that the untouched ones stay
        // false.
        primeiro.setTutorialAncora(true);
        primeiro.setTutorialAteOCarro(true);
        assertTrue(App.setTutorial(app, primeiro));

        // read back through another context, as a later run does
        Tutorial lido = App.getTutorial(Robolectric.buildActivity(ActivityTabs.class).get());
        assertTrue(lido.isTutorialAncora());
        assertTrue(lido.isTutorialAteOCarro());
        assertFalse(lido.isTutorialLembretes());
        assertFalse(lido.isTutorialAutenticacao());
    }
}
