/*
 * XML model of a destination in the "tu" namespace, with id, owner id, name, order position and
 * coordinates. It also holds in-memory extras that carry no XML annotation: a travel time, a main
 * road and a traffic image. The image arrives as Base64 text and is decoded into a Drawable on
 * first request. Setting new Base64 text clears the decoded Drawable, so the image is rebuilt on
 * the next getDrawableTransito call.
 */
package br.com.prinevex.entidade.usuario.transporte;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import br.com.prinevex.entidade.metadado.Base;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Namespace(prefix = "tu", reference = "http://transporte.usuario.schema.prinevex.com.br")
@Order(elements = {"Header", "id", "idUsuario", "nome", "ordem", "latitude", "longitude"})
@Root(name = "DestinoTO")
public class DestinoTO extends Base{

	// Primitive fields: a missing element leaves id and idUsuario at 0, ordem at 0 and the
	// coordinates at 0.0.
	@Element(required=false)
	@Namespace(prefix = "tu", reference = "http://transporte.usuario.schema.prinevex.com.br")
	private long id;
	
	@Element(required=false)
	@Namespace(prefix = "tu", reference = "http://transporte.usuario.schema.prinevex.com.br")
	private long idUsuario;
	
	@Element(required=false)
	@Namespace(prefix = "tu", reference = "http://transporte.usuario.schema.prinevex.com.br")
	private String nome;
	
	@Element(required=false)
	@Namespace(prefix = "tu", reference = "http://transporte.usuario.schema.prinevex.com.br")
	private int ordem;
	
	@Element(required=false)
	@Namespace(prefix = "tu", reference = "http://transporte.usuario.schema.prinevex.com.br")
	private double latitude;
	
	@Element(required=false)
	@Namespace(prefix = "tu", reference = "http://transporte.usuario.schema.prinevex.com.br")
	private double longitude;
	
	// Base64 source of the traffic image. Only this text and the cached Drawable below describe
	// the image.
	private String imageTransitoBase64;
	
	private Drawable drawableTransito; 
	
	private String tempo;
	
	private String viaPrincipal;
	
	
	public String getImageTransitoBase64() {
		return imageTransitoBase64;
	}

	public void setImageTransitoBase64(String imageTransitoBase64) {
		this.imageTransitoBase64 = imageTransitoBase64;
		// Clearing the cache forces getDrawableTransito to decode the new text instead of
		// returning the old image.
		this.drawableTransito = null;
	}

	public Drawable getDrawableTransito() {
		// Decoding runs only once per text. With no Base64 text and no Drawable set directly, the
		// method returns null.
		if(this.drawableTransito == null && this.imageTransitoBase64 != null) {
			// Base64.decode throws IllegalArgumentException for malformed input, and that
			// exception reaches the caller.
			byte[] decodedString = Base64.decode(this.imageTransitoBase64, Base64.DEFAULT);
			// BitmapFactory.decodeByteArray returns null when the bytes are not a decodable image.
			Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
			this.drawableTransito = new BitmapDrawable(bitmap);
		}
		return drawableTransito;
	}

	// A Drawable set here is returned as is, even if it does not match imageTransitoBase64.
	public void setDrawableTransito(Drawable drawableTransito) {
		this.drawableTransito = drawableTransito;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getIdUsuario() {
		return idUsuario;
	}

	public void setIdUsuario(long idUsuario) {
		this.idUsuario = idUsuario;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public int getOrdem() {
		return ordem;
	}

	public void setOrdem(int ordem) {
		this.ordem = ordem;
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
	
	public void setTempo(String tempo) {
		this.tempo = tempo;
	}
	
	public String getTempo() {
		return this.tempo;
	}
	
	public void setViaPrincipal(String viaPrincipal) {
		this.viaPrincipal = viaPrincipal;
	}
	
	public String getViaPrincipal() {
		return this.viaPrincipal;
	}
	
	
}
