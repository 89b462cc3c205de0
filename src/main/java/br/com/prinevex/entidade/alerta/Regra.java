/*
 * Regra is the root alert rule. It holds identity, name, description, monitoring window, audit
 * dates and user ids, an indefinite-time flag, an entity id, and the lists of conditions and
 * actions that make up the rule. Simple XML maps each field to an optional "reg" element. The
 * @Order list decides the written sequence, which differs from the alphabetical declaration order
 * here. The two list getters create their lists lazily and the class has no list setters, so rules
 * are built by adding Condicao and Acao objects to the returned lists.
 */
package br.com.prinevex.entidade.alerta;

import br.com.prinevex.entidade.metadado.Base;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;

@Namespace(reference = "http://alerta.schema.prinevex.com.br", prefix = "reg")
@Order(elements = { "Header", "idRegra", "nomeRegra", "descricaoRegra",
		"dtInicioMonitoramento", "dtFimMonitoramento", "dtInclusao",
		"dtAlteracao", "dtExclusao", "idUsuarioInclusao",
		"idUsuarioExclusao", "flagTempoIndeterminado", "listaCondicoes",
		"listaAcoes", "idEntidade" })
public class Regra extends Base {

	@Element(required = false)
	@Namespace(reference = "http://alerta.schema.prinevex.com.br", prefix = "reg")
	protected String descricaoRegra;

	// All dates in this class are plain strings carried as-is from or to the XML; none are parsed.
	@Element(required = false)
	@Namespace(reference = "http://alerta.schema.prinevex.com.br", prefix = "reg")
	protected String dtAlteracao;

	@Element(required = false)
	@Namespace(reference = "http://alerta.schema.prinevex.com.br", prefix = "reg")
	protected String dtExclusao;

	@Element(required = false)
	@Namespace(reference = "http://alerta.schema.prinevex.com.br", prefix = "reg")
	protected String dtFimMonitoramento;

	@Element(required = false)
	@Namespace(reference = "http://alerta.schema.prinevex.com.br", prefix = "reg")
	protected String dtInclusao;

	@Element(required = false)
	@Namespace(reference = "http://alerta.schema.prinevex.com.br", prefix = "reg")
	protected String dtInicioMonitoramento;

	// Boxed Boolean: absent in the XML means null, not false.
	@Element(required = false)
	@Namespace(reference = "http://alerta.schema.prinevex.com.br", prefix = "reg")
	protected Boolean flagTempoIndeterminado;

	@Element(required = false)
	@Namespace(reference = "http://alerta.schema.prinevex.com.br", prefix = "reg")
	protected Integer idEntidade;

	@Element(required = false)
	@Namespace(reference = "http://alerta.schema.prinevex.com.br", prefix = "reg")
	protected Integer idRegra;
	@Element(required = false)
	@Namespace(reference = "http://alerta.schema.prinevex.com.br", prefix = "reg")
	protected Integer idUsuarioExclusao;
	@Element(required = false)
	@Namespace(reference = "http://alerta.schema.prinevex.com.br", prefix = "reg")
	protected Integer idUsuarioInclusao;
	// Inline, so each Acao becomes a sibling element named listaAcoes with no wrapper. @Order
	// writes these after the listaCondicoes entries even though this field is declared first.
	@ElementList(inline = true, entry = "listaAcoes", required = false)
	@Namespace(reference = "http://alerta.schema.prinevex.com.br", prefix = "reg")
	protected List<Acao> listaAcoes;
	// Inline in the same way: each Condicao is its own listaCondicoes element directly under the
	// rule.
	@ElementList(inline = true, entry = "listaCondicoes", required = false)
	@Namespace(reference = "http://alerta.schema.prinevex.com.br", prefix = "reg")
	protected List<Condicao> listaCondicoes;

	@Element(required = false)
	@Namespace(reference = "http://alerta.schema.prinevex.com.br", prefix = "reg")
	protected String nomeRegra;

	public Integer getIdRegra() {
		return this.idRegra;
	}

	public void setIdRegra(final Integer idRegra) {
		this.idRegra = idRegra;
	}

	public String getNomeRegra() {
		return this.nomeRegra;
	}

	public void setNomeRegra(final String nomeRegra) {
		this.nomeRegra = nomeRegra;
	}

	public String getDescricaoRegra() {
		return this.descricaoRegra;
	}

	public void setDescricaoRegra(final String descricaoRegra) {
		this.descricaoRegra = descricaoRegra;
	}

	public String getDtInicioMonitoramento() {
		return this.dtInicioMonitoramento;
	}

	public void setDtInicioMonitoramento(final String dtInicioMonitoramento) {
		this.dtInicioMonitoramento = dtInicioMonitoramento;
	}

	public String getDtFimMonitoramento() {
		return this.dtFimMonitoramento;
	}

	public void setDtFimMonitoramento(final String dtFimMonitoramento) {
		this.dtFimMonitoramento = dtFimMonitoramento;
	}

	public String getDtInclusao() {
		return this.dtInclusao;
	}

	public void setDtInclusao(final String dtInclusao) {
		this.dtInclusao = dtInclusao;
	}

	public String getDtAlteracao() {
		return this.dtAlteracao;
	}

	public void setDtAlteracao(final String dtAlteracao) {
		this.dtAlteracao = dtAlteracao;
	}

	public String getDtExclusao() {
		return this.dtExclusao;
	}

	public void setDtExclusao(final String dtExclusao) {
		this.dtExclusao = dtExclusao;
	}

	public Integer getIdUsuarioInclusao() {
		return this.idUsuarioInclusao;
	}

	public void setIdUsuarioInclusao(final Integer idUsuarioInclusao) {
		this.idUsuarioInclusao = idUsuarioInclusao;
	}

	public Integer getIdUsuarioExclusao() {
		return this.idUsuarioExclusao;
	}

	public void setIdUsuarioExclusao(final Integer idUsuarioExclusao) {
		this.idUsuarioExclusao = idUsuarioExclusao;
	}

	// May return null when the element was absent, so unboxing the result into a boolean would
	// throw.
	public Boolean isFlagTempoIndeterminado() {
		return this.flagTempoIndeterminado;
	}

	public void setFlagTempoIndeterminado(
			final Boolean flagTempoIndeterminado) {
		this.flagTempoIndeterminado = flagTempoIndeterminado;
	}

	// Never returns null; the lazily created list is stored, so conditions added through it are
	// kept and serialized.
	public List<Condicao> getListaCondicoes() {
		if (this.listaCondicoes == null) {
			this.listaCondicoes = new ArrayList<Condicao>();
		}
		return this.listaCondicoes;
	}

	// Same lazy creation as getListaCondicoes, so repeated calls return the one stored list.
	public List<Acao> getListaAcoes() {
		if (this.listaAcoes == null) {
			this.listaAcoes = new ArrayList<Acao>();
		}
		return this.listaAcoes;
	}

	// Written last in the element order, after both inline lists.
	public Integer getIdEntidade() {
		return idEntidade;
	}

	public void setIdEntidade(Integer idEntidade) {
		this.idEntidade = idEntidade;
	}

}
