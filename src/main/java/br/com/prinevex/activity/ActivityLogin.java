/*
 * Collects a user name or login and a password, sends them to ControlePrincipal for
 * authentication, and reports the outcome to the caller as the activity result. The login button
 * builds a UsuarioSessaoTO from upper-cased fields and stores a hash of the password in shared
 * preferences. It posts the request only when a push registration id is already known. The reply
 * comes back through updateUI, since the activity is the ICallbackServer. updateUI either shows a
 * message, or records an unblocked session in ControlePrincipal, saves its ids to the preferences
 * and finishes with RESULT_OK.
 */
package br.com.prinevex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import br.com.prinevex.ControlePrincipal;
import br.com.prinevex.EStateAuthentication;
import br.com.prinevex.R;
import br.com.prinevex.Utils;
import br.com.prinevex.entidade.IMessageRest;
import br.com.prinevex.entidade.metadado.Base;
import br.com.prinevex.entidade.metadado.Header;
import br.com.prinevex.entidade.usuario.transporte.UsuarioSessaoTO;

/**
 * responsavel por realizar o login
 */
public class ActivityLogin extends Activity implements ICallbackServer {

    /**
     * Keeps the activity as a Context so the anonymous listeners can pass it to the Utils helpers.
     */
    private Context mContext;

    private TextView textViewStatusRetorno;
    private EditText textUser;
    private EditText textPassword;
    private EditText textLogin;
    private boolean manterContectado;
    private boolean isLogged;
    private ProgressDialog dialog;

    /**
     * The preferences and their single editor are created in onCreate and reused by both the login
     * click handler and updateUI.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor sharedPreferencesEditor;

    private AppCompatCheckBox checkboxShowPassword;
    private AppCompatCheckBox checkBoxManterConectado;


    /***
     * onCreate() - monta a tela de login e registra as acoes dos botoes
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_login);

        textViewStatusRetorno = findViewById(R.id.textViewStatusRetornoLogin);
        textViewStatusRetorno.setText("");

        TextView textViewVersao = findViewById(R.id.telaLoginVersao);
        boolean versaoProducao = getResources().getBoolean(R.bool.versao_producao);
        // The host string fills its slot in the version_name format only when versao_producao is
        // false; in production that slot gets an empty string.
        String versionName = getResources().getString(R.string.version_name, !versaoProducao ? getString(R.string.host) : "", getString(R.string.number_version));
        textViewVersao.setText(versionName);

        textUser = findViewById(R.id.textUser);
        textLogin = findViewById(R.id.textLogin);
        textPassword = findViewById(R.id.textPassword);

        checkboxShowPassword = findViewById(R.id.checkboxShowPassword);

        checkboxShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both input types keep TYPE_CLASS_TEXT, so the toggle only switches between
                // showing and masking the characters.
                if(isChecked)
                    textPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                else
                    textPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });

        try {
            sharedPreferences = getSharedPreferences(Utils.preferencesName, Context.MODE_PRIVATE);
            sharedPreferencesEditor = sharedPreferences.edit();
        }catch (Exception e){
            e.printStackTrace();
        }

        // Created once here so that the click handler, updateUI and onPause all work on the same
        // dialog.
        dialog = new ProgressDialog(this);//cria dialog

        Button buttonLogin = findViewById(R.id.buttonLoginOk);
        buttonLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (validate()) {

                    UsuarioSessaoTO usuario = new UsuarioSessaoTO();
                    // The password is upper-cased before sending, so "abc" and "ABC" produce the
                    // same request.
                    usuario.setSenha(textPassword.getText().toString().toUpperCase());

                    // A filled login field wins over the user field. Because validate checks only
                    // textUser, the user field must still be non-empty. Example: user "joao" with
                    // an empty login sends login "JOAO".
                    if (textLogin.getText().toString().isEmpty())
                        usuario.setLogin(textUser.getText().toString().toUpperCase());
                    else
                        usuario.setLogin(textLogin.getText().toString().toUpperCase());

                    usuario.setBloqueado(false);

                    // Saves the ControlePrincipal.md5 result of the upper-cased password and
                    // commits it synchronously before the request, so it is stored even when
                    // authentication later fails.
                    sharedPreferencesEditor.putString(Utils.SENHA_USUARIO, ControlePrincipal.md5(textPassword.getText().toString().toUpperCase())).commit();

                    // Without a registration id no request is sent. With a network connection a
                    // message is shown and registration is started; otherwise a connection failure
                    // is shown. Either way the user has to press the button again.
                    if (Utils.registrationId != null)
                        usuario.setTokenMobile(Utils.registrationId);
                    else{
                        if(Utils.checkNetwork()) {
                            textViewStatusRetorno.setText(getString(R.string.login_falha_ao_registro_gcm_message));
                            Utils.callRegistreGCM(mContext);
                        }else
                            Utils.showInternetConnectionFail(mContext);
                        return;
                    }

                    dialog.setMessage(getString(R.string.login_title_autenticando));
                    dialog.show();

                    // Passes this activity as the callback, so the server reply arrives in
                    // updateUI.
                    ControlePrincipal.getInstance().postAuthenticate(usuario, ActivityLogin.this );
                }
                else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Shown when validate fails, that is, when the user or password field
                            // is empty.
                            textViewStatusRetorno.setText(getString(R.string.login_title_dados_incorretos));
                        }
                    });

                }
            }
        });

        Button buttonCancelar = findViewById(R.id.buttonLoginCancelar);
        buttonCancelar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent();
                ActivityLogin.this.setResult(RESULT_CANCELED, i);
                ActivityLogin.this.finish();
            }
        });


    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing here keeps the dialog window from staying attached when the activity goes
        // away, including after finalizaSucesso finishes it.
        dialog.dismiss();
    }

    /**
     * Valida os campos de texto.
     *
     * @return true se usuario e senha foram preenchidos
     */
    private boolean validate() {
        // Null checks come first so that toString is never called on a null Editable. The login
        // field is deliberately not part of this check.
        return (textUser.getText() != null
                && textPassword.getText() != null
                && !textUser.getText().toString().isEmpty()
                && !textPassword.getText().toString().isEmpty()
        );
    }

