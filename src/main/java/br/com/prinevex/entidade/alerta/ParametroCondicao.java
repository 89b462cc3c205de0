/*
 * ParametroCondicao is one key/value pair attached to a Condicao, written as chave then valor.
 */
package br.com.prinevex.entidade.alerta;

import br.com.prinevex.entidade.metadado.Base;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;

@Namespace(reference = "http://alerta.schema.prinevex.com.br", prefix = "reg")
@Order(elements = { "chave", "valor" })
public class ParametroCondicao extends Base {

	// Condicao.getValor compares this key case-insensitively.
	@Element(required = false)
	@Namespace(reference = "http://alerta.schema.prinevex.com.br", prefix = "reg")
	protected String chave;
	@Element(required = false)
	@Namespace(reference = "http://alerta.schema.prinevex.com.br", prefix = "reg")
	protected String valor;

	public String getChave() {
		return this.chave;
	}

	public void setChave(final String chave) {
		this.chave = chave;
	}

	public String getValor() {
		return this.valor;
	}

	public void setValor(final String valor) {
		this.valor = valor;
	}

}
