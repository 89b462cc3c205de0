/*
 * Shows a walking route from the user's position to the plotted vehicle on a map. onCreate opens a
 * progress dialog and adds the map fragment. init then waits four seconds on the main-thread
 * handler before plotting vehicle and user and starting GetRouteTask. The task downloads a Google
 * Directions XML document off the UI thread. Back on the UI thread it either draws the route as a
 * polyline or, on failure, runs checkGPS, which can open the location settings and restart init on
 * return. GMapV2GetRouteDirection builds the request, reads the XML and decodes each step's
 * encoded polyline.
 */
package br.com.prinevex.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import br.com.prinevex.ControlePrincipal;
import br.com.prinevex.EStateUI;
import br.com.prinevex.R;
import br.com.prinevex.Utils;
import br.com.prinevex.entidade.veiculo.transporte.VeiculoTO;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ActivityAteocarro extends AppCompatActivity {
    private FragmentMap fragmentMap;
    /**
     * Holds this activity so that code inside anonymous listeners can use it as a Context for
     * dialogs, toasts and the location service.
     */
    private Context context = this;
    private ProgressDialog dialog;
    private ControlePrincipal controlePrincipal;
    /**
     * Runs init's delayed work on the main thread. onDestroy clears it so a pending route request
     * cannot start after the activity is gone.
     */
    private final Handler handler = new Handler();

    /**
     * Request code for the location settings screen, matched in onActivityResult.
     */
    static final int GPS_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ateocarro);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.color_primary_dark)));

        dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.ateocarro_title_buscando_rota));
        dialog.setCanceledOnTouchOutside(false);
        // Cancelling the dialog with back closes the screen. Touches outside it are ignored by the
        // line above.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
               finish();
            }
        });
        dialog.show();

        renderMap();

    }



    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Volta do GPS.
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked; the provider state is tested again instead.
        if (requestCode == GPS_REQUEST) {
            checkGPS();
        }
    }

    /**
     * Renderiza o mapa.
     */
    public void renderMap() {
        try {
            // The map is created once, and init runs only with that creation, so repeated calls do
            // nothing.
            if (fragmentMap == null) {
                // inicializa o mapa
                fragmentMap = new FragmentMap();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.fragmentControlMap, fragmentMap);
                fragmentTransaction.commit();
                init();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Valida o gps do celular.
     */
    private void checkGPS() {
        //servico de localizacao
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        //Verifica se o GPS esta ativado
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            // Shown only when both the GPS and network providers are off; one enabled provider is
            // enough to go on to init.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setTitle(context.getString(R.string.gps_manager_ativar_gps_title));
            alertDialog.setMessage(context.getString(R.string.gps_manager_ativar_gps_message));
            alertDialog.setPositiveButton(context.getString(R.string.option_yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Toast.makeText(context, context.getString(R.string.gps_manager_gps_disable), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Returns through onActivityResult with GPS_REQUEST, which calls checkGPS
                    // again. The dialog therefore comes back until a provider is on or the user
                    // answers no.
                    startActivityForResult(intent, GPS_REQUEST);
                }
            });
            alertDialog.setNegativeButton(context.getString(R.string.option_no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            alertDialog.create().show();
        } else {
            // Schedules another delayed route request. When reached from onPostExecute's failure
            // path, this retries the fetch.
            init();
        }
    }



    /**
     * Quando o usuario troca de lugar
     */
    public void onLocationChanged(Location location) {
        try {
            // Creates and adds a map only when none exists yet, then checks the providers. When a
            // map is already present, the location is ignored.
            if (fragmentMap == null) {
                // inicializa o mapa
                fragmentMap = new FragmentMap();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.fragmentControlMap, fragmentMap);
                fragmentTransaction.commit();
                this.checkGPS();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void onConnected(Bundle connectionHint) {
    }


    public void onDisconnected() {
    }



    public void onConnectionFailed(ConnectionResult result) {
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending init runnable so it cannot use fragmentMap or start a task after
        // destruction. The dialog is dismissed so its window is not left attached.
        handler.removeCallbacksAndMessages(null);
        dialog.dismiss();
    }

    private void init() {
        // The work waits 4000 ms after the fragment transaction is committed before plotVehicle
        // and plotUser use the fragment. The runnable runs on the main thread, so the AsyncTask is
        // created and executed there.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MapsInitializer.initialize(ActivityAteocarro.this);
                VeiculoTO veiculoTO = ControlePrincipal.getInstance().getVeiculoPlotado();
                fragmentMap.defineStateUi(EStateUI.VEHICLE_OPTIONS_HIDE);
                    GetRouteTask getRoute = new GetRouteTask(veiculoTO);
                    getRoute.execute();
            }
        }, 4000);
    }


    /**
     * Rota do usuario ate o carro.
     */
    private class GetRouteTask extends AsyncTask<String, Void, String> {

        /**
         * Written by doInBackground and read by onPostExecute, which checks this field rather than
         * its result argument; both hold the same string.
         */
        String response = "";
        private LatLng fromPosition;
        private LatLng toPosition;
        private Document document;


        /**
         * Instancia uma classe para buscar rota do usuario ate o carro
         */
        public GetRouteTask(VeiculoTO veiculoTO) {
            // The constructor runs on the main thread, so plotting and reading the user's position
            // happen before any background work. The user position becomes the origin, and the
            // vehicle's last known position the destination.
            fragmentMap.plotVehicle(veiculoTO);
            fragmentMap.plotUser();
            toPosition = new LatLng(veiculoTO.getUltimaPosicao().getLatitude(), veiculoTO.getUltimaPosicao().getLongitude());
            fromPosition = fragmentMap.getUser().getLatLng();
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... urls) {
            //get the walking direction data as XML from the Google Directions API
            GMapV2GetRouteDirection v2GetRouteDirection = new GMapV2GetRouteDirection();
            // If the user position is null or the request throws, getDocument returns null and the
            // task reports failure.
            document = v2GetRouteDirection.getDocument(fromPosition, toPosition, GMapV2GetRouteDirection.MODE_WALKING);
            if (document != null) {
                response = "Success";
            } else {
                response = "fail";
            }
            return response;

        }

        @Override
        protected void onPostExecute(String result) {


            // On success every decoded point is drawn in a 5 dp blue line. On failure, both
            // providers off leads to the GPS dialog; otherwise an error toast shows. The progress
            // dialog is dismissed in both cases.
            if (response.equalsIgnoreCase("Success")) {
                GMapV2GetRouteDirection v2GetRouteDirection = new GMapV2GetRouteDirection();

                //Get map
                ArrayList<LatLng> directionPoint = v2GetRouteDirection.getDirection(document);

                PolylineOptions routeLine = new PolylineOptions()
                        .width(Utils.getPixelsFromDp(ActivityAteocarro.this, 5f)).color(ActivityAteocarro.this.getResources().getColor(R.color.pp_blue));

                for (int i = 0; i < directionPoint.size(); i++) {
                    routeLine.add(directionPoint.get(i));
                }
                //Adding route on the map
                fragmentMap.addPolyline(routeLine);

            } else {
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    checkGPS();
                } else {
                    Toast.makeText(context, getString(R.string.ateocarro_erro_rota), Toast.LENGTH_LONG).show();
                }
            }
            dialog.dismiss();
        }
    }


    public class GMapV2GetRouteDirection {
        public static final String MODE_WALKING = "walking";
        public static final String MODE_DRIVING = "driving";
        public GMapV2GetRouteDirection() {
        }

        /**
         * Returns the parsed Directions XML, or null when either end is null or the request or
         * parsing throws. Once the client exists, the connection manager is shut down whether or
         * not the call succeeded.
         */
        public Document getDocument(LatLng start, LatLng end, String mode) {
            if (start == null || end == null) {
                return null;
            } else {
                // The query sends origin and destination as latitude,longitude pairs, with metric
                // units and the given travel mode. Coordinates use Java's default double
                // formatting.
                String url = "https://maps.googleapis.com/maps/api/directions/xml?"
                        + "origin=" + start.latitude + "," + start.longitude
                        + "&destination=" + end.latitude + "," + end.longitude
                        + "&sensor=false&units=metric&mode=" + mode;
                System.out.println("url: " + url);
                HttpClient httpClient = new DefaultHttpClient();
                try {
                    HttpContext localContext = new BasicHttpContext();
                    HttpPost httpPost = new HttpPost(url);
                    HttpResponse response = httpClient.execute(httpPost, localContext);
                    InputStream in = response.getEntity().getContent();
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    // nao expande entidades declaradas na resposta
                    factory.setExpandEntityReferences(false);
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    return builder.parse(in);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // libera a conexao e a resposta
                    httpClient.getConnectionManager().shutdown();
                }
                return null;
            }
        }

        /**
         * Takes the first duration element in document order and returns the text of its child
         * named text. The three getters below follow the same pattern, with value children parsed
         * as int.
         */
        public String getDurationText(Document doc) {
            NodeList nlDurations = doc.getElementsByTagName("duration");
            Node nodeDuration = nlDurations.item(0);
            NodeList durationChildren = nodeDuration.getChildNodes();
            Node nodeTxt = durationChildren.item(getNodeIndex(durationChildren, "text"));
            return nodeTxt.getTextContent();
        }

        public int getDurationValue(Document doc) {
            NodeList nlDurations = doc.getElementsByTagName("duration");
            Node nodeDuration = nlDurations.item(0);
            NodeList durationChildren = nodeDuration.getChildNodes();
            Node nodeValue = durationChildren.item(getNodeIndex(durationChildren, "value"));
            String duration = nodeValue.getTextContent();
            return Integer.parseInt(duration);
        }

        public String getDistanceText(Document doc) {
            NodeList nlDistance = doc.getElementsByTagName("distance");
            Node nodeDistance = nlDistance.item(0);
            NodeList distanceChildren = nodeDistance.getChildNodes();
            Node nodeTxt = distanceChildren.item(getNodeIndex(distanceChildren, "text"));
            return nodeTxt.getTextContent();
        }

        public int getDistanceValue(Document doc) {
            NodeList nlDistance = doc.getElementsByTagName("distance");
            Node nodeDistance = nlDistance.item(0);
            NodeList distanceChildren = nodeDistance.getChildNodes();
            Node nodeValue = distanceChildren.item(getNodeIndex(distanceChildren, "value"));
            String distance = nodeValue.getTextContent();
            return Integer.parseInt(distance);
        }

        /**
         * This getter and the two after it return the text of the first element with the given
         * tag.
         */
        public String getStartAddress(Document doc) {
            NodeList nlStartAddress = doc.getElementsByTagName("start_address");
            Node nodeStartAddress = nlStartAddress.item(0);
            return nodeStartAddress.getTextContent();
        }

        public String getEndAddress(Document doc) {
            NodeList nlEndAddress = doc.getElementsByTagName("end_address");
            Node nodeEndAddress = nlEndAddress.item(0);
            return nodeEndAddress.getTextContent();
        }

        public String getCopyRights(Document doc) {
            NodeList nlCopyrights = doc.getElementsByTagName("copyrights");
            Node nodeCopyrights = nlCopyrights.item(0);
            return nodeCopyrights.getTextContent();
        }

        /**
         * For each step in document order, adds its start_location, then its decoded polyline
         * points, then its end_location. A route of n steps therefore yields at least 2n points,
         * and an empty list comes back when there are no step elements.
         */
        public ArrayList<LatLng> getDirection(Document doc) {

            ArrayList<LatLng> directionPoint = new ArrayList<LatLng>();

            NodeList stepNodes = doc.getElementsByTagName("step");
            if (stepNodes.getLength() > 0) {
                for (int i = 0; i < stepNodes.getLength(); i++) {
                    Node node = stepNodes.item(i);
                    NodeList stepChildren = node.getChildNodes();

                    Node locationNode = stepChildren.item(getNodeIndex(stepChildren, "start_location"));
                    NodeList subNodes = locationNode.getChildNodes();
                    Node latNode = subNodes.item(getNodeIndex(subNodes, "lat"));
                    double lat = Double.parseDouble(latNode.getTextContent());
                    Node lngNode = subNodes.item(getNodeIndex(subNodes, "lng"));
                    double lng = Double.parseDouble(lngNode.getTextContent());
                    directionPoint.add(new LatLng(lat, lng));

                    locationNode = stepChildren.item(getNodeIndex(stepChildren, "polyline"));
                    subNodes = locationNode.getChildNodes();
                    latNode = subNodes.item(getNodeIndex(subNodes, "points"));
                    ArrayList<LatLng> polylinePoints = decodePoly(latNode.getTextContent());
                    for (int j = 0; j < polylinePoints.size(); j++) {
                        directionPoint.add(new LatLng(polylinePoints.get(j).latitude, polylinePoints.get(j).longitude));
                    }

                    locationNode = stepChildren.item(getNodeIndex(stepChildren, "end_location"));
                    subNodes = locationNode.getChildNodes();
                    latNode = subNodes.item(getNodeIndex(subNodes, "lat"));
                    lat = Double.parseDouble(latNode.getTextContent());
                    lngNode = subNodes.item(getNodeIndex(subNodes, "lng"));
                    lng = Double.parseDouble(lngNode.getTextContent());
                    directionPoint.add(new LatLng(lat, lng));
                }
            }

            return directionPoint;
        }

        /**
         * Linear search over direct children by exact node name, returning the first match or -1.
         * Positions include whitespace text nodes, so the index is valid only for this same
         * NodeList.
         */
        private int getNodeIndex(NodeList nl, String nodename) {
            for (int i = 0; i < nl.getLength(); i++) {
                if (nl.item(i).getNodeName().equals(nodename))
                    return i;
            }
            return -1;
        }

        /**
         * Decodes the encoded polyline format, where each coordinate is a delta from the previous
         * point stored in 5-bit chunks, lowest chunk first.
         */
        private ArrayList<LatLng> decodePoly(String encoded) {
            ArrayList<LatLng> poly = new ArrayList<LatLng>();
            int index = 0, len = encoded.length();
            int lat = 0, lng = 0;
            while (index < len) {
                int b, shift = 0, result = 0;
                do {
                    // Subtracting 0x3F removes the printable offset. Bit 0x20 set means another
                    // chunk follows, and the low five bits go to the next 5-bit position.
                    b = encoded.charAt(index++) - 0x3F;
                    result |= (b & 0x1F) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // The lowest bit is the sign, and odd values are negative. For example, 'A' gives
                // b = 2, result 2, dlat = 1, while '@' gives b = 1, result 1, dlat = ~0 = -1.
                int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
                lat += dlat;
                shift = 0;
                result = 0;
                do {
                    b = encoded.charAt(index++) - 0x3F;
                    result |= (b & 0x1F) << shift;
                    shift += 5;
                } while (b >= 0x20);
                int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
                lng += dlng;
                // Deltas add up in lat and lng and are divided by 1E5, so the string "A@" decodes
                // to one point at 0.00001, -0.00001.
                LatLng p = new LatLng(lat / 1E5,
                        lng / 1E5);
                poly.add(p);
            }
            return poly;
        }
    }
}
