/*
 * Holds a latitude and longitude as optional elements in the spatial namespace.
 * DeterminarRotaRequestTO and MapaRetratoRequestTO nest it for their points.
 */
package br.com.prinevex.entidade.espacial;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;

@Element(required = false)
@Namespace(reference = "http://espacial.schema.prinevex.com.br", prefix = "es")
public class Ponto {
	/**
	 * Because this is a primitive double, an absent element leaves 0.0. That cannot be told apart
	 * from a real zero coordinate.
	 */
	@Element(required = false)
	@Namespace(reference = "http://espacial.schema.prinevex.com.br", prefix = "es")
	protected double latitude;

	@Element(required = false)
	@Namespace(reference = "http://espacial.schema.prinevex.com.br", prefix = "es")
	protected double longitude;

	public double getLatitude() {
		return this.latitude;
	}

	public void setLatitude(double value) {
		this.latitude = value;
	}

	public double getLongitude() {
		return this.longitude;
	}

	public void setLongitude(double value) {
		this.longitude = value;
	}

}
