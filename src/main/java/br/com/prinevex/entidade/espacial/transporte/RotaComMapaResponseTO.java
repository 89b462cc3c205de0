package br.com.prinevex.entidade.espacial.transporte;

import br.com.prinevex.entidade.metadado.Base;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Both children are optional, so a response may carry only the route, only the map, or neither.
 */
@Root(name = "RotaComMapaResponseTO")
@Namespace(reference = "http://transporte.espacial.schema.prinevex.com.br", prefix = "te")
public class RotaComMapaResponseTO
		extends Base {

	/**
	 * Element name "RotaResponseTO" differs from the field name rotaResponse.
	 */
	@Element(name = "RotaResponseTO", required = false)
	@Namespace(reference = "http://transporte.espacial.schema.prinevex.com.br", prefix = "te")
	private RotaResponseTO rotaResponse;

	/**
	 * Element name "MapaRetratoResponseTO" differs from the field name mapaRetratoResponse.
	 */
	@Element(name = "MapaRetratoResponseTO", required = false)
	@Namespace(reference = "http://transporte.espacial.schema.prinevex.com.br", prefix = "te")
	private MapaRetratoResponseTO mapaRetratoResponse;

	/**
	 * Recupera o valor da propriedade rotaResponse.
	 * 
	 * @return possible object is
	 *         {@link RotaResponseTO }
	 * 
	 */
	public RotaResponseTO getRotaResponse() {
		return this.rotaResponse;
	}

	/**
	 * Define o valor da propriedade rotaResponse.
	 * 
	 * @param value allowed object is
	 *              {@link RotaResponseTO }
	 * 
	 */
	public void setRotaResponse(RotaResponseTO value) {
		this.rotaResponse = value;
	}

	/**
	 * Recupera o valor da propriedade mapaRetratoResponse.
	 * 
	 * @return possible object is
	 *         {@link MapaRetratoResponseTO }
	 * 
	 */
	public MapaRetratoResponseTO getMapaRetratoResponse() {
		return this.mapaRetratoResponse;
	}

	/**
	 * Define o valor da propriedade mapaRetratoResponse.
	 * 
	 * @param value allowed object is
	 *              {@link MapaRetratoResponseTO }
	 * 
	 */
	public void setMapaRetratoResponse(MapaRetratoResponseTO value) {
		this.mapaRetratoResponse = value;
	}
}
