/*
 * Lists a user's destinations as rows. setListDestino creates the inner adapter on first use, and
 * the adapter turns each DestinoTO into a RowTransito, then pads the list to three rows with
 * RowDestino placeholders. Server replies arrive through updateUI, which stores a loaded
 * destination list in the shared ControlePrincipal singleton without redrawing; updateList later
 * pulls that list back and rebuilds the rows. Choosing a plate in a spinner clears the rows and
 * may ask for that vehicle's last position. Clicking a row opens ActivityCadastroDestino with the
 * row position as the destination order.
 */
package br.com.prinevex.activity.transito;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import br.com.prinevex.ControlePrincipal;
import br.com.prinevex.R;
import br.com.prinevex.Utils;
import br.com.prinevex.activity.ActivityCadastroDestino;
import br.com.prinevex.activity.ICallbackServer;
import br.com.prinevex.entidade.IMessageRest;
import br.com.prinevex.entidade.metadado.Base;
import br.com.prinevex.entidade.metadado.Header;
import br.com.prinevex.entidade.transporte.EmptyTO;
import br.com.prinevex.entidade.usuario.transporte.DestinoListTO;
import br.com.prinevex.entidade.usuario.transporte.DestinoTO;
import br.com.prinevex.entidade.usuario.transporte.VeiculoListTO;
import br.com.prinevex.entidade.veiculo.transporte.VeiculoTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment para listar as rotas de um veiculo
 * 
 */
