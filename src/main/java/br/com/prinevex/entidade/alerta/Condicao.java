/*
 * Condicao holds one alert condition. That is the offered operators, the chosen operator, a device
 * enum, a description, an id and a list of key/value parameters, mapped to the "reg" namespace
 * through Simple XML. Both list getters create an empty list on first access, so callers can add
 * entries without a setter. getValor walks the parameters to look up a value by key.
 */
package br.com.prinevex.entidade.alerta;

import android.util.Log;

import br.com.prinevex.entidade.metadado.Base;
import br.com.prinevex.entidade.veiculo.transporte.DispositivosEnum;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;

@Namespace(reference = "http://alerta.schema.prinevex.com.br", prefix = "reg")
@Order(elements = { "listaOperadores", "operadorSelecionado", "dispositivosEnum",
		"descricao", "parametros", "idCondicaoAnalise" })
public class Condicao extends Base {

	@Element(required = false)
	@Namespace(reference = "http://alerta.schema.prinevex.com.br", prefix = "reg")
	protected String descricao;
	@Element(required = false)
	@Namespace(reference = "http://alerta.schema.prinevex.com.br", prefix = "reg")
	protected DispositivosEnum dispositivosEnum;
	@Element(required = false)
	@Namespace(reference = "http://alerta.schema.prinevex.com.br", prefix = "reg")
	protected Integer idCondicaoAnalise;
	// The list is wrapped in a single listaOperadores element, unlike parametros below.
	@ElementList(required = false)
	@Namespace(reference = "http://alerta.schema.prinevex.com.br", prefix = "reg")
	protected List<Operador> listaOperadores;
	@Element(required = false)
	@Namespace(reference = "http://alerta.schema.prinevex.com.br", prefix = "reg")
	protected Operador operadorSelecionado;
	// Inline means there is no wrapper: each ParametroCondicao is written as its own sibling
	// element named parametros, directly inside the condition.
	@ElementList(inline = true, entry = "parametros", required = false)
	@Namespace(reference = "http://alerta.schema.prinevex.com.br", prefix = "reg")
	protected List<ParametroCondicao> parametros;

	// Never returns null; the same list instance is kept, so additions through it are serialized.
	public List<Operador> getListaOperadores() {
		if (this.listaOperadores == null) {
			this.listaOperadores = new ArrayList<Operador>();
		}
		return this.listaOperadores;
	}

	public Operador getOperadorSelecionado() {
		return operadorSelecionado;
	}

	public void setOperadorSelecionado(Operador operadorSelecionado) {
		this.operadorSelecionado = operadorSelecionado;
	}

	public DispositivosEnum getDispositivosEnum() {
		return dispositivosEnum;
	}

	public void setDispositivosEnum(DispositivosEnum dispositivosEnum) {
		this.dispositivosEnum = dispositivosEnum;
	}

	public String getDescricao() {
		return this.descricao;
	}

	public void setDescricao(final String descricao) {
		this.descricao = descricao;
	}

	public List<ParametroCondicao> getParametros() {
		if (this.parametros == null) {
			this.parametros = new ArrayList<ParametroCondicao>();
		}
		return this.parametros;
	}

	public Integer getIdCondicaoAnalise() {
		return this.idCondicaoAnalise;
	}

	public void setIdCondicaoAnalise(final Integer idCondicaoAnalise) {
		this.idCondicaoAnalise = idCondicaoAnalise;
	}

	// Returns the value of the first parameter whose key matches ignoring case, or null when none
	// matches or the list is empty. For example, "velocidade" matches a stored key "VELOCIDADE".
	// Both the argument and each stored key are dereferenced, so neither may be null.
	public String getValor(String chave) {
		for (ParametroCondicao p : getParametros()) {
			// Logs every key visited, so a match on the third parameter produces three log lines.
			Log.i("prinevex", "parametro " + p.getChave());
			if (p.getChave().toUpperCase().equals(chave.toUpperCase())) {
				return p.getValor();
			}
		}
		return null;
	}

}
