/*
 * Three-constant enum; value() returns the constant name and fromValue maps it back, throwing
 * IllegalArgumentException for any other text.
 */
package br.com.prinevex.entidade.usuario.transporte;

import org.simpleframework.xml.Element;

@Element(required = false)
public enum TipoLembrete {
	
	LEMBRETE_VENC_CNH,

	LEMBRETE_VENC_IPVA,

	LEMBRETE_VENC_LICENCIAMENTO;

	public String value() {
		return name();
	}

	public static TipoLembrete fromValue(String value) {
		return TipoLembrete.valueOf(value);
	}

}
