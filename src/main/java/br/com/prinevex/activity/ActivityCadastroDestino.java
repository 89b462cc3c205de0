/*
 * Lets the user name a destination, pick its point on a map and send it to the server. On start a
 * dialog asks for the name; cancelling it closes the screen with RESULT_CANCELED. Typing at least
 * five characters makes the adapter's filter start searchAddresses, which geocodes the text on a
 * background thread and posts the results to the UI thread. listAddress and listAddressText are
 * filled there in matching order, and the adapter reads listAddressText. Choosing a suggestion or
 * long-pressing the map places the one marker. Tapping its info window builds a DestinoTO and
 * posts it through ControlePrincipal, whose reply comes back to updateUI.
 */
package br.com.prinevex.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import br.com.prinevex.ControlePrincipal;
import br.com.prinevex.EActionPost;
import br.com.prinevex.R;
import br.com.prinevex.entidade.IMessageRest;
import br.com.prinevex.entidade.metadado.Base;
import br.com.prinevex.entidade.metadado.Header;
import br.com.prinevex.entidade.usuario.transporte.DestinoListTO;
import br.com.prinevex.entidade.usuario.transporte.DestinoTO;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityCadastroDestino extends AppCompatActivity implements OnMapReadyCallback,
                                                                          ICallbackServer {

	/**
	 * Guards against overlapping searches. It is set true before a search thread starts and false
	 * when that thread ends, after success or after its second failure. performFiltering starts a
	 * search only while it is false, but the editor action calls searchAddresses without checking
	 * it.
	 */
	private boolean searchingAddress = false;
    /**
     * Read from the intent extra "ordemDestino", with -1 when the extra is absent, and copied into
     * the DestinoTO that is sent.
     */
    private int ordemDestino;
    private AutoCompleteTextView textView;
    /**
     * Refilled on the UI thread together with listAddress and read by the adapter there. Entry i is
     * the text of listAddress entry i, and item clicks rely on that alignment.
     */
    private CopyOnWriteArrayList<String> listAddressText;
    private List<Address> listAddress = null;
    private Geocoder geocoder;
    private GoogleMap map;
    /**
     * map.clear() runs before every add, so the map holds only the marker placed last.
     */
    private Marker markerDestino = null;
    /**
     * Null until the name dialog's OK button is pressed; it goes into the DestinoTO and the
     * success toast.
     */
    private String nomeDestino;
    /**
     * Created anew on each info-window tap, so it is null until the first save attempt.
     */
    private ProgressDialog dialog;
    private AddressAutoCompleteAdapter adapter;

    @Override
    public void onPause() {
        super.onPause();

        if(dialog != null) {
            dialog.dismiss();
        }

    }

    @Override
    protected void onCreate(final Bundle savedInstance) {
        super.onCreate(savedInstance);

        this.setContentView(R.layout.activity_cadastro_destino);

        this.getSupportActionBar()
                .setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this,
                        R.color.color_primary_dark)));

        try {

            geocoder = new Geocoder(this);
            listAddressText = new CopyOnWriteArrayList<>();

            geocoder.getFromLocationName(getString(R.string.cadastro_destino_teste), 1);

        } catch (IOException e) {
            e.printStackTrace();
        }

        textView = this.findViewById(R.id.textViewSearchAddress);
        // Any editor action, such as the keyboard's search or enter key, starts a search at once.
        // Returning false leaves the default handling of the key in place.
        textView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                searchAddresses();

                return false;
            }
        });

        adapter = new AddressAutoCompleteAdapter(this, android.R.layout.simple_list_item_1);

        textView.setAdapter(adapter);
        // The filter, and so the geocoding it triggers, runs only once five or more characters are
        // typed.
        textView.setThreshold(5);

        ordemDestino = getIntent().getIntExtra("ordemDestino", -1);

        textView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int i, final long l) {

                // Null while a search is in progress; the click is then ignored. Read once, as the
                // search thread may null it meanwhile.
                final List<Address> enderecos = listAddress;
                if (enderecos != null) {

                    // The dropdown position matches the index in listAddress because the texts are
                    // built from the addresses in the same order.
                    final Address address = enderecos.get(i);

                    if (address != null) {

                        final double latitude = address.getLatitude();
                        final double longitude = address.getLongitude();

                        final LatLng position = new LatLng(latitude, longitude);

                        // false makes the camera move to the chosen address.
                        addMarker(position, false);
                    }
                }

            }
        });

        setUpMapIfNeeded();

        createDialog();
    }

    /**
     * The name dialog cannot be closed by touching outside it. The builder's default cancelable
     * setting still lets the back key dismiss it without either button, which leaves nomeDestino
     * null.
     */
    private void createDialog() {

        final LayoutInflater inflater = LayoutInflater.from(this);
        final View textEntryView = inflater.inflate(R.layout.dialog_cadastro_destino, null);

        final ContextThemeWrapper theme = new ContextThemeWrapper(this, R.style.AppTheme_Dialog);

        final AlertDialog dialogNome = new AlertDialog.Builder(theme)
                .setTitle(R.string.title_activity_activity_cadastro_destino)
                .setView(textEntryView).setPositiveButton(this.getString(R.string.cadastro_destino_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, final int i) {

                        final EditText editText = textEntryView.findViewById(R.id.editTextNomeDestino);

                        nomeDestino = editText.getText().toString();

                        setTitle(nomeDestino);

                    }
                }).setNegativeButton(this.getString(R.string.cadastro_destino_cancelar), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {

                        final Intent result = new Intent();

                        // The returned intent carries no extras, only the cancelled result code.
                        setResult(Activity.RESULT_CANCELED, result);

                        finish();

                    }
                }).create();

        dialogNome.setCanceledOnTouchOutside(false);

        dialogNome.show();
    }

    /**
     * All map work is posted with runOnUiThread because the Maps API must be used on the main
     * thread. longClick is true when the point came from the map itself, so the camera stays where
     * it is; otherwise it zooms to 16 over 1 ms.
     */
    private void addMarker(final LatLng latlng, final boolean longClick) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final MarkerOptions markerOptions = new MarkerOptions();

                markerOptions.position(latlng);
                markerOptions.title(getString(R.string.cadastro_destino_salvar));

                map.clear();

                markerDestino = map.addMarker(markerOptions);
                markerDestino.showInfoWindow();

                if (!longClick) {
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 16.0f),
                            1, null);
                }

                // The listener is replaced on each add. A tap on the info window is what saves the
                // destination.
                map.setOnInfoWindowClickListener(
                        new GoogleMap.OnInfoWindowClickListener() {

                            @Override
                            public void onInfoWindowClick(final Marker marker) {

                                if (marker != null) {

                                    final DestinoTO destinoTO = new DestinoTO();

                                    destinoTO.setLatitude(marker.getPosition().latitude);
                                    destinoTO.setLongitude(marker.getPosition().longitude);
                                    destinoTO.setOrdem(ordemDestino);
                                    destinoTO.setNome(nomeDestino);

                                    dialog = new ProgressDialog(ActivityCadastroDestino.this);
                                    dialog.setMessage(getString(R.string.cadastro_destino_salvando));

                                    dialog.show();

                                    // This activity is passed as the ICallbackServer, so the
                                    // server reply arrives in updateUI.
                                    ControlePrincipal.getInstance().postDestino(destinoTO, ActivityCadastroDestino.this, EActionPost.INSERT);

                                    // The icon changes as soon as the post is sent, before any
                                    // reply arrives.
                                    marker.setIcon(
                                            BitmapDescriptorFactory.fromResource(R.drawable.ic_destino));

                                }
                            }
                        }
                );

            }
        });

    }

	/**
	 * Geocodes the typed text off the UI thread, with up to 4 results and one retry on
	 * IOException. If the retry also fails, it returns, the previous suggestions stay and the next
	 * typing starts a new search.
	 */
	private void searchAddresses() {

		// Set before the thread starts, so a filter pass that runs meanwhile does not start a
		// second search.
		searchingAddress = true;

		new Thread() {
			@Override
			public void run() {

				listAddress = null;
				List<Address> enderecos;

				try {

					// Asks for at most four matches. The text is read from the view on this
					// background thread.
					enderecos = geocoder.getFromLocationName(textView.getText().toString(), 4);

				} catch (final IOException e) {

					e.printStackTrace();

					try {

						enderecos = geocoder.getFromLocationName(textView.getText().toString(), 4);

					} catch (final IOException e1) {
						searchingAddress = false;
						return;
					}
				}

				final List<String> textos = new ArrayList<>();

				// A null result is treated as zero entries, and listAddress then becomes null on
				// the UI thread.
				for (int i = 0; enderecos != null && i < enderecos.size(); i++) {

					String addressString = "";
					final int maxLines = enderecos.get(i).getMaxAddressLineIndex();

					// -1 means the address has no lines. The entry then becomes an empty string
					// but is still added, keeping positions aligned with the addresses.
					if (maxLines != -1) {
						for (int lineIndex = 0; lineIndex <= maxLines; lineIndex++) {
							// Example: an address with max index 1 and lines "A" and "B" becomes
							// "A B ", with a trailing space.
							addressString += enderecos.get(i).getAddressLine(lineIndex) + " ";
						}
					}

					textos.add(i, addressString);
				}

				// Cleared before the UI update is posted, so a new filter pass may start another
				// search while these results are still pending.
				searchingAddress = false;

				final List<Address> resultado = enderecos;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Adapter notifications must run on the UI thread; the addresses and their
						// texts change there too, together, so a click never pairs them wrongly.
						listAddress = resultado;
						listAddressText.clear();
						listAddressText.addAll(textos);
						adapter.notifyDataSetChanged();
					}
				});
			}
		}.start();

	}

	/**
	 * Runs twice. From onCreate the map is still null, so it only requests the map. From
	 * onMapReady the map is set, so it configures it. Without fine or coarse location permission
	 * it returns before any camera move.
	 */
	private void setUpMapIfNeeded() {

		if (map == null) {
            final SupportMapFragment mapFragment = (SupportMapFragment) this.getSupportFragmentManager().findFragmentById(R.id.fragmentMapCadastroDestino);

            // onMapReady delivers the map later, on the main thread, and calls this again.
            mapFragment.getMapAsync(this);
		}

            if (map != null) {

                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                map.setMyLocationEnabled(false);

				// Centres the camera on a fixed point at zoom 13, moving over 1 ms.
				map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(-25.358792,-49.206562), 13.0f), 1, null);
			}
	}

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // Stored before setUpMapIfNeeded so that the second call reaches its configuration branch.
        map = googleMap;

        map.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(final LatLng latLng) {
                // true keeps the camera where the user long-pressed.
                addMarker(latLng, true);
            }
        });

        setUpMapIfNeeded();
    }

    /**
     * A header message is shown as a toast and ends the save. A DestinoListTO ends the save by
     * storing the list. Any other reply is the insert confirmation: it reloads the list, shows a
     * toast and closes the screen. Any exception, including a reply that is not a Base, is swallowed.
     */
    @Override
    public void updateUI(final IMessageRest iMessageRest) {

        // A null reply is ignored and leaves the progress dialog showing.
        if(iMessageRest != null) {

            try{
                final Header header = ((Base) iMessageRest).getHeader();

                if(header != null && header.getMensagem() != null) {
                    Toast.makeText(this, header.getMensagem().getCodigo(), Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                } else if(iMessageRest instanceof DestinoListTO) {

                    dialog.dismiss();

                    ControlePrincipal.getInstance().setDestinoListTO((DestinoListTO) iMessageRest);

                } else {

                    ControlePrincipal.getInstance().postLoadDestinos(this);

                    Toast.makeText(this, getString(R.string.cadastro_destino) + nomeDestino +
                                         getString(R.string.cadastro_destino_inserido), Toast.LENGTH_LONG).show();

                    finish();
                }
            } catch (final Exception ex){
            }

        }
    }

    /**
     * Ignores ArrayAdapter's own storage: the count and items come from listAddressText. Its
     * filter never narrows the list; it only triggers searches.
     */
    class AddressAutoCompleteAdapter extends ArrayAdapter<String> implements
			Filterable {

		public AddressAutoCompleteAdapter(final Context context, final int textViewResourceId) {
			super(context, textViewResourceId);
		}

		@Override
		public int getCount() {
			return listAddressText.size();
		}

		@Override
		public String getItem(final int index) {

			// An index at or past the end returns an empty string instead of throwing.
			if (listAddressText.size() <= index) {
				return "";
			} else {
				return listAddressText.get(index);
			}

		}

		@Override
		public Filter getFilter() {
			return new Filter() {

				// Runs on the filter's worker thread. A null constraint gives empty results with
				// count 0.
				@Override
				protected FilterResults performFiltering(final CharSequence constraint) {

					final FilterResults filterResults = new FilterResults();

					if (constraint != null) {

						// Returns the current, possibly older, suggestions right away; new ones
						// arrive through notifyDataSetChanged from searchAddresses.
						if (!searchingAddress) {
							searchingAddress = true;
							searchAddresses();
						}

						// The live list itself is returned, and publishResults reads only the
						// count.
						filterResults.values = listAddressText;
						filterResults.count = listAddressText.size();
					}

					return filterResults;
				}

				@Override
				protected void publishResults(final CharSequence constraint, final FilterResults results) {
					// A count of 0, for example before the first search completes, invalidates the
					// data set instead of refreshing it.
					if (results != null && results.count > 0) {
						notifyDataSetChanged();
					} else {
						notifyDataSetInvalidated();
					}
				}
			};
		}

	}
}
