/*
 * Carries a user's session data over XML: it inherits the Usuario fields and adds optional session
 * elements (time zone, daylight-saving flag, session length, login text and mobile token), each
 * bound by Simple XML to the "to" namespace under a UsuarioSessaoTO root. The class only stores
 * and returns these values, and toString prints them together with the inherited fields.
 */
package br.com.prinevex.entidade.usuario.transporte;

import br.com.prinevex.entidade.usuario.Usuario;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(prefix = "to", reference = "http://transporte.usuario.schema.prinevex.com.br")
@Root(name="UsuarioSessaoTO")
public class UsuarioSessaoTO extends Usuario {
	
	@Element(required=false)
	@Namespace(prefix = "to", reference = "http://transporte.usuario.schema.prinevex.com.br")
	protected String fusoHorario;
	
	/**
	 * A Boolean rather than a boolean, so an absent element leaves it null, which is distinct from
	 * false.
	 */
	@Element(required=false)
	@Namespace(prefix = "to", reference = "http://transporte.usuario.schema.prinevex.com.br")
	protected Boolean isHorarioVerao;
	
	/**
	 * Stored as given, with no unit conversion or range check applied here.
	 */
	@Element(required=false)
	@Namespace(prefix = "to", reference = "http://transporte.usuario.schema.prinevex.com.br")
	protected Long tempoSessao;

	@Element(required=false)
	@Namespace(prefix = "to", reference = "http://transporte.usuario.schema.prinevex.com.br")
	protected String textLogin;
	
	@Element(required=false)
	@Namespace(prefix = "to", reference = "http://transporte.usuario.schema.prinevex.com.br")
	protected String tokenMobile;

	public String getTextLogin() {
		return textLogin;
	}

	public void setTextLogin(String textLogin) {
		this.textLogin = textLogin;
	}
	
	public Long getTempoSessao() {
		return tempoSessao;
	}

	public void setTempoSessao(Long value) {
		this.tempoSessao = value;
	}

	public String getFusoHorario() {
		return fusoHorario;
	}

	public void setFusoHorario(String value) {
		this.fusoHorario = value;
	}

	/**
	 * Returns the wrapper as is, so callers must handle null when the element was absent.
	 */
	public Boolean isIsHorarioVerao() {
		return isHorarioVerao;
	}

	public void setIsHorarioVerao(Boolean isHorarioVerao) {
		this.isHorarioVerao = isHorarioVerao;
	}
	
	public String getTokenMobile() {
		return tokenMobile;
	}

	/**
	 * The argument named SLID is the value stored as tokenMobile.
	 */
	public void setTokenMobile(String SLID) {
		this.tokenMobile = SLID;
	}

	@Override
	public String toString() {
		// Prints this class's own fields first, then the inherited ones, and ends with the
		// header's own toString text.
		return "UsuarioSessaoTO [tempoSessao="
				+ tempoSessao + ", fusoHorario=" + fusoHorario
				+ ", isHorarioVerao=" + isHorarioVerao + ", tokenMobile="
				+ tokenMobile + ", idUsuario=" + idUsuario + ", senha="
				+ senha + ", idEntidade=" + idEntidade + ", identificador="
				+ identificador + ", idPerfil=" + idPerfil
				+ ", idPerfilSeguranca=" + idPerfilSeguranca + ", tipo=" + tipo
				+ ", login=" + login + ", isBloqueado=" + isBloqueado
				+ ", email=" + email + ", telefone=" + telefone
				+ ", dtInclusao=" + dtInclusao + ", dtAlteracao="
				+ dtAlteracao + ", dtExclusao=" + dtExclusao
				+ ", dtValidade=" + dtValidade + ", header=" + Header.toString() + "]";
	}
}
