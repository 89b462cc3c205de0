/*
 * XML root wrapper for a list of LembreteTO entries in the "tu" namespace. The entries are written
 * inline under the root element. The list is created on first access, so getListaLembreteTO never
 * returns null.
 */
package br.com.prinevex.entidade.usuario.transporte;

import br.com.prinevex.entidade.metadado.Base;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(prefix = "tu", reference = "http://transporte.usuario.schema.prinevex.com.br")
@Root
public class LembreteListTO extends Base {
	
	@ElementList(entry = "LembreteTO", inline = true, required=false)
	@Namespace(prefix = "tu", reference = "http://transporte.usuario.schema.prinevex.com.br")
	private List<LembreteTO> listaLembretes;

	public List<LembreteTO> getListaLembreteTO() {
		// Lazy creation covers a document with no LembreteTO entries and any instance built in
		// code.
		if(listaLembretes == null) {
			listaLembretes = new ArrayList<LembreteTO>();
		}
		return listaLembretes;
	}
}
