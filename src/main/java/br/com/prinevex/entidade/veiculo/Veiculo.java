/*
 * Describes a vehicle in two layers. Registration data (plate, ids, client, model, colour, year
 * and dates) is bound by Simple XML as optional elements in the "vei" namespace. Unannotated
 * runtime state covers alerts and tracking: the anchor and speed flags, the blocked and parked
 * flags, maximum speed, anchor radius, last position and the two RegraTO rules. Everything is
 * reached through plain getters and setters with no validation or link between fields, so keeping
 * anchorEnable and regraAncora consistent is left to callers.
 */
package br.com.prinevex.entidade.veiculo;

import br.com.prinevex.entidade.alerta.transporte.RegraTO;
import br.com.prinevex.entidade.metadado.Base;

import javax.xml.datatype.XMLGregorianCalendar;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;

@Element(required = false)
public class Veiculo extends Base
{
	/**
	 * Integer wrappers let an absent element stay null instead of becoming 0.
	 */
	@Element(required = false)
	@Namespace(prefix = "vei", reference = "http://veiculo.schema.prinevex.com.br")
	protected Integer ano;

	@Element(required = false)
	@Namespace(prefix = "vei", reference = "http://veiculo.schema.prinevex.com.br")
	protected String cor;

	/**
	 * Dates use XMLGregorianCalendar to keep the XML date form, and each stays null when its
	 * element is missing.
	 */
	@Element(required = false)
	@Namespace(prefix = "vei", reference = "http://veiculo.schema.prinevex.com.br")
	protected XMLGregorianCalendar dataAlteracao;

	@Element(required = false)
	@Namespace(prefix = "vei", reference = "http://veiculo.schema.prinevex.com.br")
	protected XMLGregorianCalendar dataCadastro;

	@Element(required = false)
	@Namespace(prefix = "vei", reference = "http://veiculo.schema.prinevex.com.br")
	protected XMLGregorianCalendar dataInstalacao;

	@Element(required = false)
	@Namespace(prefix = "vei", reference = "http://veiculo.schema.prinevex.com.br")
	protected XMLGregorianCalendar dataVencimentoIPVA;

	@Element(required = false)
	@Namespace(prefix = "vei", reference = "http://veiculo.schema.prinevex.com.br")
	protected XMLGregorianCalendar dataVencimentoLicenciamento;

	@Element(required = false)
	@Namespace(prefix = "vei", reference = "http://veiculo.schema.prinevex.com.br")
	protected String descricao;

	@Element(required = false)
	@Namespace(prefix = "vei", reference = "http://veiculo.schema.prinevex.com.br")
	protected String esn;

	@Element(required = false)
	@Namespace(prefix = "vei", reference = "http://veiculo.schema.prinevex.com.br")
	protected Integer idCliente;

	@Element(required = false)
	@Namespace(prefix = "vei", reference = "http://veiculo.schema.prinevex.com.br")
	protected Integer idContratoERP;

	@Element(required = false)
	@Namespace(prefix = "vei", reference = "http://veiculo.schema.prinevex.com.br")
	protected Integer idEquipProjeto;

	@Element(required = false)
	@Namespace(prefix = "vei", reference = "http://veiculo.schema.prinevex.com.br")
	protected Integer idMotorista;

	@Element(required = false)
	@Namespace(prefix = "vei", reference = "http://veiculo.schema.prinevex.com.br")
	protected Integer idTipoContrato;

	/**
	 * VeiculoListTO finds entries by this id in getVeiculoTOId and getNextVeiculo.
	 */
	@Element(required = false)
	@Namespace(prefix = "vei", reference = "http://veiculo.schema.prinevex.com.br")
	protected Integer idVeiculo;

	@Element(required = false)
	@Namespace(prefix = "vei", reference = "http://veiculo.schema.prinevex.com.br")
	protected String modeloMarca;

	@Element(required = false)
	@Namespace(prefix = "vei", reference = "http://veiculo.schema.prinevex.com.br")
	protected String nomeCliente;

	/**
	 * VeiculoListTO.getVeiculoTO compares this plate trimmed and upper-cased, so stored spacing
	 * and case do not affect that lookup.
	 */
	@Element(required = false)
	@Namespace(prefix = "vei", reference = "http://veiculo.schema.prinevex.com.br")
	protected String placa;

	@Element(required = false)
	@Namespace(prefix = "vei", reference = "http://veiculo.schema.prinevex.com.br")
	protected Integer telemetria;

	/**
	 * The plain fields from here on carry no XML annotation; the booleans start as false and the
	 * references as null.
	 */
	private boolean anchorEnable;
	private boolean velocityEnable;
	private boolean isBlocked;

	/**
	 * Writes velocidadeMaxima, which is declared further down, and accepts any int, including zero
	 * or a negative value.
	 */
	public void setVelocidadeMaxima(int velocidadeMaxima) {

		this.velocidadeMaxima = velocidadeMaxima;
	}

	/**
	 * Returns 0 for a vehicle whose maximum speed was never set.
	 */
	public int getVelocidadeMaxima() {

		return velocidadeMaxima;
	}

	/**
	 * A primitive int, so it reads 0 until a value is set, and an unset value cannot be told apart
	 * from zero.
	 */
	private int velocidadeMaxima;
	/**
	 * Null until setUltimaPosicao is called.
	 */
	private UltimaPosicao ultimaPosicao;
	/**
	 * The speed rule and the anchor rule are stored independently of velocityEnable and
	 * anchorEnable.
	 */
	private RegraTO regraVelocidade;
	private RegraTO regraAncora;
	private boolean isParked;

	/**
	 * Only stores the flag and does not create or clear regraVelocidade.
	 */
	public void setVelocityEnable(boolean velocityEnable) {

		this.velocityEnable = velocityEnable;
	}

