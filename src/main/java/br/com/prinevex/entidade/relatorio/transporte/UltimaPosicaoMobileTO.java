/*
 * Extends UltimaPosicao with report data in the tr namespace: flags for speed and fence
 * violations, a final position date string, and a count of positions while stopped. These four are
 * serialized in the sequence fixed by @Order, after the inherited content. indice and marker have
 * no annotation, so they never travel in the XML. They are client-side state that callers attach
 * after deserialization, to tie a position to its list index and its MapItem.
 */
package br.com.prinevex.entidade.relatorio.transporte;

import br.com.prinevex.entidade.veiculo.UltimaPosicao;
import br.com.prinevex.map.MapItem;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;

@Namespace(prefix="tr", reference="http://transporte.relatorio.schema.prinevex.com.br")
@Order(elements = {"violacaoVelocidade", "violacaoCerca", "dataPosicaoFinal", "qtdPosicaoParado"})
public class UltimaPosicaoMobileTO extends UltimaPosicao {

	// Boolean wrappers may be null when the element was absent, so check for null before unboxing
	// the is-getter results.
	@Element(required = false)
	@Namespace(prefix = "tr", reference = "http://transporte.relatorio.schema.prinevex.com.br")
	protected Boolean violacaoVelocidade;
	
	@Element(required = false)
	@Namespace(prefix = "tr", reference = "http://transporte.relatorio.schema.prinevex.com.br")
	protected Boolean violacaoCerca;
	
	@Element(required = false)
	@Namespace(prefix = "tr", reference = "http://transporte.relatorio.schema.prinevex.com.br")
	protected String dataPosicaoFinal;
	
	
	// Nullable Integer: null means the element was not sent, which is different from a count of 0.
	@Element(required = false)
	@Namespace(prefix = "tr", reference = "http://transporte.relatorio.schema.prinevex.com.br")
	protected Integer qtdPosicaoParado;
	
	// Defaults to 0 and is set only through setIndice, never by deserialization.
	private int indice;
	private MapItem marker;
	    
    
    
    public MapItem getMapItem() {
		return marker;
	}
    
    public void setMapItem(MapItem marker) {
		this.marker = marker;
	}
    
    public int getIndice() {
		return indice;
	}
    
    public void setIndice(int indice) {
		this.indice = indice;
	}
	public Boolean isViolacaoVelocidade() {
		return violacaoVelocidade;
	}
	
	public void setViolacaoVelocidade(Boolean violacaoVelocidade) {
		this.violacaoVelocidade = violacaoVelocidade;
	}
	
	public Boolean isViolacaoCerca() {
		return violacaoCerca;
	}
	
	public void setViolacaoCerca(Boolean violacaoCerca) {
		this.violacaoCerca = violacaoCerca;
	}
	
	public String getDataPosicaoFinal() {
		return dataPosicaoFinal;
	}
	
	public void setDataPosicaoFinal(String dataPosicaoFinal) {
		this.dataPosicaoFinal = dataPosicaoFinal;
	}
	
	public Integer getQtdPosicaoParado() {
		return qtdPosicaoParado;
	}
	
	public void setQtdPosicaoParado(Integer qtdPosicaoParado) {
		this.qtdPosicaoParado = qtdPosicaoParado;
	}
	
}
