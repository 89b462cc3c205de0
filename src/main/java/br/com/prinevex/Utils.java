/*
 * Static helpers used across the app. They cover date and duration formatting, dp-to-pixel and
 * screen-size conversion, network checks and dialogs, push registration storage, and location
 * permission handling, plus key names and request codes. Some fields are mutable global flags read
 * elsewhere, such as ASYNC_TASK_FLAG_CANCELLED, which HttpPostExecuter checks before each post.
 * getToken builds a string that depends on the current time, using a half-hour table and the
 * clock.
 */
package br.com.prinevex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

import javax.xml.datatype.Duration;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.xerces.jaxp.datatype.DatatypeFactoryImpl;

public class Utils {

    /**
     * Global cancel switch read at the start of HttpPostExecuter.doInBackground. While it is true,
     * each post returns a cancelled EmptyTO without sending.
     */
    public static Boolean ASYNC_TASK_FLAG_CANCELLED = false;

    public static Boolean MANTER_VEICULO = false;


    /**
     * formatDate - Retorna a data/hora formatada
     *
     * @param data GregorianCalendar
     * @return String "dd/MM/yyyy HH:mm:ss"
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDate(GregorianCalendar data) {
        // A new formatter is made on each call, so threads share no SimpleDateFormat state. The
        // Date is formatted in the default time zone, not the calendar's own zone.
        SimpleDateFormat formatBR_hora = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

        // Aplicar o formato a data.
        return formatBR_hora.format(data.getTime());
    }

    /**
     * formatDate - Retorna a data no formato xml
     *
     * @param data GregorianCalendar
     * @return String "2015-10-08T16:10:29.361-03:00"
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDateToXml(GregorianCalendar data) {
        // Goes through XMLGregorianCalendar, which copies the calendar's fields, zone offset and
        // milliseconds, and prints them in xsd:dateTime form.
        DatatypeFactoryImpl df = new DatatypeFactoryImpl();
        XMLGregorianCalendar d = df.newXMLGregorianCalendar(data);
        return d.toXMLFormat();
    }

    /**
     * formatDate - Retorna a data sem as horas
     *
     * @param data GregorianCalendar
     * @return String - "dd/MM/yyyy"
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDateWithoutHours(GregorianCalendar data) {
        SimpleDateFormat formatBR = new SimpleDateFormat("dd/MM/yyyy");

        // Aplicar o formato a data.
        return formatBR.format(data.getTime());
    }

    /**
     * Conver DP to Pixels - DP para pixels de acordo com a resolução
     *
     * @param value valor em dp
     * @return valor em pixels
     */
    public static int getPixelsFromDp(Context context, float value) {

        // Without a context or resources there are no display metrics, so the dp value is returned
        // unscaled and truncated to int.
        if (context == null || context.getResources() == null) {
            return (int) value;
        }

        Resources r = context.getResources();
        // applyDimension multiplies dp by the display density; for example, 10.5 dp at density 2.0
        // gives 21.0 px. The cast truncates any fraction, so 10.25 dp at density 2.0 gives 20.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, r.getDisplayMetrics());
        return (int) px;
    }

    /**
     * Pega o tamanho da tela
     *
     * @param act Activity
     * @return Point (ex: p.x, p.y)
     */
    public static Point getScreenSize(Activity act) {
        Display display = act.getWindowManager().getDefaultDisplay();

        Point pt = new Point();
        pt.x = display.getWidth();
        pt.y = display.getHeight();

        return pt;
    }

