/*
 * Models the metadata header carried by each Base message. The header has three optional parts,
 * all in the hd namespace: Cliente (who calls, with login, user id and session token), Operacao
 * (which group, category, method and version of the service to run), and Mensagem (the result code
 * and the per-field errors). The serializer fills these nested static classes through their
 * annotated fields, and callers use the accessors. getMensagemAmigavel turns the Mensagem code
 * into a localized Android string resource to show to the user.
 */
package br.com.prinevex.entidade.metadado;

import android.content.Context;

import br.com.prinevex.R;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;

public class Header {

	/**
	 * Each part is optional, so any getter here can return null after deserialization.
	 */
	@Element(required = false)
	@Namespace(prefix = "hd", reference = "http://metadado.schema.prinevex.com.br")
	protected Cliente Cliente;
	
	@Element(required = false)
	@Namespace(prefix = "hd", reference = "http://metadado.schema.prinevex.com.br")
	protected Mensagem Mensagem;
	
	@Element(required = false)
	@Namespace(prefix = "hd", reference = "http://metadado.schema.prinevex.com.br")
	protected Operacao Operacao;

	public Operacao getOperacao() {
		return Operacao;
	}

	public void setOperacao(Operacao Operacao) {
		this.Operacao = Operacao;
	}

	public Mensagem getMensagem() {
		return Mensagem;
	}

	public void setMensagem(Mensagem value) {
		this.Mensagem = value;
	}
	
	public Cliente getCliente() {
		return Cliente;
	}

	public void setCliente(Cliente Cliente) {
		this.Cliente = Cliente;
	}
	
	/**
	 * Operacao is not included in this text, and a missing part is printed as an empty string.
	 */
	@Override
	public String toString() {
		return "Header [mensagem=" + (null == Mensagem ? "" : Mensagem.toString()) +", cliente=" + (null == Cliente ? "" : Cliente.toString()) + "]";
		
	}

	/**
	 * Requires a Mensagem to be present, since getMensagem() is dereferenced without a check.
	 * Codes are matched ignoring case, so "dao.erro.generico" selects the same text as
	 * "DAO.ERRO.GENERICO". A null code gives the generic error text. Any code not listed, for
	 * example "OSB.ERRO.X", falls through to the BEA_380000 text, the same one used for
	 * "BEA-380000" itself. To support a new code, add a branch before the final else and a
	 * matching string resource.
	 */
	public String getMensagemAmigavel(Context context){
		if (getMensagem().getCodigo() == null){
			return context.getString(R.string.DAO_ERRO_GENERICO); 
		}else if (getMensagem().getCodigo().equalsIgnoreCase("DAO.ERRO.GENERICO")){
			return context.getString(R.string.DAO_ERRO_GENERICO); 
		} else if (getMensagem().getCodigo().equalsIgnoreCase("BEA-380000")){
			return context.getString(R.string.BEA_380000); 
		} else if (getMensagem().getCodigo().equalsIgnoreCase("DAO.ERRO.GOOGLE.ROUTE")){
			return context.getString(R.string.DAO_ERRO_GOOGLE_ROUTE); 
		} else if (getMensagem().getCodigo().equalsIgnoreCase("DAO.ERRO.USUARIO.LOGIN.NAOEXISTE")){
			return context.getString(R.string.DAO_ERRO_USUARIO_LOGIN_NAOEXISTE); 
		} else if (getMensagem().getCodigo().equalsIgnoreCase("DAO.ERRO.USUARIO.LOGIN.USUARIONAOAUTENTICADO")){
			return context.getString(R.string.DAO_ERRO_USUARIO_LOGIN_USUARIONAOAUTENTICADO); 
		} else if (getMensagem().getCodigo().equalsIgnoreCase("DAO.ERRO.LISTA_VEICULOS_VAZIA")){
			return context.getString(R.string.DAO_ERRO_LISTA_VEICULOS_VAZIA); 
		} else if (getMensagem().getCodigo().equalsIgnoreCase("DAO.ERRO.ANCORA.PARAMETROS.VAZIO")){
			return context.getString(R.string.DAO_ERRO_ANCORA_PARAMETROS_VAZIO); 
		} else if (getMensagem().getCodigo().equalsIgnoreCase("DAO.ERRO.ALERTA.NOME_DUPLICADO")){
	        return context.getString(R.string.DAO_ERRO_ALERTA_NOME_DUPLICADO); 
	    }else if (getMensagem().getCodigo().equalsIgnoreCase("OSB.ERRO.NAO_EXISTE_POSICAO")){
	    	return context.getString(R.string.OSB_ERRO_NAO_EXISTE_POSICAO); 
	    }	else if (getMensagem().getCodigo().equalsIgnoreCase("OSB.ERRO.VEICULO.POSICAO.SEMREGISTROS")){
	    	return context.getString(R.string.OSB_ERRO_VEICULO_POSICAO_SEMREGISTROS); 
	    }else 
			return context.getString(R.string.BEA_380000); 
	}
	
	/**
	 * Response status: a code naming the outcome plus an optional list of field-level errors.
	 */
	public static class Mensagem {

