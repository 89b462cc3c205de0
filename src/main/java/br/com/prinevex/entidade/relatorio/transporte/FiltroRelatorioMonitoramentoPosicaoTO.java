/*
 * Extends the monitoring report filter with optional ignition-state flags in the tr namespace. The
 * flags are written after the inherited rel elements, in the order given by @Order. alertasPosicao
 * has no annotation, so it stays local and is never serialized.
 */
package br.com.prinevex.entidade.relatorio.transporte;

import br.com.prinevex.entidade.relatorio.FiltroRelatorioMonitoramento;
import br.com.prinevex.entidade.veiculo.transporte.DispositivosEnum;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root(name="FiltroRelatorioMonitoramentoPosicaoTO")
@Namespace(prefix = "tr", reference ="http://transporte.relatorio.schema.prinevex.com.br")
@Order(elements = {"ignicaoDesligada", "ignicaoLigada"})
public class FiltroRelatorioMonitoramentoPosicaoTO extends FiltroRelatorioMonitoramento {
	
	// A Boolean wrapper, so null means the element is omitted. Unboxing a null result of the
	// is-getters in a condition throws NullPointerException.
	@Element(required =false)
	@Namespace(prefix = "tr", reference ="http://transporte.relatorio.schema.prinevex.com.br")
	protected Boolean ignicaoDesligada;
	
	@Element(required =false)
	@Namespace(prefix = "tr", reference ="http://transporte.relatorio.schema.prinevex.com.br")
	protected Boolean ignicaoLigada;
	protected List<DispositivosEnum> alertasPosicao;
	
	public Boolean isIgnicaoDesligada() {
		return ignicaoDesligada;
	}
	
	public void setIgnicaoDesligada(Boolean ignicaoDesligada) {
		this.ignicaoDesligada = ignicaoDesligada;
	}
	
	public Boolean isIgnicaoLigada() {
		return ignicaoLigada;
	}
	
	public void setIgnicaoLigada(Boolean ignicaoLigada) {
		this.ignicaoLigada = ignicaoLigada;
	}
	
	// Created on first access and returned as the live list, so callers add alert types to it
	// directly. It is never null.
	public List<DispositivosEnum> getAlertasPosicao() {
		if(alertasPosicao == null){
			alertasPosicao = new ArrayList<DispositivosEnum>();
		}
		return alertasPosicao;
	}
}
