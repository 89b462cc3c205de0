/*
 * Describes a route request as an XML document for the Simple XML framework. The root element
 * carries an optional start point, end point, optimisation flag, route type and line style, and
 * they are written in the order the class-level @Order gives. Each nested static class maps one
 * child element and holds only plain fields with getters and setters. Callers build a request by
 * creating the parts, setting them on the root and handing the root to a Simple serializer. Every
 * element sits in the same prefixed namespace, and every root-level element is optional, so an
 * empty request is still valid.
 */
package br.com.prinevex.entidade.espacial.transporte;

import br.com.prinevex.entidade.espacial.Ponto;
import br.com.prinevex.entidade.metadado.Base;

import java.math.BigInteger;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * Classe Java de RotaRequestTO complex type.
 */

@Namespace(prefix="te",reference="http://transporte.espacial.schema.prinevex.com.br")
@Order(elements = {"InicioRota","FimRota","otimizarRota","TipoRota","EstiloLinhaRota"})
@Root(name = "RotaRequestTO")
public class RotaRequestTO extends Base{

	// Optional start of the route; when it is null no InicioRota element is written.
	@Element(required = false,name= "InicioRota")
	@Namespace(prefix="te",reference="http://transporte.espacial.schema.prinevex.com.br")
    protected RotaRequestTO.InicioRota inicioRota;
	// Optional end of the route; once it is present, its nome and ponto must both be set, because
	// FimRota marks them required.
	@Element(required = false,name= "FimRota")
	@Namespace(prefix="te",reference="http://transporte.espacial.schema.prinevex.com.br")
    protected RotaRequestTO.FimRota fimRota;

	// No name is given, so the element takes the field name otimizarRota, which matches the entry
	// in the class-level @Order list.
	@Element(required = false)
	@Namespace(prefix="te",reference="http://transporte.espacial.schema.prinevex.com.br")
    protected Boolean otimizarRota;
	// Chooses the kind of route through whichever of the urbana, rodoviaria or padrao children is
	// set.
	@Element(required = false, name= "TipoRota")
	@Namespace(prefix="te",reference="http://transporte.espacial.schema.prinevex.com.br")
    protected TipoRota tipoRota;
	// Optional drawing style for the route line.
	@Element(required = false ,name= "EstiloLinhaRota")
	@Namespace(prefix="te",reference="http://transporte.espacial.schema.prinevex.com.br")
    protected RotaRequestTO.EstiloLinhaRota estiloLinhaRota;

    public RotaRequestTO() {
		super();
	}

    public RotaRequestTO.InicioRota getInicioRota() {
        return inicioRota;
    }

    public void setInicioRota(RotaRequestTO.InicioRota value) {
        this.inicioRota = value;
    }

    public RotaRequestTO.FimRota getFimRota() {
        return fimRota;
    }

    public void setFimRota(RotaRequestTO.FimRota value) {
        this.fimRota = value;
    }

    // Returns the wrapper Boolean, so the result is null when the request carried no otimizarRota
    // element, and unboxing it directly would then throw.
    public Boolean isOtimizarRota() {
        return otimizarRota;
    }

    public void setOtimizarRota(Boolean value) {
        this.otimizarRota = value;
    }

    public TipoRota getTipoRota() {
        return tipoRota;
    }

    public void setTipoRota(TipoRota value) {
        this.tipoRota = value;
    }

    public RotaRequestTO.EstiloLinhaRota getEstiloLinhaRota() {
        return estiloLinhaRota;
    }

    public void setEstiloLinhaRota(RotaRequestTO.EstiloLinhaRota value) {
        this.estiloLinhaRota = value;
    }

	// Start point of the route; both children are optional, so an InicioRota may be written with
	// only a name, only a point or neither.
	@Namespace(prefix="te", reference="http://transporte.espacial.schema.prinevex.com.br")
    @Order(elements= {"nome", "ponto"})
    public static class InicioRota {

    	@Element(required = false,name="nome")
    	@Namespace(prefix="te",reference="http://transporte.espacial.schema.prinevex.com.br")
        protected String nome;
    	@Element(required = false,name="ponto")
    	@Namespace(prefix="te",reference="http://transporte.espacial.schema.prinevex.com.br")
    	protected Ponto ponto;

    	public InicioRota() {
    		super();
		}
        
        public String getNome() {
            return nome;
        }

        public void setNome(String value) {
            this.nome = value;
        }

        public Ponto getPonto() {
            return ponto;
        }

        public void setPonto(Ponto value) {
            this.ponto = value;
        }
        
    }

    // End point of the route. Unlike InicioRota, both nome and ponto are required, so Simple
    // rejects an end point that is missing either of them when reading or writing.
    @Element(required = false)
    @Namespace(prefix="te", reference="http://transporte.espacial.schema.prinevex.com.br")
    @Order(elements = {"nome", "ponto"})
    public static class FimRota {