    /***
     * atualizaStatus() - exibe a mensagem de status na tela
     * @param mensagem
     */
    public void atualizaStatus(final String mensagem) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Two leading spaces are prepended to each message. Posting through runOnUiThread
                // lets callers on any thread update the label.
                textViewStatusRetorno.setText("  " + mensagem);
            }
        });
    }

    @Override
    public void updateUI(IMessageRest msg) {

        try {
            if (msg != null) {

                // Every reply is cast to Base. A message of another type throws here and ends in
                // the generic failure message of the catch block.
                Header header = ((Base) msg).getHeader();

                // A header carrying a message is treated as a server notice or error. Its friendly
                // text is shown and no session state is changed.
                if (header != null && header.getMensagem() != null) {
                    atualizaStatus(header.getMensagemAmigavel(this));
                    dialog.dismiss();
                } else {

                    if (msg instanceof UsuarioSessaoTO) {

                        UsuarioSessaoTO usuarioSessao = (UsuarioSessaoTO) msg;

                        // For a blocked user nothing is stored, the dialog is closed and the
                        // activity stays open for another attempt.
                        if(usuarioSessao.isBloqueado()) {
                            usuarioSessao = new UsuarioSessaoTO();
                            atualizaStatus(getString(R.string.login_usuario_bloqueado));
                            dialog.dismiss();

                        }

                        else {

                            // The singleton is marked LOGGED with this session before the ids are
                            // persisted.
                            ControlePrincipal.getInstance().setClientLogged(usuarioSessao);
                            ControlePrincipal.getInstance().setStateAuthentication(EStateAuthentication.LOGGED);


                            sharedPreferencesEditor.putInt(Utils.ID_USUARIO, usuarioSessao.getIdUsuario());
                            sharedPreferencesEditor.putInt(Utils.ID_USUARIO_PAI, usuarioSessao.getIdUsuarioPai());
                            sharedPreferencesEditor.putInt(Utils.ID_ENTIDADE, usuarioSessao.getIdEntidade());
                            // Concatenating with "" turns a null login or text login into the text
                            // "null" rather than storing null.
                            sharedPreferencesEditor.putString(Utils.LOGIN_USUARIO, usuarioSessao.getLogin() + "");
                            sharedPreferencesEditor.putString(Utils.TEXT_LOGIN, usuarioSessao.getTextLogin() + "");
                            sharedPreferencesEditor.putBoolean(Utils.PRIMEIRO_LOGIN, true);
                            // A single synchronous commit writes the ids, the login texts and the
                            // PRIMEIRO_LOGIN flag together before the activity finishes.
                            sharedPreferencesEditor.commit();
                            finalizaSucesso();
                        }


                    }
                }

            } else
                dialog.dismiss();

        } catch (Exception ex) {
            // Any exception during handling closes the dialog and shows a generic failure message
            // instead of crashing.
            dialog.dismiss();
            atualizaStatus(getString(R.string.login_title_falha_ao_buscar_dados));
            ex.printStackTrace();
        }

    }

    private void finalizaSucesso() {
        // The result intent carries no extras; the session data lives only in ControlePrincipal
        // and the shared preferences.
        Intent i = new Intent();
        setResult(RESULT_OK, i);
        ActivityLogin.this.finish();
    }

}
