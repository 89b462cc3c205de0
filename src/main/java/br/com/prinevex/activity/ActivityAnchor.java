/*
 * Lets the user turn the plotted vehicle's anchor alarm on or off and choose its radius on a map,
 * then sends the change to the server when the screen is closed. onCreate copies the vehicle's
 * current anchor state into the Initial fields and shows it on the switch and seek bar. The two
 * listeners keep the Alter fields in step with the UI. onBackPressed compares both pairs and posts
 * an insert, update or delete with this activity as callback, and updateUI applies or rolls back
 * the reply through the ControlePrincipal singleton.
 */
package br.com.prinevex.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import br.com.prinevex.ControlePrincipal;
import br.com.prinevex.EActionPost;
import br.com.prinevex.R;
import br.com.prinevex.Utils;
import br.com.prinevex.entidade.IMessageRest;
import br.com.prinevex.entidade.alerta.ParametroCondicao;
import br.com.prinevex.entidade.alerta.transporte.RegraTO;
import br.com.prinevex.entidade.alerta.transporte.RegraVeiculoTO;
import br.com.prinevex.entidade.metadado.Base;
import br.com.prinevex.entidade.metadado.Header;
import br.com.prinevex.entidade.veiculo.transporte.DispositivosEnum;
import br.com.prinevex.entidade.veiculo.transporte.VeiculoTO;

import com.google.android.gms.maps.model.LatLng;

public class ActivityAnchor extends AppCompatActivity implements ICallbackServer {

    /**
     * Smallest anchor radius. It is the radius at seek bar position zero, and a stored radius
     * below it is raised to it when the bar is positioned.
     */
    public static final int MIN_ANCHOR_RADIUS = 300;
    private FragmentMap fragmentMap;
    private SeekBar seekBarAnchor;
    private SwitchCompat switchAnchor;
    private VeiculoTO veiculoPlotado;

