package br.com.prinevex.activity.lembrete;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.prinevex.R;
import br.com.prinevex.Utils;

import java.util.ArrayList;

/**
 * Adapter da lista de lembretes: cada linha mostra o nome do lembrete e a data de vencimento. Usa
 * a mesma lista da ActivityLembrete, então notifyDataSetChanged mostra as linhas refeitas.
 */
public class AdapterListLembrete extends ArrayAdapter<RowLembrete> {

	private LayoutInflater inflater;

	public AdapterListLembrete(Context context, ArrayList<RowLembrete> rowsLembrete) {
		super(context, R.layout.layout_listview_row_lembrete, rowsLembrete);
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// As linhas são recicladas: o ViewHolder fica na tag da view.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_listview_row_lembrete, parent, false);
			holder = new ViewHolder();
			holder.textViewNome = convertView.findViewById(R.id.textViewNomeLembrete);
			holder.textViewNome.setTypeface(Utils.getFontBold(getContext()));
			holder.textViewData = convertView.findViewById(R.id.textViewDataLembrete);
			holder.textViewData.setTypeface(Utils.getFont(getContext()));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		RowLembrete row = getItem(position);
		holder.textViewNome.setText(row.getNameLembrete());
		holder.textViewData.setText(row.getDateLembrete());

		return convertView;
	}

	/** Guarda as views da linha. */
	private static class ViewHolder {
		TextView textViewNome;
		TextView textViewData;
	}

}
