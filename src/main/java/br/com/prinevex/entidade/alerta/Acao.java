/*
 * Acao maps one action element of the alert XML schema to fields through Simple XML annotations,
 * and each getter and setter passes its field through unchanged. The @Order annotation fixes the
 * element sequence on write: idAcao, descricao, operadores, parametro, then
 * parametrosAcaoAnaliseEnum. This differs from the order in which the fields are declared. Every
 * element is optional, so an absent element reads back as null. Written elements carry the "reg"
 * prefix.
 */
package br.com.prinevex.entidade.alerta;

import br.com.prinevex.entidade.metadado.Base;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;

@Namespace(reference = "http://alerta.schema.prinevex.com.br", prefix = "reg")
@Order(elements = { "idAcao", "descricao", "operadores", "parametro",
		"parametrosAcaoAnaliseEnum" })
public class Acao extends Base {

	@Element(required = false)
	@Namespace(reference = "http://alerta.schema.prinevex.com.br", prefix = "reg")
	protected String descricao;

	// Boxed Integer rather than int, so a missing element stays null instead of becoming 0.
	@Element(required = false)
	@Namespace(reference = "http://alerta.schema.prinevex.com.br", prefix = "reg")
	protected Integer idAcao;
	@Element(required = false)
	@Namespace(reference = "http://alerta.schema.prinevex.com.br", prefix = "reg")
	protected String operadores;
	@Element(required = false)
	@Namespace(reference = "http://alerta.schema.prinevex.com.br", prefix = "reg")
	protected String parametro;

	// Kept as a raw Integer code; nothing in this class converts it to an enum.
	@Element(required = false)
	@Namespace(reference = "http://alerta.schema.prinevex.com.br", prefix = "reg")
	protected Integer parametrosAcaoAnaliseEnum;

	public Integer getIdAcao() {
		return this.idAcao;
	}

	public void setIdAcao(final Integer idAcao) {
		this.idAcao = idAcao;
	}

	public String getDescricao() {
		return this.descricao;
	}

	public void setDescricao(final String descricao) {
		this.descricao = descricao;
	}

	public String getOperadores() {
		return operadores;
	}

	public void setOperadores(String operadores) {
		this.operadores = operadores;
	}

	public String getParametro() {
		return parametro;
	}

	public void setParametro(String parametro) {
		this.parametro = parametro;
	}

	public Integer getParametrosAcaoAnaliseEnum() {
		return parametrosAcaoAnaliseEnum;
	}

	public void setParametrosAcaoAnaliseEnum(Integer parametrosAcaoAnaliseEnum) {
		this.parametrosAcaoAnaliseEnum = parametrosAcaoAnaliseEnum;
	}

}
