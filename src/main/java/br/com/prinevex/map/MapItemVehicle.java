/*
 * Vehicle marker data: plate, speed, ignition, address and last-position date shown in a
 * CustomInfoWindow, plus the anchor position, radius and enabled flag that CustomMapFragment uses
 * to draw the anchor circle. The two-argument constructor takes the window from
 * CustomInfoWindow.getInstance at once, so each setter pushes its value into it. The
 * three-argument one leaves it null, and the setters then only store values until
 * getCustomInfoWindow builds the window. While isParked is true, speed and ignition are not passed
 * to the window.
 */
package br.com.prinevex.map;

import android.content.Context;

import br.com.prinevex.activity.CustomInfoWindow;

import com.google.android.gms.maps.model.LatLng;

public class MapItemVehicle extends MapItem {
    protected CustomInfoWindow customInfoWindow;
    private String placa;
    private int velocidade;
    private int ignicao;
    private String endereco;
    private String dataUltimaPosicao;
    /**
     * Anchor circle radius in metres; 0 until set.
     */
    private int radiusAnchor;
    private LatLng latLngAncora;
    private boolean anchorEnabled;
    private boolean isParked;
    private int idVeiculo;

    private Context context;

    public int getIdVeiculo() {
        return idVeiculo;
    }

    /**
     * Replaces any current window with CustomInfoWindow.getInstance and refreshes it for the id;
     * values stored earlier are not copied into it here.
     */
    public void setIdVeiculo(int idVeiculo) {
        this.customInfoWindow = CustomInfoWindow.getInstance(context);
        this.idVeiculo = idVeiculo;

        this.customInfoWindow.refreshBlock(this.idVeiculo);
    }

    /**
     * The isVehicle argument is unused, and the window stays null so getCustomInfoWindow builds it
     * later from the stored fields.
     */
    public MapItemVehicle(int resourceIcon, Context context, boolean isVehicle) {
        super(resourceIcon, context);
        // With anchor 0.4, 0.4 the map position falls 40% across and 40% down the icon.
        this.markerOptionsItem = this.markerOptionsItem.anchor(0.4f, 0.4f);
        radiusAnchor = 0;

        this.context = context;
    }

    public MapItemVehicle(int resourceIcon, Context context) {
        super(resourceIcon, context);
        this.markerOptionsItem = this.markerOptionsItem.anchor(0.4f, 0.4f);
        this.customInfoWindow = CustomInfoWindow.getInstance(context);
        radiusAnchor = 0;

        this.context = context;
    }

    public String getPlaca() {
        return placa;
    }

    public void setPlaca(String placa) {
        this.placa = placa;

        if (customInfoWindow != null) {
            customInfoWindow.setPlaca(this.placa);
        }
    }

    public int getVelocidade() {
        return velocidade;
    }

    /**
     * Call setIsParked before this and setIgnicao: while parked, the value is stored but the
     * window keeps its previous one.
     */
    public void setVelocidade(int velocidade) {
        this.velocidade = velocidade;

        if(!isParked) {
            if (customInfoWindow != null) {
                customInfoWindow.setVelocidade(this.velocidade);
            }
        }
    }

    public int getIgnicao() {
        return ignicao;
    }

    public void setIgnicao(int ignicao) {
        this.ignicao = ignicao;

        if(!isParked) {
            if (customInfoWindow != null) {
                customInfoWindow.setIgnicao(this.ignicao);
            }
        }
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        try {
            this.endereco = endereco;

            if (customInfoWindow != null) {
                customInfoWindow.setEndereco(this.endereco);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates a window only while the field is null, copying the stored fields (speed and ignition
     * only when not parked); an existing window is returned unchanged. A failure during creation
     * is printed, and null may be returned.
     */
    public CustomInfoWindow getCustomInfoWindow() {
        try {
            if (this.customInfoWindow == null) {
                this.customInfoWindow = new CustomInfoWindow(context);
                this.customInfoWindow.setPlaca(placa);
                this.customInfoWindow.setEndereco(endereco);
                this.customInfoWindow.setDataUltimaPosicao(dataUltimaPosicao);
                if(!isParked) {
                    this.customInfoWindow.setVelocidade(velocidade);
                    this.customInfoWindow.setIgnicao(ignicao);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return this.customInfoWindow;
    }

    public void setCustomInfoWindow(CustomInfoWindow customInfoWindow) {
        this.customInfoWindow = customInfoWindow;
    }

    public String getDataUltimaPosicao() {
        return this.dataUltimaPosicao;
    }

    public void setDataUltimaPosicao(String dataUltimaPosicao) {
        this.dataUltimaPosicao = dataUltimaPosicao;

        if (customInfoWindow != null) {
            customInfoWindow.setDataUltimaPosicao(this.dataUltimaPosicao);
        }
    }

    public void setRadiusAnchor(int radiusAnchor) {
        this.radiusAnchor = radiusAnchor;
    }

    public int getRadiusAnchor() {
        return this.radiusAnchor;
    }

    public void setAnchorEnabled(boolean anchorEnabled) {
        this.anchorEnabled = anchorEnabled;
    }

    public boolean isAnchorEnabled() {
        return anchorEnabled;
    }

    /**
     * Affects only later speed and ignition setters and window creation; a window that already
     * exists is not updated.
     */
    public void setIsParked(boolean parked) {
        this.isParked = parked;
    }

    public boolean isParked() {
        return isParked;
    }

    public LatLng getLatLngAncora() {
        return latLngAncora;
    }

    public void setLatLngAncora(LatLng latLngAncora) {
        this.latLngAncora = latLngAncora;
    }
}
