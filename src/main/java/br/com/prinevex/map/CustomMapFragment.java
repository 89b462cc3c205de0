/*
 * Wraps a Google Maps fragment that shows one tracked vehicle marker, an optional user marker, an
 * anchor circle with a radius line and label, and a step-by-step replay of historic positions.
 * setUpMapIfNeeded must complete first: it obtains the GoogleMap asynchronously, installs the
 * listeners given to the constructor and then posts the caller's callback, and most other methods
 * use map without a null check. plotMapItem creates each Marker from a MapItem's MarkerOptions and
 * stores it back on that item. updateHistoric drives the replay by comparing a progress index with
 * lastPositionHistoric, then either plots or re-shows points up to that index or hides the points
 * beyond it. The newest visible point is drawn as the car and becomes vehiclePloted.
 */
package br.com.prinevex.map;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;

import br.com.prinevex.R;
import br.com.prinevex.Utils;
import br.com.prinevex.entidade.relatorio.transporte.UltimaPosicaoMobileListTO;
import br.com.prinevex.entidade.relatorio.transporte.UltimaPosicaoMobileTO;
import br.com.prinevex.user.MapItemUser;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

@SuppressLint("ValidFragment")
public class CustomMapFragment extends SupportMapFragment implements OnMapReadyCallback {
    private static final String MAP_FRAGMENT_TAG = "map";
    /**
     * Null until a map-ready callback stores it, so any method that calls map without a check
     * requires setUpMapIfNeeded to have completed.
     */
    private GoogleMap map;
    /**
     * Set by plotVehicle, and during a replay replaced by the newest visible historic point, so
     * the focus, info-window and hide calls follow the replay.
     */
    private MapItemVehicle vehiclePloted;
    private MapItemUser user;
    /**
     * Positions replayed by updateHistoric; while this is null or its list is empty,
     * updateHistoric does nothing.
     */
    private UltimaPosicaoMobileListTO ultimaPosicaoMobileListTO = null;
    private GoogleMap.OnInfoWindowClickListener infoWindowClickListener;
    private GoogleMap.OnMapClickListener mapClickListener;
    private GoogleMap.OnMarkerClickListener markerClickListener;
    /**
     * Anchor overlays around the vehicle's anchor position; removeAnchor removes each from the map
     * and nulls it, so the next drawCircleAnchor creates a fresh circle.
     */
    private Circle circleAnchor;
    /**
     * When false, showInfoUser and showInfoVehicle open no info window.
     */
    private boolean enableInfosWindow;
    private Polyline lineRadiusAnchor;
    private Marker markerRadiusMeter;

    /**
     * Index in the positions list of the newest historic point shown; -1 means none, so the first
     * updateHistoric(0) adds from index 0.
     */
    private int lastPositionHistoric = -1;

    public interface OnRespostaMap {
        void onRespostaMap();
    }

    public CustomMapFragment() {
        super();
    }

    /**
     * The listeners are only stored here and are attached in setUpMapIfNeeded's callback; with the
     * no-argument constructor they stay null.
     */
    public CustomMapFragment(GoogleMap.OnInfoWindowClickListener infoWindowClickListener,
                             GoogleMap.OnMapClickListener mapClickListener,
                             GoogleMap.OnMarkerClickListener markerClickListener) {
        super();
        this.infoWindowClickListener = infoWindowClickListener;
        this.mapClickListener = mapClickListener;
        this.markerClickListener = markerClickListener;
    }

    public void setEnableInfosWindow(boolean enableInfosWindow) {
        this.enableInfosWindow = enableInfosWindow;
    }

    /**
     * Does nothing when map is already set, and in that case onRespostaMap is never called.
     * Otherwise, once the map is ready, it hides the zoom controls, focuses a vehicle that was
     * already plotted and installs the three constructor listeners.
     */
    public void setUpMapIfNeeded(final OnRespostaMap onRespostaMap) {
        if (map == null) {
            getMapAsync(new OnMapReadyCallback() {
                @Override public void onMapReady(GoogleMap googleMap) {
                    map = googleMap;
                    map.getUiSettings().setZoomControlsEnabled(false); //desabilita os controles de zoom padrao
                    focusVehicleMarker();
                    map.setOnInfoWindowClickListener(infoWindowClickListener);
                    map.setOnMapClickListener(mapClickListener);
                    map.setOnMarkerClickListener(markerClickListener);

                    //Posta a resposta na fila da thread atual, para depois da configuracao do mapa
                    new Handler().post(new Runnable() {
                        @Override public void run() {
                            onRespostaMap.onRespostaMap();
                        }
                    });
                }
            });
        }
    }

