/*
 * A support-library fragment that hosts a map, plots the user's GPS position and one vehicle
 * marker, and switches its overlay controls by login state and by which activity hosts it.
 * onCreateView inflates the layout once and adds the map fragment, then init posts setup that
 * waits for the map to be ready, runs initComponents, initListeners and setStateAuthentication in
 * that order, and then fires the OnFinishFragmentMap callback. The view fields stay null until
 * that setup has run. Vehicle positions come back through updateUI after postUltimaPosicao, and
 * user fixes come back through onLocationChanged. defineStateUi is the central switch from
 * EStateUI values to view changes. The selected plate and a parked-car position are stored in
 * SharedPreferences.
 */
package br.com.prinevex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import br.com.prinevex.ControlePrincipal;
import br.com.prinevex.EStateAuthentication;
import br.com.prinevex.EStateUI;
import br.com.prinevex.R;
import br.com.prinevex.Utils;
import br.com.prinevex.entidade.IMessageRest;
import br.com.prinevex.entidade.alerta.Condicao;
import br.com.prinevex.entidade.alerta.ParametroCondicao;
import br.com.prinevex.entidade.metadado.Base;
import br.com.prinevex.entidade.metadado.Header;
import br.com.prinevex.entidade.relatorio.transporte.UltimaPosicaoMobileListTO;
import br.com.prinevex.entidade.veiculo.UltimaPosicao;
import br.com.prinevex.entidade.veiculo.transporte.VeiculoTO;
import br.com.prinevex.location.GpsLocationManager;
import br.com.prinevex.map.CustomMapFragment;
import br.com.prinevex.map.MapItemVehicle;
import br.com.prinevex.user.MapItemUser;

import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.GregorianCalendar;
import java.util.List;

/**
 * Serves as the map's info-window click listener, as the server callback that receives position
 * replies in updateUI, and as the location listener for its own GpsLocationManager.
 */
