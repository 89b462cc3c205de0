/*
 * Draws one destination row with its name, travel time, main road and map image, and acts as the
 * server callback for that destination. A map request is posted to ControlePrincipal when the row
 * is bound without an image, when its refresh button is pressed, or when loadImage is called.
 * updateUI stores the reply on the DestinoTO so later binds can draw it, and writes the views only
 * while they still belong to this row. A long press offers deletion; the server's empty reply
 * removes the destination and makes the fragment rebuild every row.
 */
package br.com.prinevex.activity.transito;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import br.com.prinevex.ControlePrincipal;
import br.com.prinevex.EActionPost;
import br.com.prinevex.R;
import br.com.prinevex.Utils;
import br.com.prinevex.activity.ICallbackServer;
import br.com.prinevex.entidade.IMessageRest;
import br.com.prinevex.entidade.espacial.transporte.RotaComMapaResponseTO;
import br.com.prinevex.entidade.metadado.Base;
import br.com.prinevex.entidade.metadado.Header;
import br.com.prinevex.entidade.transporte.EmptyTO;
import br.com.prinevex.entidade.usuario.transporte.DestinoTO;

import java.util.GregorianCalendar;

public class RowTransito implements Row, ICallbackServer {
	
	private final LayoutInflater inflater;
	private final DestinoTO destinoTO;
	/**
	 * Reassigned on every bind. updateUI and loadImage write to the view this row bound last, unless
	 * it has since been bound to another row, and getView must have run before loadImage.
	 */
	private ViewHolder holder;
	/**
	 * Supplies the activity for requests, dialogs and toasts, and is asked to rebuild the list
	 * after a deletion.
	 */
	private FragmentTransito fragmentTransito;

	public RowTransito(LayoutInflater inflater, DestinoTO destinoTO, FragmentTransito fragmentTransito) {
		this.destinoTO = destinoTO;
		this.inflater = inflater;
		this.fragmentTransito = fragmentTransito;
	}

	@Override
	public View getView(View convertView) {
		View view;
		if (convertView == null) {
			// A fresh view: its texts start empty and are filled below or by updateUI.
			ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.layout_listview_row_transito, null);
			
			
			// Setting the listener makes the row view clickable; the handler itself does nothing.
			viewGroup.setOnClickListener(
			new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});

			holder = new ViewHolder((TextView) viewGroup.findViewById(R.id.textViewTransitoDestino),  (TextView) viewGroup.findViewById(R.id.textViewTransitoDetalhe),
					   (LinearLayout) viewGroup.findViewById(R.id.layoutSetTransito),  (TextView) viewGroup.findViewById(R.id.textViewUltimaAtualizacaoData),  (ProgressBar) viewGroup.findViewById(R.id.progressBarTransito));
			
			// Looked up separately because the ViewHolder constructor does not take it.
			holder.imageButton =  viewGroup.findViewById(R.id.imageViewAtualizarTransito);
			
			holder.textViewDate.setText("");
			holder.textViewDescription.setText("");
			holder.textViewTitle.setText("");
			viewGroup.setTag(holder);

			view = viewGroup;
			if(destinoTO.getDrawableTransito() != null) {
				holder.linearlayoutMapa.setBackgroundDrawable(destinoTO.getDrawableTransito());
			}
			Point size = Utils.getScreenSize(fragmentTransito.getActivity());
			
