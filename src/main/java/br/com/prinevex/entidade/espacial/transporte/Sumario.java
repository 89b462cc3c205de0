package br.com.prinevex.entidade.espacial.transporte;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;

/**
 * Summary of a route: its total time, as an XML duration text (e.g. "PT1H25M"), and the name of
 * its main road. Both elements are optional, so either getter can return null.
 */
@Namespace(prefix = "te", reference = "http://transporte.espacial.schema.prinevex.com.br")
@Order(elements = {"tempoTotal", "viaPrincipal"})
public class Sumario implements Serializable {

	@Element(required = false)
	@Namespace(prefix = "te", reference = "http://transporte.espacial.schema.prinevex.com.br")
	private String tempoTotal;

	@Element(required = false)
	@Namespace(prefix = "te", reference = "http://transporte.espacial.schema.prinevex.com.br")
	private String viaPrincipal;

	public String getTempoTotal() {
		return tempoTotal;
	}

	public void setTempoTotal(String tempoTotal) {
		this.tempoTotal = tempoTotal;
	}

	public String getViaPrincipal() {
		return viaPrincipal;
	}

	public void setViaPrincipal(String viaPrincipal) {
		this.viaPrincipal = viaPrincipal;
	}

}
