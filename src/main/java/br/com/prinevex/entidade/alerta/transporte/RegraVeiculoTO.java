/*
 * Pairs one optional rule with an optional vehicle list for XML transport. The root and the rule
 * use the alert transport namespace, while the list uses the vehicle one.
 */
package br.com.prinevex.entidade.alerta.transporte;

import br.com.prinevex.entidade.metadado.Base;
import br.com.prinevex.entidade.usuario.transporte.VeiculoListTO;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "RegraVeiculoTO")
@Namespace(reference = "http://transporte.alerta.schema.prinevex.com.br", prefix = "ta")
public class RegraVeiculoTO extends Base
{
	@Element(name = "RegraTO", required = false)
	@Namespace(reference = "http://transporte.alerta.schema.prinevex.com.br", prefix = "ta")
	protected RegraTO regraTO;

	/**
	 * Here "to" is bound to the vehicle namespace. Elsewhere in this package, "to" is bound to the
	 * alert namespace.
	 */
	@Element(name = "VeiculoListTO", required = false)
	@Namespace(reference = "http://transporte.veiculo.schema.prinevex.com.br", prefix = "to")
	protected VeiculoListTO veiculoListTO;

	public RegraTO getRegraTO() {
		return regraTO;
	}

	public void setRegraTO(RegraTO regraTO) {
		this.regraTO = regraTO;
	}

	public VeiculoListTO getVeiculoListTO() {
		return veiculoListTO;
	}

	public void setVeiculoListTO(VeiculoListTO veiculoListTO) {
		this.veiculoListTO = veiculoListTO;
	}

}