    public MapItemVehicle getVehicle() {
        return vehiclePloted;
    }

    /**
     * Needs the map to be ready. Any previous vehicle marker and its anchor overlays are removed
     * first, so only one vehicle marker is kept; the camera then flies to it at zoom 13, and an
     * enabled anchor is drawn without its radius line.
     */
    public void plotVehicle(MapItemVehicle mapItem) {
        System.out.println("Passou pelo plotVehicle");
        removeVehicle();

        plotMapItem(mapItem);
        this.vehiclePloted = mapItem;
        focusVehicleMarker();

        if (mapItem.isAnchorEnabled()) {
            drawCircleAnchor(mapItem.getRadiusAnchor(), false);
        }
    }

    public void plotHistoricPoint(MapItemHistoricPoint localItem) {
        System.out.println("Passou pelo plotHistoricPoint");

        plotMapItem(localItem);
    }

    /**
     * Later setVisible, setIcon and remove calls act on the stored Marker; before this call the
     * item holds only its MarkerOptions.
     */
    private void plotMapItem(MapItem mapItem) {
        System.out.println("Passou pelo plotMapItem");

        Marker marker = map.addMarker(mapItem.getMarkerOptions());
        mapItem.setMarkerItem(marker);
    }

    public MapItemUser getUser() {
        return user;
    }

    public void plotUser(MapItemUser userMap) {
        plotMapItem(userMap);
        this.user = userMap;
    }

    /**
     * The user reference is kept while its marker is cleared, so focusUserMarker and showInfoUser
     * do nothing until plotUser runs again.
     */
    public void removeUser() {
        if (user != null) {
            user.remove();
            user.setMarkerItem(null);
        }
    }

    /**
     * Also removes the anchor circle, radius line and label; vehiclePloted stays set but with a
     * null marker, which turns focusVehicleMarker and showInfoVehicle into no-ops.
     */
    public void removeVehicle() {
        if (vehiclePloted != null) {
            vehiclePloted.remove();
            vehiclePloted.setMarkerItem(null);
            removeAnchor();
        }
    }

    /**
     * MapItem.setLatLng changes only the stored MarkerOptions position and does not move a marker
     * already on the map; getLatLng, focusing and the next plot use the new value.
     */
    public void updateVehicle(double lat, double lng) {
        if (vehiclePloted != null) {
            vehiclePloted.setLatLng(lat, lng);
        }
    }

    /**
     * Keeps the current zoom and uses the default 1000 ms animation.
     */
    public void moveCamera(double lat, double lng) {
        moveCamera(lat, lng, map.getCameraPosition().zoom);
    }

    public void moveCamera(double lat, double lng, float zoom) {
        moveCamera(lat, lng, zoom, 1000);
    }

    public void moveCamera(double lat, double lng, int duration) {
        moveCamera(lat, lng, map.getCameraPosition().zoom, duration);
    }

    public void moveCamera(double lat, double lng, float zoom, int duration) {
        float tilt = 30;

        // Tilt follows zoom: it is 30 below zoom 10, rises linearly to 45 at zoom 14 and to 67.5
        // at 15.5, and stays at 67.5 above that. For example, the zoom 13 used by the focus
        // methods gives onePart 0.75 and a tilt of 30 + 15 × 0.75 = 41.25.
        if (zoom > 15.5f) {
            tilt = 67.5f;
        } else if (zoom >= 14) {
            float onePart = (zoom - 14f) / 1.5f; // fracao do intervalo de zoom entre 14 e 15.5
            tilt = 45f + ((90f - 45f) / 2) * onePart; // inclinacao de 45 ate 67.5
        } else if (zoom >= 10) {
            float onePart = (zoom - 10f) / 4f;
            tilt = 30f + ((45f - 30f) / 1) * onePart;
        }


        CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(lat, lng)) // Sets the center of the map
                .zoom(zoom) // Sets the zoom
                .tilt(tilt) // Sets the tilt of the camera
                .build();

        // Jumps to zoom 15 first, so the animation to the computed position always starts from the
        // same level.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 15));

