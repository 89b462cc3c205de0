package br.com.prinevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;

import br.com.prinevex.activity.ActivityLogin;
import br.com.prinevex.activity.ActivityTabs;
import br.com.prinevex.activity.CustomInfoWindow;
import br.com.prinevex.stubs.StandInServer;

/**
 * Base of the tests: the stand-in server of stubs/ on this machine, fresh for each test, the app
 * started from its main screen as the launcher opens it, and a way to wait for the server's replies.
 */
@RunWith(AppTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTestBase {

    /** CLIENTE's password, accented; the server keeps the MD5 of its upper case's UTF-8 bytes */
    protected static final String SENHA = "carroção";

    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(StandInServer.PORTA_PADRAO);
    }

    @Before
    public void resetState() throws Exception {
        server.reset();
        ControlePrincipal.renewInstance();
        Utils.registrationId = null;
        Utils.ASYNC_TASK_FLAG_CANCELLED = false;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // the map's info window is a singleton holding the application: the next map makes this test's one
        Field infoWindow = CustomInfoWindow.class.getDeclaredField("instance");
        infoWindow.setAccessible(true);
        infoWindow.set(null, null);
    }

    /**
     * Lets the background tasks this test started finish and deliver their results here, not into
     * the next test's main looper (AsyncTask's executor outlives the test).
     */
    @After
    public void drainBackgroundTasks() throws Exception {
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            done.await(30, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper until the condition holds (server replies come back on it). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting");
    }

    /** The main screen, as ActivitySplash opens it. */
    protected static ActivityTabs startTabs() {
        ActivityTabs tabs = Robolectric.buildActivity(ActivityTabs.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return tabs;
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Logs in as the user does: the main screen's menu opens ActivityLogin, whose result goes back
     * to the main screen; waits until the vehicle's last position is plotted.
     */
    protected static ActivityTabs loginCliente() {
        return loginClienteController().get();
    }

    /** loginCliente, with the main screen's controller, for tests that drive its lifecycle. */
    protected static ActivityController<ActivityTabs> loginClienteController() {
        ActivityController<ActivityTabs> controller = Robolectric.buildActivity(ActivityTabs.class).setup();
        ActivityTabs tabs = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityLogin login = login(tabs, "CLIENTE", SENHA);
        waitUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        shadowOf(tabs).receiveResult(shadowOf(tabs).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        waitUntil(() -> ControlePrincipal.getInstance().getVeiculoPlotado() != null
                && ControlePrincipal.getInstance().getVeiculoPlotado().getUltimaPosicao() != null);
        return controller;
    }

    /**
     * loginCliente, then waits until the main screen's loading chain (rules, destinations) and the
     * map's own first refresh of the position are done, so no reply of theirs comes later.
     */
    protected static ActivityTabs loginClienteSettled() {
        ActivityTabs tabs = loginCliente();
        View progresso = tabs.findViewById(R.id.progressBarTransito);
        waitUntil(() -> ControlePrincipal.getInstance().getDestinoListTO() != null && progresso.getVisibility() == View.GONE);
        return tabs;
    }

    /** Opens the login screen from the main screen's menu, fills and submits it. */
    protected static ActivityLogin login(ActivityTabs tabs, String user, String password) {
        shadowOf(tabs).clickMenuItem(R.id.menuMapSouCliente);
        Intent intent = shadowOf(tabs).peekNextStartedActivityForResult().intent;
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, intent).setup().get();
        type(login, R.id.textUser, user);
        type(login, R.id.textPassword, password);
        click(login, R.id.buttonLoginOk);
        return login;
    }
}
