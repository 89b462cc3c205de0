/*
 * Three-constant enum converted to and from its exact constant name.
 */
package br.com.prinevex.entidade.usuario;

import org.simpleframework.xml.Element;

@Element(required = false)
public enum TipoUsuario {

	ADMIN, AGRUPADOR, OPERADOR;

	public String value() {
		return name();
	}

	/**
	 * Enum.valueOf throws IllegalArgumentException for text that is not an exact, case-sensitive
	 * constant name, and NullPointerException for null.
	 */
	public static TipoUsuario fromValue(String value) {
		return valueOf(value);
	}

}