		@Element(required = false)
		@Namespace(prefix = "hd", reference = "http://metadado.schema.prinevex.com.br")
		protected String codigo;//Codigo cadastrado na base de dados. Ex: DAO.ERRO.USUARIO.LOGIN.NAOEXISTE, DAO.ERRO.GENERICO, DAO.ERRO.GOOGLE.ROUTE
		
		@ElementList(required = false)
		@Namespace(prefix = "hd", reference = "http://metadado.schema.prinevex.com.br")
		protected List<Erro> Erro;
		
		public String getCodigo() {
			return codigo;
		}

		public void setCodigo(String codigo) {
			this.codigo = codigo;
		}
		
		/**
		 * Creates the list on first access, so this never returns null. It returns the live list,
		 * so callers can add errors to it directly.
		 */
		public List<Erro> getErro() {
			if (this.Erro == null)
				this.Erro = new ArrayList<>();

			return this.Erro;
		}
		
		/**
		 * One validation error: the field it concerns and its detail messages.
		 */
		public static class Erro {

		@Element(required = false)
		protected String campo;
		
		@ElementList(required = false)
		protected List<String> detalhes;
		
		public String getCampo() {
			return campo;
		}
		public void setCampo(String campo) {
			this.campo = campo;
		}
		
		/**
		 * Created lazily like getErro, and handed back as the live list rather than a copy.
		 */
		public List<String> getDetalhes() {
			if (this.detalhes == null)	
				this.detalhes = new ArrayList<>();
			
			return this.detalhes;
		}
		}

	}
	
	/**
	 * Routing data for a request: group, category, method and rules version together select the
	 * service operation to execute.
	 */
	public static class Operacao {

		@Element(required = false)
		@Namespace(prefix = "hd", reference = "http://metadado.schema.prinevex.com.br")
		protected String grupo;//Agrupamento categorico que determina o tipo de requisição a ser realizada. Ex: Usuario, Veiculo, Configuracoes, Emulador, Ancora 
		
		@Element(required = false)
		@Namespace(prefix = "hd", reference = "http://metadado.schema.prinevex.com.br")
		protected String categoria;// Categoria que descreve a operação juntamente com a sua versão. Ex: Autenticação, Alerta, SessaoEmulador, Linha, VeiculosUsuario
		
		@Element(required = false)
		@Namespace(prefix = "hd", reference = "http://metadado.schema.prinevex.com.br")
		protected String metodo;// Nome do serviço a ser chamado. Ex: login, ativar, obterLista, obterUmUsuario, salvar
		
		@Element(required = false)
		@Namespace(prefix = "hd", reference = "http://metadado.schema.prinevex.com.br")
		protected String versao;// Versão das regras de negócio a ser utilizada para a execução do servico.
		
		public String getGrupo() {
			return grupo;
		}
		public void setGrupo(String grupo) {
			this.grupo = grupo;
		}
		
		public String getCategoria() {
			return categoria;
		}

		public void setCategoria(String categoria) {
			this.categoria = categoria;
		}

		public String getMetodo() {
			return metodo;
		}

		public void setMetodo(String metodo) {
			this.metodo = metodo;
		}

		public String getVersao() {
			return versao;
		}
		public void setVersao(String versao) {
			this.versao = versao;
		}
	}
	
	@Order(elements = {"identificador", "loginUsuario", "idUsuario", "token"})
	public static class Cliente {

		@Element(required = false)
		@Namespace(prefix = "hd", reference = "http://metadado.schema.prinevex.com.br")
		protected String identificador;//Ip da estacao remota
		
		@Element(required = false)
		@Namespace(prefix = "hd", reference = "http://metadado.schema.prinevex.com.br")
		protected String loginUsuario;
		
		// It has no serialization annotation, so it is not written to or read from the XML. It
		// holds a client-side value only, defaulting to 0.
		private int idEntidade;
		
		@Element(required = false)
		@Namespace(prefix = "hd", reference = "http://metadado.schema.prinevex.com.br")
		protected Integer idUsuario;
		
		@Element(required = false)
		@Namespace(prefix = "hd", reference = "http://metadado.schema.prinevex.com.br")
		protected String token;// UUID de sessao do usuario logado na interface de presentation
		
		public String getIdentificador() {
			return identificador;
		}

		public void setIdentificador(String identificador) {
			this.identificador = identificador;
		}
		
		public String getLoginUsuario() {
			return loginUsuario;
		}

		public void setLoginUsuario(String loginUsuario) {
			this.loginUsuario = loginUsuario;
		}
		
		public Integer getIdUsuario() {
			return idUsuario;
		}
		
		public void setIdUsuario(Integer idUsuario) {
			this.idUsuario = idUsuario;
		}
		
		public String getToken() {
			return token;
		}
		
		public void setToken(String token) {
			this.token = token;
		}
		
		@Override
		public String toString() {
			return "Cliente [identificador=" + identificador + ", loginUsuario=" + loginUsuario + ", idUsuario="+ idUsuario +", token="+ token +"]";
		}

		public void setIdEntidade(int idEntidade) {
			this.idEntidade = idEntidade;
		}
		
		public int getIdEntidade() {
			return idEntidade;
		}
		
		
	}
}
