/*
 * Lets the user set a maximum-speed alert for the vehicle that ControlePrincipal holds, showing
 * the chosen speed on a drawn speedometer. onCreate loads the vehicle's current rule into the
 * switch and the SeekBar and keeps the starting values. The SeekBar listener then moves the yellow
 * sector and the chosen speed. onBackPressed compares the starting and chosen values and posts an
 * insert, update or delete with this activity as callback. updateUI writes the chosen or the
 * starting values back to the vehicle, and SampleView keeps redrawing from the shared fields
 * angleCenterArc and velocityAlter.
 */
package br.com.prinevex.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import br.com.prinevex.ControlePrincipal;
import br.com.prinevex.EActionPost;
import br.com.prinevex.R;
import br.com.prinevex.Utils;
import br.com.prinevex.entidade.IMessageRest;
import br.com.prinevex.entidade.alerta.transporte.RegraTO;
import br.com.prinevex.entidade.alerta.transporte.RegraVeiculoTO;
import br.com.prinevex.entidade.metadado.Base;
import br.com.prinevex.entidade.metadado.Header;
import br.com.prinevex.entidade.veiculo.transporte.DispositivosEnum;
import br.com.prinevex.entidade.veiculo.transporte.VeiculoTO;

public class ActivityVelocity extends AppCompatActivity implements
        ICallbackServer {
    private SeekBar seekBarVelocidade;
    private SwitchCompat switchVelocity;
    /**
     * Degrees of sweep per km/h step, set in onCreate from the view's starting angle.
     */
    private float proportionKmAngle;
    /**
     * SeekBar progress at the previous callback, so each change moves the arc by the difference
     * only.
     */
    private int lastProgress = 0;
    private boolean velocityEnabledAlter;
    /**
     * Whether the vehicle had the rule active on entry; it decides between INSERT, UPDATE and
     * DELETE on exit.
     */
    private boolean velocityEnabledInitial;
    private VeiculoTO veiculoPlotado;
    /**
     * Chosen speed in km/h, always SeekBar progress plus 40.
     */
    private int velocityAlter;
    /**
     * SeekBar maximum, so the selectable range is 40 to 120 km/h.
     */
    int faixaVelocidade = 80;
    /**
     * Speed on entry, restored on the vehicle if the server replies with an error.
     */
    private int velocityInitial;
    // Método executado ao criar Activity
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.velocity_title_velocidade));

        // Adiciona xml na Activity
        setContentView(R.layout.activity_velocidade);

        // Define toolbar da act
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.color_primary_dark)));

        // Muda tipo da fonte
        TextView textViewVelocidade = findViewById(R.id.textViewTitleVelocity);
        textViewVelocidade.setTypeface(Utils.getFontBold(this));

        // Verifica estado inicial do switch
        this.switchVelocity = findViewById(R.id.switchVelocity);
        this.switchVelocity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps the switch state current for updateUI, which copies it to the vehicle
                // after a successful reply.
                velocityEnabledAlter = isChecked;
            }
        });
        // Provisional values from the layout; both are replaced once the vehicle is read below.
        this.velocityEnabledInitial = this.switchVelocity.isChecked();
        this.velocityEnabledAlter = velocityEnabledInitial;
        this.veiculoPlotado = ControlePrincipal.getInstance().getVeiculoPlotado();
        // Matches progress 0, because setProgress(0) below does not fire the listener when
        // progress is already 0.
        this.velocityAlter = 40;

        // Criação do View para desenho do velocímetro
        final SampleView view = new SampleView(this);

        // Setagem da View criada no Layout
        proportionKmAngle = (-1 * view.angleCenterArc - 48.92f) / this.faixaVelocidade;
        ((LinearLayout) findViewById(R.id.rootVelocidade)).addView(view);

        // Interação do usuário com velocímetro
        seekBarVelocidade = findViewById(R.id.seekbarVelocidade);
        seekBarVelocidade.setMax(faixaVelocidade);
        seekBarVelocidade.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: progress moving from 0 to 60 gives -212 + 60 * 2.0385 = -89.69 degrees
                // and a speed of 100.
                view.angleCenterArc += (progress - lastProgress) * proportionKmAngle;
                lastProgress = progress;
                velocityAlter = progress + 40;
            }
        });

        this.velocityInitial = this.veiculoPlotado.getVelocidadeMaxima();
        this.velocityEnabledInitial = this.veiculoPlotado.isVelocityEnable();
        // setChecked fires the switch listener, so velocityEnabledAlter follows the vehicle's
        // state too.
        this.switchVelocity.setChecked(this.veiculoPlotado.isVelocityEnable());
        if (this.veiculoPlotado.isVelocityEnable()) {
            // Moving the bar runs the listener, which sets both velocityAlter and the arc angle to
            // match the stored speed.
            this.seekBarVelocidade.setProgress(this.veiculoPlotado.getVelocidadeMaxima() - 40);
        } else {
            // With no active rule, the starting speed is the one shown on the bar, so an error
            // reply restores that value.
            this.velocityInitial = this.seekBarVelocidade.getProgress() + 40;
        }

        Utils.MANTER_VEICULO = true;
    }

    /**
     * Método executado ao sair desta Activity
     */
    @Override
    public void onBackPressed() {
        Utils.MANTER_VEICULO = true;
        if (this.switchVelocity.isChecked()) {
            // Nothing is posted when the rule was already on and the speed is unchanged.
            if (this.velocityInitial != this.velocityAlter || !this.velocityEnabledInitial) {
                // An existing rule is updated; a rule switched on here is inserted.
                if (this.velocityEnabledInitial){
                    ControlePrincipal.getInstance().postRegraVeiculo(DispositivosEnum.VELOCIDADE_MAXIMA_MOBILE, this.veiculoPlotado, this.velocityAlter, ActivityVelocity.this, EActionPost.UPDATE);
                }
                else {
                    ControlePrincipal.getInstance().postRegraVeiculo(DispositivosEnum.VELOCIDADE_MAXIMA_MOBILE, this.veiculoPlotado, this.velocityAlter, ActivityVelocity.this, EActionPost.INSERT);
                }
            }
        } else {
            // Switching off only sends a delete when a rule existed on entry.
            if (this.velocityEnabledInitial) {
                ControlePrincipal.getInstance().postRegraVeiculoDelete(DispositivosEnum.VELOCIDADE_MAXIMA_MOBILE, this.veiculoPlotado.getRegraVelocidade(), ActivityVelocity.this);
            }
        }
        // Destrói view
        super.onBackPressed();
    }

    /**
     * Método chamado quando json é retornado do servidor
     */
    @Override
    public void updateUI(IMessageRest messageRest) {
        // messageRest must be a Base. The header is checked first because an error reply is
        // recognised by its message, whatever its type.
        Base base = (Base) messageRest;
        // An error reply is recognised by its header message, whatever its type, so the header is
        // checked before the type tests.
        Header header = base.getHeader();
        // Verifica o retorno do servidor
        if (header != null && header.getMensagem() != null) {
            String msgToast = header.getMensagemAmigavel(this);
            // Undo on the vehicle whatever the user chose, returning it to the values on entry.
            this.veiculoPlotado.setVelocityEnable(this.velocityEnabledInitial);
            this.veiculoPlotado.setVelocidadeMaxima(this.velocityInitial);
            Toast.makeText(this, msgToast, Toast.LENGTH_LONG).show();
        } else if (messageRest instanceof RegraVeiculoTO) {
            // Reply to an INSERT or UPDATE, carrying the rule as the server saved it.
            RegraVeiculoTO to = (RegraVeiculoTO) base;
            // Takes the VELOCIDADE value of the first condition; a missing condition or a
            // non-numeric value throws here.
            int velocityAtual = Integer.parseInt(to.getRegraTO().getListaCondicoes().get(0).getValor("VELOCIDADE"));
            // A mismatch is only logged; the chosen speed is still stored below.
            if (velocityAtual != this.velocityAlter) {
                Log.i("prinevex", this.getString(R.string.velocity_title_erro_velocidade) + velocityAtual + " " + velocityAlter);
            }
            Toast.makeText(this, this.getString(R.string.velocity_title_regra_de_velocidade_ativada), Toast.LENGTH_LONG).show();
            // Stores the saved rule so a later delete can send it through getRegraVelocidade.
            ControlePrincipal.getInstance().setRegraVelocidade(to.getRegraTO());
            this.veiculoPlotado.setVelocityEnable(this.velocityEnabledAlter);
            this.veiculoPlotado.setVelocidadeMaxima(this.velocityAlter);
        } else if (messageRest instanceof RegraTO) {
            // Reply to the DELETE post.
            Toast.makeText(this, this.getString(R.string.velocity_title_regra_de_velocidade_desativada), Toast.LENGTH_LONG).show();
            this.veiculoPlotado.setVelocityEnable(this.velocityEnabledAlter);
            this.veiculoPlotado.setVelocidadeMaxima(this.velocityAlter);
        }
    }

    /**
     * Classe que cria o desenho do Veluocímetro
     */
    private class SampleView extends View {
        /**
         * Negative sweep in degrees, drawn counterclockwise from degreeStartCenterArc; changed
         * from the SeekBar listener.
         */
        public float angleCenterArc = -212f; // As seguintes 2 atributos são responsáveis pelo desenho do velocímetro
        private float degreeStartCenterArc = 46f;
        private int wid, hei;
        private float diameterCenterArc;
        public RectF rectReferenceArc;
        private RectF rectArcStroke;
        private float heightStroke = Utils.getPixelsFromDp(ActivityVelocity.this, 13);
        private int angleFragmentStroke = 16;
        /**
         * Gap in degrees between white segments.
         */
        private double distanceFragmentStroke = 0.4f;
        private float degreeStartFragmentStroke = 128f;
        private float degreeEndFragmentStroke = 278f;
        private float spaceFragmentStrokeCenterArc = Utils.getPixelsFromDp(ActivityVelocity.this, 2);

        // Construtor
        public SampleView(Context context) {
            super(context);
        }

        // Método que recebe o objeto Canvas e desenha o velocímetro
        @Override
        protected void onDraw(Canvas canvas) {
            // Geometry is rebuilt on every draw, so it always follows the view's current size.
            this.init();
            canvas.drawColor(this.getResources().getColor(R.color.pp_black));
            this.drawArcStroke(canvas);
            this.drawArcCenter(canvas);
            this.drawArrow(canvas);
            this.drawVelocity(canvas);
            // Schedules the next draw at once, so arc changes from the SeekBar show without the
            // listener invalidating the view.
            invalidate();
        }

        // Inicialização
        private void init() {
            this.wid = this.getWidth();
            this.hei = this.getHeight();
            this.rectReferenceArc = new RectF();
            // Square of side width minus 150dp, centred in the view; all drawing is placed against
            // it.
            this.diameterCenterArc = this.wid - Utils.getPixelsFromDp(ActivityVelocity.this, 150);
            this.rectReferenceArc.left = this.wid / 2 - this.diameterCenterArc / 2;
            this.rectReferenceArc.top = this.hei / 2 - this.diameterCenterArc / 2;
            this.rectReferenceArc.right = this.wid / 2 + this.diameterCenterArc / 2;
            this.rectReferenceArc.bottom = this.hei / 2 + this.diameterCenterArc / 2;
            this.rectArcStroke = new RectF();
            // Grows the ring's rectangle by half the stroke width plus 2dp, so the white ring sits
            // outside the yellow sector with a gap.
            float space = this.heightStroke / 2 + this.spaceFragmentStrokeCenterArc;
            this.rectArcStroke.left = this.rectReferenceArc.left - space;
            this.rectArcStroke.top = this.rectReferenceArc.top - space;
            this.rectArcStroke.right = this.rectReferenceArc.right + space;
            this.rectArcStroke.bottom = this.rectReferenceArc.bottom + space;
        }

        // Método para desenhar a parte branca do velocímetro
        private void drawArcStroke(Canvas canvas) {
            Paint paintStroke = new Paint();
            paintStroke.setColor(Color.WHITE);
            paintStroke.setStrokeWidth(heightStroke);
            paintStroke.setAntiAlias(true);
            paintStroke.setStrokeCap(Paint.Cap.BUTT);
            paintStroke.setStyle(Paint.Style.STROKE);
            double space = this.angleFragmentStroke + this.distanceFragmentStroke;
            // Segments start every 16.4 degrees while under 278: 17 segments, the last from 390.4
            // to 406.4, which ends near the yellow sector's 46-degree start.
            for (float degree = 0; degree < this.degreeEndFragmentStroke; degree += space) {
                canvas.drawArc(this.rectArcStroke, this.degreeStartFragmentStroke + degree, this.angleFragmentStroke, false, paintStroke);
            }
        }

        // Método para desenhar a parte amarela do velocímetro
        private void drawArcCenter(Canvas canvas) {
            Paint paintCenter = new Paint();
            paintCenter.setAntiAlias(true);
            paintCenter.setStyle(Paint.Style.FILL);
            paintCenter.setColor(this.getResources().getColor(R.color.pp_yellow));
            // useCenter true draws a filled wedge. At -212 it runs from 46 to -166 degrees; at the
            // maximum speed it stops at -2.92.
            canvas.drawArc(this.rectReferenceArc, this.degreeStartCenterArc, this.angleCenterArc, true, paintCenter);
        }

        // Método para desenhar a seta do velocímetro
        private void drawArrow(Canvas canvas) {
            Paint paintArrow = new Paint();
            paintArrow.setColor(Color.WHITE);
            paintArrow.setAntiAlias(true);
            paintArrow.setStyle(Paint.Style.FILL);
            // A 3-degree white wedge starting 1 degree before the sector's end edge, marking where
            // the sector stops.
            canvas.drawArc(this.rectReferenceArc, this.degreeStartCenterArc + this.angleCenterArc - 1, 3, true, paintArrow);
        }

        // Método para desenhar a velocidade proposta no centro do velocímetro
        private void drawVelocity(Canvas canvas) {
            Paint paint = new Paint();
            paint.setTextSize(Utils.getPixelsFromDp(ActivityVelocity.this, 30));
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setAntiAlias(true);
            // The number sits 20dp left of centre and the unit 27dp right, both 5dp above the
            // bottom of the reference square.
            canvas.drawText(velocityAlter + "", this.wid / 2 - Utils.getPixelsFromDp(ActivityVelocity.this, 20), this.rectReferenceArc.bottom - Utils.getPixelsFromDp(ActivityVelocity.this, 5), paint);
            paint.setTextSize(Utils.getPixelsFromDp(ActivityVelocity.this, 20));
            canvas.drawText(" km/h", this.wid / 2 + Utils.getPixelsFromDp(ActivityVelocity.this, 27), this.rectReferenceArc.bottom - Utils.getPixelsFromDp(ActivityVelocity.this, 5), paint);
        }
    }
}
