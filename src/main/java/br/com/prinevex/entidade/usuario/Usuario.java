/*
 * Optional-field XML model of a user record, bound by Simple XML under the "us" namespace with a
 * fixed element order. Besides plain getters and setters, it keeps the four date elements as
 * xsd:dateTime text and mirrors each one in a cached GregorianCalendar, parsed with a per-instance
 * Xerces DatatypeFactoryImpl. The alteration, exclusion and validity setters parse eagerly, while
 * the inclusion setter only clears its cache. Every calendar getter parses on demand when its
 * cache is null. A parse failure is logged and leaves the calendar null.
 */
package br.com.prinevex.entidade.usuario;

import android.util.Log;

import br.com.prinevex.entidade.metadado.Base;

import java.util.GregorianCalendar;

import org.apache.xerces.jaxp.datatype.DatatypeFactoryImpl;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;

@Element(required = false)
@Namespace(prefix = "us", reference = "http://usuario.schema.prinevex.com.br")
@Order(elements = { "Header", "idUsuario", "senha", "isBloqueado",
		"idClienteERP", "idEntidade", "idUsuarioPai", "idPerfil",
		"idPerfilSeguranca", "tipo", "nome", "login", "email", "telefone",
		"dtInclusao", "dtAlteracao", "dtExclusao", "dtValidade" })
public class Usuario extends Base {

	// Every mapped field is optional. A missing element leaves the Integer, String and enum fields
	// null and isBloqueado false, so callers must handle null ids.
	@Element(required = false)
	@Namespace(prefix = "us", reference = "http://usuario.schema.prinevex.com.br")
	private Integer idClienteERP;

	@Element(required = false)
	@Namespace(prefix = "us", reference = "http://usuario.schema.prinevex.com.br")
	protected Integer idUsuario;

	@Element(required = false)
	@Namespace(prefix = "us", reference = "http://usuario.schema.prinevex.com.br")
	protected Integer idEntidade;

	@Element(required = false)
	@Namespace(prefix = "us", reference = "http://usuario.schema.prinevex.com.br")
	protected String identificador;

	@Element(required = false)
	@Namespace(prefix = "us", reference = "http://usuario.schema.prinevex.com.br")
	protected Integer idPerfil;

	@Element(required = false)
	@Namespace(prefix = "us", reference = "http://usuario.schema.prinevex.com.br")
	protected Integer idUsuarioPai;

	@Element(required = false)
	@Namespace(prefix = "us", reference = "http://usuario.schema.prinevex.com.br")
	protected String nome;

	// The element is named isBloqueado, as in @Order. It is a primitive, so "absent" and "false"
	// cannot be told apart after reading.
	@Element(required = false)
	@Namespace(prefix = "us", reference = "http://usuario.schema.prinevex.com.br")
	protected boolean isBloqueado;

	@Element(required = false)
	@Namespace(prefix = "us", reference = "http://usuario.schema.prinevex.com.br")
	protected Integer idPerfilSeguranca;

	// Read and written as one of the TipoUsuario constant names.
	@Element(required = false)
	@Namespace(prefix = "us", reference = "http://usuario.schema.prinevex.com.br")
	protected TipoUsuario tipo;

	@Element(required = false)
	@Namespace(prefix = "us", reference = "http://usuario.schema.prinevex.com.br")
	protected String login;

	@Element(required = false)
	@Namespace(prefix = "us", reference = "http://usuario.schema.prinevex.com.br")
	protected String senha;

	@Element(required = false)
	@Namespace(prefix = "us", reference = "http://usuario.schema.prinevex.com.br")
	protected String email;

	@Element(required = false)
	@Namespace(prefix = "us", reference = "http://usuario.schema.prinevex.com.br")
	protected String telefone;

	@Element(required = false)
	@Namespace(prefix = "us", reference = "http://usuario.schema.prinevex.com.br")
	protected String dtInclusao;

	@Element(required = false)
	@Namespace(prefix = "us", reference = "http://usuario.schema.prinevex.com.br")
	protected String dtAlteracao;

	@Element(required = false)
	@Namespace(prefix = "us", reference = "http://usuario.schema.prinevex.com.br")
	protected String dtExclusao;

