/*
 * Shows the customer-service screen with two phone numbers in custom fonts. Tapping either number
 * stores it in the number field and shows a confirmation dialog built from one shared builder,
 * with a message for that number. Confirming calls ligar. ligar either starts the call or requests
 * the CALL_PHONE permission, and onRequestPermissionsResult retries with the same number field
 * once the permission is granted.
 */
package br.com.prinevex.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import br.com.prinevex.R;

public class ActivityCentralAtendimento extends AppCompatActivity  {
    /**
     * Shared by the click listeners, the dialog button and the permission callback. It holds the
     * number tapped last, and is null until a tap.
     */
    private String number;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_central_atendimento);

        this.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.color_primary_dark)));

        TextView atendimento = findViewById(R.id.textView_title_atendimento);
        TextView detalheAtendimento = findViewById(R.id.textView_detalheAtendimento);
        TextView grandesCentros = findViewById(R.id.textView_num_grandes_centros);
        TextView demaislocalidades = findViewById(R.id.textView_num_demais_localidades);


        // Each font is loaded from the asset path held in a string resource. The three bold
        // typefaces are loaded separately from the same path.
        final Typeface fontBold = Typeface.createFromAsset(atendimento.getContext().getAssets(), getString(R.string.font_lexia_std_xbd));
        final Typeface fontlight = Typeface.createFromAsset(detalheAtendimento.getContext().getAssets(), getString(R.string.font_lexia_std_lt));
        final Typeface fontBoldgrandesCentros = Typeface.createFromAsset(grandesCentros.getContext().getAssets(), getString(R.string.font_lexia_std_xbd));
        final Typeface fontBoldDemaisLocalidades = Typeface.createFromAsset(demaislocalidades.getContext().getAssets(), getString(R.string.font_lexia_std_xbd));

        atendimento.setTypeface(fontBold);
        detalheAtendimento.setTypeface(fontlight);
        grandesCentros.setTypeface(fontBoldgrandesCentros);
        demaislocalidades.setTypeface(fontBoldDemaisLocalidades);

        // One builder serves both numbers. Each tap sets its message and calls show(), which
        // creates and shows a new dialog.
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle(this.getString(R.string.central_atendimento_title_confirme_a_ligacao));

        // Define um botão como positivo
        alert.setPositiveButton(this.getString(R.string.central_atendimento_title_ligar), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                ligar(number);
            }
        });

        // define um botão como negativo.
        alert.setNegativeButton(this.getString(R.string.central_atendimento_title_cancelar), new DialogInterface.OnClickListener() {
            // Does nothing, so the dialog just closes.
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        grandesCentros.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.setMessage(getString(R.string.central_atendimento_title_grandes_centros));
                // Kept in the field because the call happens later, from the dialog button or the
                // permission callback.
                number = getString(R.string.central_atendimento_number_grandes_centros);
                alert.show();
            }
        });

        demaislocalidades.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.setMessage(getString(R.string.central_atendimento_title_demais_localidades));
                number = getString(R.string.central_atendimento_number_demais_localidades);
                alert.show();

            }
        });
        alert.create();
    }

    /**
     * Calls directly with ACTION_CALL. Without CALL_PHONE granted it asks for the permission and
     * calls once it is granted.
     */
    public void ligar(final String phoneNumber) {
        Intent phoneIntent = new Intent(Intent.ACTION_CALL);
        phoneIntent.setData(Uri.parse(phoneNumber));
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // The call is not placed here. onRequestPermissionsResult places it once the
            // permission is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
            return;
        }
        startActivity(phoneIntent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is empty when the request is interrupted. Only the first result is checked,
        // and the number is taken from the field rather than from the request.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ligar(number);
        }
    }
}