public class FragmentMap extends Fragment implements GoogleMap.OnInfoWindowClickListener, ICallbackServer, LocationListener
 {

	/**
	 * Created in initComponents with this fragment as listener; onDestroy disconnects it.
	 */
	private GpsLocationManager gpsLocationManager;
	private ControlePrincipal controlePrincipal;
	/**
	 * Map fragment created once in onCreateView; several public helpers check it for null, but the
	 * listeners and setup code assume it exists.
	 */
	private CustomMapFragment map;
	private ImageView imageViewAtualizacao;
	private ProgressBar progressBarAtualizacao;
	private TextView textViewUltimaAtualizacao;
	private LinearLayout layoutUltimaAtualizacaoMapa;
	/**
	 * This instance's actions panel, set by initComponents.
	 */
	public LinearLayout layoutViewActionsVehicle = null;
	/**
	 * False when the host is ActivityAnchor, ActivityAteocarro or ActivityHistoric; gates showing
	 * the actions panel in defineVehicleOptionsShow and onInfoWindowClick.
	 */
	private boolean enableActionsVehicle;
	private int statusCadeado;
	private ImageButton imageButtonVehicleMap;
	private ImageButton imageButtonUserMap;
	private Button buttonEstacionar;
	private SharedPreferences sharedPreferences;
	/**
	 * Shared by onStop and parkVehicle; parkVehicle replaces it with a fresh editor before
	 * writing.
	 */
	private SharedPreferences.Editor sharedPreferencesEditor;
	private String placaSelecionada = null;
	/**
	 * Last state passed to defineStateUi; the vehicle button reads it to decide between retrying a
	 * failed request and refocusing.
	 */
	private EStateUI stateUi;
	private MapItemUser mapItemUser;
	/**
	 * Set by plotVehicle whenever it plots a position, or by setVeiculoSelecionado; updateUI only
	 * accepts replies whose vehicle id matches this one.
	 */
	private VeiculoTO veiculoTOSelecionado;
	/**
	 * Lets only the first successful plotVehicle trigger an automatic refresh, so the refresh
	 * reply, which plots again, does not request another.
	 */
	public boolean autoClicked = false;
	private ImageButton buttonMudarMapa;
	private ImageButton buttonBloquear;
	/** Set while the park button is moved up 70 dp in place of the actions panel. */
	private boolean buttonEstacionarRaised = false;

	public  FragmentMap() {
		layoutViewActionsVehicle = null;
	}

	public static final String VEHICLE_EXTRA = "VEHICLE_EXTRA";
	/**
	 * Inflated on the first onCreateView and returned again on later calls, so the view tree and
	 * its found views survive view recreation.
	 */
	private FrameLayout layoutFragmentMap = null;

        /**
         * Request code for BlockActivity; because the host activity starts it, the result arrives
         * in the activity's onActivityResult, not in this fragment's.
         */
        public static final int BLOCK_ACTIVITY_RESULT_CODE = 20;

	public SharedPreferences getSharedPreferences() {
		return sharedPreferences;
	}

	public SharedPreferences.Editor getSharedPreferencesEditor() {
		return sharedPreferencesEditor;
	}

	public CustomMapFragment getCustomMap() {
		return map;
	}

        @Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharedPreferences = getActivity().getSharedPreferences(Utils.preferencesName, Context.MODE_PRIVATE);
		sharedPreferencesEditor = sharedPreferences.edit();

		// Restores the plate that onStop saved under the same key.
		placaSelecionada = sharedPreferences.getString("placaSelecionada", null);

	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("prinevex", "onResume FragmentMaps");

		// Views exist only after map setup, hence the null checks; when logged in, the park button
		// gives way to the block button.
		if (ControlePrincipal.getInstance().getStateAuthentication() == EStateAuthentication.LOGGED) {

			if (buttonEstacionar != null) {
				buttonEstacionar.setVisibility(View.GONE);
			}
			if (buttonBloquear != null) {
				buttonBloquear.setVisibility(View.VISIBLE);
			}
		}

		// A vehicle kept from before is re-plotted, and its actions panel starts hidden.
		if (veiculoTOSelecionado != null) {
			plotVehicle(veiculoTOSelecionado);
			defineStateUi(EStateUI.VEHICLE_OPTIONS_HIDE);
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		// commit writes synchronously, so the plate is on disk before the fragment may be
		// destroyed.
		if (veiculoTOSelecionado != null) {
			sharedPreferencesEditor.putString("placaSelecionada", veiculoTOSelecionado.getPlaca());
			sharedPreferencesEditor.commit();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (gpsLocationManager != null) {
			gpsLocationManager.disconnect();
		}
	}

	/**
	 * Runs only from the map-ready callback, so map is non-null here. Most controls start hidden,
	 * and setStateAuthentication later shows the ones that fit the login state.
	 */
	public void initComponents() {

		// Passing this routes location fixes to onLocationChanged.
		gpsLocationManager = new GpsLocationManager(getContext(), null, null, this);
		
		imageViewAtualizacao = layoutFragmentMap.findViewById(R.id.imageViewAtualizarTransito);
		progressBarAtualizacao = layoutFragmentMap.findViewById(R.id.progressBarTransito);

		textViewUltimaAtualizacao = layoutFragmentMap.findViewById(R.id.textViewUltimaAtualizacao);
		textViewUltimaAtualizacao.setTypeface(Utils.getFontBold(getActivity()));

		layoutUltimaAtualizacaoMapa = layoutFragmentMap.findViewById(R.id.layoutUltimaAtualizacaoMapa);
		imageButtonVehicleMap = layoutFragmentMap.findViewById(R.id.imageButtonVehicleMap);
		imageButtonVehicleMap.setVisibility(View.GONE);

		imageButtonUserMap = layoutFragmentMap.findViewById(R.id.imageButtonUserMap);
		imageButtonUserMap.setVisibility(View.GONE);
		layoutUltimaAtualizacaoMapa.setVisibility(View.GONE);

		textViewUltimaAtualizacao.setText(getString(R.string.nenhum_veiculo_posicionado));

		buttonEstacionar = layoutFragmentMap.findViewById(R.id.buttonEstacionar);
		buttonEstacionar.setBackgroundColor(getResources().getColor(R.color.ps_green));
		buttonEstacionar.setPadding(10, 10, 10, 10);
		buttonEstacionar.setVisibility(View.GONE);

		buttonMudarMapa = layoutFragmentMap.findViewById(R.id.buttonMudarMapa);

		buttonBloquear = layoutFragmentMap.findViewById(R.id.buttonBloqueio);
		buttonBloquear.setVisibility(View.GONE);

		// Overrides the GONE set just above, so the park button starts visible until
		// setStateAuthentication decides otherwise.
		buttonEstacionar.setVisibility(View.VISIBLE);

		// If registration throws, the method returns before the actions panel lookup and the
		// host-specific setup below.
		try {
			map.setOnInfoWindowClickListener(this);
		} catch (final Exception e) {
			e.printStackTrace();
			return;
		}

		layoutViewActionsVehicle = layoutFragmentMap.findViewById(R.id.viewActionsVehicle);
		// Anchor-style hosts get no info windows and no actions panel; WAITING_ANCHOR plots the
		// controller's vehicle and draws its anchor circle.
		if (getActivity() instanceof ActivityAnchor || getActivity() instanceof ActivityAteocarro) {
			map.setEnableInfosWindow(false);
			enableActionsVehicle = false;
			defineStateUi(EStateUI.WAITING_ANCHOR);
		} else {
			map.setEnableInfosWindow(true);
			enableActionsVehicle = true;

		}

		if (getActivity() instanceof ActivityHistoric) {
			enableActionsVehicle = false;

			// Requires the controller's plotted vehicle and its last position to be set before the
			// historic screen opens; the camera goes there at zoom 12.
			final double latitude = ControlePrincipal.getInstance().getVeiculoPlotado().getUltimaPosicao().getLatitude();
			final double longitude = ControlePrincipal.getInstance().getVeiculoPlotado().getUltimaPosicao().getLongitude();
			map.moveCamera(latitude, longitude, 12);

		}
	}

	/**
	 * Rebuilds the parked car from stored values through parkVehicle, which writes the same values
	 * back; a missing date falls back to now. Coordinates are stored as floats, so a latitude such
	 * as -23.5505199 comes back as about -23.55052.
	 */
	private boolean checkParked() {
		final boolean parked = sharedPreferences.getBoolean(Utils.vehicleParked, false);
		if (parked) {
			// Recupera a posição salva do carro estacionado
			final double latitude = sharedPreferences.getFloat(Utils.parkLatitude, 0f);
			final double longitude = sharedPreferences.getFloat(Utils.parkLongitude, 0f);
			final String parkDate = sharedPreferences.getString(Utils.parkDate, Utils.formatDate(new GregorianCalendar()));
			parkVehicle(new LatLng(latitude, longitude), parkDate);
		}
		return parked;
	}

	/**
	 * The Handler is bound to the calling thread's looper, so setup runs later on that same
	 * thread.
	 */
	private void init() {
		try {
			final Handler handler = new Handler();

			// The Runnable's run() executes on this handler's thread, after the current
			// onCreateView pass returns.
			handler.post(new Runnable() {

				@Override
				public void run() {
					try {
						MapsInitializer.initialize(getActivity());
					} catch (final Exception e) {
						// The map still readies itself through getMapAsync below.
						e.printStackTrace();
					}
					// The callback marks the map as ready. initComponents must come before
					// initListeners because the listeners are attached to the views it finds.
					map.setUpMapIfNeeded(new CustomMapFragment.OnRespostaMap() {
						@Override
						public void onRespostaMap() {
							initComponents();
							initListeners();

							final EStateAuthentication stateAuthentication = ControlePrincipal.getInstance().getStateAuthentication();
							setStateAuthentication(stateAuthentication);
							// All three hosts end in WAITING_LIST_POSITION, which for anchor hosts
							// replaces the WAITING_ANCHOR state set in initComponents and hides
							// the panel and overlay buttons.
							if (getActivity() instanceof ActivityHistoric) {
								defineStateUi(EStateUI.WAITING_LIST_POSITION);
							}
							if (getActivity() instanceof ActivityAnchor) {
								defineStateUi(EStateUI.WAITING_LIST_POSITION);
							}
							if (getActivity() instanceof ActivityAteocarro) {
								defineStateUi(EStateUI.WAITING_LIST_POSITION);
							}
							if (ControlePrincipal.getInstance().getStateAuthentication() == EStateAuthentication.LOGGEDOUT) {
								checkParked();
							}
							// Fires last, after the controls are wired, so the receiver can use
							// the fragment's views and map.
							if (onFinishFragmentMap != null) {
								onFinishFragmentMap.onFinish();
							}
						}
					});

				}
			});

		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	public MapItemUser getUser() {
		return mapItemUser;
	}

	public void initListeners() {

		imageButtonVehicleMap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View view) {
				// In the failed state a tap retries the request for the selected vehicle;
				// otherwise GPS updates stop so that a pending fix does not pull the camera back
				// to the user through plotUser before the vehicle is focused.
				if (stateUi == EStateUI.POSITION_VEHICLE_FAIL) {
					if (veiculoTOSelecionado != null) {
						ControlePrincipal.getInstance().postUltimaPosicao(veiculoTOSelecionado, FragmentMap.this);
						defineStateUi(EStateUI.WAITING_POSITION_VEHICLE);

					}
				} else {
					if (gpsLocationManager != null) {
						gpsLocationManager.stopUpdates();
					}
					map.focusVehicleMarker();
				}
			}
		});

		imageButtonUserMap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View view) {
				// Without location permission the user is sent to grant it, and nothing is
				// plotted.
				if (!Utils.checkPermission(getContext())) {
					Utils.addManualPermission(getContext());
					Toast.makeText(getContext(), getString(R.string.erro_permissao_gps), Toast.LENGTH_LONG).show();
					return;
				}
				if (gpsLocationManager != null) {
					// Updates stop again in onLocationChanged after the first fix.
					gpsLocationManager.startUpdates();
				}
				plotUser();
			}
		});

		// Both the label row and the refresh icon trigger the same refresh.
		layoutUltimaAtualizacaoMapa.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				clickAtualizarVeiculo();
			}
		});

		imageViewAtualizacao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				clickAtualizarVeiculo();
			}
		});

		buttonMudarMapa.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				final GoogleMap gMap = map.getMap();
				int mapType = gMap.getMapType();
				// Toggles only between normal and hybrid; any other map type is left unchanged.
				switch (mapType) {
				case GoogleMap.MAP_TYPE_NORMAL:
					gMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
					break;
				case GoogleMap.MAP_TYPE_HYBRID:
					gMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
					break;
				default:
					break;
				}
			}
		});

		buttonBloquear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
                            final Intent intent = new Intent(getActivity(), BlockActivity.class);
                            // The selected vehicle, which is null when none is selected, goes to
                            // the block screen as an extra.
                            intent.putExtra(VEHICLE_EXTRA, getVeiculoSelecionado());
                            getActivity().startActivityForResult(intent, BLOCK_ACTIVITY_RESULT_CODE);
			}
		});

		// A touch listener instead of a click listener so the button can turn gray on press;
		// returning true consumes every event.
		buttonEstacionar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(final View view, final MotionEvent motionEvent) {
				if (!Utils.checkPermission(getContext())) {
					Toast.makeText(getContext(), getString(R.string.erro_permissao_gps), Toast.LENGTH_LONG).show();
					Utils.addManualPermission(getContext());
					return true;
				}
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					buttonEstacionar.setBackgroundColor(getResources().getColor(R.color.pp_gray));
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					buttonEstacionar.setBackgroundColor(getResources().getColor(R.color.ps_green));
					// Parks at the last user item that plotUser stored; when no user item exists,
					// the release does nothing.
					if (getUser() != null) {

						String parkDate = Utils.formatDate((GregorianCalendar) GregorianCalendar.getInstance());
						final LatLng latLng = getUser().getLatLng();
						parkVehicle(latLng, parkDate);
					}
				}
				return true;
			}
		});

		map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
			@Override
			public void onMapClick(final LatLng clickedPoint) {
				// Any tap on the map reopens the vehicle's info.
				map.showInfoVehicle();
			}
		});

		map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(final Marker marker) {
				// The vehicle marker shows vehicle info and every other marker shows user info;
				// returning true stops the map's default marker handling.
				if (map.getVehicle() != null && map.getVehicle().getMarkerItem() != null && marker.getId().equals(map.getVehicle().getMarkerItem().getId())) {
					map.showInfoVehicle();
				} else {
					map.showInfoUser();
				}
				return true;
			}
		});

		final Button buttonAnchor = layoutViewActionsVehicle.findViewById(R.id.buttonAnchor);
		buttonAnchor.setTypeface(Utils.getFont(getActivity()));

		final Button buttonVelocity = layoutViewActionsVehicle.findViewById(R.id.buttonVelocity);
		buttonVelocity.setTypeface(Utils.getFont(getActivity()));

		final Button buttonHistory = layoutViewActionsVehicle.findViewById(R.id.buttonHistory);
		buttonHistory.setTypeface(Utils.getFont(getActivity()));

		final Button buttonLembrete = layoutViewActionsVehicle.findViewById(R.id.buttonLembretes);
		buttonLembrete.setTypeface(Utils.getFont(getActivity()));

		// One listener for the four panel buttons, chosen by view id; logged-out users are sent to
		// ActivityMarketing instead.
		final View.OnClickListener itemClickActions = new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				Intent intent = null;
				if (ControlePrincipal.getInstance().getStateAuthentication() == EStateAuthentication.LOGGED) {
					if (!Utils.checkPermission(getContext())) {
						Toast.makeText(getContext(), getString(R.string.erro_permissao_gps), Toast.LENGTH_LONG).show();
						return;
					}
					switch (view.getId()) {
					case R.id.buttonAnchor:
						intent = new Intent(getActivity(), ActivityAnchor.class);
						break;
					case R.id.buttonVelocity:
						intent = new Intent(getActivity(), ActivityVelocity.class);
						break;
					case R.id.buttonHistory:
						intent = new Intent(getActivity(), ActivityHistoric.class);
						break;
					case R.id.buttonLembretes:
						intent = new Intent(getActivity(), ActivityLembrete.class);
						break;

					}

				} else {
					intent = new Intent(getActivity(), ActivityMarketing.class);
				}
				startActivity(intent);
			}
		};

		buttonAnchor.setOnClickListener(itemClickActions);
		buttonVelocity.setOnClickListener(itemClickActions);
		buttonHistory.setOnClickListener(itemClickActions);
		buttonLembrete.setOnClickListener(itemClickActions);

		// Plots the user once the listeners are in place.
		plotUser();
	}

	/**
	 * With a selected vehicle, shows the waiting state and requests its position, and the reply
	 * arrives in updateUI. Without one, only an ActivityTabs host is asked to reload; other hosts
	 * get no request.
	 */
	public void clickAtualizarVeiculo() {
		if (veiculoTOSelecionado != null) {
			defineStateUi(EStateUI.WAITING_POSITION_VEHICLE);
			ControlePrincipal.getInstance().postUltimaPosicao(veiculoTOSelecionado, FragmentMap.this);
		} else if (getActivity() instanceof ActivityTabs) {
			defineStateUi(EStateUI.WAITING_POSITION_VEHICLE);
			((ActivityTabs) getActivity()).loadApp(-1);
		}
		System.out.println("Chamou o refresh através do clique!");
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		if (layoutFragmentMap == null) {
			layoutFragmentMap = (FrameLayout) inflater.inflate(R.layout.fragment_mapa, container, false);

			if (map == null) {
				// Uses the activity's fragment manager, so the map fragment belongs to the
				// activity; its container id must be present in the activity's view hierarchy when
				// the transaction runs.
				final FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
				map = new CustomMapFragment();
				transaction.add(R.id.fragmentMap, map);
				transaction.commit();
			}
			init();
		}

		return layoutFragmentMap;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Notified once, when the map-ready setup in init has finished.
	 */
	public interface OnFinishFragmentMap {
		public void onFinish();
	}

	private OnFinishFragmentMap onFinishFragmentMap;

	public void setOnFinishFragmentMap(final OnFinishFragmentMap onFinishFragmentMap) {
		this.onFinishFragmentMap = onFinishFragmentMap;
	}

	/**
	 * Stores the state before acting on it. Most branches dereference views set in initComponents;
	 * POSITION_VEHICLE_OK also tries to show the actions panel.
	 */
	public void defineStateUi(final EStateUI stateUi) {
		this.stateUi = stateUi;
		switch (stateUi) {
		case POSITION_USER_FAIL:
			definePositionUserFail();
			break;
		case POSITION_USER_OK:
			definePositionUser();
			break;
		case POSITION_VEHICLE_FAIL:
			definePositionVehicleFail();
			break;
		case POSITION_VEHICLE_OK:
			definePositionVehicle();
			defineVehicleOptionsShow();
			break;
		case WAITING_POSITION_VEHICLE:
			defineWaitingPositionVehicle();
			break;
		case VEHICLE_OPTIONS_HIDE:
			defineVehicleOptionsHide();
			break;
		case VEHICLE_OPTIONS_SHOW:
			defineVehicleOptionsShow();
			break;
		case WAITING_ANCHOR:
			defineWaitingAnchor();
			break;
		case WAITING_LIST_POSITION:
			defineVehicleOptionsHide();
			defineHideAllButtons();
			break;
		case USER_LOGGEDOUT:
			loggedoutFragment();
			break;
		case USER_LOGGED:
			loggedFragment();
			break;
		}
	}

	/**
	 * Hides only the four buttons inside the actions panel; the panel's own visibility is
	 * unchanged.
	 */
	public void loggedoutFragment() {
		final Button buttonAnchor = layoutViewActionsVehicle.findViewById(R.id.buttonAnchor);
		final Button buttonVelocidade = layoutViewActionsVehicle.findViewById(R.id.buttonVelocity);
		final Button buttonHistorico = layoutViewActionsVehicle.findViewById(R.id.buttonHistory);
		final Button buttonLembrete = layoutViewActionsVehicle.findViewById(R.id.buttonLembretes);

		buttonAnchor.setVisibility(View.GONE);
		buttonHistorico.setVisibility(View.GONE);
		buttonLembrete.setVisibility(View.GONE);
		buttonVelocidade.setVisibility(View.GONE);

	}

	public void loggedFragment() {
		final Button buttonAnchor = layoutViewActionsVehicle.findViewById(R.id.buttonAnchor);
		final Button buttonVelocidade = layoutViewActionsVehicle.findViewById(R.id.buttonVelocity);
		final Button buttonHistorico = layoutViewActionsVehicle.findViewById(R.id.buttonHistory);
		final Button buttonLembrete = layoutViewActionsVehicle.findViewById(R.id.buttonLembretes);

		buttonAnchor.setVisibility(View.VISIBLE);
		buttonHistorico.setVisibility(View.VISIBLE);
		buttonLembrete.setVisibility(View.VISIBLE);
		buttonVelocidade.setVisibility(View.VISIBLE);
	}

	/**
	 * The park and vehicle buttons are left as they are.
	 */
	public void defineHideAllButtons() {
		layoutUltimaAtualizacaoMapa.setVisibility(View.GONE);
		imageButtonUserMap.setVisibility(View.GONE);
		buttonBloquear.setVisibility(View.GONE);
	}

	public VeiculoTO getVeiculoSelecionado() {
		return veiculoTOSelecionado;
	}

	private void definePositionUserFail() {
		// Does nothing while the fragment is not added to an activity.
		if (isAdded()) {
			imageButtonUserMap.setImageResource(R.drawable.ic_user_position_fail);
		}
	}

	private void definePositionUser() {
		if (isAdded()) {
			imageButtonUserMap.setImageResource(R.drawable.ic_person_pin);
		}
	}

	/**
	 * Swaps the refresh icon for a spinner; the catch absorbs a failure when called before the
	 * views are found.
	 */
	private void defineWaitingPositionVehicle() {
		try {
			imageViewAtualizacao.setVisibility(View.GONE);
			progressBarAtualizacao.setVisibility(View.VISIBLE);
			textViewUltimaAtualizacao.setText(getString(R.string.fragment_map_solicitando_posicao));
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	private void defineVehicleOptionsHide() {
		if (layoutViewActionsVehicle != null) {
			// Lowers the park button first, so its margin is back to normal whenever the panel is
			// hidden.
			setParkButtonRaised(false);
			layoutViewActionsVehicle.setVisibility(View.GONE);
		}
	}

	public boolean isActionsVehicleVisible() {
		// Logged-out users never count as having the panel open, whatever its visibility.
		if (ControlePrincipal.getInstance() == null || ControlePrincipal.getInstance().getStateAuthentication() != EStateAuthentication.LOGGED) {
			return false;
		}
		if (layoutViewActionsVehicle != null) {
			if (layoutViewActionsVehicle.getVisibility() == View.VISIBLE) {
				return true;
			}
		}
		return false;
	}

	private void defineVehicleOptionsShow() {
		// When the park button is visible, the panel stays hidden and the button moves up by 70 dp
		// instead, once until defineVehicleOptionsHide moves it back.
		if (layoutViewActionsVehicle.getVisibility() == View.GONE && enableActionsVehicle) {
			if (buttonEstacionar.getVisibility() == View.VISIBLE) {
				layoutViewActionsVehicle.setVisibility(View.GONE);

				setParkButtonRaised(true);

			} else {
				layoutViewActionsVehicle.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Moves the park button up 70 dp in place of the actions panel, or back down, each only once.
	 */
	private void setParkButtonRaised(boolean raised) {
		// The guard keeps moves from stacking. If Utils.getPixelsFromDp returns 140 for 70, a
		// topMargin of 200 becomes 60 when raised and 200 again when lowered; a second raise
		// changes nothing.
		if (buttonEstacionarRaised != raised) {
			final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) buttonEstacionar.getLayoutParams();
			final int margin = Utils.getPixelsFromDp(getActivity(), 70);
			params.topMargin = params.topMargin + (raised ? -margin : margin);
			buttonEstacionar.setLayoutParams(params);
			buttonEstacionarRaised = raised;
		}
	}

	/**
	 * The label shows the time the reply was displayed, not the position's own time.
	 */
	private void definePositionVehicle() {
		try {
			if (isAdded()) {
				imageViewAtualizacao.setVisibility(View.VISIBLE);
				progressBarAtualizacao.setVisibility(View.GONE);
				imageButtonVehicleMap.setImageResource(R.drawable.ic_car);
				textViewUltimaAtualizacao.setText(getString(R.string.fragment_map_ultima_solicitacao) + Utils.formatDate(new GregorianCalendar()));
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	private void definePositionVehicleFail() {
		try {
			if (isAdded()) {
				imageViewAtualizacao.setVisibility(View.VISIBLE);
				progressBarAtualizacao.setVisibility(View.GONE);
				textViewUltimaAtualizacao.setText(getString(R.string.fragment_map_ultima_solicitacao_falha));
				imageButtonVehicleMap.setImageResource(R.drawable.btn_posicaocarro_normal_fail);
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	public void parkVehicle(final LatLng latLng, final String parkDate) {
		try {

			final VeiculoTO veiculoTOEstacionado = new VeiculoTO();
			UltimaPosicao ultimaPosicaoEstacionado = new UltimaPosicao();

			ultimaPosicaoEstacionado.setIgnicao(-1);
			ultimaPosicaoEstacionado.setVelocidade(-1);

			veiculoTOEstacionado.setPlaca(getString(R.string.fragment_map_meu_carro));
			ultimaPosicaoEstacionado.setDataPosicao(parkDate);
			ultimaPosicaoEstacionado.setLatitude(latLng.latitude);
			ultimaPosicaoEstacionado.setLongitude(latLng.longitude);
			// UltimaPosicao derives the address from the coordinates just set, so the order of
			// these setters matters.
			ultimaPosicaoEstacionado.setEndereco(ultimaPosicaoEstacionado.getEnderecoFromLatLng(getActivity()));

			veiculoTOEstacionado.setIdVeiculo(0);
			veiculoTOEstacionado.setRadiusAnchor(0);
			veiculoTOEstacionado.setAnchorEnable(false);
			veiculoTOEstacionado.setUltimaPosicao(ultimaPosicaoEstacionado);
			veiculoTOEstacionado.setParked(true);
			plotVehicle(veiculoTOEstacionado);
			ControlePrincipal.getInstance().setVeiculoPlotado(veiculoTOEstacionado);

			// The flag, date and float coordinates written here are what checkParked reads back.
			sharedPreferencesEditor = sharedPreferences.edit();
			sharedPreferencesEditor.putBoolean(Utils.vehicleParked, true);
			sharedPreferencesEditor.putString(Utils.parkDate, parkDate);
			sharedPreferencesEditor.putFloat(Utils.parkLatitude, (float) latLng.latitude);
			sharedPreferencesEditor.putFloat(Utils.parkLongitude, (float) latLng.longitude);
			sharedPreferencesEditor.commit();
			// Shows the vehicle button so the parked car can be refocused.
			imageButtonVehicleMap.setVisibility(View.VISIBLE);

		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	// Ao clicar na janela do Marker
	@Override
	public void onInfoWindowClick(final Marker marker) {

		if (map.getUser() != null && map.getUser().getMarkerItem() != null && marker.getId().equals(map.getUser().getMarkerItem().getId())) {
			return;
		}

		if (layoutViewActionsVehicle.getVisibility() == View.GONE && enableActionsVehicle) {
			if (buttonEstacionar.getVisibility() == View.VISIBLE) {
				layoutViewActionsVehicle.setVisibility(View.GONE);

				setParkButtonRaised(true);
				hideInfoVehicle();

			} else {
				layoutViewActionsVehicle.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Only hides the park button; map content and selection stay.
	 */
	public void reset() {
		if (buttonEstacionar != null) {
			buttonEstacionar.setVisibility(View.GONE);
		}

	}

	@SuppressLint("NewApi")
	public void setStateAuthentication(final EStateAuthentication stateAuthentication) {
		try {
			if (stateAuthentication == EStateAuthentication.LOGGED) {
				if (buttonEstacionar != null) {
					buttonEstacionar.setVisibility(View.GONE);
					buttonBloquear.setVisibility(View.VISIBLE);
					layoutUltimaAtualizacaoMapa.setVisibility(View.VISIBLE);
				}
				imageButtonVehicleMap.setVisibility(View.VISIBLE);
				imageButtonUserMap.setVisibility(View.VISIBLE);

			} else {
				if (buttonEstacionar != null) {
					if (getActivity() instanceof ActivityAteocarro) {
						buttonEstacionar.setVisibility(View.GONE);
					} else {
						buttonEstacionar.setVisibility(View.VISIBLE);
						hideInfoVehicle();
					}
				}
				if (buttonBloquear != null) {
					buttonBloquear.setVisibility(View.GONE);
				}
				layoutUltimaAtualizacaoMapa.setVisibility(View.GONE);
				if (map != null) {
					map.clear();
					plotUser();
				}
				// Asks the activity to rebuild its options menu for the new login state.
				getActivity().supportInvalidateOptionsMenu();
				imageButtonVehicleMap.setVisibility(View.GONE);
				final boolean parked = checkParked();
				if (parked) {
					imageButtonVehicleMap.setVisibility(View.VISIBLE);

				}
				imageButtonUserMap.setVisibility(View.VISIBLE);
			}
		} catch (final Exception e) {
			if (buttonEstacionar != null) {
				buttonEstacionar.setVisibility(View.GONE);
			}
			e.printStackTrace();
		}
	}

	// Marca as coordenadas do usuario
	public void plotUser() {

		mapItemUser = map.getUser();

		if (mapItemUser == null) {
			if (getActivity() == null) {
				return;
			}
			mapItemUser = new MapItemUser(R.drawable.ic_user, getActivity());
			if (gpsLocationManager == null) {
				defineStateUi(EStateUI.POSITION_USER_FAIL);
				return;
			}
			final Location location = gpsLocationManager.getLocation();
			if (location == null) {
				defineStateUi(EStateUI.POSITION_USER_FAIL);
				return;
			}
			defineStateUi(EStateUI.POSITION_USER_OK);
			mapItemUser.setLatLng(location.getLatitude(), location.getLongitude());
			map.plotUser(mapItemUser);

			// The camera moves to the user only when no vehicle is selected, so the first plot
			// does not take focus from a vehicle.
			if (veiculoTOSelecionado == null) {
				map.focusUserMarker();
			}

		} else {
			map.focusUserMarker();
		}
	}

	/**
	 * Clears the map before each plot. A null vehicle removes the marker; a vehicle without a
	 * position plots nothing and leaves the selection as it was.
	 */
	public void plotVehicle(final VeiculoTO veiculoTO) {
		try {
			map.clear();
			if (veiculoTO == null) {
				map.removeVehicle();
			} else if (veiculoTO.getUltimaPosicao() != null) {

				final MapItemVehicle vehicle = new MapItemVehicle(R.drawable.ic_icone_carro, ControlePrincipal.getInstance().getContext());

				vehicle.setLatLng(veiculoTO.getUltimaPosicao().getLatitude(), veiculoTO.getUltimaPosicao().getLongitude());

				final String enderecoVeiculo = veiculoTO.getUltimaPosicao().getEnderecoCidade();
				final int ignicao = veiculoTO.getUltimaPosicao().getIgnicao();
				final int velocidade = veiculoTO.getUltimaPosicao().getVelocidade();
				final String placa = veiculoTO.getPlaca();
				final String dataUltimaPosicao = veiculoTO.getUltimaPosicao().getDataPosicaoGMT3();

				vehicle.setIsParked(veiculoTO.isParked());
				vehicle.setEndereco(enderecoVeiculo);
				vehicle.setIgnicao(ignicao);
				vehicle.setVelocidade(velocidade);
				vehicle.setPlaca(placa);
				vehicle.setIdVeiculo(veiculoTO.getIdVeiculo());
				vehicle.setDataUltimaPosicao(dataUltimaPosicao);
				vehicle.setRadiusAnchor(veiculoTO.getRadiusAnchor());
				vehicle.setAnchorEnabled(veiculoTO.isAnchorEnable());

				// With an anchor rule, and outside the anchor screen, the anchor point comes from
				// the first condition's LATITUDE and LONGITUDE parameters, trimmed and parsed, so
				// " -23.5 " gives -23.5. A missing key leaves that coordinate at 0, and an empty
				// list leaves the anchor unset. Otherwise the anchor is the vehicle's position.
				if (veiculoTO.getRegraAncora() != null && !(getActivity() instanceof ActivityAnchor)) {
					double latAncora = 0;
					double lngAncora = 0;
					final Condicao condicao = veiculoTO.getRegraAncora().getListaCondicoes().get(0);
					final List<ParametroCondicao> parametros = condicao.getParametros();

					if (parametros.size() > 0) {

						for (final ParametroCondicao parametroCondicao : parametros) {
							if (parametroCondicao.getChave().equalsIgnoreCase("LATITUDE")) {
								latAncora = Double.parseDouble(parametroCondicao.getValor().trim());
							}

							if (parametroCondicao.getChave().equalsIgnoreCase("LONGITUDE")) {
								lngAncora = Double.parseDouble(parametroCondicao.getValor().trim());
							}
						}
						vehicle.setLatLngAncora(new LatLng(latAncora, lngAncora));
					}
				} else {
					vehicle.setLatLngAncora(new LatLng(veiculoTO.getUltimaPosicao().getLatitude(), veiculoTO.getUltimaPosicao().getLongitude()));
				}

				map.plotVehicle(vehicle);
				veiculoTOSelecionado = veiculoTO;

				defineStateUi(EStateUI.POSITION_VEHICLE_OK);

				// The first plot requests a fresh position once; the reply plots again with the
				// flag already set, so it does not request another.
				if (!autoClicked) {
					clickAtualizarVeiculo();
					autoClicked = true;
				}

			}

			// The anchor screen always hides the panel and the info windows, even when nothing was
			// plotted.
			if (getActivity() instanceof ActivityAnchor) {
				defineStateUi(EStateUI.VEHICLE_OPTIONS_HIDE);
				map.hideInfosWindow();
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Only stores the vehicle; onResume is where it gets plotted.
	 */
	public void setVeiculoSelecionado(final VeiculoTO veiculoTO) {
		this.veiculoTOSelecionado = veiculoTO;
	}

	@Override
	public void updateUI(final IMessageRest object) {
		if (object != null) {
			try {
				final Base base = (Base) object;
				final Header header = base.getHeader();
				if (header != null && header.getMensagem() != null) {

					final String message = header.getMensagemAmigavel(getActivity());
					Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();

					defineStateUi(EStateUI.POSITION_VEHICLE_FAIL);
				} else {
					final UltimaPosicao ultimaPosicao = (UltimaPosicao) object;
					if (veiculoTOSelecionado != null && ultimaPosicao.getIdVeiculo() == veiculoTOSelecionado.getIdVeiculo().intValue()) {
						veiculoTOSelecionado.setUltimaPosicao(ultimaPosicao);
						ControlePrincipal.getInstance().setVeiculoPlotado(veiculoTOSelecionado);
						plotVehicle(veiculoTOSelecionado);
						defineStateUi(EStateUI.POSITION_VEHICLE_OK);
					}

				}
			} catch (final Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onLocationChanged(final Location location) {

		// Updates stop after the first fix, so each user-button tap yields one reading. A marker
		// already plotted moves to it.
		defineStateUi(EStateUI.POSITION_USER_OK);
		gpsLocationManager.stopUpdates();
		// plotUser then refocuses the camera on the moved marker.
		if (map.getUser() != null && map.getUser().getMarkerItem() != null) {
			map.getUser().setLatLng(location.getLatitude(), location.getLongitude());
			map.getUser().getMarkerItem().setPosition(map.getUser().getLatLng());
		}

		plotUser();
	}

	/**
	 * Plots the controller's vehicle and draws its anchor circle with the stored radius, in
	 * editable mode.
	 */
	private void defineWaitingAnchor() {
		map.hideInfosWindow();

		if (ControlePrincipal.getInstance().getVeiculoPlotado() != null) {

			plotVehicle(ControlePrincipal.getInstance().getVeiculoPlotado());

			updateAnchor(ControlePrincipal.getInstance().getVeiculoPlotado().getRadiusAnchor(), true);

		}
	}

	public void updateAnchor(final int raio, final boolean editVisible) {
		if (map != null) {
			map.drawCircleAnchor(raio, editVisible);
		}
	}

	public void removeAnchor() {
		if (map != null) {
			map.removeAnchor();
		}
	}

	public void setHistoricoUltimasPosicoes(final UltimaPosicaoMobileListTO posicoes) {
		if (map != null) {
			// Clears the map before drawing the history list.
			map.clear();
			map.setHistoricoUltimasPosicoes(posicoes);
		}
	}

	public void updateHistorico(final int progress) {
		if (map != null) {
			map.updateHistoric(progress);
		}
	}

	public void showInfoVehicle() {
		if (map != null) {
			map.showInfoVehicle();
		}
	}

	/**
	 * Calls the map's hideInfosWindow, which hides info windows in general, not only the
	 * vehicle's.
	 */
	public void hideInfoVehicle() {
		if (map != null) {
			map.hideInfosWindow();
		}
	}

	public void addPolyline(final PolylineOptions polylineOptions) {
		if (map != null) {
			map.addPolyline(polylineOptions);
		}
	}

	public ImageButton getButtonBloquear() {
		return buttonBloquear;
	}

}
