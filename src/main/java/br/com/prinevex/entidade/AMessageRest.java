package br.com.prinevex.entidade;

import java.io.StringWriter;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class AMessageRest implements IMessageRest{
	
	private Serializer serializer = null;
	private StringWriter writer = null;
	private String resource = null;
	
	@Override
	public void setResource(String resource) {
		this.resource = resource;
	}
	@Override
	public String getResource() {
		return resource;
	}  
	/*
	 * Serialize processa a classe chamadora gerando o XML.
	 * */
	@Override
	public String serialize() {
		// A new Persister and StringWriter are made on each call, so output from an earlier call
		// is never appended to this one.
		this.serializer = new Persister();
		this.writer = new StringWriter();
		try {
			serializer.write(this, writer);
			return this.writer.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while writing yields null instead of an exception, so callers must check
			// for null.
			return null;
		}
	}
	
	/*
	 * Deserialize que transforma um xml em um objeto do tipo de um classe
	 * desejada.
	 * */
	public static Object deserialize(Class<?> c, String xml)
			throws Exception {
		Serializer s = new Persister();
		return s.read(c, xml);		
	}
}
