package br.com.prinevex.entidade.alerta.transporte;

import br.com.prinevex.entidade.metadado.Base;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Holds ContatoTO entries behind the lazy getter below.
 */
@Root(name = "ContatoListTO")
@Namespace(reference = "http://transporte.alerta.schema.prinevex.com.br", prefix = "to")
public class ContatoListTO
		extends Base
{

	/**
	 * Inline: each ContatoTO entry sits directly under the root, with no wrapper element. Optional;
	 * stays null after reading when none is present. getContatoTO hides that null from callers.
	 */
	@ElementList(entry = "ContatoTO", inline = true, required = false)
	protected List<ContatoTO> contatoTO;

	/**
	 * Gets the value of the contatoTO property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be
	 * present inside this object. This is why there is not a <CODE>set</CODE> method for the contatoTO property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getContatoTO().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link ContatoTO }
	 * 
	 * 
	 */
	public List<ContatoTO> getContatoTO()
	{
		// Creating the list here means callers never receive null, even when nothing was read.
		if (contatoTO == null)
		{
			contatoTO = new ArrayList<ContatoTO>();
		}
		return this.contatoTO;
	}

}
