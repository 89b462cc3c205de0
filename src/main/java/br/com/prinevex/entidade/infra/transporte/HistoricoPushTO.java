/*
 * Holds one push notification record exchanged as XML: ids, the notification, viewing and deletion
 * dates as text, the push type, the message, the page and the plate. The notification date also
 * has a calendar view. A calendar that is set is turned into XML date text for serialization, and
 * text read from XML is parsed into a calendar the first time it is asked for. The result is
 * cached until new text is set. Both conversions go through the Xerces datatype factory that each
 * instance builds in its constructor.
 */
package br.com.prinevex.entidade.infra.transporte;

import android.util.Log;

import br.com.prinevex.entidade.metadado.Base;

import java.util.GregorianCalendar;

import org.apache.xerces.jaxp.datatype.DatatypeFactoryImpl;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * Classe Java de HistoricoPush complex class.
 */

@Namespace(prefix = "tu", reference = "http://transporte.infra.schema.prinevex.com.br")
@Order(elements = {"Header", "id", "idUsuario", "idEntidade", "dataNotificacao", "dataVisualizacao", "dataExclusao", "tipo", "mensagem", "pagina"})
@Root(name = "HistoricoPushTO")
public class HistoricoPushTO extends Base {

	@Element(required = false)
	@Namespace(prefix = "tu", reference = "http://transporte.infra.schema.prinevex.com.br")
	private Integer id;
	@Element(required = false)
	@Namespace(prefix = "tu", reference = "http://transporte.infra.schema.prinevex.com.br")
	private Integer idUsuario;
	@Element(required = false)
	@Namespace(prefix = "tu", reference = "http://transporte.infra.schema.prinevex.com.br")
	private Integer idEntidade;
	@Element(required = false)
	@Namespace(prefix = "tu", reference = "http://transporte.infra.schema.prinevex.com.br")
	private String dataNotificacao;
	@Element(required = false)
	@Namespace(prefix = "tu", reference = "http://transporte.infra.schema.prinevex.com.br")
	private String dataVisualizacao;
	@Element(required = false)
	@Namespace(prefix = "tu", reference = "http://transporte.infra.schema.prinevex.com.br")
	private String dataExclusao;
	@Element(required = false)
	@Namespace(prefix = "tu", reference = "http://transporte.infra.schema.prinevex.com.br")
	private TipoPush tipo;
	@Element(required = false)
	@Namespace(prefix = "tu", reference = "http://transporte.infra.schema.prinevex.com.br")
	private String mensagem;
	@Element(required = false)
	@Namespace(prefix = "tu", reference = "http://transporte.infra.schema.prinevex.com.br")
	private Integer pagina;
	@Element(required = false)
	@Namespace(prefix = "tu", reference = "http://transporte.infra.schema.prinevex.com.br")
	private String placa;
	
	// Cache of dataNotificacao as a calendar. It carries no annotation, so Simple neither writes
	// nor reads it, and it starts null on every new or deserialized object.
	private GregorianCalendar calendarDataNotificacao;
	
	// Factory used for both directions of the date conversion; it is created per instance in the
	// constructor, which also runs when Simple builds objects from XML.
	private DatatypeFactoryImpl datatype = null;
	
	public HistoricoPushTO() {
		super();
		datatype = new DatatypeFactoryImpl();
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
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

	// Returns the raw XML text of the notification date, whereas getDataNotificacao returns the
	// parsed calendar.
	public String getStrDataNotificacao() {
		return dataNotificacao;
	}

	// A new text drops the cached calendar, which the getter then parses from it.
	public void setDataNotificacao(String dataNotificacao) {
		this.dataNotificacao = dataNotificacao;
		this.calendarDataNotificacao = null;
	}

	public String getDataVisualizacao() {
		return dataVisualizacao;
	}

	public void setDataVisualizacao(String dataVisualizacao) {
		this.dataVisualizacao = dataVisualizacao;
	}

	public String getDataExclusao() {
		return dataExclusao;
	}

	public void setDataExclusao(String dataExclusao) {
		this.dataExclusao = dataExclusao;
	}

	public TipoPush getTipo() {
		return tipo;
	}

	public void setTipo(TipoPush tipo) {
		this.tipo = tipo;
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	public Integer getPagina() {
		return pagina;
	}

	public void setPagina(Integer pagina) {
		this.pagina = pagina;
	}

	public String getPlaca() {
		return placa;
	}

	public void setPlaca(String placa) {
		this.placa = placa;
	}

	/**
	 * O valor é atribuido como Calendar e convertido para String no formato XML
	 * */
	public void setDataNotificacao(GregorianCalendar calendarDataNotificacao) {
		this.calendarDataNotificacao = calendarDataNotificacao;
		// Stores the calendar and its XML Schema text form together, so the cache and the
		// serialized text stay in step.
		this.dataNotificacao = datatype.newXMLGregorianCalendar(calendarDataNotificacao).toXMLFormat();
	}

	public GregorianCalendar getDataNotificacao() {
		if(calendarDataNotificacao == null){
			// Converte a String para Calendar na primeira leitura
			try{
				calendarDataNotificacao = datatype.newXMLGregorianCalendar(dataNotificacao).toGregorianCalendar();
			} catch (Exception e){
				// A failed parse, such as no text being set or text that is not an XML date, only
				// logs the message (String.valueOf keeps a null message printable). The cache
				// stays null, so this call returns null and the next call parses again.
				Log.i("prinevex", String.valueOf(e.getMessage()));
			}
		}
		return calendarDataNotificacao;
	}

}
