/*
 * Binds the inherited Regra fields to the RegraTO root element. It uses the "ta" prefix instead of
 * "to" and has no members of its own.
 */
package br.com.prinevex.entidade.alerta.transporte;

import br.com.prinevex.entidade.alerta.Regra;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "RegraTO")
@Namespace(reference = "http://transporte.alerta.schema.prinevex.com.br", prefix = "ta")
public class RegraTO extends Regra {
}
