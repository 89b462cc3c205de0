/*
 * Carries the answer to a route request: an optional middle point of the route and an optional
 * summary, each left null when the response omits it. The summary is read from an element named
 * Sumario, while the point uses its field name, pontoMedio.
 */
package br.com.prinevex.entidade.espacial.transporte;

import br.com.prinevex.entidade.espacial.Ponto;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;

/**
 * Classe Java de RotaResponseTO complex type.
 */

@Namespace(prefix="te", reference = "http://transporte.espacial.schema.prinevex.com.br")
public class RotaResponseTO {
    
    @Element(required = false)
	@Namespace(prefix = "te", reference = "http://transporte.espacial.schema.prinevex.com.br")
    private Ponto pontoMedio;
    
    @Element(required = false, name = "Sumario")
	@Namespace(prefix = "te", reference = "http://transporte.espacial.schema.prinevex.com.br")
    private Sumario sumario;
    
    
    public RotaResponseTO() {
		super();
	}

    public Ponto getPontoMedio() {
        return pontoMedio;
    }

    public void setPontoMedio(Ponto value) {
        this.pontoMedio = value;
    }

    public Sumario getSumario() {
        return sumario;
    }

    public void setSumario(Sumario value) {
        this.sumario = value;
    }

}
