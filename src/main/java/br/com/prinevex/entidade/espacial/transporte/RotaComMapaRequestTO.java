package br.com.prinevex.entidade.espacial.transporte;

import br.com.prinevex.entidade.metadado.Base;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Combines a route request with an optional map image request.
 */
@Root(name = "RotaComMapaRequestTO")
@Namespace(reference = "http://transporte.espacial.schema.prinevex.com.br", prefix = "te")
public class RotaComMapaRequestTO extends Base {
	/**
	 * Required: reading fails if RotaRequestTO is missing, and writing needs it set.
	 */
	@Element(name = "RotaRequestTO", required = true)
	@Namespace(reference = "http://transporte.espacial.schema.prinevex.com.br", prefix = "te")
	protected RotaRequestTO rotaRequestTO;
	/**
	 * Optional; when null, no map element is written.
	 */
	@Element(name = "MapaRetratoRequestTO", required = false)
	@Namespace(reference = "http://transporte.espacial.schema.prinevex.com.br", prefix = "te")
	protected MapaRetratoRequestTO mapaRetratoRequestTO;
	/**
	 * No required flag, so Simple XML's default of required applies. Reading fails if the
	 * attribute is missing. Being primitive, it is always written, false by default.
	 */
	@Attribute(name = "retornarRota")
	protected boolean retornarRota;

	public MapaRetratoRequestTO getMapaRetratoRequestTO() {
		return this.mapaRetratoRequestTO;
	}

	/**
	 * Define o valor da propriedade mapaRetratoRequestTO.
	 * 
	 * @param value allowed object is
	 *              {@link MapaRetratoRequestTO }
	 * 
	 */
	public void setMapaRetratoRequestTO(MapaRetratoRequestTO value) {
		this.mapaRetratoRequestTO = value;
	}

	/**
	 * Recupera o valor da propriedade rotaRequestTO.
	 * 
	 * @return possible object is
	 *         {@link RotaRequestTO }
	 * 
	 */
	public RotaRequestTO getRotaRequestTO() {
		return this.rotaRequestTO;
	}

	/**
	 * Define o valor da propriedade rotaRequestTO.
	 * 
	 * @param value allowed object is
	 *              {@link RotaRequestTO }
	 * 
	 */
	public void setRotaRequestTO(RotaRequestTO value) {
		this.rotaRequestTO = value;
	}

	/**
	 * Recupera o valor da propriedade retornarRota.
	 * 
	 */
	public boolean isRetornarRota() {
		return this.retornarRota;
	}

	/**
	 * Define o valor da propriedade retornarRota.
	 * 
	 */
	public void setRetornarRota(boolean value) {
		this.retornarRota = value;
	}
}