    	@Element(required = true,name="nome")
    	@Namespace(prefix="te",reference="http://transporte.espacial.schema.prinevex.com.br")
        protected String nome;
        @Element(required = true,name="ponto")
    	@Namespace(prefix="te",reference="http://transporte.espacial.schema.prinevex.com.br")
    	protected Ponto ponto;
        
        public String getNome() {
            return nome;
        }

        public void setNome(String value) {
            this.nome = value;
        }

        public Ponto getPonto() {
            return ponto;
        }

        public void setPonto(Ponto value) {
            this.ponto = value;
        }

    }


    // Holds three alternative route types as sibling optional elements; any that are set are
    // written in the order urbana, rodoviaria, padrao.
    @Namespace(prefix="te", reference="http://transporte.espacial.schema.prinevex.com.br")
    @Order(elements = {"urbana", "rodoviaria", "padrao"})
    public static class TipoRota {

    	@Element(required = false)
    	@Namespace(prefix="te",reference="http://transporte.espacial.schema.prinevex.com.br")
        protected RotaRequestTO.TipoRota.Urbana urbana;
    	@Element(required = false)
    	@Namespace(prefix="te",reference="http://transporte.espacial.schema.prinevex.com.br")
        protected RotaRequestTO.TipoRota.Rodoviaria rodoviaria;
    	@Element(required = false)
    	@Namespace(prefix="te",reference="http://transporte.espacial.schema.prinevex.com.br")
        protected RotaRequestTO.TipoRota.Padrao padrao;

        
        public RotaRequestTO.TipoRota.Urbana getUrbana() {
            return urbana;
        }

        public void setUrbana(RotaRequestTO.TipoRota.Urbana value) {
            this.urbana = value;
        }

        public RotaRequestTO.TipoRota.Rodoviaria getRodoviaria() {
            return rodoviaria;
        }

        public void setRodoviaria(RotaRequestTO.TipoRota.Rodoviaria value) {
            this.rodoviaria = value;
        }

        public RotaRequestTO.TipoRota.Padrao getPadrao() {
            return padrao;
        }

        public void setPadrao(RotaRequestTO.TipoRota.Padrao value) {
            this.padrao = value;
        }

        // Urban route option that carries only an optional preferencia text.
        public static class Urbana {

        	@Element(required = false, name= "preferencia")
        	@Namespace(prefix="te",reference="http://transporte.espacial.schema.prinevex.com.br")
            protected String preferencia;

            
            public String getPreferencia() {
                return preferencia;
            }

            public void setPreferencia(String value) {
                this.preferencia = value;
            }

        }

        // Highway route option whose single child, preferencia, is optional.
        @Order(elements = "preferencia")
        public static class Rodoviaria {

        	@Element(required = false, name="preferencia")
        	@Namespace(prefix="te",reference="http://transporte.espacial.schema.prinevex.com.br")
            protected String preferencia;

            public String getPreferencia() {
                return preferencia;
            }
            
            public void setPreferencia(String value) {
                this.preferencia = value;
            }

        }

        // Default route option with an optional preferencia followed by an optional descricao.
        @Order(elements = {"preferencia", "descricao"})
        public static class Padrao {

        	@Element(required = false, name= "preferencia")
        	@Namespace(prefix="te",reference="http://transporte.espacial.schema.prinevex.com.br")
            protected String preferencia;
        	@Element(required = false, name= "descricao")
        	@Namespace(prefix="te",reference="http://transporte.espacial.schema.prinevex.com.br")
            protected String descricao;

            
            public String getPreferencia() {
                return preferencia;
            }

            public void setPreferencia(String value) {
                this.preferencia = value;
            }

            public String getDescricao() {
                return descricao;
            }

            public void setDescricao(String value) {
                this.descricao = value;
            }

        }

    }


   @Element(required = false)
   @Namespace(prefix="te", reference="http://transporte.espacial.schema.prinevex.com.br")
   @Order(elements = {"RGB", "transparencia", "espessura"})
   public static class EstiloLinhaRota {

       // Written as an element named RGB, while transparencia and espessura keep their field
       // names. All three are required whenever an EstiloLinhaRota is present.
       @Element(required = true, name = "RGB")
       protected String rgb;
       // A primitive float, so it is never null, and a new EstiloLinhaRota writes 0.0 until
       // setTransparencia is called.
       @Element(required = true)
       protected float transparencia;
       // Line thickness as an arbitrary-precision integer; because it is required, it must be set
       // before the style is written.
       @Element(required = true)
       protected BigInteger espessura;

       // The accessors keep the RGB spelling of the element name rather than the field's lowercase
       // rgb.
       public String getRGB() {
           return rgb;
       }

       public void setRGB(String value) {
           this.rgb = value;
       }

       public float getTransparencia() {
           return transparencia;
       }

       public void setTransparencia(float value) {
           this.transparencia = value;
       }

       public BigInteger getEspessura() {
           return espessura;
       }

       public void setEspessura(BigInteger value) {
           this.espessura = value;
       }

   }

}
