package br.com.prinevex.entidade.veiculo;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import br.com.prinevex.entidade.metadado.Base;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.xerces.jaxp.datatype.DatatypeFactoryImpl;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * Última posição de um veículo, como o servidor a envia. Todos os elementos são opcionais, sob o
 * prefixo "vei". A data fica em texto: o formato XML (ex: "2015-10-08T16:10:29-03:00") vindo do
 * servidor, ou já formatada (dd/MM/yyyy HH:mm:ss) para o carro estacionado.
 */
@Namespace(prefix = "vei", reference = "http://veiculo.schema.prinevex.com.br")
@Order(elements = {"Header", "idVeiculo", "placa", "latitude", "longitude", "ignicao", "velocidade", "dataPosicao", "endereco", "rua", "numero", "bairro", "cidade"})
@Root(name = "UltimaPosicao")
public class UltimaPosicao extends Base {

	@Element(required = false)
	@Namespace(prefix = "vei", reference = "http://veiculo.schema.prinevex.com.br")
	protected int idVeiculo;

	@Element(required = false)
	@Namespace(prefix = "vei", reference = "http://veiculo.schema.prinevex.com.br")
	protected String placa;

	@Element(required = false)
	@Namespace(prefix = "vei", reference = "http://veiculo.schema.prinevex.com.br")
	protected double latitude;

	@Element(required = false)
	@Namespace(prefix = "vei", reference = "http://veiculo.schema.prinevex.com.br")
	protected double longitude;

	/**
	 * 1 ligada, 0 desligada; -1 no carro estacionado.
	 */
	@Element(required = false)
	@Namespace(prefix = "vei", reference = "http://veiculo.schema.prinevex.com.br")
	protected int ignicao;

	/**
	 * Em km/h; -1 no carro estacionado.
	 */
	@Element(required = false)
	@Namespace(prefix = "vei", reference = "http://veiculo.schema.prinevex.com.br")
	protected int velocidade;

	@Element(required = false)
	@Namespace(prefix = "vei", reference = "http://veiculo.schema.prinevex.com.br")
	protected String dataPosicao;

	/**
	 * Endereço em uma linha (rua, número, bairro), ou o do Geocoder no carro estacionado.
	 */
	@Element(required = false)
	@Namespace(prefix = "vei", reference = "http://veiculo.schema.prinevex.com.br")
	protected String endereco;

	@Element(required = false)
	@Namespace(prefix = "vei", reference = "http://veiculo.schema.prinevex.com.br")
	protected String rua;

	@Element(required = false)
	@Namespace(prefix = "vei", reference = "http://veiculo.schema.prinevex.com.br")
	protected String numero;

	@Element(required = false)
	@Namespace(prefix = "vei", reference = "http://veiculo.schema.prinevex.com.br")
	protected String bairro;

	@Element(required = false)
	@Namespace(prefix = "vei", reference = "http://veiculo.schema.prinevex.com.br")
	protected String cidade;

	public int getIdVeiculo() {
		return idVeiculo;
	}

	public void setIdVeiculo(int idVeiculo) {
		this.idVeiculo = idVeiculo;
	}

	public String getPlaca() {
		return placa;
	}

	public void setPlaca(String placa) {
		this.placa = placa;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public int getIgnicao() {
		return ignicao;
	}

	public void setIgnicao(int ignicao) {
		this.ignicao = ignicao;
	}

	public int getVelocidade() {
		return velocidade;
	}

	public void setVelocidade(int velocidade) {
		this.velocidade = velocidade;
	}

	public String getDataPosicao() {
		return dataPosicao;
	}

	public void setDataPosicao(String dataPosicao) {
		this.dataPosicao = dataPosicao;
	}

	/**
	 * Data da posição no horário de Brasília (GMT-3), "dd/MM/yyyy HH:mm:ss". Um texto que não está
	 * no formato XML volta como veio.
	 */
	public String getDataPosicaoGMT3() {
		return formatDataPosicaoGMT3("dd/MM/yyyy HH:mm:ss");
	}

	/**
	 * Hora da posição no horário de Brasília (GMT-3), "HH:mm".
	 */
	public String getDataPosicaoGMT3Horas() {
		return formatDataPosicaoGMT3("HH:mm");
	}

	private String formatDataPosicaoGMT3(String formato) {
		try {
			XMLGregorianCalendar xmlData = new DatatypeFactoryImpl().newXMLGregorianCalendar(dataPosicao);
			// Sem fuso no texto, a hora já é a de Brasília.
			if (xmlData.getTimezone() == DatatypeConstants.FIELD_UNDEFINED) {
				xmlData.setTimezone(-180);
			}
			GregorianCalendar data = xmlData.toGregorianCalendar();
			SimpleDateFormat format = new SimpleDateFormat(formato);
			format.setTimeZone(TimeZone.getTimeZone("GMT-03:00"));
			return format.format(data.getTime());
		} catch (Exception e) {
			// Data do carro estacionado, já formatada.
			return dataPosicao;
		}
	}

	public String getEndereco() {
		return endereco;
	}

	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}

	/**
	 * O endereço seguido da cidade, quando há cidade.
	 */
	public String getEnderecoCidade() {
		if (cidade == null || cidade.trim().length() == 0) {
			return endereco;
		}
		if (endereco == null || endereco.trim().length() == 0) {
			return cidade;
		}
		return endereco + " - " + cidade;
	}

	public String getRua() {
		return rua;
	}

	public void setRua(String rua) {
		this.rua = rua;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public String getCidade() {
		return cidade;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	/**
	 * Endereço da latitude/longitude pelo Geocoder do Android: as linhas do primeiro endereço
	 * achado, separadas por vírgula. Sem endereço (ou sem serviço), devolve "".
	 */
	public String getEnderecoFromLatLng(Activity activity) {
		try {
			Geocoder geocoder = new Geocoder(activity);
			List<Address> enderecos = geocoder.getFromLocation(latitude, longitude, 1);
			if (enderecos != null && !enderecos.isEmpty()) {
				Address address = enderecos.get(0);
				StringBuilder linhas = new StringBuilder();
				for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
					if (linhas.length() > 0) {
						linhas.append(", ");
					}
					linhas.append(address.getAddressLine(i));
				}
				return linhas.toString();
			}
		} catch (Exception e) {
			Log.i("prinevex", String.valueOf(e.getMessage()));
		}
		return "";
	}

}
