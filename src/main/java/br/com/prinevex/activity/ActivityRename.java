/*
 * Shows a small dialog-sized window with one text field. It returns the typed text to the caller
 * as the "placa" extra with RESULT_OK, or returns RESULT_CANCELED with no data.
 */
package br.com.prinevex.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import br.com.prinevex.R;
import br.com.prinevex.Utils;

public class ActivityRename extends AppCompatActivity{


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rename);

        Point point = Utils.getScreenSize(this);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window is a fixed 400 pixels tall and 100 pixels narrower than the screen; for
        // example, a 1080-pixel-wide screen gives a width of 980.
        lp.height = 400;
        lp.width = point.x - 100;

        getWindow().setAttributes(lp);

        final EditText textRename = findViewById(R.id.textRename);

        Button  buttonOk = findViewById(R.id.buttonRenameOk);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent();
                // The text is returned exactly as typed, without trimming, and may be empty.
                i.putExtra("placa", textRename.getText().toString());
                ActivityRename.this.setResult(RESULT_OK, i);
                ActivityRename.this.finish();
            }
        });

        Button buttonCancelar = findViewById(R.id.buttonRenameCancelar);
        buttonCancelar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent();
                ActivityRename.this.setResult(RESULT_CANCELED, i);
                ActivityRename.this.finish();
            }
        });

    }


}