public class FragmentTransito extends ListFragment implements ICallbackServer,
		AdapterView.OnItemSelectedListener {

	/**
	 * Shared singleton that holds the destination list, the vehicle list and the plotted vehicle.
	 * Requests are posted through it with this fragment as the callback.
	 */
	private ControlePrincipal controlePrincipal = ControlePrincipal.getInstance();
	/** lista de veiculos */
	private VeiculoListTO listVehicles;
	/** lista de destinos */
	private DestinoListTO listDestino;
	/** bar progress item selecionado */
	private ProgressBar progressBarLoadingFragment;
	/**
	 * Null until the first setListDestino call, then reused; reloadMaps and onItemSelected check
	 * for null.
	 */
	private AdapterListTransito adapterListTransito;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container,
				savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The progress bar lives in the host activity's layout, not the fragment's, so updateUI
		// and onItemSelected need this lookup to have run first.
		this.progressBarLoadingFragment = getActivity()
				.findViewById(R.id.progressBarLoadingFragment);
	}

	public void showDetails(int index) {
		Intent transitoIntent = new Intent(getActivity(),
				ActivityCadastroDestino.class);
		// The clicked position doubles as the destination order: with two destinations, a click on
		// the first placeholder passes 2.
		transitoIntent.putExtra("ordemDestino", index);
		// Started through the activity, so the result goes to the activity's onActivityResult, not
		// to this fragment's empty one.
		getActivity().startActivityForResult(transitoIntent, Utils.requestAdicionarDestino);
	}

	public void loadDestinos() {
		// The reply comes back through updateUI.
		controlePrincipal.postLoadDestinos(this);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		showDetails(position);
	}

	/**
	 * destinoList must not be null, because the adapter reads its list without a check. Each call
	 * discards every row and builds them all again.
	 */
	public void setListDestino(DestinoListTO destinoList) {
		this.listDestino = destinoList;
		if (adapterListTransito == null) {
			adapterListTransito = new AdapterListTransito();
			setListAdapter(adapterListTransito);
		}
		adapterListTransito.setDestinoList(listDestino);

		adapterListTransito.notifyDataSetChanged();

	}

	@Override
	public void updateUI(IMessageRest message) {
		if (message != null) {
			try {

				// Casting to Base throws for other message types. The catch below prints and
				// swallows that, and also a null progress bar when onActivityCreated has not run.
				Header header = ((Base) message).getHeader();

				// Hidden for every non-null reply, before the kind of reply is checked.
				progressBarLoadingFragment.setVisibility(View.GONE);
				// A header message takes precedence over the payload type, and only its code is
				// shown.
				if (header != null && header.getMensagem() != null) {
					String msg = header.getMensagem().getCodigo();
					Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG)
							.show();

				} else if (message instanceof DestinoListTO) {
					DestinoListTO destinoList = (DestinoListTO) message;
					// Only stored here; the rows are redrawn when updateList is called.
					ControlePrincipal.getInstance().setDestinoListTO(
							destinoList);
				} else if (message instanceof EmptyTO) {
					String msg = getString(R.string.deletou_com_sucesso);
					Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG)
							.show();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Rebuilds the rows from the list last stored in ControlePrincipal, for example after updateUI
	 * has received a DestinoListTO.
	 */
	public void updateList() {
		setListDestino(controlePrincipal.getDestinoListTO());
		adapterListTransito.notifyDataSetChanged();
	}

	@Override
	public void onItemSelected(AdapterView<?> adapter, View v, int position,
			long id) {
		if (adapterListTransito != null) {
			// The rows are emptied at once, so the list stays blank until setListDestino runs
			// again.
			adapterListTransito.clear();
			adapterListTransito.notifyDataSetChanged();
		}
		// The spinner's items are plate strings, which key the vehicle lookup.
		String placaVeiculo = (String) adapter.getItemAtPosition(position);
		listVehicles = controlePrincipal.getListVehicles();
		VeiculoTO veiculoTO = listVehicles.getVeiculoTO(placaVeiculo);
		if (veiculoTO != null) {
			// A new position is requested only when some vehicle is already plotted and its id
			// differs. When no vehicle is plotted yet, nothing is posted.
			if (controlePrincipal.getVeiculoPlotado() != null
					&& controlePrincipal.getVeiculoPlotado().getIdVeiculo() != veiculoTO
							.getIdVeiculo()) {
				controlePrincipal.setVeiculoPlotado(veiculoTO);
				progressBarLoadingFragment.setVisibility(View.VISIBLE);
				ControlePrincipal.getInstance().postUltimaPosicao(veiculoTO,
						this);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapter) {
	}

	public void reloadMaps() {
		// Asks every destination row to fetch its map image again. Before the adapter exists, this
		// does nothing.
		if (adapterListTransito != null) {
			adapterListTransito.reloadMaps();
		}
	}

	public void mapaLoadingSucess() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private class AdapterListTransito extends BaseAdapter {

		public AdapterListTransito() {
		}

		/**
		 * Destinations come first, in list order, then the placeholders.
		 */
		private List<Row> rows = new ArrayList<Row>();

		public void setDestinoList(DestinoListTO listDestino) {
			this.clear();
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			int i = 0;
			// i keeps its value after the loop, so it holds the destination count when the padding
			// loop starts.
			for (i = 0; i < listDestino.getListaDestinoTO().size(); i++) {
				DestinoTO destinoTO = listDestino.getListaDestinoTO().get(i);
				RowTransito rowTransito = new RowTransito(inflater, destinoTO,
						FragmentTransito.this);
				rows.add(rowTransito);
			}

			// fill the remaining slots (up to 3) with "add destination" rows
			while (i < 3) {
				// With one destination, i starts at 1 and placeholders with rowId 1 and 2 are
				// added, giving three rows. With three or more destinations, none are added.
				Transito transito = new Transito(i, RowType.DESTINO,
						getString(R.string.adicionar_destino), null, null, null);
				rows.add(new RowDestino(inflater, transito, getActivity()));
				i++;
			}

		}

		public void clear() {
			// Removing from the end keeps the remaining indices valid.
			for (int i = getCount() - 1; i >= 0; i--) {
				rows.remove(i);
			}
		}

		@Override
		public int getViewTypeCount() {
			// With one view type per RowType, the ListView hands a row only a recycled view of its
			// own kind, which lets each row cast the tag to its own ViewHolder.
			return RowType.values().length;
		}

		@Override
		public int getItemViewType(int position) {
			return rows.get(position).getViewType();
		}

		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public Object getItem(int position) {
			return rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row inflates or reuses its own view; parent is not passed on.
			return rows.get(position).getView(convertView);
		}

		public void reloadMaps() {

			for (int i = 0; i < rows.size(); i++) {
				Row row = rows.get(i);
				if (row instanceof RowTransito) {
					((RowTransito) row).loadImage();
				}

			}

		}
	}
}