	@Element(required = false)
	@Namespace(prefix = "us", reference = "http://usuario.schema.prinevex.com.br")
	protected String dtValidade;

	// These calendar caches carry no XML annotation and exist only in memory. Null means either
	// not parsed yet or last parse failed.
	protected GregorianCalendar dtInclusaoCalendar = null;
	protected GregorianCalendar dtAlteracaoCalendar = null;
	protected GregorianCalendar dtExclusaoCalendar = null;
	protected GregorianCalendar dtValidadeCalendar = null;

	// Shared by every parse in this instance. It must be non-null before any date setter or
	// calendar getter runs, because they dereference it without checking.
	DatatypeFactoryImpl datatype = null;

	// Creating the factory here guarantees the invariant above. If the date strings are filled
	// without going through the setters, the caches stay null and the lazy getters parse them on
	// their first call.
	public Usuario() {
		super();
		datatype = new DatatypeFactoryImpl();
	}

	public Integer getIdClienteERP() {
		return idClienteERP;
	}

	public void setIdClienteERP(Integer idClienteERP) {
		this.idClienteERP = idClienteERP;
	}

	public Integer getIdUsuario() {
		return idUsuario;
	}

	public void setIdUsuario(Integer idUsuario) {
		this.idUsuario = idUsuario;
	}

	public Integer getIdEntidade() {
		return idEntidade;
	}

	public void setIdEntidade(Integer idEntidade) {
		this.idEntidade = idEntidade;
	}

	public String getIdentificador() {
		return identificador;
	}

	public void setIdentificador(String identificador) {
		this.identificador = identificador;
	}

	public Integer getIdPerfil() {
		return idPerfil;
	}

	public void setIdPerfil(Integer idPerfil) {
		this.idPerfil = idPerfil;
	}

	public Integer getIdUsuarioPai() {
		return idUsuarioPai;
	}

