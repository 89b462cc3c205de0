/*
 * Contato carries one contact record of the alert schema: id, name, description, inclusion date,
 * email, phone and mobile. Simple XML binds each field as an optional element with the "reg"
 * prefix. The accessors only store and return field values, with no validation or formatting.
 * @Order sets the written element sequence to idContato, nome, descricao, dtInclusao, email,
 * telefone, then celular, which is not the declaration order below.
 */
package br.com.prinevex.entidade.alerta;

import br.com.prinevex.entidade.metadado.Base;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;

@Namespace(reference = "http://alerta.schema.prinevex.com.br", prefix = "reg")
@Order(elements = { "idContato", "nome", "descricao", "dtInclusao", "email",
		"telefone", "celular" })
public class Contato extends Base {

	// Every element is optional, so any of these fields may be null after reading a message that
	// omits it.
	@Element(required = false)
	@Namespace(reference = "http://alerta.schema.prinevex.com.br", prefix = "reg")
	protected String celular;
	@Element(required = false)
	@Namespace(reference = "http://alerta.schema.prinevex.com.br", prefix = "reg")
	protected String descricao;
	// The date is kept as text exactly as it appears in the XML; no parsing or format check
	// happens here.
	@Element(required = false)
	@Namespace(reference = "http://alerta.schema.prinevex.com.br", prefix = "reg")
	protected String dtInclusao;
	@Element(required = false)
	@Namespace(reference = "http://alerta.schema.prinevex.com.br", prefix = "reg")
	protected String email;
	// Boxed Integer, so an absent id reads as null rather than 0.
	@Element(required = false)
	@Namespace(reference = "http://alerta.schema.prinevex.com.br", prefix = "reg")
	protected Integer idContato;
	@Element(required = false)
	@Namespace(reference = "http://alerta.schema.prinevex.com.br", prefix = "reg")
	protected String nome;
	@Element(required = false)
	@Namespace(reference = "http://alerta.schema.prinevex.com.br", prefix = "reg")
	protected String telefone;

	public Integer getIdContato() {
		return this.idContato;
	}

	public void setIdContato(final Integer idContato) {
		this.idContato = idContato;
	}

	public String getNome() {
		return this.nome;
	}

	public void setNome(final String nome) {
		this.nome = nome;
	}

	public String getDescricao() {
		return this.descricao;
	}

	public void setDescricao(final String descricao) {
		this.descricao = descricao;
	}

	public String getDtInclusao() {
		return this.dtInclusao;
	}

	public void setDtInclusao(final String dtInclusao) {
		this.dtInclusao = dtInclusao;
	}

	public String getEmail() {
		return this.email;
	}

	public void setEmail(final String email) {
		this.email = email;
	}

	public String getTelefone() {
		return this.telefone;
	}

	public void setTelefone(final String telefone) {
		this.telefone = telefone;
	}

	public String getCelular() {
		return celular;
	}

	public void setCelular(String celular) {
		this.celular = celular;
	}
	
	

}