	public boolean isVelocityEnable() {

		return velocityEnable;
	}

	public boolean isBlocked() {

		return isBlocked;
	}

	/**
	 * The parameter shadows the field, hence the explicit this.
	 */
	public void setBlocked(boolean isBlocked) {

		this.isBlocked = isBlocked;
	}

	/**
	 * Each instance starts with a radius of 100 until setRadiusAnchor replaces it.
	 */
	private int radiusAnchor = 100;

	/**
	 * There is no range check, so zero or negative radii are stored as given.
	 */
	public void setRadiusAnchor(int radiusAnchor) {

		this.radiusAnchor = radiusAnchor;
	}

	public int getRadiusAnchor() {
		return radiusAnchor;
	}

	/**
	 * Returns the stored reference itself, so changes made through it are seen by this vehicle.
	 */
	public UltimaPosicao getUltimaPosicao() {
		return ultimaPosicao;
	}

	public void setUltimaPosicao(UltimaPosicao ultimaPosicao) {
		this.ultimaPosicao = ultimaPosicao;
	}

	public RegraTO getRegraAncora() {
		return regraAncora;
	}

	/**
	 * Replaces the anchor rule without touching anchorEnable.
	 */
	public void setRegraAncora(RegraTO regraAncora) {
		this.regraAncora = regraAncora;
	}

	public void setRegraVelocidade(RegraTO regraVelocidade) {
		this.regraVelocidade = regraVelocidade;
	}

	public RegraTO getRegraVelocidade() {
		return regraVelocidade;
	}

	public String getPlaca() {
		return placa;
	}

	public void setPlaca(String placa) {
		this.placa = placa;
	}

	public Integer getIdVeiculo() {
		return idVeiculo;
	}

	/**
	 * Changing the id after the vehicle is in a VeiculoListTO changes which lookups find it.
	 */
	public void setIdVeiculo(Integer idVeiculo) {
		this.idVeiculo = idVeiculo;
	}

	public String getModeloMarca() {
		return modeloMarca;
	}

	public void setModeloMarca(String modeloMarca) {
		this.modeloMarca = modeloMarca;
	}

	public String getCor() {
		return cor;
	}

	public void setCor(String cor) {
		this.cor = cor;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Integer getTelemetria() {
		return telemetria;
	}

	public void setTelemetria(Integer telemetria) {
		this.telemetria = telemetria;
	}

	public String getNomeCliente() {
		return nomeCliente;
	}

	public void setNomeCliente(String nomeCliente) {
		this.nomeCliente = nomeCliente;
	}

	public String getEsn() {
		return esn;
	}

	public void setEsn(String esn) {
		this.esn = esn;
	}

	public Integer getIdCliente() {
		return idCliente;
	}

	public void setIdCliente(Integer idCliente) {
		this.idCliente = idCliente;
	}

	public Integer getIdContratoERP() {
		return idContratoERP;
	}

	public void setIdContratoERP(Integer idContratoERP) {
		this.idContratoERP = idContratoERP;
	}

	public Integer getIdTipoContrato() {
		return idTipoContrato;
	}

	public void setIdTipoContrato(Integer idTipoContrato) {
		this.idTipoContrato = idTipoContrato;
	}

	public Integer getIdEquipProjeto() {
		return idEquipProjeto;
	}

	public void setIdEquipProjeto(Integer idEquipProjeto) {
		this.idEquipProjeto = idEquipProjeto;
	}

	/**
	 * The year is stored as given, with no range check.
	 */
	public Integer getAno() {
		return ano;
	}

	public void setAno(Integer ano) {
		this.ano = ano;
	}

	public Integer getIdMotorista() {
		return idMotorista;
	}

	public void setIdMotorista(Integer idMotorista) {
		this.idMotorista = idMotorista;
	}

	/**
	 * Returned as stored rather than copied; XMLGregorianCalendar is mutable, so edits through it
	 * change this vehicle.
	 */
	public XMLGregorianCalendar getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(XMLGregorianCalendar dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public XMLGregorianCalendar getDataInstalacao() {
		return dataInstalacao;
	}

	public void setDataInstalacao(XMLGregorianCalendar dataInstalacao) {
		this.dataInstalacao = dataInstalacao;
	}

	public XMLGregorianCalendar getDataAlteracao() {
		return dataAlteracao;
	}

	public void setDataAlteracao(XMLGregorianCalendar dataAlteracao) {
		this.dataAlteracao = dataAlteracao;
	}

	public XMLGregorianCalendar getDataVencimentoLicenciamento() {
		return dataVencimentoLicenciamento;
	}

	public void setDataVencimentoLicenciamento(XMLGregorianCalendar dataVencimentoLicenciamento) {
		this.dataVencimentoLicenciamento = dataVencimentoLicenciamento;
	}

	public XMLGregorianCalendar getDataVencimentoIPVA() {
		return dataVencimentoIPVA;
	}

	public void setDataVencimentoIPVA(XMLGregorianCalendar dataVencimentoIPVA) {
		this.dataVencimentoIPVA = dataVencimentoIPVA;
	}

	/**
	 * Pairs with radiusAnchor and regraAncora, but enabling it does not check that regraAncora is
	 * set.
	 */
	public void setAnchorEnable(boolean anchorEnable) {
		this.anchorEnable = anchorEnable;
	}

	public boolean isAnchorEnable() {
		return anchorEnable;
	}

	/**
	 * Stores the parked flag only, and nothing else in this class reads it.
	 */
	public void setParked(boolean isParked) {
		this.isParked = isParked;
	}

	public boolean isParked() {
		return isParked;
	}
}
