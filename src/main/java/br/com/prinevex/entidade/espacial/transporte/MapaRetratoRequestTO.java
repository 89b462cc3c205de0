package br.com.prinevex.entidade.espacial.transporte;

import br.com.prinevex.entidade.espacial.Ponto;
import br.com.prinevex.entidade.metadado.Base;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * Map image request. The order mixes field names with "ponto", the entry name of the inline list,
 * which places the path points last.
 */
@Root(name = "MapaRetratoRequestTO")
@Namespace(reference = "http://transporte.espacial.schema.prinevex.com.br", prefix = "te")
@Order(elements = { "nomePontoInicio", "nomePontoFim", "tipo", "formato", "altura", "largura", "ajustarAutomaticamente", "raio", "pontoCentral",
		"ponto" })
public class MapaRetratoRequestTO
		extends Base {
	@Element(required = false)
	@Namespace(reference = "http://transporte.espacial.schema.prinevex.com.br", prefix = "te")
	protected String nomePontoInicio;
	@Element(required = false)
	@Namespace(reference = "http://transporte.espacial.schema.prinevex.com.br", prefix = "te")
	protected String nomePontoFim;
	@Element(required = false)
	@Namespace(reference = "http://transporte.espacial.schema.prinevex.com.br", prefix = "te")
	protected String tipo;
	@Element(required = false)
	@Namespace(reference = "http://transporte.espacial.schema.prinevex.com.br", prefix = "te")
	protected String formato;
	// Wrapper types are used for altura, largura, ajustarAutomaticamente and raio so that unset
	// values stay null rather than becoming 0 or false.
	@Element(required = false)
	@Namespace(reference = "http://transporte.espacial.schema.prinevex.com.br", prefix = "te")
	protected Integer altura;
	@Element(required = false)
	@Namespace(reference = "http://transporte.espacial.schema.prinevex.com.br", prefix = "te")
	protected Integer largura;
	@Element(required = false)
	@Namespace(reference = "http://transporte.espacial.schema.prinevex.com.br", prefix = "te")
	protected Boolean ajustarAutomaticamente;
	@Element(required = false)
	@Namespace(reference = "http://transporte.espacial.schema.prinevex.com.br", prefix = "te")
	protected Float raio;
	// Single centre point, written as its own element before the list of points.
	@Element(required = false)
	@Namespace(reference = "http://transporte.espacial.schema.prinevex.com.br", prefix = "te")
	protected Ponto pontoCentral;
	// Each Ponto is written as a repeated te:ponto element directly inside the request, with no
	// wrapper.
	@ElementList(entry = "ponto", inline = true, required = false)
	@Namespace(reference = "http://transporte.espacial.schema.prinevex.com.br", prefix = "te")
	protected List<Ponto> pontos;

	public String getNomePontoInicio() {
		return nomePontoInicio;
	}

	public void setNomePontoInicio(String nomePontoInicio) {
		this.nomePontoInicio = nomePontoInicio;
	}

	public String getNomePontoFim() {
		return nomePontoFim;
	}

	public void setNomePontoFim(String nomePontoFim) {
		this.nomePontoFim = nomePontoFim;
	}

	/**
	 * Recupera o valor da propriedade tipo.
	 * 
	 * @return possible object is
	 *         {@link String }
	 * 
	 */
	public String getTipo() {
		return this.tipo;
	}

	/**
	 * Define o valor da propriedade tipo.
	 * 
	 * @param value allowed object is
	 *              {@link String }
	 * 
	 */
	public void setTipo(String value) {
		this.tipo = value;
	}

	/**
	 * Recupera o valor da propriedade formato.
	 * 
	 * @return possible object is
	 *         {@link String }
	 * 
	 */
	public String getFormato() {
		return this.formato;
	}

	/**
	 * Define o valor da propriedade formato.
	 * 
	 * @param value allowed object is
	 *              {@link String }
	 * 
	 */
	public void setFormato(String value) {
		this.formato = value;
	}

	/**
	 * Recupera o valor da propriedade altura.
	 * 
	 * @return possible object is
	 *         {@link Integer }
	 * 
	 */
	public Integer getAltura() {
		return this.altura;
	}

	/**
	 * Define o valor da propriedade altura.
	 * 
	 * @param value allowed object is
	 *              {@link Integer }
	 * 
	 */
	public void setAltura(Integer value) {
		this.altura = value;
	}

	/**
	 * Recupera o valor da propriedade largura.
	 * 
	 * @return possible object is
	 *         {@link Integer }
	 * 
	 */
	public Integer getLargura() {
		return this.largura;
	}

	/**
	 * Define o valor da propriedade largura.
	 * 
	 * @param value allowed object is
	 *              {@link Integer }
	 * 
	 */
	public void setLargura(Integer value) {
		this.largura = value;
	}

	/**
	 * Recupera o valor da propriedade ajustarAutomaticamente.
	 * 
	 * @return possible object is
	 *         {@link Boolean }
	 * 
	 */
	public Boolean getAjustarAutomaticamente() {
		return this.ajustarAutomaticamente;
	}

	/**
	 * Define o valor da propriedade ajustarAutomaticamente.
	 * 
	 * @param value allowed object is
	 *              {@link Boolean }
	 * 
	 */
	public void setAjustarAutomaticamente(Boolean value) {
		this.ajustarAutomaticamente = value;
	}

	/**
	 * Recupera o valor da propriedade raio.
	 * 
	 * @return possible object is
	 *         {@link Float }
	 * 
	 */
	public Float getRaio() {
		return this.raio;
	}

	/**
	 * Define o valor da propriedade raio.
	 * 
	 * @param value allowed object is
	 *              {@link Float }
	 * 
	 */
	public void setRaio(Float value) {
		this.raio = value;
	}

	/**
	 * Recupera o valor da propriedade pontoCentral.
	 * 
	 * @return possible object is
	 *         {@link Ponto }
	 * 
	 */
	public Ponto getPontoCentral() {
		return this.pontoCentral;
	}

	/**
	 * Define o valor da propriedade pontoCentral.
	 * 
	 * @param value allowed object is
	 *              {@link Ponto }
	 * 
	 */
	public void setPontoCentral(Ponto value) {
		this.pontoCentral = value;
	}

	/**
	 * Gets the value of the pontos property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list
	 * will be present inside this object. This is why there is not a <CODE>set</CODE> method for the pontos property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getPontos().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Ponto }
	 * 
	 * 
	 */
	public List<Ponto> getPontos() {
		// Lazy creation: callers never get null, and additions to the returned list are written
		// with the request.
		if (this.pontos == null) {
			this.pontos = new ArrayList<Ponto>();
		}
		return this.pontos;
	}
}
