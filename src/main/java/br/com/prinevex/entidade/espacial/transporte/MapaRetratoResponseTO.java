package br.com.prinevex.entidade.espacial.transporte;

import br.com.prinevex.entidade.metadado.Base;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Response to a map image request. Both values are optional strings.
 */
@Root(name = "MapaRetratoResponseTO")
@Namespace(reference = "http://transporte.espacial.schema.prinevex.com.br", prefix = "te")
public class MapaRetratoResponseTO
		extends Base {

	/**
	 * Null when the element is absent from the response.
	 */
	@Element(required = false)
	@Namespace(reference = "http://transporte.espacial.schema.prinevex.com.br", prefix = "te")
	private String imagem;

	/**
	 * Null when the element is absent from the response.
	 */
	@Element(required = false)
	@Namespace(reference = "http://transporte.espacial.schema.prinevex.com.br", prefix = "te")
	private String link;

	/**
	 * Recupera o valor da propriedade imagem.
	 * 
	 * @return possible object is
	 *         {@link String }
	 * 
	 */
	public String getImagem() {
		return this.imagem;
	}

	/**
	 * Define o valor da propriedade imagem.
	 * 
	 * @param value allowed object is
	 *              {@link String }
	 * 
	 */
	public void setImagem(String value) {
		this.imagem = value;
	}

	/**
	 * Recupera o valor da propriedade link.
	 * 
	 * @return possible object is
	 *         {@link String }
	 * 
	 */
	public String getLink() {
		return this.link;
	}

	/**
	 * Define o valor da propriedade link.
	 * 
	 * @param value allowed object is
	 *              {@link String }
	 * 
	 */
	public void setLink(String value) {
		this.link = value;
	}

}