    //variaveis auxiliares para a troca de alarmes
    private boolean anchorEnabledInitial;
    /**
     * radiusAnchorInitial and anchorEnabledInitial hold the state when the screen opened. They are
     * used to detect changes on exit and to restore the state after a server error.
     */
    private int radiusAnchorInitial;
    /**
     * radiusAnchorAlter and anchorEnabledAlter follow the user's edits and are the values sent on
     * exit.
     */
    private int radiusAnchorAlter;
    private boolean anchorEnabledAlter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchor);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.color_primary_dark)));

        veiculoPlotado = ControlePrincipal.getInstance().getVeiculoPlotado();

        TextView textView = findViewById(R.id.textViewTitleAnchor);
        textView.setTypeface(Utils.getFontBold(this));
        seekBarAnchor = findViewById(R.id.seekbarAnchor);
        // Progress 0..1400 maps to radius 300..1000 through (progress + 600) / 2, so one radius
        // unit is two progress steps.
        seekBarAnchor.setMax(1400);
        switchAnchor = findViewById(R.id.switchAnchor);
        switchAnchor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                anchorEnabledAlter = isChecked;
            }
        });
        seekBarAnchor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Integer division rounds odd progress down: 401 gives (401 + 600) / 2 = 500, the
                // same as 400. This also runs for setProgress calls in onCreate that change the
                // value.
                fragmentMap.updateAnchor(((progress+MIN_ANCHOR_RADIUS*2)/2), true);
                radiusAnchorAlter = (progress+MIN_ANCHOR_RADIUS*2)/2;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        if (fragmentMap == null) {
            fragmentMap = new FragmentMap();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fragmentControlMap, fragmentMap);
            fragmentTransaction.commit();
        }

        anchorEnabledInitial = veiculoPlotado.isAnchorEnable();
        radiusAnchorInitial = veiculoPlotado.getRadiusAnchor();
        if (veiculoPlotado.isAnchorEnable()) {
            // The raise to the minimum only affects the bar position. For example, a stored 500
            // gives progress (500 - 300) * 2 = 400.
            int radiusFenceTemp = veiculoPlotado.getRadiusAnchor() < MIN_ANCHOR_RADIUS ? MIN_ANCHOR_RADIUS : veiculoPlotado.getRadiusAnchor();
            seekBarAnchor.setProgress((radiusFenceTemp - MIN_ANCHOR_RADIUS) * 2);
            switchAnchor.setChecked(true);
            // This is set after setProgress and setChecked, whose listeners also write the Alter
            // fields, so the unclamped stored radius is the one kept.
            radiusAnchorAlter = veiculoPlotado.getRadiusAnchor();
        } else {
            switchAnchor.setChecked(veiculoPlotado.isAnchorEnable());
            seekBarAnchor.setProgress(0);
            // With the anchor off, the starting radius becomes the minimum and is written to the
            // vehicle. Switching on without moving the bar then inserts a rule with radius 300.
            radiusAnchorInitial = MIN_ANCHOR_RADIUS;
            fragmentMap.updateAnchor(MIN_ANCHOR_RADIUS,true);
            veiculoPlotado.setRadiusAnchor(MIN_ANCHOR_RADIUS);
            radiusAnchorAlter = MIN_ANCHOR_RADIUS;
        }

        Utils.MANTER_VEICULO = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void updateUI(final IMessageRest message) {
        Base retornoBase = (Base) message;
        Header header = retornoBase.getHeader();

        // A non-null header message marks a failed request, and the radius and enabled flag go
        // back to the values taken in onCreate.
        if (header != null && header.getMensagem() != null) {//ERRO
            final String mensagemErro = header.getMensagemAmigavel(this);
            ControlePrincipal.getInstance().setRadiusAnchorVehicle(radiusAnchorInitial,anchorEnabledInitial); //volta para estado inicial da UI
            Toast.makeText(this, mensagemErro, Toast.LENGTH_LONG).show();
        } else {//SUCESSO
            if (message instanceof RegraVeiculoTO) {
                RegraVeiculoTO regraVeiculoTO = (RegraVeiculoTO) retornoBase;

                // The confirmed radius is read from the first condition under the
                // R.string.anchor_raio key. A mismatch with the chosen radius is only logged, and
                // the confirmed value is the one applied.
                String valor = regraVeiculoTO.getRegraTO().getListaCondicoes().get(0).getValor(getString(R.string.anchor_raio));
                int raioConfirmado = Integer.parseInt(valor);
                if ( raioConfirmado != radiusAnchorAlter) {
                    Log.i("prinevex", (getString(R.string.anchor_erro_raio)) + raioConfirmado + " " + radiusAnchorAlter);
                }
                Toast.makeText(this, (getString(R.string.anchor_toast_ancora_ativada)), Toast.LENGTH_LONG).show();

                // A coordinate stays 0.0 if the first condition lacks that parameter. Keys match
                // ignoring case, and values are trimmed before parsing.
                double latitude = 0.0;
                double longitude = 0.0;

                for (ParametroCondicao parametroCondicao : regraVeiculoTO.getRegraTO().getListaCondicoes().get(0).getParametros()) {

                    if (parametroCondicao.getChave().equalsIgnoreCase("LATITUDE"))
                    {
                        latitude =Double.parseDouble(parametroCondicao.getValor().trim());
                    }

                    if (parametroCondicao.getChave().equalsIgnoreCase("LONGITUDE"))
                    {
                        longitude = Double.parseDouble(parametroCondicao.getValor().trim());
                    }
                }

                // The old anchor leaves the shared map before the new rule, position and radius
                // are stored. Any exception is only printed, after the success toast has already
                // shown.
                try {
                    LatLng latLng = new LatLng(latitude, longitude);
                    ControlePrincipal.getInstance().getFragmentMap().removeAnchor();
                    ControlePrincipal.getInstance().setRegraAncora(regraVeiculoTO.getRegraTO());
                    if (ControlePrincipal.getInstance().getFragmentMap().getCustomMap().getVehicle() != null) {
                        ControlePrincipal.getInstance().getFragmentMap().getCustomMap().getVehicle().setLatLngAncora(latLng);}
                    ControlePrincipal.getInstance().setRadiusAnchorVehicle(raioConfirmado, anchorEnabledAlter);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (message instanceof RegraTO) {
                Toast.makeText(this, (getString(R.string.anchor_toast_ancora_desativada)), Toast.LENGTH_LONG).show();
                // The rule is cleared and the radius reset to the minimum, with the enabled flag
                // taken from the switch.
                veiculoPlotado.setRegraAncora(null);
                ControlePrincipal.getInstance().setRadiusAnchorVehicle(MIN_ANCHOR_RADIUS, anchorEnabledAlter);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Nothing is sent when the switch is on with the radius it opened with, or when it is off
        // and was off from the start.
        if (switchAnchor.isChecked()) {
            if ((radiusAnchorInitial != radiusAnchorAlter) || !anchorEnabledInitial ) {
                if (anchorEnabledInitial) {
                    ControlePrincipal.getInstance().postRegraVeiculo(DispositivosEnum.ANCORA, veiculoPlotado, radiusAnchorAlter, this, EActionPost.UPDATE);
                } else {
                    ControlePrincipal.getInstance().postRegraVeiculo(DispositivosEnum.ANCORA, veiculoPlotado, radiusAnchorAlter, this, EActionPost.INSERT);
                }
            }

        } else {
            if (anchorEnabledInitial) {
                // The reply reaches updateUI through this callback, while the screen closes right
                // away below.
                ControlePrincipal.getInstance().postRegraVeiculoDelete(DispositivosEnum.ANCORA, veiculoPlotado.getRegraAncora(), this);
            }
        }
        //Retornar para a tela principal, eh so mostrar
        super.onBackPressed();
    }
}
