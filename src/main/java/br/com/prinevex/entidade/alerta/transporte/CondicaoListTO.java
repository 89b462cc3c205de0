/*
 * Wraps CondicaoTO entries for Simple XML in the "to" namespace. The entries sit inline, directly
 * under the root element.
 */
package br.com.prinevex.entidade.alerta.transporte;

import br.com.prinevex.entidade.metadado.Base;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "CondicaoListTO")
@Namespace(reference = "http://transporte.alerta.schema.prinevex.com.br", prefix = "to")
public class CondicaoListTO extends Base
{
	@ElementList(entry = "CondicaoTO", inline = true, required = false)
	protected List<CondicaoTO> listaCondicaoTO;

	public List<CondicaoTO> getListaCondicaoTO()
	{
		// The list is optional, so it may be null after reading. It is created here on first
		// access, and the live list is returned.
		if (listaCondicaoTO == null)
			listaCondicaoTO = new ArrayList<CondicaoTO>();
		return listaCondicaoTO;
	}
}
