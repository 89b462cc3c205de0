/*
 * XML model of a reminder in the "tu" namespace: id, reminder type, user id, vehicle id and a due
 * date. The due date is kept both as xsd:dateTime text, which is the form serialized, and as a
 * cached GregorianCalendar. Each setter keeps one form in step with the other, using a
 * per-instance Xerces DatatypeFactoryImpl. The calendar getter parses the text lazily when the
 * cache is null.
 */
package br.com.prinevex.entidade.usuario.transporte;

import android.util.Log;

import br.com.prinevex.entidade.metadado.Base;

import java.util.GregorianCalendar;

import org.apache.xerces.jaxp.datatype.DatatypeFactoryImpl;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Namespace(prefix = "tu", reference = "http://transporte.usuario.schema.prinevex.com.br")
@Order(elements = {"Header", "id","tipo","idUsuario" , "idVeiculo", "dataVencimento"})
@Root(name = "LembreteTO")
public class LembreteTO extends Base {	

	@Element(required=false)
	@Namespace(prefix = "tu", reference = "http://transporte.usuario.schema.prinevex.com.br")
	private int id;
	
	// Written and read as element "tipo", the name used in @Order. Its value is one of the
	// TipoLembrete constant names.
	@Element(name="tipo",required=false)
	@Namespace(prefix = "tu", reference = "http://transporte.usuario.schema.prinevex.com.br")
	private TipoLembrete tipoLembrete;
	
	@Element(required=false)
	@Namespace(prefix = "tu", reference = "http://transporte.usuario.schema.prinevex.com.br")
	private int idUsuario;
	
	@Element(required=false)
	@Namespace(prefix = "tu", reference = "http://transporte.usuario.schema.prinevex.com.br")
	private int idVeiculo;
	
	
	@Element(required=false)
	@Namespace(prefix = "tu", reference = "http://transporte.usuario.schema.prinevex.com.br")
	private String dataVencimento;

	// Cache with no XML annotation. Null means not yet parsed, or the last parse failed.
	private GregorianCalendar calendarDataVencimento;
		
	private DatatypeFactoryImpl datatype = null;

	
	// The factory must exist before any date setter or getter runs, since they all dereference it.
	public LembreteTO() {
		this.datatype = new DatatypeFactoryImpl();
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public TipoLembrete getTipoLembrete() {
		return tipoLembrete;
	}

	public void setTipoLembrete(TipoLembrete tipoLembrete) {
		this.tipoLembrete = tipoLembrete;
	}
	
	public int getIdVeiculo() {
		return idVeiculo;
	}

	public void setIdVeiculo(int idVeiculo) {
		this.idVeiculo = idVeiculo;
	}
	
	// Returns the raw text exactly as set or read. It may not parse.
	public String getStrDataVencimento() {
		return dataVencimento;
	}
	
	public int getIdUsuario() {
		return idUsuario;
	}

	public void setIdUsuario(int idUsuario) {
		this.idUsuario = idUsuario;
	}
	
	// Keeps the string even if it fails to parse; the failure is logged and the cached calendar
	// is cleared.
	public void setStrDataVencimento(String dataVencimento) {
		
		this.dataVencimento = dataVencimento;
		try {
			this.calendarDataVencimento = datatype.newXMLGregorianCalendar(this.dataVencimento).toGregorianCalendar();
		} catch (Exception e) {
			this.calendarDataVencimento = null;
			Log.i("prinevex", String.valueOf(e.getMessage()));
		}
		
	}
	
	// The calendar is formatted into canonical XML text, so the string that gets serialized always
	// matches the calendar passed in.
	public void setDataVencimento(GregorianCalendar calendarDataVencimento) {
		
		this.calendarDataVencimento = calendarDataVencimento;		
		this.dataVencimento = datatype.newXMLGregorianCalendar(calendarDataVencimento).toXMLFormat();
	
	}
	
	public GregorianCalendar getDataVencimento() {
		// A failed parse leaves the cache null, so each call retries the parse and logs the
		// failure again.
		if(this.calendarDataVencimento == null) {					
			try {
				this.calendarDataVencimento = datatype.newXMLGregorianCalendar(this.dataVencimento).toGregorianCalendar();
			} catch (Exception e) {
				Log.i("prinevex", String.valueOf(e.getMessage()));
			}
		}
		return calendarDataVencimento;
		
	}
	
}
