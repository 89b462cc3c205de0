/*
 * Draws a placeholder row that shows a Transito's title beside an arrow image. When the ListView
 * supplies a recycled view, the row reuses it and its ViewHolder.
 */
package br.com.prinevex.activity.transito;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.prinevex.R;

public class RowDestino implements Row {
	private final LayoutInflater inflater;
	private final Transito transito;
	private Context context;

	public RowDestino(LayoutInflater inflater, Transito transito, Context context) {
		this.transito = transito;
		this.inflater = inflater;
		this.context = context;
	}

	@Override
	public View getView(View convertView) {
		
		View view;
		ViewHolder holder;

		if (convertView == null) {
			// Inflated without a parent. The holder is kept in the tag, so recycled views skip the
			// lookups and the font loading.
			ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.layout_listview_row_destino, null);
			holder = new ViewHolder((TextView) viewGroup.findViewById(R.id.textViewTransito));
			viewGroup.setTag(holder);
			view = viewGroup;
		} else {
			view = convertView;
			// The adapter's view types ensure a recycled view came from this layout, so the tag
			// holds this class's ViewHolder.
			holder = (ViewHolder) convertView.getTag();
		}

		ImageView image = view.findViewById(R.id.imageViewArrow);
		// Every rowId gets the same colour resource.
		if (this.transito.getRowId() == 0) {
			image.setBackgroundResource(R.color.ps_blue_light);
		} else if (this.transito.getRowId() == 1) {
			image.setBackgroundResource(R.color.ps_blue_light);
		} else {
			image.setBackgroundResource(R.color.ps_blue_light);
		}

		holder.textViewTitle.setText(transito.getTitle());
		return view;
	}

	@Override
	public int getViewType() {
		return RowType.DESTINO.ordinal();
	}

	/** Holds the row's views. */
	private static class ViewHolder {
		final TextView textViewTitle;

		private ViewHolder(TextView textViewTitle) {

			// The font is loaded from assets once per inflated view, not once per bind.
			textViewTitle.setTypeface(Typeface.createFromAsset(textViewTitle
					.getContext().getAssets(), "fonts/Lexia_Std_Bd.ttf"));

			this.textViewTitle = textViewTitle;
		}

	}
}
