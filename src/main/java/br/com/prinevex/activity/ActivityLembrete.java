/*
 * Lets the user keep due-date reminders for three reminder types: CNH, IPVA and licenciamento.
 * onCreate starts loading the saved reminders and builds one date dialog that all rows share.
 * setListLembrete turns the server list into rows and adds an empty row for each type that has no
 * saved reminder. Tapping a row records its index in pos and opens the dialog. The dialog's
 * buttons then call validateDate, which inserts or updates a reminder, or deleteDate, which
 * removes one, through ControlePrincipal. Every answer comes back through updateUI, which shows
 * the server's message, rebuilds the rows, or reloads the list.
 */
package br.com.prinevex.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Toast;

import br.com.prinevex.ControlePrincipal;
import br.com.prinevex.EActionPost;
import br.com.prinevex.R;
import br.com.prinevex.Utils;
import br.com.prinevex.activity.lembrete.AdapterListLembrete;
import br.com.prinevex.activity.lembrete.RowLembrete;
import br.com.prinevex.entidade.IMessageRest;
import br.com.prinevex.entidade.metadado.Base;
import br.com.prinevex.entidade.metadado.Header;
import br.com.prinevex.entidade.transporte.EmptyTO;
import br.com.prinevex.entidade.usuario.transporte.LembreteListTO;
import br.com.prinevex.entidade.usuario.transporte.LembreteTO;
import br.com.prinevex.entidade.usuario.transporte.TipoLembrete;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class ActivityLembrete extends AppCompatActivity implements ICallbackServer {

    private AdapterListLembrete adapterListLembrete;
    /**
     * The list most recently received or read from the controller; the rows in rowsLembrete are
     * rebuilt from it.
     */
    private LembreteListTO listLembrete;
    private ListView listViewLembrete;
    /**
     * The same picker that sits inside dialog; row clicks preset it to a starting day before the
     * dialog opens.
     */
    private DatePicker mDatePickerLembretes;
    private ProgressDialog progressDialog;
    private GregorianCalendar dataSelecionada;
    private ControlePrincipal controlePrincipal;

    private Dialog dialog;
    /**
     * Index of the row whose dialog is open; the dialog's buttons read it when they are pressed.
     */
    private int pos;


    private ArrayList<RowLembrete> rowsLembrete = new ArrayList<RowLembrete>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lembretes);

        setTitle(getString(R.string.lembrete_title_lembretes));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.color_primary_dark)));

        // The progress dialog is created only inside this check, while updateUI, deleteDate and
        // validateDate call it without checking for null.
        if(ControlePrincipal.getInstance() != null){

            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.lembrete_title_buscando_lembretes));
            progressDialog.show();
            ControlePrincipal.getInstance().postLoadLembretes(this);

        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final DatePicker datePickerLembretes = new DatePicker(this);
        //alguns nao admitem esse setCalendarViewShown()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // These methods are called by reflection and any failure is swallowed, so a picker
            // without them keeps its calendar view and has no lower limit. When the calls succeed,
            // dates before the current moment cannot be picked.
            try {
                Method metodoSetCalendarViewShown = datePickerLembretes.getClass().getMethod("setCalendarViewShown", boolean.class);
                metodoSetCalendarViewShown.invoke(datePickerLembretes, false);
                Method metodoSetMinDate = datePickerLembretes.getClass().getMethod("setMinDate",long.class);
                metodoSetMinDate.invoke(datePickerLembretes, System.currentTimeMillis()-1000);
            } catch(Exception ignored) {

            }
        }



        builder.setView(datePickerLembretes);

        builder.setPositiveButton(getString(R.string.lembrete_title_ok_button),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {

                        int day   = datePickerLembretes.getDayOfMonth();
                        int month = datePickerLembretes.getMonth();
                        int year  = datePickerLembretes.getYear();


                        // Built from the picker's 0-based month, the same way validateDate builds
                        // today's string, so the two strings match when the picked day is today.
                        String date = "" + day + "/" + month + "/" + year;

                        dataSelecionada = new GregorianCalendar(year, month, day);

                        validateDate(pos, date, dataSelecionada);

                    }
                })
                .setNeutralButton(getString(R.string.lembrete_title_limpar_button),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // A placeholder row (id -1) has no saved date, so nothing is sent.
                                if (rowsLembrete.get(pos).getId() != -1)
                                    deleteDate(rowsLembrete.get(pos).getId());

                            }
                        })
                .setNegativeButton(getString(R.string.lembrete_title_cancelar_button),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                            }
                        });

        mDatePickerLembretes = datePickerLembretes;

        // A single dialog is created once and reused for every row; only its title and the
        // picker's date change between taps.
        dialog = builder.create();

        Utils.MANTER_VEICULO = true;

    }



    // A request still pending when the screen goes leaves no progress dialog showing.
    @Override
    protected void onDestroy() {
        if (progressDialog != null)
            progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void updateUI(IMessageRest iMessageRest) {

        // Dismissed before the answer is looked at, so the progress dialog closes even when the
        // answer is null.
        progressDialog.dismiss();

        if (iMessageRest != null) {
            Base object = (Base) iMessageRest;
            Header header = object.getHeader();

            if (header != null && header.getMensagem() != null) {
                Toast.makeText(this, header.getMensagemAmigavel(this), Toast.LENGTH_LONG).show();
            } else {
                // A full list rebuilds the rows directly; a single reminder, meaning an insert or
                // update was saved, or an EmptyTO, meaning a delete, triggers a reload through
                // updateList.
                if (iMessageRest instanceof LembreteListTO) {

                    setListLembrete((LembreteListTO) iMessageRest);

                } else if (iMessageRest instanceof LembreteTO) {
                    updateList();
                } else if (iMessageRest instanceof EmptyTO) {

                    updateList();
                    Toast.makeText(this, getString(R.string.lembrete_lembrete_removido_message), Toast.LENGTH_LONG).show();

                }
            }
        }

    }

    public void setListLembrete(LembreteListTO listLembrete) {

        this.listLembrete = listLembrete;

        // Rows are cleared before rebuilding, so calling this again replaces the rows instead of
        // adding to them.
        clear();

        RowLembrete rowLembrete = null;
        boolean verificaCNH = false;
        boolean verificaIPVA = false;
        boolean verificaLICENCIAMENTO = false;
        int posLembrete = 0;

        if (this.listLembrete != null) {
            // One row per saved reminder, in the server's order. Any type other than CNH or IPVA
            // gets the licenciamento label.
            for (posLembrete = 0; posLembrete < this.listLembrete.getListaLembreteTO().size(); posLembrete++) {

                String data = Utils.formatDateWithoutHours(this.listLembrete.getListaLembreteTO().get(posLembrete).getDataVencimento());

                LembreteTO lt = this.listLembrete.getListaLembreteTO().get(posLembrete);

                if (lt.getTipoLembrete() == TipoLembrete.LEMBRETE_VENC_CNH) {

                    rowLembrete = new RowLembrete(lt.getId(), lt.getTipoLembrete(), getString(R.string.lembrete_title_cnh), data);

                    verificaCNH = true;

                } else if (lt.getTipoLembrete() == TipoLembrete.LEMBRETE_VENC_IPVA) {

                    rowLembrete = new RowLembrete(lt.getId(), lt.getTipoLembrete(), getString(R.string.lembrete_title_ipva), data);

                    verificaIPVA = true;

                } else {

                    rowLembrete = new RowLembrete(lt.getId(), lt.getTipoLembrete(), getString(R.string.lembrete_title_licenciamento), data);

                    verificaLICENCIAMENTO = true;

                }

                this.rowsLembrete.add(rowLembrete);

            }

            // Completa a lista com os tipos de lembrete ainda nao cadastrados
            for (int k = posLembrete; k < 3; k++) {

                if (!verificaCNH) {

                    rowLembrete = new RowLembrete(-1, TipoLembrete.LEMBRETE_VENC_CNH, getString(R.string.lembrete_title_cnh), "");

                    verificaCNH = true;

                } else if (!verificaIPVA) {

                    rowLembrete = new RowLembrete(-1, TipoLembrete.LEMBRETE_VENC_IPVA, getString(R.string.lembrete_title_ipva), "");

                    verificaIPVA = true;

                } else if (!verificaLICENCIAMENTO) {

                    rowLembrete = new RowLembrete(-1, TipoLembrete.LEMBRETE_VENC_LICENCIAMENTO, getString(R.string.lembrete_title_licenciamento), "");

                    verificaLICENCIAMENTO = true;

                }

                // If a saved type appears twice, a pass that finds all three flags already set
                // adds the previous row object again.
                this.rowsLembrete.add(rowLembrete);
            }
        }

        // A new adapter and click listener are set on every rebuild.
        adapterListLembrete = new AdapterListLembrete(this, rowsLembrete);
        listViewLembrete = findViewById(R.id.listViewLembretes);
        listViewLembrete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                Calendar c = GregorianCalendar.getInstance();

                // The picker starts on tomorrow, because picking today is turned away in
                // validateDate.
                c.add(Calendar.DAY_OF_MONTH, 1);

                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                mDatePickerLembretes.updateDate(year, month, day);


                pos = position;
                dialog.setTitle(rowsLembrete.get(position).getNameLembrete());
                // Dismissing first means a dialog that is already open gets its new title and date
                // before it is shown again.
                dialog.dismiss();
                dialog.show();

            }
        });

        listViewLembrete.setAdapter(adapterListLembrete);

    }


    public void clear() {

        // Removes rows from the last index down to 0, which empties rowsLembrete in place while
        // the same list object is kept.
        for (int i = this.getCount() - 1; i >= 0; i--) {
            rowsLembrete.remove(i);
        }

    }

    public int getCount() {

        return this.rowsLembrete.size();

    }

    public void updateList() {

        // Starts a reload whose answer, a LembreteListTO, is handled in updateUI. Meanwhile the
        // rows are rebuilt at once from the controller's current list.
        ControlePrincipal.getInstance().postLoadLembretes(this);

        setListLembrete(ControlePrincipal.getInstance().getListLembrete());

        adapterListLembrete.notifyDataSetChanged();

    }

    public void deleteDate(int id) {

        progressDialog.setMessage(getString(R.string.lembrete_title_apagando_lembrete));
        progressDialog.show();

        LembreteTO lembreteTO = new LembreteTO();

        lembreteTO.setId(id);

        ControlePrincipal.getInstance().postLembretes(lembreteTO, this, EActionPost.DELETE);

    }

    public void validateDate(int pos, String dataAtualComparada, GregorianCalendar data) {

        GregorianCalendar dataHoje = (GregorianCalendar) GregorianCalendar.getInstance();

        LembreteTO lembreteTO = new LembreteTO();

        int day = dataHoje.get(GregorianCalendar.DAY_OF_MONTH);
        int month = dataHoje.get(GregorianCalendar.MONTH);
        int year = dataHoje.get(GregorianCalendar.YEAR);

        String dataHojeComparada = day + "/" + month + "/" + year;

        // matches treats the picked-date string as a regular expression; each part is only digits
        // and slashes, so it matches only an identical string. For example, day 5 of month index 2
        // gives "5/2/" followed by the year on both sides when the picked day is today.
        if (dataHojeComparada.matches(dataAtualComparada)) {
            Toast.makeText(this, getString(R.string.lembrete_title_vencimento), Toast.LENGTH_LONG).show();
        } else if (rowsLembrete.get(pos).getDateLembrete().matches("")) {
            progressDialog.setMessage(getString(R.string.lembrete_title_adicionando_lembrete));
            progressDialog.show();
            lembreteTO.setDataVencimento(data);
            lembreteTO.setTipoLembrete(rowsLembrete.get(pos).getRowTipoLembrete());
            ControlePrincipal.getInstance().postLembretes(lembreteTO, this, EActionPost.INSERT);
        } else {
            progressDialog.setMessage(getString(R.string.lembrete_title_alterando_lembrete));
            progressDialog.show();
            lembreteTO.setDataVencimento(data);
            // A row that already has a date has a saved id, so the reminder is sent as an update
            // of that id.
            lembreteTO.setId(rowsLembrete.get(pos).getId());
            lembreteTO.setTipoLembrete(rowsLembrete.get(pos).getRowTipoLembrete());
            ControlePrincipal.getInstance().postLembretes(lembreteTO, this, EActionPost.UPDATE);
        }

    }



}
