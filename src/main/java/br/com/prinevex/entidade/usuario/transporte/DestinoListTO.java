/*
 * XML root wrapper for a list of DestinoTO entries in the "tu" namespace. The entries are written
 * inline, directly under the root, with no container element. The list is created on first access,
 * so callers never receive null. remove drops entries by id.
 */
package br.com.prinevex.entidade.usuario.transporte;

import br.com.prinevex.entidade.metadado.Base;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(prefix = "tu", reference = "http://transporte.usuario.schema.prinevex.com.br")
@Root(name = "DestinoListTO")
public class DestinoListTO extends Base {

	@ElementList(entry = "DestinoTO", inline = true, required = false)
	@Namespace(prefix = "tu", reference = "http://transporte.usuario.schema.prinevex.com.br")
	private List<DestinoTO> listaDestinos;

	/**
	 * Lazy creation means a document with no DestinoTO entries still yields an empty, mutable
	 * list. Callers add to and read from this same instance.
	 */
	public List<DestinoTO> getListaDestinoTO() {
		if (listaDestinos == null) {
			listaDestinos = new ArrayList<DestinoTO>();
		}
		return listaDestinos;
	}

	/**
	 * Every entry whose id matches is removed, not just the first. The getListaDestinoTO call in
	 * the loop header guarantees listaDestinos is non-null before get is used, and an empty list
	 * runs zero iterations.
	 */
	public void remove(long id) {
		// Caminha em ordem reversa para não causar problema ao remover.
		for (int i = getListaDestinoTO().size() - 1; i >= 0; i--) {
			if (listaDestinos.get(i).getId() == id) {
				listaDestinos.remove(i);
			}
		}
	}
}