			// The map area's height is set to the width that Utils.getScreenSize reports, so a
			// width of 1080 gives a height of 1080. Only fresh views get this; recycled views keep
			// it.
			holder.linearlayoutMapa.getLayoutParams().height = size.x;
			
		} else {
			view = convertView;
			holder = (ViewHolder) convertView.getTag();
			// On a recycled view, a stored image also refreshes the date, using the time of this
			// bind, and the main road.
			if(destinoTO.getDrawableTransito() != null) {
				holder.linearlayoutMapa.setBackgroundDrawable(destinoTO.getDrawableTransito());
				holder.textViewDate.setText(Utils.formatDate(new GregorianCalendar()));
				holder.textViewDescription.setText(destinoTO.getViaPrincipal());
				
			}
			
		}
		
		// Claims the views for this row. Any row bound earlier to the same view then fails the
		// holder.row check in updateUI and loadImage.
		holder.row = this;

		// Replaced on every bind so the click acts for the row now shown. The handler reads the
		// holder field at click time.
		holder.imageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// The spinner replaces the button until updateUI restores them.
				holder.imageButton.setVisibility(View.GONE);
				holder.progressBarAtualizacaoTransito.setVisibility(View.VISIBLE);
			
				FragmentActivity activity = fragmentTransito.getActivity();
				ControlePrincipal.getInstance().postLoadImagemTransito(destinoTO, RowTransito.this, activity);
			
			}
		});
		
		holder.linearlayoutMapa.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// A single option, so picking any item posts the delete.
				String[] options = {"Deletar"};
						 
				
				AlertDialog.Builder builder = new AlertDialog.Builder(fragmentTransito.getActivity());
				
				builder.setTitle("Opções Destino")
				.setItems(options, new DialogInterface.OnClickListener() {
				           @Override
				           public void onClick(DialogInterface dialog, int which) {
				        	   
						   
								holder.imageButton.setVisibility(View.GONE);
								holder.progressBarAtualizacaoTransito.setVisibility(View.VISIBLE);
							
								// The server's EmptyTO reply reaches updateUI, which removes the
								// destination.
								ControlePrincipal.getInstance().postDestino(destinoTO, RowTransito.this, EActionPost.DELETE);
				           }
				    });
				
				AlertDialog dialog = builder.create();
				dialog.show();
				// Returning false leaves the long click unconsumed.
				return false;
			}
		});

		LinearLayout linearLayout = view.findViewById(R.id.linearLayoutTextTitleDesc);
		// Every order value gets the same colour resource.
		if (destinoTO.getOrdem() == 0) {
			linearLayout.setBackgroundResource(R.color.ps_blue_light);

		} else if (destinoTO.getOrdem() == 1) {
			linearLayout.setBackgroundResource(R.color.ps_blue_light);

		} else {
			linearLayout.setBackgroundResource(R.color.ps_blue_light);

		}
		
		Drawable drawable = destinoTO.getDrawableTransito();
		holder.textViewTitle.setText(destinoTO.getNome());
		// Once updateUI has stored a time, a name Casa with time 15 gives the title "Casa 15min".
		if(destinoTO.getTempo() != null) {
			holder.textViewTitle.setText(destinoTO.getNome() + " " + destinoTO.getTempo() + "min");
		}
		// While no image is stored, every bind of this row posts another request.
		if(drawable == null) {
			
			FragmentActivity activity = fragmentTransito.getActivity();

			holder.imageButton.setVisibility(View.GONE);
			holder.progressBarAtualizacaoTransito.setVisibility(View.VISIBLE);
			
			ControlePrincipal.getInstance().postLoadImagemTransito(destinoTO, this, activity);
		}

		return view;
	}

	@Override
	public int getViewType() {
		return RowType.TRANSITO.ordinal();
	}

	public DestinoTO getDestinoTO() {
		return destinoTO;
	}
	
	/** Holds the row's views. */
	private static class ViewHolder {
		final TextView textViewTitle;
		final TextView textViewDescription;
		final LinearLayout linearlayoutMapa;
		final TextView textViewDate;
		/**
		 * Not final, because getView sets it after construction.
		 */
		public ImageButton imageButton;
		final ProgressBar progressBarAtualizacaoTransito;
		/** The row the views were last bound to. */
		RowTransito row;

		private ViewHolder(TextView textViewTitle, TextView textViewDescription, LinearLayout linearlayoutMapa, TextView textViewDate, ProgressBar progressBarAtualizacaoTransito) {
			// Fonts are loaded once per inflated view, with the asset paths taken from string
			// resources.
			textViewTitle.setTypeface(Typeface.createFromAsset(textViewTitle.getContext().getAssets(), textViewTitle.getContext().getString(R.string.font_lexia_std_bd)));
			textViewDescription.setTypeface(Typeface.createFromAsset(textViewDescription.getContext().getAssets(), textViewDescription.getContext().getString(R.string.font_lexia_std_rg)));
			textViewDate.setTypeface(Typeface.createFromAsset(textViewDate.getContext().getAssets(), textViewDate.getContext().getString(R.string.font_lexia_std_lt)));
			this.textViewTitle = textViewTitle;
			this.textViewDescription = textViewDescription;
			this.linearlayoutMapa = linearlayoutMapa;
			this.textViewDate = textViewDate;
			this.progressBarAtualizacaoTransito = progressBarAtualizacaoTransito;
		}

	}

	/**
	 * For any non-null message, the button and spinner are restored first. A header message is
	 * only shown as a toast. A route response stores the time and main road on the destination for
	 * later binds. The views are left alone once they have been bound to another row. EmptyTO confirms the deletion. Exceptions are printed and swallowed.
	 */
	@Override
	public void updateUI(IMessageRest message) {
		if (message != null) {
			try {
				// A non-Base message throws here, and the catch prints it.
				Header header = ((Base) message).getHeader();
				
				if (holder.row == this) {
					holder.imageButton.setVisibility(View.VISIBLE);
					holder.progressBarAtualizacaoTransito.setVisibility(View.GONE);
				}
				
				if (header != null && header.getMensagem() != null) {
					String msg = header.getMensagem().getCodigo();
					Toast.makeText(fragmentTransito.getActivity(), msg, Toast.LENGTH_LONG).show();
				} else if (message instanceof RotaComMapaResponseTO) {

					RotaComMapaResponseTO rotaComMapaTO = (RotaComMapaResponseTO) message;
					// The map arrives as Base64 text and is kept on the destination.
					String imageBase64 =  rotaComMapaTO.getMapaRetratoResponse().getImagem();
					destinoTO.setImageTransitoBase64(imageBase64);
					
					// Formatted by Utils.formatTime; the title below appends it followed by "min".
					String tempoString = Utils.formatTime(rotaComMapaTO.getRotaResponse().getSumario().getTempoTotal());
					destinoTO.setTempo(tempoString);
					destinoTO.setViaPrincipal(rotaComMapaTO.getRotaResponse().getSumario().getViaPrincipal());
					if (holder.row == this) {
						holder.textViewTitle.setText(destinoTO.getNome() + " " +tempoString + "min");
						Drawable drawable = destinoTO.getDrawableTransito();
						holder.linearlayoutMapa.setBackgroundDrawable(drawable);
						
						// The date shown is the time the reply arrived.
						holder.textViewDate.setText(Utils.formatDate(new GregorianCalendar()));
						holder.textViewDescription.setText(destinoTO.getViaPrincipal());
					}


				} else if(message instanceof EmptyTO) { 
					// Removes the destination by id, then rebuilds all rows, which discards this
					// row object.
					ControlePrincipal.getInstance().removeDestino(destinoTO.getId());
					fragmentTransito.setListDestino(ControlePrincipal.getInstance().getDestinoListTO());

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void loadImage() {
		
		// Requests the map again even when one is already stored; reloadMaps calls this for every
		// destination row.
		if (holder.row == this) {
			holder.imageButton.setVisibility(View.GONE);
			holder.progressBarAtualizacaoTransito.setVisibility(View.VISIBLE);
		}
		
		FragmentActivity activityTransito = fragmentTransito.getActivity();
		ControlePrincipal.getInstance().postLoadImagemTransito(destinoTO, this, activityTransito);
		
	}

}
