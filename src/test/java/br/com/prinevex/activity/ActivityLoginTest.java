/*
 * Logs in through the login screen and checks what an accepted or refused login leaves behind.
 * That covers the authentication state in ControlePrincipal, the push token in
 * Utils.registrationId, the saved preferences, and the main screen's logged-in controls. Refusals
 * are read from the status text view. The submit helper clears that view before each attempt, so
 * an older message cannot end the wait. SENHA and the type, click and login helpers are inherited.
 */
package br.com.prinevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import br.com.prinevex.AppTestBase;
import br.com.prinevex.ControlePrincipal;
import br.com.prinevex.EStateAuthentication;
import br.com.prinevex.R;
import br.com.prinevex.Utils;

public class ActivityLoginTest extends AppTestBase {

    /**
     * The server only takes the MD5 of "CARROÇÃO"; the session it returns echoes the push token
     * sent. The app keeps that MD5 for the command servlet, never the password.
     */
    @Test
    public void logsInAndMapSwitchesToLoggedState() {
        ActivityTabs tabs = loginCliente();
        ControlePrincipal controle = ControlePrincipal.getInstance();
        assertEquals(EStateAuthentication.LOGGED, controle.getStateAuthentication());
        // The session must echo the very token that was sent with the login.
        assertNotNull(Utils.registrationId);
        assertEquals(Utils.registrationId, controle.getClientLogged().getTokenMobile());
        // The stored login is the upper-case form that was typed.
        assertEquals("CLIENTE", tabs.getSharedPreferences(Utils.preferencesName, Context.MODE_PRIVATE).getString(Utils.LOGIN_USUARIO, null));
        // The password preference holds a 32-hex-digit digest rather than the typed text.
        assertEquals("2803a2d203fae120513fb0d38c2261d0",
                tabs.getSharedPreferences(Utils.preferencesName, Context.MODE_PRIVATE).getString(Utils.SENHA_USUARIO, null));

        // Once logged in, the block button is shown, the park button is gone and the last-update
        // bar is visible.
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.buttonBloqueio).getVisibility());
        assertEquals(View.GONE, tabs.findViewById(R.id.buttonEstacionar).getVisibility());
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.layoutUltimaAtualizacaoMapa).getVisibility());
        Menu menu = ((Toolbar) tabs.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
        assertTrue(menu.findItem(R.id.menuItemActionPlacas).isVisible());
        // The menu item that offered the client login now carries the exit title.
        assertEquals(tabs.getString(R.string.tabs_menu_sair), menu.findItem(R.id.menuMapSouCliente).getTitle().toString());
    }

    /**
     * Empty fields are refused; without a push token the login registers with GCM first and sends
     * nothing; the server's refusals show their friendly texts; a blocked user is refused; then the
     * registered token goes with the login.
     */
    @Test
    public void refusesEmptyFieldsMissingTokenServerErrorsAndBlockedUser() {
        ActivityTabs tabs = startTabs();
        // Clearing the token forces the registration path on the next submit.
        Utils.registrationId = null;
        // An empty password is refused with the incorrect data text.
        ActivityLogin login = login(tabs, "CLIENTE", "");
        TextView status = login.findViewById(R.id.textViewStatusRetornoLogin);
        assertEquals(login.getString(R.string.login_title_dados_incorretos), status.getText().toString());
        type(login, R.id.textPassword, SENHA);
        click(login, R.id.buttonLoginOk);
        // The submit without a token reports the GCM failure text, yet a token is set afterwards,
        // so later submits reach the server.
        assertEquals(login.getString(R.string.login_falha_ao_registro_gcm_message), status.getText().toString());
        assertNotNull(Utils.registrationId);

        submitAndWait(login, "CLIENTE", "errada", login.getString(R.string.DAO_ERRO_USUARIO_LOGIN_USUARIONAOAUTENTICADO));
        submitAndWait(login, "NINGUEM", SENHA, login.getString(R.string.DAO_ERRO_USUARIO_LOGIN_NAOEXISTE));
        submitAndWait(login, "BLOQUEADO", "bloq123", login.getString(R.string.login_usuario_bloqueado));
        // After three refusals the screen stays open and the state is still logged out.
        assertFalse(login.isFinishing());
        assertEquals(EStateAuthentication.LOGGEDOUT, ControlePrincipal.getInstance().getStateAuthentication());

        type(login, R.id.textUser, "CLIENTE");
        type(login, R.id.textPassword, SENHA);
        click(login, R.id.buttonLoginOk);
        // Finishing marks success, since the screen closes only once a login is accepted.
        waitUntil(login::isFinishing);
        assertEquals(Utils.registrationId, ControlePrincipal.getInstance().getClientLogged().getTokenMobile());
    }

    /** The checkbox shows the password as text and hides it again; a filled login field is the login sent. */
    @Test
    public void showsPasswordAndSendsLoginField() {
        ActivityTabs tabs = startTabs();
        ActivityLogin login = login(tabs, "OUTRO", "");
        EditText senha = login.findViewById(R.id.textPassword);
        ((CompoundButton) login.findViewById(R.id.checkboxShowPassword)).setChecked(true);
        // A checked box switches the input type to visible password and removes the masking
        // transformation.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, senha.getInputType());
        assertFalse(senha.getTransformationMethod() instanceof PasswordTransformationMethod);
        ((CompoundButton) login.findViewById(R.id.checkboxShowPassword)).setChecked(false);
        assertTrue(senha.getTransformationMethod() instanceof PasswordTransformationMethod);

        // textLogin, not the user typed when the screen opened, decides the login sent, and it
        // comes back upper-cased.
        type(login, R.id.textLogin, "cliente");
        type(login, R.id.textPassword, SENHA);
        click(login, R.id.buttonLoginOk);
        waitUntil(login::isFinishing);
        assertEquals("CLIENTE", ControlePrincipal.getInstance().getClientLogged().getLogin());
    }

    private static void submitAndWait(ActivityLogin login, String user, String password, String expected) {
        TextView status = login.findViewById(R.id.textViewStatusRetornoLogin);
        // Clearing the status first means the wait can only end on this attempt's reply.
        status.setText("");
        type(login, R.id.textUser, user);
        type(login, R.id.textPassword, password);
        click(login, R.id.buttonLoginOk);
        // The status text carries two leading spaces before the message.
        waitUntil(() -> status.getText().toString().equals("  " + expected));
    }
}
