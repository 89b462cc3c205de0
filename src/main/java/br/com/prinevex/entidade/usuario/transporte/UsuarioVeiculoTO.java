/*
 * Maps the inherited Usuario fields to an XML root named UsuarioVeiculoTO, using the prefix "tu"
 * for the user transport namespace URI.
 */
package br.com.prinevex.entidade.usuario.transporte;

import br.com.prinevex.entidade.usuario.Usuario;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(prefix = "tu", reference = "http://transporte.usuario.schema.prinevex.com.br")
@Root(name="UsuarioVeiculoTO")
public class UsuarioVeiculoTO extends Usuario {

}
