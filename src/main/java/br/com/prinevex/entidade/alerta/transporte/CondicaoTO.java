/*
 * Binds the inherited Condicao fields to the CondicaoTO root element in the "to" namespace. It
 * adds no members of its own.
 */
package br.com.prinevex.entidade.alerta.transporte;

import br.com.prinevex.entidade.alerta.Condicao;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "CondicaoTO")
@Namespace(reference = "http://transporte.alerta.schema.prinevex.com.br", prefix = "to")
public class CondicaoTO extends Condicao
{
}
