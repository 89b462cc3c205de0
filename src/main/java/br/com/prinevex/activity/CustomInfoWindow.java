/*
 * Supplies the Google Maps info window for a tracked vehicle: one inflated layout is reused for
 * every marker, and callers fill its address, ignition, speed, plate and last-update fields
 * through setters before the map draws it. A static instance is shared, either replaced by
 * createNewInstance or created lazily by getInstance. refreshBlock stores a vehicle id and starts
 * a background request that fetches an XML status listing and reads that vehicle's block flag.
 * Back on the UI thread, the result updates the block label and the lock button on the map screen.
 * A pending lock change is tracked in shared preferences, and the request repeats itself until the
 * reported state matches the stored one.
 */
package br.com.prinevex.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.prinevex.ControlePrincipal;
import br.com.prinevex.R;
import br.com.prinevex.Utils;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class CustomInfoWindow implements GoogleMap.InfoWindowAdapter {

    /**
     * Set only when the constructor receives a non-null context; setIgnicao and the background
     * request read resources and preferences through it.
     */
    private Context context;

    /**
     * Shared by the two static factories; createNewInstance always overwrites it, while
     * getInstance keeps the existing one, so a different context passed to getInstance later is
     * ignored.
     */
    private static CustomInfoWindow instance;
    private LinearLayout layoutInfoWindow;
    private TextView textViewEndereco;
    private TextView textViewIgnicao;
    private TextView textViewUltimaVelocidade;
    private TextView textViewPlacaCarro;
    private TextView textViewDataUltimaAtualizacao;
    private TextView textViewBloqueado;
    private ImageView imageStatusBlock;
    /**
     * Created with the window and replaced by a fresh task on each refreshBlock call, since an
     * AsyncTask can be executed only once.
     */
    RequestCurrentStatus statusTask = new RequestCurrentStatus();
    /**
     * Read by the background task to pick the vehicle element from the response, so it must be set
     * before the task starts, as refreshBlock does.
     */
    private int idVeiculo;
    /**
     * Fetched from ControlePrincipal at the start of every request and sent as the apid query
     * parameter.
     */
    String apid;
    private ContextCompat contextCompat = null;



    public CustomInfoWindow(Context context) {
        // With a null context nothing is inflated and every view field stays null, so
        // getInfoWindow returns null and the setters cannot be used.
        if (context != null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated without a parent because the map, not a view tree, hosts the returned view.
            layoutInfoWindow = (LinearLayout) inflater.inflate(R.layout.custom_info_window, null);
            textViewEndereco = layoutInfoWindow.findViewById(R.id.textViewEndereco);
            textViewEndereco.setTypeface(Utils.getFontBold(context));

            textViewIgnicao = layoutInfoWindow.findViewById(R.id.textViewIgnicao);
            textViewIgnicao.setTypeface(Utils.getFontBold(context));

            textViewUltimaVelocidade = layoutInfoWindow.findViewById(R.id.textViewUltimaVelocidade);
            textViewUltimaVelocidade.setTypeface(Utils.getFontBold(context));

            textViewPlacaCarro = layoutInfoWindow.findViewById(R.id.textViewPlacaCarro);
            textViewPlacaCarro.setTypeface(Utils.getFontBold(context));

            textViewDataUltimaAtualizacao = layoutInfoWindow.findViewById(R.id.textViewDataUltimaAtualizacao);
            imageStatusBlock = layoutInfoWindow.findViewById(R.id.status_block);
            textViewBloqueado = layoutInfoWindow.findViewById(R.id.textViewBloqueado);

            textViewDataUltimaAtualizacao.setTypeface(Utils.getFontBold(context));

            // The date and block fields keep their layout text until their setters run.
            textViewEndereco.setText("");
            textViewIgnicao.setText("");
            textViewUltimaVelocidade.setText("");
            textViewPlacaCarro.setText("");

            this.context = context;
        }
    }

    public static CustomInfoWindow createNewInstance(Context context) {
        instance = new CustomInfoWindow(context);
        return instance;
    }

    public static CustomInfoWindow getInstance(Context context) {
        if (instance == null) {
            instance = new CustomInfoWindow(context);
        }
        return instance;
    }

    public int getIdVeiculo() {
        return idVeiculo;
    }

    /**
     * Each call starts a new request for the given vehicle; earlier tasks are not cancelled, so
     * their results can still arrive and update the same label.
     */
    public void refreshBlock(int id){
        idVeiculo = id;
        statusTask = new RequestCurrentStatus();
        statusTask.execute(textViewBloqueado);
    }

    /**
     * Returning the whole layout makes the map use it as the complete window, frame included, so
     * getInfoContents is not consulted.
     */
    public View getInfoWindow(Marker marker) {
        return layoutInfoWindow;
    }

    public View getInfoContents(Marker marker) {
        return null;
    }

    public void setEndereco(String endereco) {
        textViewEndereco.setText(endereco);
    }

    /**
     * Only 1 counts as on; 0 or any other value shows OFF in black.
     */
    public void setIgnicao(int ignicao) {

        if (ignicao == 1) {
            textViewIgnicao.setText("ON");
            textViewIgnicao.setTextColor(context.getResources().getColor(R.color.ps_green));
        } else {
            textViewIgnicao.setText("OFF");
            textViewIgnicao.setTextColor(context.getResources().getColor(R.color.pp_black));
        }
    }

    public void setTextBloqueado(String texto) {
        textViewBloqueado.setText(texto);
    }

    public void setVelocidade(int velocidade) {
        // For example 60 is shown as "60 km/h".
        textViewUltimaVelocidade.setText(velocidade + " km/h");
    }

    public void setPlaca(String placa) {
        textViewPlacaCarro.setText(placa);
    }

    public void setDataUltimaPosicao(String data) {
        // Prefixes "em ", so "10:30" is shown as "em 10:30".
        textViewDataUltimaAtualizacao.setText("em " + data);
    }


    /**
     * Fetches and parses the status on a worker thread, then applies it on the UI thread; the
     * single parameter is the block label, kept in textView for onPostExecute.
     */
    private class RequestCurrentStatus extends AsyncTask<TextView, Void, Boolean> {

        Boolean statusBlockedVeiculo;
        TextView textView;
        ImageButton imageButtonBlock;
        /**
         * Looked up when the task object is built, on the thread that constructs it, and looked up
         * again in onPostExecute before use.
         */
        ImageButton imageButton = ControlePrincipal.getInstance().getFragmentMap().getActivity().findViewById(R.id.buttonBloqueio);
        CustomInfoWindow ciwMain;

        @Override
        protected Boolean doInBackground(TextView... params) {
            String responseBody = null;
            Boolean sucesso = false;
            apid = ControlePrincipal.getInstance().getApidToken();
            // Labelled block so a failed connection or a missing vehicle element can break out,
            // skip the remaining steps and return false.
            make_request:
            {
                textView = params[0];
                imageButtonBlock = ControlePrincipal.getInstance().getFragmentMap().getActivity().findViewById(R.id.buttonBloqueio);
                ControlePrincipal.getInstance().getClientLogged();
                SharedPreferences sharedPref = context.getSharedPreferences(Utils.preferencesName, Context.MODE_PRIVATE);
                // MD5 da senha, gravado pela ActivityLogin
                String senhaUsuario = sharedPref.getString(Utils.SENHA_USUARIO, "");
                String url = "";
                url = url + "https://www.fleet-portal.example/integracao/";
                url = url + "LogarServlet?id=" + sharedPref.getString(Utils.LOGIN_USUARIO, "") + "&login=ADM";
                url = url + "&pass=" + senhaUsuario + "&apid=" + apid;
                // Only the address is logged, never the credentials in the query
                System.out.println("url de verificação: " + url.substring(0, url.indexOf('?')));
                HttpURLConnection urlConnection = null;
                try {
                    urlConnection = (HttpURLConnection) (new URL(url).openConnection());
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setReadTimeout(15 * 1000); // milliseconds
                    urlConnection.setConnectTimeout(15 * 1000); // milliseconds
                    urlConnection.connect();
                    InputStreamReader is = new InputStreamReader(urlConnection.getInputStream());
                    BufferedReader rd = new BufferedReader(is);
                    StringBuilder sb = new StringBuilder();
                    String line;
                    // readLine drops line breaks, so the body is rebuilt as a single string before
                    // parsing.
                    while ((line = rd.readLine()) != null) {
                        sb.append(line);
                    }
                    rd.close();
                    is.close();
                    responseBody = sb.toString();
                } catch (IOException e) {
                    // A network failure is treated as a lost session: the dialog and the logout
                    // must run on the UI thread, and the break makes the task report false.
                    e.printStackTrace();
                    final ActivityTabs activityTabs = ControlePrincipal.getInstance().getActivityTabs();
                    activityTabs.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activityTabs);
                            alertDialog.setTitle("Alerta");
                            alertDialog.setMessage("Conexão fraca, estamos deslogando por segurança");
                            alertDialog.show();
                            activityTabs.deslogar();
                        }
                    });
                    break make_request;
                } finally {
                    // Runs on success and on failure, including the break, so an opened connection
                    // is always released.
                    if (urlConnection != null)
                        urlConnection.disconnect();
                }


                try {
                    DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                    Document document = builder.parse(new InputSource(new StringReader(responseBody)));
                    // getElementById matches only attributes declared as ID type, for example
                    // through a DTD in the response; when none matches the vehicle id, the task
                    // returns false and the label stays as it was.
                    Element elementoVeiculo = document.getElementById(String.valueOf(idVeiculo));
                    if (elementoVeiculo == null)
                        break make_request;
                    // Only the exact text "on" in the first block element means blocked; any other
                    // text means unblocked.
                    statusBlockedVeiculo = elementoVeiculo.getElementsByTagName("block").item(0).getTextContent().equals("on");

                    // Reached only when parsing succeeded; parser errors are logged and leave the
                    // result false.
                    sucesso = true;
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                    Log.e("SIGGO", e.getMessage());
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("SIGGO", e.getMessage());
                } catch (SAXException e) {
                    e.printStackTrace();
                    Log.e("SIGGO", e.getMessage());
                }
            }
            return sucesso;
        }

        @Override
        protected void onPostExecute(Boolean sucesso) {
            super.onPostExecute(sucesso);
            imageButton = ControlePrincipal.getInstance().getFragmentMap().getActivity().findViewById(R.id.buttonBloqueio);
            // Nothing on screen changes when the request or the parse failed.
            if (sucesso) {
                trocarCadeado();
            }

            Log.e("textView", textView.getResources().toString());
            Log.e("ImageButtom", imageButton.getResources().toString());

        }

        /**
         * Chooses the label and icon from the server state and two preferences:
         * statusCadeadoChange marks a pending lock or unlock, and statusCadeado holds the last
         * confirmed state as 1 or 0, where the default 2 reads as not blocked.
         */
        public void trocarCadeado() {
            //Trocando imagem do cadeado de acordo com o status de bloqueio
            Boolean statusCadeadoChange = ControlePrincipal.getInstance().getFragmentMap().getSharedPreferences().getBoolean("statusCadeadoChange", false);
            Boolean blockedAnterior = ControlePrincipal.getInstance().getFragmentMap().getSharedPreferences().getInt("statusCadeado", 2) == 1;
            if (statusCadeadoChange) {

                // A match means the pending change is confirmed, so the final label is shown, the
                // button becomes visible again and the pending flag is cleared.
                if (blockedAnterior == statusBlockedVeiculo) {
                    if (statusBlockedVeiculo) {
                        setTextBloqueado("BLOQUEADO");
                        imageButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_unlock_gray));

                    } else {
                        setTextBloqueado("DESBLOQUEADO");
                        imageButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_lock_gray));
                    }
                    imageButton.setVisibility(View.VISIBLE);
                    ControlePrincipal.getInstance().getFragmentMap().getSharedPreferencesEditor().putBoolean("statusCadeadoChange", false);
                } else {
                    // The server state still differs from the stored one, so a transitional label
                    // is shown and a new task polls again at once, repeating until they match.
                    // Example: stored 1, flag set, server reports off, so BLOQUEANDO appears and
                    // another request starts.
                    if (statusBlockedVeiculo) {
                        setTextBloqueado("DESBLOQUEANDO");
                        imageButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_unlock_gray));
                    } else {
                        setTextBloqueado("BLOQUEANDO");
                        imageButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_lock_gray));
                    }
                    new RequestCurrentStatus().execute(textViewBloqueado);
                }
            } else {
                // With no change pending, the server state is shown and saved as the new confirmed
                // state, 1 for blocked and 0 for unblocked.
                if (statusBlockedVeiculo) {
                    setTextBloqueado("BLOQUEADO");
                    imageButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_unlock_gray));
                    ControlePrincipal.getInstance().getFragmentMap().getSharedPreferencesEditor().putInt("statusCadeado", 1);
                } else {
                    setTextBloqueado("DESBLOQUEADO");
                    imageButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_lock_gray));
                    ControlePrincipal.getInstance().getFragmentMap().getSharedPreferencesEditor().putInt("statusCadeado", 0);
                }
                ControlePrincipal.getInstance().getFragmentMap().getSharedPreferencesEditor().putBoolean("statusCadeadoChange", false);
            }
            // Every put above goes through the fragment's shared editor and is committed here in
            // one asynchronous write.
            ControlePrincipal.getInstance().getFragmentMap().getSharedPreferencesEditor().apply();
        }
    }
}
