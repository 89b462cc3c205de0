/*
 * Lists the kinds of push notification, each with a short title and a description for display.
 * value and fromValue convert to and from the constant name, so "VENCIMENTO_CNH" maps back to
 * VENCIMENTO_CNH.
 */
package br.com.prinevex.entidade.infra.transporte;

import org.simpleframework.xml.Element;

@Element(required = false)
public enum TipoPush {

	ALERTA_ANCORA("\u00C2ncora", "Aten\u00e7\u00E3o, alerta de viola\u00e7\u00E3o de \u00C2ncora!"), VENCIMENTO_CNH(
			"Vencimento de CNH", "Aten\u00e7\u00E3o, data de vencimento de CNH se aproximando!"), VENCIMENTO_IPVA(
			"Vencimento de IPVA",
			"Aten\u00e7\u00E3o, prazo para pagamento de IPVA se aproximando!"), ALERTA_VELOCIDADE(
			"Velocidade M\u00e1xima",
			"Aten\u00e7\u00E3o, ultrapassou velociade m\u00e1xima cadastrada!"), VENCIMENTO_LICENCIAMENTO(
			"Licenciamento",
			"Aten\u00e7\u00E3o, prazo para pagamento de Licenciamento se aproximando!");

	private String title;
	private String descricao;

	public String value() {
		return name();
	}

	TipoPush(String title, String descricao) {
		this.title = title;
		this.descricao = descricao;
	}

	public String getTitle() {
		return title;
	}

	public String getDescricao() {
		return descricao;
	}

	/**
	 * Uses Enum.valueOf, so an unknown or differently cased name throws IllegalArgumentException
	 * and null throws NullPointerException.
	 */
	public static TipoPush fromValue(String v) {
		return valueOf(v);
	}

}
