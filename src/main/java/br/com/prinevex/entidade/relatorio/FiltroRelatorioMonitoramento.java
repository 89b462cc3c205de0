/*
 * Filters a monitoring report by date range, maximum record count and veioid, and travels as a
 * Base message in the rel namespace. Dates go into the XML as strings. The calendar setters
 * convert a GregorianCalendar into XML Schema lexical form through a Xerces DatatypeFactoryImpl,
 * and store both the calendar and the text. The calendar fields are not annotated, so only the
 * strings cross the wire. After deserialization the calendars therefore stay null, and only
 * getDataInicio and getDataFim hold the received values.
 */
package br.com.prinevex.entidade.relatorio;

import br.com.prinevex.entidade.metadado.Base;

import java.util.GregorianCalendar;

import org.apache.xerces.jaxp.datatype.DatatypeFactoryImpl;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;

@Element(name="FiltroRelatorioMonitoramento")
@Namespace(prefix = "rel", reference = "http://relatorio.schema.prinevex.com.br")
@Order(elements = {"dataInicio", "dataFim", "quantidadeRegistros", "veioid"})
public class FiltroRelatorioMonitoramento extends Base {

	@Element(required = false)
	@Namespace(prefix = "rel", reference = "http://relatorio.schema.prinevex.com.br")
	protected String dataInicio;
	
	@Element(required = false)
	@Namespace(prefix = "rel", reference = "http://relatorio.schema.prinevex.com.br")
	protected String dataFim;
		
	@Element(required = false)
	@Namespace(prefix = "rel", reference = "http://relatorio.schema.prinevex.com.br")
	protected Integer quantidadeRegistros;
	
	@Element(required = false)
	@Namespace(prefix = "rel", reference = "http://relatorio.schema.prinevex.com.br")
	protected int veioid;
		
	// Local mirrors of the serialized date strings. They are filled only by the calendar setters.
	protected GregorianCalendar calendarDataInicio=null;
	protected GregorianCalendar calendarDataFim=null;
		
	// Created in the constructor, because the calendar setters call it to format dates.
	DatatypeFactoryImpl datatype = null;
	
	
	public FiltroRelatorioMonitoramento() {
		datatype = new DatatypeFactoryImpl();		
	}

	public String getDataInicio() {
		
		return dataInicio;
	}

	public GregorianCalendar getCalendarDataInicio() {
		return calendarDataInicio;
	}

	// Keeps the calendar and its XML text in step by deriving dataInicio from it with toXMLFormat.
	public void setCalendarDataInicio(GregorianCalendar calendarDataInicio) {
		this.calendarDataInicio = calendarDataInicio;
		this.dataInicio = datatype.newXMLGregorianCalendar(calendarDataInicio)
				.toXMLFormat();
	}

	public GregorianCalendar getCalendarDataFim() {
		return calendarDataFim;
	}

	public void setCalendarDataFim(GregorianCalendar calendarDataFim) {
		this.calendarDataFim = calendarDataFim;
		this.dataFim = datatype.newXMLGregorianCalendar(calendarDataFim)
				.toXMLFormat();
	}

	// Sets only the text, which leaves calendarDataInicio unchanged.
	public void setDataInicio(String dataInicio) {
		this.dataInicio = dataInicio;
	}

	public String getDataFim() {
		return dataFim;
	}

	// As with setDataInicio, calendarDataFim is not touched.
	public void setDataFim(String dataFim) {
		this.dataFim = dataFim;
	}
	
	public Integer getQuantidadeRegistros() {
		return quantidadeRegistros;
	}
	
	public void setQuantidadeRegistros(Integer quantidadeRegistros) {
		this.quantidadeRegistros = quantidadeRegistros;
	}
	
	public int getVeioid() {
		return veioid;
	}
	
	public void setVeioid(int veioid) {
		this.veioid = veioid;
	}

}
