/*
 * Veiculo with one extra statusBlocked flag, mapped by Simple XML as the root element VeiculoTO in
 * the namespace with prefix to.
 */
package br.com.prinevex.entidade.veiculo.transporte;

import br.com.prinevex.entidade.veiculo.Veiculo;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://transporte.veiculo.schema.prinevex.com.br", prefix = "to")
@Root(name = "VeiculoTO")
public class VeiculoTO extends Veiculo {

    /**
     * Boolean rather than boolean, so the flag can stay null when it was never set.
     */
    private Boolean statusBlocked;

    public Boolean getStatusBlocked() {
        return statusBlocked;
    }

    public void setStatusBlocked(Boolean statusBlocked) {
        this.statusBlocked = statusBlocked;
    }
}
