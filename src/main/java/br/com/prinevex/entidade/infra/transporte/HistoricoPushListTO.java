/*
 * Wraps a list of push history records so that they appear as repeated HistoricoPushTO elements
 * directly under the root, with no wrapping element, and lets callers drop records by id.
 */
package br.com.prinevex.entidade.infra.transporte;

import br.com.prinevex.entidade.metadado.Base;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Classe Java de HistoricoPush complex class.
 */

@Namespace(prefix = "tu", reference = "http://transporte.infra.schema.prinevex.com.br")
@Root(name = "HistoricoPushListTO")
public class HistoricoPushListTO extends Base{

	@ElementList(required = false, inline = true, entry = "HistoricoPushTO")
	@Namespace(prefix = "tu", reference = "http://transporte.infra.schema.prinevex.com.br")
	private List<HistoricoPushTO> listaHistoricoPush;

	public void setListaHistoricoPush(List<HistoricoPushTO> listaHistoricoPush) {
		this.listaHistoricoPush = listaHistoricoPush;
	}
	
	/**
	 * Creates the list on first call, so callers get an empty list instead of null when no entries
	 * were read.
	 */
	public List<HistoricoPushTO> getListaHistoricoPushTO() {
		if(listaHistoricoPush == null){
			listaHistoricoPush = new ArrayList<HistoricoPushTO>();
		}
		return listaHistoricoPush;
	}
	
	/**
	 * Remove da lista o objeto por id 
	 * */
	public void remove(long id){
		// Walks from the end so that a removal does not shift entries still to be checked, and
		// every entry with a matching id goes; for example, ids 5, 7, 5 with remove(5) leave only
		// 7. The first call to getListaHistoricoPushTO also makes sure the field is not null
		// before the loop reads it directly.
		for (int i = getListaHistoricoPushTO().size() - 1; i >= 0; i--) {
			if(listaHistoricoPush.get(i).getId().intValue() == id){
				listaHistoricoPush.remove(i);
			}
		}
	}
}