    /**
     * Parses an xsd duration such as "P1DT2H30M" and prints it compactly. Days are folded into
     * hours, so that example gives "26h30". Zero hours drop the hour part ("PT45M" gives "45").
     * Minutes are not padded ("PT1H5M" gives "1h5"). Any month count only adds a leading "+", and
     * years and seconds are ignored. A string that cannot be parsed gives "".
     */
    public static String formatTime(String time) {

        try {

            DatatypeFactoryImpl df = new DatatypeFactoryImpl();
            Duration duration = df.newDuration(time);
            int months = duration.getMonths();
            int days = duration.getDays();
            int hours = duration.getHours();
            int minutes = duration.getMinutes();

            if (days > 0) {
                hours = hours + (days * 24);
            }

            String mes = (months > 0 ? "+" : "");
            String hora = (hours == 0 ? "" : hours + "h");
            String minuto = "" + minutes;

            return mes + hora + minuto;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";

    }

    /**
     * All three font getters ignore the context and return the default typeface. getFontExtraBold
     * gives the same plain bold as getFontBold.
     */
    public static Typeface getFont(Context context) {

        return Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
    }

    public static Typeface getFontBold(Context context) {

        return Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
    }

    public static Typeface getFontExtraBold(Context context) {

        return Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
    }

    /**
     * The context comes from the ControlePrincipal singleton outside the try, so a failure there
     * is not caught. Inside the try, the result is true only when an active network exists and is
     * both connected and available. A missing network or any exception gives false.
     */
    public static boolean checkNetwork() {

        boolean flag = false;

        Context context = ControlePrincipal.getInstance().getContext();

        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo netInfo = cm.getActiveNetworkInfo();

            if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;

    }

    /**
     * Shows a stock alert whose title and message come from string resources. Its OK button does
     * nothing beyond closing the dialog.
     */
    public static void showInternetConnectionFail(Context context) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(context);

        // Configura o titulo do dialog.
        dialog.setTitle(context.getString(R.string.dialog_internet_connection_fail_title));

        // Configura a mensagem.
        dialog.setMessage(context.getString(R.string.dialog_internet_connection_fail_message));

        // Configura um botão de acao.
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

            }

        });

        // Exibe a caixa.
        dialog.show();
    }

    /****************************************************** GCM *****************************************************************/
    // Controle do status de salvar String e Booleans
    public static final String preferencesName = "preferencesSiggo";
    public static final String tagRegistrationId = "registrationId";
    public static final String tag = "prinevex";

    /**
     * registreGCM - Registro GCM on Server Google Cloud Messaging (para o push notifications funcionar)
     */
    public static void callRegistreGCM(Context context) {

        // Instancia o GCM e pega o id correto pela id salva em strings.xml
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
        // gcm.register does network I/O and blocks, so callers need to run this off the UI thread.
        // On success the id is stored and cached. An IOException is only printed and leaves the
        // stored id unchanged.
        String regid = null;
        try {
            regid = gcm.register(context.getString(R.string.google_cloud_messaging_id));
            storeRegistrationId(context, regid);
        } catch (IOException ex) {

            ex.printStackTrace();
        }
    }

    public static String registrationId;

    /**
     * callRegisterFCM - Pega o ID do FCM getInstance()
     *
     * @param context Contexto da Activity (Ex: MenuContainerActivity.this)
     */
    public static void callRegisterFCM(Context context) {
        // The FCM token can be null if none has been generated yet. It is stored as it is,
        // replacing any earlier id.
        try {
            storeRegistrationId(context, FirebaseInstanceId.getInstance().getToken());
        } catch (Exception e) {
            System.out.println("Erro no registro do FCM Token:");
            e.printStackTrace();
        }
    }

    /**
     * storeRegistrationId - Salva o registro em shared prefs
     *
     * @param context contexto
     * @param regId id de registro
     */
    private static void storeRegistrationId(Context context, String regId) {

        // The id goes to the preferencesSiggo file, not the prinevexFile that
        // PreferencesStorageUtil uses, so PreferencesStorageUtil.clear does not remove it.
        SharedPreferences sharedPreferences = context.getSharedPreferences(Utils.preferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(tagRegistrationId, regId);
        editor.commit();
        // The static copy lasts only for the life of the process, while the committed preference
        // survives restarts.
        registrationId = regId;
    }

    /*************************************************** Check Permission ***********************************************************/

    public static final int PERMISSION_GPS_REQUEST_CODE = 1;

    /**
     * Only ACCESS_FINE_LOCATION is checked, so an app granted coarse location alone gets false.
     */
    public static boolean checkPermission(Context context) {


        // Verifica se a permissão de localização já foi concedida
        int permissaoCheck = ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION);

        return permissaoCheck == PackageManager.PERMISSION_GRANTED;
    }

    public static void addManualPermission(Context context) {

        if (context == null) {
            return;
        }

        // Opens the system settings page for this package, where the user can grant the permission
        // by hand. FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start it.
        Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public static void requestPermission(Context context) {

        // The context has to be an Activity; anything else makes this cast throw
        // ClassCastException.
        Activity act = (Activity) context;

        final String permission = android.Manifest.permission.ACCESS_FINE_LOCATION;
        // After an earlier denial, the explanation dialog is shown instead of the system prompt,
        // and its OK closes the calling activity. Otherwise the system prompt is shown, and its
        // answer comes back to the activity tagged with PERMISSION_GPS_REQUEST_CODE.
        if (ActivityCompat.shouldShowRequestPermissionRationale(act, permission)) {
            // Pop up explicando necessidade do GPS
            showCustomAlertDialog(context, context.getString(R.string.sync_falha_titulo), context.getString(R.string.erro_permissao_gps), true);
        } else {
            // Pede o permission
            String[] permissions = new String[1];
            permissions[0] = permission;
            ActivityCompat.requestPermissions(act, permissions, PERMISSION_GPS_REQUEST_CODE);
        }
    }

    /**
     * Exibe uma caixa de 'alerta' customizada
     *
     * @param context        Contexto da Activity que está sendo chamada esta janela de alerta
     * @param titulo         o título da mensagem
     * @param msg            o corpo da mensagem
     * @param fecharActivity flag para fechar a activity (ex: caso o usuário de OK, se for true fecha a activiy que o contexto está sendo chamado)
     */
    public static void showCustomAlertDialog(final Context context, String titulo, String msg, final boolean fecharActivity) {

        try {
            // The views come from R.layout.custom_dialog after setContentView. Any failure, such
            // as an id missing from that layout, is only printed, and the dialog may already be on
            // screen.
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(R.layout.custom_dialog);
            dialog.show();

            TextView textViewTitle = dialog.findViewById(R.id.textViewTitle);
            textViewTitle.setText(titulo);

            TextView textViewInfo = dialog.findViewById(R.id.textViewInfo);
            textViewInfo.setText(msg);

            Button buttonOk = dialog.findViewById(R.id.buttonOk);


            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Se foi pedido para fechar e o contexto é uma Activity, fecha a activity
                    if (fecharActivity && context instanceof Activity) {
                        Activity activ = (Activity) context;
                        activ.finish();
                    }

                    // Fecha custom alert dialog
                    dialog.dismiss();
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A string of only whitespace counts as empty; for example, "   " returns true.
     */
    public static boolean isNullOrEmpty(String input) {
        return input == null || "".equals(input.trim());
    }

    /************************************************ REQUESTS ACTIVITYS *************************************************************/
    public static final int requestActivityLogin = 1;
    /**
     * The codes 1 to 5 are distinct among themselves, so a result handler can tell these requests
     * apart by value.
     */
    public static final int requestActivityRename = 2;
    public static final int requestDialogServicesPlay = 3;
    public static final int requestAdicionarDestino = 4;
    public static final int requestPushMarketing = 5;

    /************************************************ VARIAVEIS SHARED PREFERENCES *************************************************************/

    public static final String ID_ENTIDADE = "idEntidade";
    /**
     * These constants are the literal keys stored in preferences. Changing a value leaves data
     * already saved under the old key unreadable.
     */
    public static final String ID_USUARIO = "idUsuario";
    public static final String LOGIN_USUARIO = "loginUsuario";
    public static final String SENHA_USUARIO = "sehnaUsuario";
    public static final String MANTER_CONECTADO = "manterConectado";
    public static final String RECEBER_ALERTA_SONORO = "receberAlertaSonoro";
    public static final String TEXT_LOGIN = "textLogin";
    public static final String CHECKBOXMANTERCONECTADO = "checkBoxManterConectado";
    public static final String VEICULO_SELECIONADO = "veiculoSelecionado";
    public static final String ID_USUARIO_PAI = "idUsuarioPai";
    public static final String PRIMEIRO_LOGIN = "primeiroLogin";

    /**
     * An in-memory flag only, separate from the stored CHECKBOXMANTERCONECTADO preference.
     */
    public static boolean checkBoxManterConectado = false;

    /**
     * Preference keys for where and when the vehicle was parked.
     */
    public static final String vehicleParked = "vehicleParked";
    public static final String parkLatitude = "parkLatitude";
    public static final String parkLongitude = "parkLongitude";
    public static final String parkDate = "parkDate";

    /**
     * Builds a string from the local clock. It is a fixed prefix, then the time as HHMM00
     * multiplied by the table value for the current half hour and padded to 12 digits, then the
     * half-hour index padded to 3 digits.
     */
    public static String getToken() {
        HashMap<String, Integer> tabela = new HashMap<String, Integer>();
        tabela.put("00:00", 196);
        tabela.put("00:30", 252);
        tabela.put("01:00", 148);
        tabela.put("01:30", 447);
        tabela.put("02:00", 479);
        tabela.put("02:30", 731);
        tabela.put("03:00", 462);
        tabela.put("03:30", 944);
        tabela.put("04:00", 876);
        tabela.put("04:30", 750);
        tabela.put("05:00", 997);
        tabela.put("05:30", 700);
        tabela.put("06:00", 530);
        tabela.put("06:30", 874);
        tabela.put("07:00", 176);
        tabela.put("07:30", 86);
        tabela.put("08:00", 941);
        tabela.put("08:30", 973);
        tabela.put("09:00", 201);
        tabela.put("09:30", 231);
        tabela.put("10:00", 513);
        tabela.put("10:30", 252);
        tabela.put("11:00", 118);
        tabela.put("11:30", 107);
        tabela.put("12:00", 522);
        tabela.put("12:30", 944);
        tabela.put("13:00", 534);
        tabela.put("13:30", 464);
        tabela.put("14:00", 349);
        tabela.put("14:30", 251);
        tabela.put("15:00", 588);
        tabela.put("15:30", 808);
        tabela.put("16:00", 869);
        tabela.put("16:30", 240);
        tabela.put("17:00", 673);
        tabela.put("17:30", 562);
        tabela.put("18:00", 423);
        tabela.put("18:30", 10);
        tabela.put("19:00", 106);
        tabela.put("19:30", 138);
        tabela.put("20:00", 545);
        tabela.put("20:30", 45);
        tabela.put("21:00", 385);
        tabela.put("21:30", 312);
        tabela.put("22:00", 521);
        tabela.put("22:30", 188);
        tabela.put("23:00", 16);
        tabela.put("23:30", 307);

        // A new GregorianCalendar holds the current time in the default time zone, so the result
        // changes every minute and depends on the device clock.
        GregorianCalendar gc = new GregorianCalendar();
        int hour = gc.get(Calendar.HOUR_OF_DAY);
        int min = gc.get(Calendar.MINUTE);

        // Hour and minute are padded to two digits so the key matches the table format; for
        // example, 9:05 gives key "09:00" and hms 90500.
        String horaS = (hour > 9 ? "" + hour : "0" + hour);
        String minS = (min > 29 ? "30" : "00");
        String minS2 = (min > 9 ? "" + min : "0" + min);
        String key = horaS + ":" + minS;

        int hms = Integer.valueOf(horaS + minS2 + "00");
        // The table holds every half hour from 00:00 to 23:30, so the lookup always finds a value
        // and unboxing never meets null.
        int base = tabela.get(key);

        // The product fits in an int: the largest hms is 235900 and the largest base is 997, about
        // 235 million. At 14:45 the key is "14:30", the base is 251 and hms is 144500, so the
        // product 36269500 is padded to "000036269500".
        String resL = (hms * base) + "";
        // índice do meio-hora corrente (1 a 48)
        String seg = (hour * 2) + (min > 29 ? 2 : 1) + "";

        while (resL.length() < 12) {
            resL = "0" + resL;
        }
        // At 14:45, seg is 14*2+2 = 30 and is padded to "030", so the result ends in
        // "000036269500030".
        while (seg.length() < 3) {
            seg = "0" + seg;
        }
        // The prefix is a fixed constant joined to the time-based digits, so every result has the
        // same length.
        String id = "bfcMxoKx32ea5B8lUYJjqg==";
        id += resL + seg;
        return id;
    }


}
