/*
 * Gives the inherited Usuario fields an XML root element named UsuarioTO in the "to" namespace and
 * adds no members.
 */
package br.com.prinevex.entidade.usuario.transporte;

import br.com.prinevex.entidade.usuario.Usuario;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(prefix = "to", reference = "http://transporte.usuario.schema.prinevex.com.br")
@Root(name="UsuarioTO")
public class UsuarioTO extends Usuario {

}
