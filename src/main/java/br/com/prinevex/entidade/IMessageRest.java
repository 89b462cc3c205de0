/*
 * Contract for objects that render themselves as XML and carry a resource string.
 */
package br.com.prinevex.entidade;

public interface IMessageRest {
	public String serialize();
	public void setResource(String resource);
	public String getResource();
}
