/*
 * Response wrapper holding the list of last vehicle positions, each serialized inline as a
 * repeated listaUltimaPosicao element under the Base header.
 */
package br.com.prinevex.entidade.relatorio.transporte;

import br.com.prinevex.entidade.metadado.Base;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root
@Namespace(prefix = "tr", reference ="http://transporte.relatorio.schema.prinevex.com.br")
public class UltimaPosicaoMobileListTO extends Base{

	@ElementList(required = false, entry = "listaUltimaPosicao", inline=true)
	@Namespace(prefix = "tr", reference ="http://transporte.relatorio.schema.prinevex.com.br")
	protected List<UltimaPosicaoMobileTO> listaUltimaPosicao;

	/**
	 * Created lazily, so it is an empty list, not null, when the response had no entries.
	 */
	public List<UltimaPosicaoMobileTO> getListaUltimaPosicao() {
		if(listaUltimaPosicao == null){
			listaUltimaPosicao = new ArrayList<>();
		}
		return listaUltimaPosicao;
	}
	
	/**
	 * Builds a new list in reverse order, leaving the stored list unchanged, so [a, b, c] yields
	 * [c, b, a]. The getListaUltimaPosicao() call in the loop start makes sure the field exists
	 * before get(i) reads it directly.
	 */
	public List<UltimaPosicaoMobileTO> orderDesc(){
		List<UltimaPosicaoMobileTO> listaDesc = new ArrayList<>();
		for (int i = getListaUltimaPosicao().size()-1; i >= 0; i--){
			listaDesc.add(listaUltimaPosicao.get(i));
		}		
		return listaDesc;
	}
	
}
