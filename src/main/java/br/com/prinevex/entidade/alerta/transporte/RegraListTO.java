/*
 * Holds inline RegraTO entries and finds one by id or by a case-insensitive name substring. Both
 * lookups return the first match in list order, or null.
 */
package br.com.prinevex.entidade.alerta.transporte;

import br.com.prinevex.entidade.metadado.Base;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;

@Element(required = false)
@Namespace(reference = "http://transporte.alerta.schema.prinevex.com.br", prefix = "to")
public class RegraListTO
		extends Base
{

	@ElementList(entry = "RegraTO", inline = true, required = false)
	protected List<RegraTO> listaRegra;

	public List<RegraTO> getListaRegraTO()
	{
		if (listaRegra == null)
		{
			listaRegra = new ArrayList<RegraTO>();
		}
		return this.listaRegra;
	}

	public RegraTO getRegraTO(int idRegra)
	{
		// This lookup does not create the list, unlike getListaRegraTO, so an empty object just
		// yields null.
		if (this.listaRegra != null)
		{
			for (RegraTO regraTO : this.listaRegra)
			{
				if (regraTO.getIdRegra() == idRegra)
				{
					return regraTO;
				}
			}
		}

		return null;
	}

	public RegraTO getRegraTO(String nomeRegra)
	{
		if (this.listaRegra != null)
		{
			for (RegraTO regraTO : this.listaRegra)
			{

				// This is a substring test. Searching " ab " trims to "AB", which matches a rule
				// named "Cabo", so a short search can stop at an earlier rule.
				if (regraTO.getNomeRegra().toUpperCase().contains(nomeRegra.trim().toUpperCase()))
				{
					return regraTO;
				}
			}
		}

		return null;
	}

}
