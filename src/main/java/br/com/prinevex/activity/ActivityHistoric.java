/*
 * Shows the positions recorded for a chosen day and lets the user switch between a map fragment
 * and a list fragment through the action bar's drop-down navigation. On each resume it asks
 * ControlePrincipal for today's positions; picking a day in the date dialog asks for that day
 * instead. Both requests pass this activity as the callback. updateUI then either shows the
 * server's message or hands the result to both fragments. A progress dialog is shown before every
 * request and closed in updateUI, and the calendar button in the action bar shows the selected
 * day.
 */
package br.com.prinevex.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Toast;

import br.com.prinevex.ControlePrincipal;
import br.com.prinevex.R;
import br.com.prinevex.Utils;
import br.com.prinevex.entidade.IMessageRest;
import br.com.prinevex.entidade.metadado.Base;
import br.com.prinevex.entidade.metadado.Header;
import br.com.prinevex.entidade.relatorio.transporte.FiltroRelatorioMonitoramentoPosicaoTO;
import br.com.prinevex.entidade.relatorio.transporte.UltimaPosicaoMobileListTO;

import java.util.Calendar;
import java.util.GregorianCalendar;

@SuppressLint("CommitTransaction")
public class ActivityHistoric extends AppCompatActivity implements ActionBar.OnNavigationListener, ICallbackServer{


