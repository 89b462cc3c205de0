/*
 * A replay point whose marker switches between a point icon and a car icon; the two static icons
 * are shared by every instance.
 */
package br.com.prinevex.map;

import android.content.Context;

import br.com.prinevex.R;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

public class MapItemHistoricPoint extends MapItemVehicle {
    private static BitmapDescriptor iconPointHistoric = BitmapDescriptorFactory.fromResource(R.drawable.ic_point);
    private static BitmapDescriptor iconCar = BitmapDescriptorFactory.fromResource(R.drawable.ic_icone_carro);
    private boolean isVehicle;

    public MapItemHistoricPoint(int resourceIcon, Context context, boolean isVehicle) {
        super(resourceIcon, context, isVehicle);
    }

    /**
     * Needs the marker already plotted, because the icon is set on the Marker; the field starts
     * false and changes only here.
     */
    public void setIsVehicle(boolean isVehicle) {
        this.isVehicle = isVehicle;

        if (this.isVehicle) {
            markerItem.setIcon(iconCar);
        } else {
            markerItem.setIcon(iconPointHistoric);
        }
    }

    public boolean isVehicle() {
        return isVehicle;
    }
}
