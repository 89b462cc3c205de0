/*
 * Operador is a comparison operator option, an id plus a description, bound to optional "reg"
 * elements with idOperador written first.
 */
package br.com.prinevex.entidade.alerta;

import br.com.prinevex.entidade.metadado.Base;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;

@Namespace(reference = "http://alerta.schema.prinevex.com.br", prefix = "reg")
@Order(elements = { "idOperador", "descricao" })
public class Operador extends Base {

	@Element(required = false)
	@Namespace(reference = "http://alerta.schema.prinevex.com.br", prefix = "reg")
	protected String descricao;
	// The id is a String here, while the other entities in this package use Integer ids.
	@Element(required = false)
	@Namespace(reference = "http://alerta.schema.prinevex.com.br", prefix = "reg")
	protected String idOperador;

	public String getIdOperador() {
		return this.idOperador;
	}

	public void setIdOperador(final String idOperador) {
		this.idOperador = idOperador;
	}

	public String getDescricao() {
		return this.descricao;
	}

	public void setDescricao(final String descricao) {
		this.descricao = descricao;
	}

}