        // duration is in milliseconds; no completion callback is registered.
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), duration, null);
    }

    /**
     * Resets the replay state so the next updateHistoric(0) starts from index 0 again, forgets the
     * user and, when the map exists, removes every marker, circle and polyline from it.
     */
    public void clear() {
        lastPositionHistoric = -1;
        ultimaPosicaoMobileListTO = null;
        user = null;
        if (map != null) {
            map.clear();
        }
    }

    public void setOnMapClickListener(GoogleMap.OnMapClickListener onMapClickListener) {
        map.setOnMapClickListener(onMapClickListener);
    }

    public void setOnMarkerClickListener(GoogleMap.OnMarkerClickListener onMarkerClickListener) {
        System.out.println("Passou pelo setOnMarkerClickListener");

        map.setOnMarkerClickListener(onMarkerClickListener);
    }

    /**
     * Unlike the other setters, a failure such as a null map is printed and swallowed instead of
     * thrown.
     */
    public void setOnInfoWindowClickListener(GoogleMap.OnInfoWindowClickListener onInfoWindowClickListener) {
        try {
            map.setOnInfoWindowClickListener(onInfoWindowClickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the vehicle info window before the camera moves; does nothing until the vehicle has a
     * plotted marker.
     */
    public void focusVehicleMarker() {
        if (vehiclePloted != null && vehiclePloted.getMarkerItem() != null) {
            showInfoVehicle();
            moveCamera(vehiclePloted.getLatLng()
                .latitude,
                vehiclePloted.getLatLng()
                    .longitude, 13.0f);
        }
    }

    public void focusUserMarker() {
        if (user != null && user.getMarkerItem() != null) {
            showInfoUser();
            moveCamera(user.getLatLng()
                .latitude, user.getLatLng().longitude, 13.0f);
        }
    }

    /**
     * A null adapter restores the map's default info window, which renders the marker's title and
     * snippet; the adapter is map-wide, so this also undoes the vehicle's custom window.
     */
    public void showInfoUser() {
        if (user != null && user.getMarkerItem() != null) {
            if (enableInfosWindow) {
                map.setInfoWindowAdapter(null);
                user.getMarkerItem().showInfoWindow();
            }
        }
    }

    /**
     * Installs the vehicle's CustomInfoWindow as the map-wide adapter, so info windows opened
     * afterwards use it until showInfoUser resets it.
     */
    public void showInfoVehicle() {
        System.out.println("Passou pelo showInfoVehicle");

        if (vehiclePloted != null && vehiclePloted.getMarkerItem() != null) {
            if (enableInfosWindow) {
                map.setInfoWindowAdapter(vehiclePloted.getCustomInfoWindow());
                vehiclePloted.getMarkerItem().showInfoWindow();

            }
        }
    }

    /**
     * Closes only the vehicle marker's window; the replay calls this before it changes which point
     * is the car.
     */
    public void hideInfosWindow() {
        if (vehiclePloted != null && vehiclePloted.getMarkerItem() != null) {
            vehiclePloted.getMarkerItem().hideInfoWindow();
        }
    }

    /**
     * The circle is centred on the vehicle's anchor position, not on its marker, and radiusMeter
     * is in metres. An existing circle is moved and resized instead of being recreated, so
     * repeated calls leave a single circle.
     */
    public void drawCircleAnchor(int radiusMeter, boolean drawLine) {
        if (vehiclePloted != null) {
            if (circleAnchor != null) {
                circleAnchor.setRadius(radiusMeter);
                circleAnchor.setCenter(vehiclePloted.getLatLngAncora());
            } else {
                CircleOptions circleOptions = new CircleOptions();
                circleOptions.radius(radiusMeter);
                circleOptions.strokeWidth(Utils.getPixelsFromDp(getActivity(), 4.0f));
                circleOptions.strokeColor(-14800);
                circleOptions.center(vehiclePloted.getLatLngAncora());
                circleAnchor = map.addCircle(circleOptions);
            }

            if (drawLine) {
                drawLineRadius(radiusMeter);
            }
        }
    }

    public void removeAnchor() {
        if (circleAnchor != null) {
            circleAnchor.remove();
            circleAnchor = null;
        }
        if (lineRadiusAnchor != null) {
            lineRadiusAnchor.remove();
            lineRadiusAnchor = null;
        }
        if (markerRadiusMeter != null) {
            markerRadiusMeter.remove();
            markerRadiusMeter = null;
        }
    }

    /**
     * The second point lies east of the anchor by radiusMeter × 0.00001 degrees of longitude, e.g.
     * 500 m gives 0.005°. A line already drawn is replaced.
     */
    private void drawLineRadius(int radiusMeter) {
        if (vehiclePloted != null) {
            double calculoMargem = radiusMeter * 0.00001;
            if (lineRadiusAnchor != null) {
                lineRadiusAnchor.remove();
            }

            lineRadiusAnchor = map.addPolyline(new PolylineOptions().add(vehiclePloted.getLatLngAncora(),
                    new LatLng(vehiclePloted.getLatLngAncora().latitude, vehiclePloted.getLatLngAncora().longitude + calculoMargem))
                    .width(5)
                    .color(Color.BLUE)
                    .geodesic(false));

            if (markerRadiusMeter != null) {
                markerRadiusMeter.remove();
            }

            // The label reads as the radius followed by m, e.g. 500m; like the line, any previous
            // label marker is removed first.
            markerRadiusMeter = map.addMarker(getRadiusLabelMarker(radiusMeter + "m"));
        }
    }

    /**
     * Retorna um marcador com o texto informado desenhado em um Bitmap, proximo a ancora do veiculo
     */
    private MarkerOptions getRadiusLabelMarker(String text) {
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.pp_blue));
        paint.setTextSize(25f);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);

        // The bitmap is sized to the text bounds; the text always ends in m, so the width is never
        // zero here.
        Bitmap bitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // With Align.CENTER the x coordinate is the text's horizontal centre, and the baseline
        // lies on the bitmap's bottom edge.
        canvas.drawText(text, canvas.getWidth() / 2, canvas.getHeight(), paint);

        // Placed 0.0009 degrees north and east of the anchor and pinned at the icon's bottom
        // centre. It needs vehiclePloted, which drawLineRadius has already checked.
        return new MarkerOptions().position(new LatLng(vehiclePloted.getLatLngAncora().latitude + 0.0009,
                vehiclePloted.getLatLngAncora().longitude + 0.0009)).icon(BitmapDescriptorFactory.fromBitmap(bitmap)).anchor(0.5f,
                1.0f);

    }

    /**
     * lastPositionHistoric is left unchanged, so a replay of the new list continues from the old
     * index unless clear() ran first.
     */
    public void setHistoricoUltimasPosicoes(UltimaPosicaoMobileListTO ultimaPosicaoMobileListTO) {
        if (this.ultimaPosicaoMobileListTO != null) {
            this.ultimaPosicaoMobileListTO = null;
        }
        this.ultimaPosicaoMobileListTO = ultimaPosicaoMobileListTO;
    }

    /**
     * Ignored while map is null; the returned Polyline is not kept, so within this class only
     * clear() removes it.
     */
    public void addPolyline(PolylineOptions polylineOptions) {
        if (map != null) {
            map.addPolyline(polylineOptions);
        }
    }

    /**
     * Moves the replay to index positionProgresso. Forward, e.g. from 2 to 5, points 3 to 5 are
     * created or shown and 5 becomes the car; the same index marks that one point again; backward,
     * e.g. from 5 to 2, points 3 to 5 are hidden and point 2 becomes the car.
     */
    public void updateHistoric(int positionProgresso) {
        if (ultimaPosicaoMobileListTO != null && !ultimaPosicaoMobileListTO.getListaUltimaPosicao().isEmpty()) {
            if (positionProgresso >= lastPositionHistoric) {
                if (positionProgresso == lastPositionHistoric) {
                    addMarkerHistoric(lastPositionHistoric, positionProgresso);
                } else {
                    addMarkerHistoric(lastPositionHistoric + 1, positionProgresso);
                }
            }
            if (positionProgresso < lastPositionHistoric) {
                removeMarkerHistoric(positionProgresso + 1, lastPositionHistoric);
            }
        }
    }

    /**
     * Each list entry caches its point via setMapItem, so a point is plotted once and later passes
     * only restore its point icon and its visibility. After the loop, the point before start goes
     * back to the point icon, the point at end becomes the car and vehiclePloted, and the camera
     * pans there at the current zoom. On any exception, such as an index outside the list, the
     * error is printed and lastPositionHistoric keeps its old value.
     */
    private void addMarkerHistoric(int start, int end) {
        try {
            hideInfosWindow();
            List<UltimaPosicaoMobileTO> listaUltimaPosicao = ultimaPosicaoMobileListTO.getListaUltimaPosicao();
            if (listaUltimaPosicao != null) {
                UltimaPosicaoMobileTO mobileTO;
                MapItemHistoricPoint localItem = null;
                for (int i = start; i <= end; i++) {
                    mobileTO = listaUltimaPosicao.get(i);
                    localItem = (MapItemHistoricPoint) mobileTO.getMapItem();
                    if (localItem == null) {
                        // The three-argument constructor leaves the info window null, so the
                        // setters below only store values, and getCustomInfoWindow builds the
                        // window from them later.
                        localItem = new MapItemHistoricPoint(R.drawable.ic_point, getActivity(), true);
                        localItem.setLatLng(mobileTO.getLatitude(), mobileTO.getLongitude());

                        String endereco;
                        int ignicao;
                        int velocidade;
                        String placa;
                        String dataUltimaPosicao;
                        // The address reads as rua, numero - bairro; a null part appears as the
                        // text null.
                        endereco = (mobileTO.getRua() + ", " + mobileTO.getNumero() + " - " + mobileTO.getBairro());

                        ignicao = mobileTO.getIgnicao();
                        velocidade = mobileTO.getVelocidade();
                        placa = mobileTO.getPlaca();
                        dataUltimaPosicao = mobileTO.getDataPosicaoGMT3();

                        localItem.setEndereco(endereco);
                        localItem.setIgnicao(ignicao);
                        localItem.setVelocidade(velocidade);
                        localItem.setPlaca(placa);
                        localItem.setDataUltimaPosicao(dataUltimaPosicao);

                        // The point must be plotted before setIsVehicle runs below, because that
                        // method sets the icon on the Marker.
                        plotHistoricPoint(localItem);
                        mobileTO.setMapItem(localItem);
                    } else {
                        localItem.setIsVehicle(false);
                        localItem.setVisible(true);
                    }
                }

                if (start > 0) {
                    mobileTO = listaUltimaPosicao.get(start - 1);
                    MapItemHistoricPoint localHistoryPointBefore = (MapItemHistoricPoint) mobileTO.getMapItem();
                    if (localHistoryPointBefore != null) {
                        localHistoryPointBefore.setIsVehicle(false);
                    }
                }

                localItem.setIsVehicle(true);
                localItem.setVisible(true);
                vehiclePloted = localItem;
                if (localItem != null) {
                    moveCamera(localItem.getLatLng().latitude, localItem.getLatLng().longitude);
                }
            }

            lastPositionHistoric = end;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides points start to end, makes point start - 1 the car and vehiclePloted, and pans there.
     * The bounds check skips indices past the list and never hides index 0. lastPositionHistoric
     * becomes start - 1 even after a caught exception.
     */
    private void removeMarkerHistoric(int start, int end) {
        try {
            hideInfosWindow();
            List<UltimaPosicaoMobileTO> listaUltimaPosicao = ultimaPosicaoMobileListTO.getListaUltimaPosicao();
            if (listaUltimaPosicao != null) {
                MapItemHistoricPoint localItem = null;
                MapItemHistoricPoint historicOld;
                for (int i = start; i <= end; i++) {
                    if(i > 0 && i < listaUltimaPosicao.size()) {
                        historicOld = (MapItemHistoricPoint) listaUltimaPosicao.get(i).getMapItem();
                        if (historicOld != null) {
                            historicOld.setVisible(false);
                        }
                    }
                }
                if (start > 0) {
                    localItem = (MapItemHistoricPoint) listaUltimaPosicao.get(start - 1).getMapItem();
                    if (localItem != null) {
                        localItem.setIsVehicle(true);
                        localItem.setVisible(true);
                        vehiclePloted = localItem;
                    }
                }
                if (localItem != null) {
                    moveCamera(localItem.getLatLng().latitude, localItem.getLatLng().longitude);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        lastPositionHistoric = start - 1;
    }

    /**
     * Only stores the map; listener wiring and vehicle focus happen in the callback passed by
     * setUpMapIfNeeded.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
    }
}
