/*
 * Supplies formato, altura and largura as optional elements in the spatial transport namespace to
 * its subclasses. MapaGeral and MapaTrechos in DeterminarRotaRequestTO extend it, and MapaGeral
 * adds retorno.
 */
package br.com.prinevex.entidade.espacial.transporte;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;

@Namespace(reference = "http://transporte.espacial.schema.prinevex.com.br", prefix = "te")
@Order(elements = { "formato", "altura", "largura" })
public abstract class AbstractMapa {
	@Element(required = false)
	@Namespace(reference = "http://transporte.espacial.schema.prinevex.com.br", prefix = "te")
	protected String formato;
	// This is an Integer, not an int, so an absent element stays null. Callers must check for null
	// before unboxing.
	@Element(required = false)
	@Namespace(reference = "http://transporte.espacial.schema.prinevex.com.br", prefix = "te")
	protected Integer altura;
	@Element(required = false)
	@Namespace(reference = "http://transporte.espacial.schema.prinevex.com.br", prefix = "te")
	protected Integer largura;

	public String getFormato() {
		return this.formato;
	}

	public void setFormato(String value) {
		this.formato = value;
	}

	public Integer getAltura() {
		return this.altura;
	}

	public void setAltura(Integer value) {
		this.altura = value;
	}

	public Integer getLargura() {
		return this.largura;
	}

	public void setLargura(Integer value) {
		this.largura = value;
	}
}
