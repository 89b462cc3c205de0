/*
 * Binds the inherited Contato fields to the ContatoTO root element in the "to" namespace. It
 * declares no members.
 */
package br.com.prinevex.entidade.alerta.transporte;

import br.com.prinevex.entidade.alerta.Contato;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "ContatoTO")
@Namespace(reference = "http://transporte.alerta.schema.prinevex.com.br", prefix = "to")
public class ContatoTO
		extends Contato
{

}