	public void setIdUsuarioPai(Integer idUsuarioPai) {
		this.idUsuarioPai = idUsuarioPai;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public boolean isBloqueado() {
		return isBloqueado;
	}

	public void setBloqueado(boolean isBloqueado) {
		this.isBloqueado = isBloqueado;
	}

	public Integer getIdPerfilSeguranca() {
		return idPerfilSeguranca;
	}

	public void setIdPerfilSeguranca(Integer idPerfilSeguranca) {
		this.idPerfilSeguranca = idPerfilSeguranca;
	}

	public TipoUsuario getTipo() {
		return tipo;
	}

	public void setTipo(TipoUsuario tipo) {
		this.tipo = tipo;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	public String getDtInclusao() {
		return dtInclusao;
	}

	// Unlike the other date setters, this one only stores the string and drops the cached
	// calendar; getDtInclusaoCalendar parses it lazily.
	public void setDtInclusao(String dtInclusao) {
		this.dtInclusao = dtInclusao;
		this.dtInclusaoCalendar = null;
	}

	public String getDtAlteracao() {
		return dtAlteracao;
	}

	// Stores the string first, then parses it as an xsd:dateTime. If parsing throws, the exception
	// is logged at info level and the cached calendar is cleared.
	public void setDtAlteracao(String dtAlteracao) {
		this.dtAlteracao = dtAlteracao;
		try {
			// newXMLGregorianCalendar accepts an XML Schema lexical date/time, such as
			// yyyy-MM-ddTHH:mm:ss with an optional zone. Malformed text throws
			// IllegalArgumentException, which lands in the catch below.
			this.dtAlteracaoCalendar = datatype.newXMLGregorianCalendar(
					this.dtAlteracao).toGregorianCalendar();
		} catch (Exception e) {
			this.dtAlteracaoCalendar = null;
			// String.valueOf turns a null exception message into the text "null", so Log always
			// receives a non-null string.
			Log.i("prinevex", String.valueOf(e.getMessage()));
		}
	}

	public String getDtExclusao() {
		return dtExclusao;
	}

	// Same eager parse as setDtAlteracao. Clearing the cache on failure keeps a calendar parsed
	// from an earlier string from outliving the new text.
	public void setDtExclusao(String dtExclusao) {
		this.dtExclusao = dtExclusao;
		try {
			this.dtExclusaoCalendar = datatype.newXMLGregorianCalendar(
					this.dtExclusao).toGregorianCalendar();
		} catch (Exception e) {
			this.dtExclusaoCalendar = null;
			Log.i("prinevex", String.valueOf(e.getMessage()));
		}
	}

	public String getDtValidade() {
		return dtValidade;
	}

	// Same eager-parse-or-clear pattern, applied to the validity date.
	public void setDtValidade(String dtValidade) {
		this.dtValidade = dtValidade;
		try {
			this.dtValidadeCalendar = datatype.newXMLGregorianCalendar(
					this.dtValidade).toGregorianCalendar();
		} catch (Exception e) {
			this.dtValidadeCalendar = null;
			Log.i("prinevex", String.valueOf(e.getMessage()));
		}
	}

	// Parses dtInclusao lazily when nothing is cached, like the other calendar getters.
	public GregorianCalendar getDtInclusaoCalendar() {
		// A failed parse leaves the cache null. Each later call therefore retries the parse and
		// logs the failure again.
		if (this.dtInclusaoCalendar == null) {
			try {
				this.dtInclusaoCalendar = datatype.newXMLGregorianCalendar(
						this.dtInclusao).toGregorianCalendar();
			} catch (Exception e) {
				Log.i("prinevex", String.valueOf(e.getMessage()));
			}
		}
		return dtInclusaoCalendar;
	}

	// This replaces only the cache. dtInclusao keeps its old text, so getDtInclusao and the
	// serialized XML do not change, and a later setDtInclusao discards this calendar.
	public void setDtInclusaoCalendar(GregorianCalendar dtInclusaoCalendar) {
		this.dtInclusaoCalendar = dtInclusaoCalendar;
	}

	public GregorianCalendar getDtAlteracaoCalendar() {
		// Usually already filled by setDtAlteracao. This branch runs after a failed parse, after
		// setDtAlteracaoCalendar(null), or when the string was filled without the setter.
		if (this.dtAlteracaoCalendar == null) {
			try {
				this.dtAlteracaoCalendar = datatype.newXMLGregorianCalendar(
						this.dtAlteracao).toGregorianCalendar();
			} catch (Exception e) {
				Log.i("prinevex", String.valueOf(e.getMessage()));
			}
		}
		return dtAlteracaoCalendar;
	}

	// This changes only the cache and leaves dtAlteracao untouched. The next setDtAlteracao
	// overwrites it with a fresh parse.
	public void setDtAlteracaoCalendar(GregorianCalendar dtAlteracaoCalendar) {
		this.dtAlteracaoCalendar = dtAlteracaoCalendar;
	}

	public GregorianCalendar getDtExclusaoCalendar() {
		// Lazy fallback to the eager parse done in setDtExclusao.
		if (this.dtExclusaoCalendar == null) {
			try {
				this.dtExclusaoCalendar = datatype.newXMLGregorianCalendar(
						this.dtExclusao).toGregorianCalendar();
			} catch (Exception e) {
				Log.i("prinevex", String.valueOf(e.getMessage()));
			}
		}
		return dtExclusaoCalendar;
	}

	// This calendar is not written back to dtExclusao, so the two can disagree until setDtExclusao
	// is called again.
	public void setDtExclusaoCalendar(GregorianCalendar dtExclusaoCalendar) {
		this.dtExclusaoCalendar = dtExclusaoCalendar;
	}

	public GregorianCalendar getDtValidadeCalendar() {
		// Lazy fallback to the eager parse done in setDtValidade.
		if (this.dtValidadeCalendar == null) {
			try {
				this.dtValidadeCalendar = datatype.newXMLGregorianCalendar(
						this.dtValidade).toGregorianCalendar();
			} catch (Exception e) {
				Log.i("prinevex", String.valueOf(e.getMessage()));
			}
		}
		return dtValidadeCalendar;
	}

	// This changes only the cache. dtValidade, and therefore the XML, keeps its previous text.
	public void setDtValidadeCalendar(GregorianCalendar dtValidadeCalendar) {
		this.dtValidadeCalendar = dtValidadeCalendar;
	}

}
