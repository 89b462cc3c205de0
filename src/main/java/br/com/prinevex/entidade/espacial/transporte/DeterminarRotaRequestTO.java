package br.com.prinevex.entidade.espacial.transporte;

import br.com.prinevex.entidade.espacial.Ponto;
import br.com.prinevex.entidade.metadado.Base;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * Route request. The order below uses the element names, such as "Origem", not the field names.
 */
@Root(name = "DeterminarRotaRequestTO")
@Namespace(reference = "http://transporte.espacial.schema.prinevex.com.br", prefix = "te")
@Order(elements = { "Origem", "Destino", "preferencia", "MapaGeral", "MapaTrechos" })
public class DeterminarRotaRequestTO
		extends Base {
	// Origem and Destino are separate classes with the same shape: a nome and a Ponto.
	@Element(name = "Origem", required = false)
	@Namespace(reference = "http://transporte.espacial.schema.prinevex.com.br", prefix = "te")
	protected DeterminarRotaRequestTO.Origem origem;
	@Element(name = "Destino", required = false)
	@Namespace(reference = "http://transporte.espacial.schema.prinevex.com.br", prefix = "te")
	protected DeterminarRotaRequestTO.Destino destino;
	@Element(required = false)
	@Namespace(reference = "http://transporte.espacial.schema.prinevex.com.br", prefix = "te")
	protected String preferencia;
	@Element(name = "MapaGeral", required = false)
	@Namespace(reference = "http://transporte.espacial.schema.prinevex.com.br", prefix = "te")
	protected DeterminarRotaRequestTO.MapaGeral mapaGeral;
	@Element(name = "MapaTrechos", required = false)
	@Namespace(reference = "http://transporte.espacial.schema.prinevex.com.br", prefix = "te")
	protected DeterminarRotaRequestTO.MapaTrechos mapaTrechos;
	// Primitive booleans, so these attributes are always present with a value, false by default.
	@Attribute(name = "retornarRota", required = false)
	protected boolean retornarRota;
	@Attribute(name = "otimizar", required = false)
	protected boolean otimizar;
	// Of the three attributes, only this one carries the "te" namespace prefix. The other two are
	// unqualified.
	@Attribute(name = "usarTrafegoTempoReal", required = false)
	@Namespace(reference = "http://transporte.espacial.schema.prinevex.com.br", prefix = "te")
	protected boolean usarTrafegoTempoReal;

	/**
	 * Recupera o valor da propriedade origem.
	 * 
	 * @return possible object is
	 *         {@link DeterminarRotaRequestTO.Origem }
	 * 
	 */
	public DeterminarRotaRequestTO.Origem getOrigem() {
		return this.origem;
	}

	/**
	 * Define o valor da propriedade origem.
	 * 
	 * @param value allowed object is
	 *              {@link DeterminarRotaRequestTO.Origem }
	 * 
	 */
	public void setOrigem(DeterminarRotaRequestTO.Origem value) {
		this.origem = value;
	}

	/**
	 * Recupera o valor da propriedade destino.
	 * 
	 * @return possible object is
	 *         {@link DeterminarRotaRequestTO.Destino }
	 * 
	 */
	public DeterminarRotaRequestTO.Destino getDestino() {
		return this.destino;
	}

	/**
	 * Define o valor da propriedade destino.
	 * 
	 * @param value allowed object is
	 *              {@link DeterminarRotaRequestTO.Destino }
	 * 
	 */
	public void setDestino(DeterminarRotaRequestTO.Destino value) {
		this.destino = value;
	}

	/**
	 * Recupera o valor da propriedade preferencia.
	 * 
	 * @return possible object is
	 *         {@link String }
	 * 
	 */
	public String getPreferencia() {
		return this.preferencia;
	}

	/**
	 * Define o valor da propriedade preferencia.
	 * 
	 * @param value allowed object is
	 *              {@link String }
	 * 
	 */
	public void setPreferencia(String value) {
		this.preferencia = value;
	}

	/**
	 * Recupera o valor da propriedade mapaGeral.
	 * 
	 * @return possible object is
	 *         {@link DeterminarRotaRequestTO.MapaGeral }
	 * 
	 */
	public DeterminarRotaRequestTO.MapaGeral getMapaGeral() {
		return this.mapaGeral;
	}

	/**
	 * Define o valor da propriedade mapaGeral.
	 * 
	 * @param value allowed object is
	 *              {@link DeterminarRotaRequestTO.MapaGeral }
	 * 
	 */
	public void setMapaGeral(DeterminarRotaRequestTO.MapaGeral value) {
		this.mapaGeral = value;
	}

	/**
	 * Recupera o valor da propriedade mapaTrechos.
	 * 
	 * @return possible object is
	 *         {@link DeterminarRotaRequestTO.MapaTrechos }
	 * 
	 */
	public DeterminarRotaRequestTO.MapaTrechos getMapaTrechos() {
		return this.mapaTrechos;
	}

	/**
	 * Define o valor da propriedade mapaTrechos.
	 * 
	 * @param value allowed object is
	 *              {@link DeterminarRotaRequestTO.MapaTrechos }
	 * 
	 */
	public void setMapaTrechos(DeterminarRotaRequestTO.MapaTrechos value) {
		this.mapaTrechos = value;
	}

	/**
	 * Recupera o valor da propriedade retornarRota.
	 * 
	 */
	public boolean isRetornarRota() {
		return this.retornarRota;
	}

	/**
	 * Define o valor da propriedade retornarRota.
	 * 
	 */
	public void setRetornarRota(boolean value) {
		this.retornarRota = value;
	}

	/**
	 * Recupera o valor da propriedade otimizar.
	 * 
	 */
	public boolean isOtimizar() {
		return this.otimizar;
	}

	/**
	 * Define o valor da propriedade otimizar.
	 * 
	 */
	public void setOtimizar(boolean value) {
		this.otimizar = value;
	}

	/**
	 * Recupera o valor da propriedade usarTrafegoTempoReal.
	 * 
	 */
	public boolean isUsarTrafegoTempoReal() {
		return this.usarTrafegoTempoReal;
	}

	/**
	 * Define o valor da propriedade usarTrafegoTempoReal.
	 * 
	 */
	public void setUsarTrafegoTempoReal(boolean value) {
		this.usarTrafegoTempoReal = value;
	}

	// Writes nome before Ponto. Either one may be null.
	@Order(elements = { "nome", "Ponto" })
	public static class Destino {
		@Element(required = false)
		@Namespace(reference = "http://transporte.espacial.schema.prinevex.com.br", prefix = "te")
		protected String nome;
		@Element(name = "Ponto", required = false)
		@Namespace(reference = "http://transporte.espacial.schema.prinevex.com.br", prefix = "te")
		protected Ponto ponto;

		/**
		 * Recupera o valor da propriedade nome.
		 * 
		 * @return possible object is
		 *         {@link String }
		 * 
		 */
		public String getNome() {
			return this.nome;
		}

		/**
		 * Define o valor da propriedade nome.
		 * 
		 * @param value allowed object is
		 *              {@link String }
		 * 
		 */
		public void setNome(String value) {
			this.nome = value;
		}

		/**
		 * Recupera o valor da propriedade ponto.
		 * 
		 * @return possible object is
		 *         {@link Ponto }
		 * 
		 */
		public Ponto getPonto() {
			return this.ponto;
		}

		/**
		 * Define o valor da propriedade ponto.
		 * 
		 * @param value allowed object is
		 *              {@link Ponto }
		 * 
		 */
		public void setPonto(Ponto value) {
			this.ponto = value;
		}
	}

	// Adds no fields; it exists so the route map can be typed apart from MapaGeral.
	public static class MapaTrechos
			extends AbstractMapa {
	}

	// Extends the shared map options with retorno.
	public static class MapaGeral
			extends AbstractMapa {
		@Element(required = false)
		@Namespace(reference = "http://transporte.espacial.schema.prinevex.com.br", prefix = "te")
		protected String retorno;

		/**
		 * Recupera o valor da propriedade retorno.
		 * 
		 * @return possible object is
		 *         {@link String }
		 * 
		 */
		public String getRetorno() {
			return this.retorno;
		}

		/**
		 * Define o valor da propriedade retorno.
		 * 
		 * @param value allowed object is
		 *              {@link String }
		 * 
		 */
		public void setRetorno(String value) {
			this.retorno = value;
		}
	}

	// Writes nome before Ponto, the same as Destino.
	@Order(elements = { "nome", "Ponto" })
	public static class Origem {

		@Element(required = false)
		@Namespace(reference = "http://transporte.espacial.schema.prinevex.com.br", prefix = "te")
		protected String nome;
		@Element(name = "Ponto", required = false)
		@Namespace(reference = "http://transporte.espacial.schema.prinevex.com.br", prefix = "te")
		protected Ponto ponto;

		/**
		 * Recupera o valor da propriedade nome.
		 * 
		 * @return possible object is
		 *         {@link String }
		 * 
		 */
		public String getNome() {
			return this.nome;
		}

		/**
		 * Define o valor da propriedade nome.
		 * 
		 * @param value allowed object is
		 *              {@link String }
		 * 
		 */
		public void setNome(String value) {
			this.nome = value;
		}

		/**
		 * Recupera o valor da propriedade ponto.
		 * 
		 * @return possible object is
		 *         {@link Ponto }
		 * 
		 */
		public Ponto getPonto() {
			return this.ponto;
		}

		/**
		 * Define o valor da propriedade ponto.
		 * 
		 * @param value allowed object is
		 *              {@link Ponto }
		 * 
		 */
		public void setPonto(Ponto value) {
			this.ponto = value;
		}
	}
}
