/*
 * Base type for the XML messages exchanged as REST payloads: it adds an optional Header element,
 * in the hd metadata namespace, to what AMessageRest already carries.
 */
package br.com.prinevex.entidade.metadado;

import br.com.prinevex.entidade.AMessageRest;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;

public class Base extends AMessageRest implements Serializable {

	/**
	 * Optional, so a message without a header still deserializes, leaving this null.
	 */
	@Element(required = false)
	@Namespace(prefix = "hd", reference = "http://metadado.schema.prinevex.com.br")
	protected Header Header;
	
	public Header getHeader() {
		return Header;
	}
	
	public void setHeader(Header header) {
		this.Header = header;
	}
	
}