	private String[] items;
	private ActionBar supportActionBar;
	private FragmentHistoricList fragmentHistoricList;
	private FragmentHistoricMap fragmentHistoricMap;
	private FragmentTransaction ft;
	private FragmentManager fragmentManager;
	private ProgressDialog progressDialog;
	/**
	 * The day whose positions were last requested, with month counted from 0 as in
	 * GregorianCalendar; the menu reads it to label the calendar button.
	 */
	private GregorianCalendar dataSelecionada;
	/**
	 * Set only in onCreateOptionsMenu, so defineDataButton depends on the menu having been built
	 * first.
	 */
	private Button buttonCalendar;
	private DatePickerDialog.OnDateSetListener mDateSetListener;
	private static final int DATE_DIALOG_ID = 0;
	/**
	 * Set by the first onDateSet and cleared in updateUI, so further date picks are ignored while
	 * a request is still waiting for its answer.
	 */
	private Boolean controlOnDateSetFireTwice = false;




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		System.out.println("Passou pelo onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listhistoric);
		supportActionBar = getSupportActionBar();
		supportActionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.color_primary_dark)));

		items = getResources().getStringArray(R.array.MapList_array);

		Typeface.createFromAsset(getAssets(), getString(R.string.font_lexia_std_lt));

		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Each choice in the drop-down calls onNavigationItemSelected with its position; position
		// 0 shows the map and any other position shows the list.
		supportActionBar.setListNavigationCallbacks(adapter, this);

		supportActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

		supportActionBar.setTitle("");

		progressDialog = new ProgressDialog(ActivityHistoric.this);
		progressDialog.setMessage(getString(R.string.historic_title_buscando_posicoes));
		progressDialog.setCanceledOnTouchOutside(false);

		mDateSetListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				// O listener pode disparar duas vezes para a mesma selecao
				if (controlOnDateSetFireTwice) {
					return;
				}
				controlOnDateSetFireTwice = true;

				// The picker's month is already 0-based, so it goes straight into
				// GregorianCalendar without adjustment.
				dataSelecionada = new GregorianCalendar(year, month, dayOfMonth);
				FiltroRelatorioMonitoramentoPosicaoTO filtroRelatorioMonitoramentoPosicao = new FiltroRelatorioMonitoramentoPosicaoTO();
				filtroRelatorioMonitoramentoPosicao.setCalendarDataInicio(dataSelecionada);

				progressDialog.show();
				ControlePrincipal.getInstance().postLoadPosicoes(filtroRelatorioMonitoramentoPosicao, ActivityHistoric.this);

				defineDataButton(dataSelecionada);

			}
		};


		fragmentManager = getSupportFragmentManager();
		// After a rotation the fragment manager brings back the fragments added before; they are
		// taken up again, not added a second time.
		fragmentHistoricList = (FragmentHistoricList) fragmentManager.findFragmentByTag("list");
		fragmentHistoricMap = (FragmentHistoricMap) fragmentManager.findFragmentByTag("map");



		Utils.MANTER_VEICULO = true;

	}



	@Override
	protected void onResume(){
		System.out.println("Passou pelo onResume");
		super.onResume();


		progressDialog.show();
		// Requests today's positions on every resume, so coming back to the screen replaces any
		// day picked earlier.
		dataSelecionada = new GregorianCalendar();
		Utils.formatDateWithoutHours(dataSelecionada);
		FiltroRelatorioMonitoramentoPosicaoTO filtroRelatorioMonitoramentoPosicao = new FiltroRelatorioMonitoramentoPosicaoTO();
		filtroRelatorioMonitoramentoPosicao.setCalendarDataInicio(dataSelecionada);
		ControlePrincipal.getInstance().postLoadPosicoes(filtroRelatorioMonitoramentoPosicao, ActivityHistoric.this);


	}

	private void defineDataButton(GregorianCalendar data) {
		System.out.println("Passou pelo defineDataButton");
		String dataFormatada = Utils.formatDateWithoutHours(data);
		buttonCalendar.setText(dataFormatada);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		System.out.println("Passou pelo onCreateOptionsMenu");

		menu.removeItem(R.id.menuItemActionPlacas);
		menu.removeItem(R.id.menuMapSouCliente);
		menu.removeItem(R.id.actionTelefone);

		getMenuInflater().inflate(R.menu.activity_list_historic, menu);
		// The calendar button is the action view of a menu item and exists only after the menu is
		// inflated.
		buttonCalendar = (Button) MenuItemCompat.getActionView(menu.findItem(R.id.menuItemActionCalendarHistory));

		String dataFormatada = Utils.formatDateWithoutHours(dataSelecionada);
		buttonCalendar.setText(dataFormatada);

		return true;
	}

	public void onClickButtonEvent(View v) {
		System.out.println("Passou pelo onClickButtonEvent");

		// Only the calendar button opens the date dialog; clicks from any other view are ignored.
		if (v == buttonCalendar) {
			// With the managed-dialog API, onCreateDialog runs only the first time this id is
			// shown, and later calls reuse the same dialog.
			showDialog(DATE_DIALOG_ID);
		}
	}

	@Override
	public Dialog onCreateDialog(int id) {
		System.out.println("Passou pelo onCreateDialog");

		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);

		switch (id) {
			case DATE_DIALOG_ID:
				// The picker starts on the current day, not on dataSelecionada.
				return new DatePickerDialog(this, mDateSetListener, year, month, day);
		}

		return null;
	}


	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		System.out.println("Passou pelo onNavigationItemSelected");

		try {

			ft = fragmentManager.beginTransaction();

			// Fragments restored under the "list" and "map" tags are reused here, so after a
			// rotation they are not added a second time.
			if (fragmentHistoricList == null) {
				fragmentHistoricList = new FragmentHistoricList();
				ft.add(android.R.id.content, fragmentHistoricList, "list");
			}

			// On the first selection both fragments are added in one transaction and the map is
			// shown, whatever position was chosen; the early return keeps this transaction from
			// being committed twice.
			if (fragmentHistoricMap == null) {
				fragmentHistoricMap = new FragmentHistoricMap();
				ft.add(android.R.id.content, fragmentHistoricMap, "map");
				ft.show(fragmentHistoricMap);
				ft.hide(fragmentHistoricList);

				ft.commit();
				return true;
			} else {

				if (itemPosition == 0) {

					ft.show(fragmentHistoricMap);
					ft.hide(fragmentHistoricList);

					// The root views are also set visible or gone directly, alongside the show and
					// hide calls in the transaction.
					fragmentHistoricMap.getView().setVisibility(View.VISIBLE);
					fragmentHistoricList.getView().setVisibility(View.GONE);

				} else {

					ft.show(fragmentHistoricList);
					ft.hide(fragmentHistoricMap);

					fragmentHistoricMap.getView().setVisibility(View.GONE);
					fragmentHistoricList.getView().setVisibility(View.VISIBLE);

				}

			}
			ft.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;

	}


	@Override
	public void updateUI(IMessageRest iMessageRest) {
		System.out.println("Passou pelo updateUI");
		// Clearing the flag here lets the next date pick send a new request.
		controlOnDateSetFireTwice = false;
		if(iMessageRest != null){
			Base object = (Base)iMessageRest;
			Header header = object.getHeader();
			if(header != null && header.getMensagem() != null){
				// A header carrying a message means the request failed, and only that message is
				// shown to the user.
				Toast.makeText(this, header.getMensagemAmigavel(this), Toast.LENGTH_LONG).show();
			}else{
				// Any answer without a header message is treated as a position list and passed to
				// every fragment that already exists.
				UltimaPosicaoMobileListTO ultimaPosicaoMobileListTO = (UltimaPosicaoMobileListTO)iMessageRest;
				if(fragmentHistoricList != null){
					fragmentHistoricList.atualizaUltimaPosicaoMobileList(ultimaPosicaoMobileListTO);
				}
				if(fragmentHistoricMap != null){
					fragmentHistoricMap.atualizaUltimaPosicaoMobileList(ultimaPosicaoMobileListTO);
				}
			}
		}
		// The dialog is dismissed on every path, including a null answer.
		progressDialog.dismiss();
	}

}
