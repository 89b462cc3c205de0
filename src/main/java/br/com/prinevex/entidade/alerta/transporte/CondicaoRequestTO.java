/*
 * Carries vehicle, entity and device values for a condition request as optional Simple XML
 * elements in the "ta" prefix. The root element uses "to". idRegra rides along beside them with
 * only Java accessors.
 */
package br.com.prinevex.entidade.alerta.transporte;

import br.com.prinevex.entidade.metadado.Base;
import br.com.prinevex.entidade.veiculo.transporte.DispositivosEnum;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root(name = "CondicaoRequestTO")
@Namespace(reference = "http://transporte.alerta.schema.prinevex.com.br", prefix = "to")
@Order(elements = { "Header", "idVeiculo", "idEntidade", "dispositivosEnum" })
public class CondicaoRequestTO extends Base
{
	// A primitive with required=false keeps its default 0 when the element is absent on read. A
	// missing id is then indistinguishable from a real 0.
	@Element(required = false)
	@Namespace(reference = "http://transporte.alerta.schema.prinevex.com.br", prefix = "ta")
	private int idVeiculo;

	@Element(required = false)
	@Namespace(reference = "http://transporte.alerta.schema.prinevex.com.br", prefix = "ta")
	private int idEntidade;

	// This field has no Simple XML annotation, unlike the other fields of this class.
	private int idRegra;

	@Element(required = false)
	@Namespace(reference = "http://transporte.alerta.schema.prinevex.com.br", prefix = "ta")
	private DispositivosEnum dispositivosEnum;

	public int getIdVeiculo() {
		return idVeiculo;
	}

	public void setIdVeiculo(int idVeiculo) {
		this.idVeiculo = idVeiculo;
	}

	public int getIdEntidade() {
		return idEntidade;
	}

	public void setIdEntidade(int idEntidade) {
		this.idEntidade = idEntidade;
	}

	public int getIdRegra() {
		return idRegra;
	}

	public void setIdRegra(int idRegra) {
		this.idRegra = idRegra;
	}

	public DispositivosEnum getDispositivosEnum() {
		return dispositivosEnum;
	}

	public void setDispositivosEnum(DispositivosEnum dispositivosEnum) {
		this.dispositivosEnum = dispositivosEnum;
	}
}
