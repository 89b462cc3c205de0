// Stand-in for Google Play services' maps: SupportMapFragment, a support Fragment showing a GoogleMap.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Its view is the map's plain coloured area. The map is made with the first view and kept by the
 * fragment.
 */
public class SupportMapFragment extends Fragment {
    private GoogleMap map;
    /** Callbacks waiting for the fragment's view. */
    private final List<OnMapReadyCallback> waiting = new ArrayList<OnMapReadyCallback>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (map == null) {
            map = new GoogleMap();
        }
        return map.createView(inflater.getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        deliverMap();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        deliverMap();
    }

    /**
     * As with the real library, the callback never gets the map during this call: it gets it on a
     * later pass of the main thread when the fragment's view exists, else as soon as it is made.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        waiting.add(callback);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliverMap();
            }
        });
    }

    /** @return the map, null before the fragment's view is first made. */
    public GoogleMap getMap() {
        return map;
    }

    private void deliverMap() {
        if (getView() == null || map == null) {
            return;
        }
        while (!waiting.isEmpty()) {
            waiting.remove(0).onMapReady(map);
        }
    }
}
