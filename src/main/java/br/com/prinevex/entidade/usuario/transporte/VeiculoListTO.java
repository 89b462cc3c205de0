/*
 * Holds VeiculoTO entries and looks them up by plate, by id, as the first entry, or as the entry
 * after a given one. The list is written inline, so each entry is a VeiculoTO element with no
 * wrapping element. Only getListaVeiculoTO creates the list when it is null, and the other lookups
 * expect it to be set already.
 */
package br.com.prinevex.entidade.usuario.transporte;

import br.com.prinevex.entidade.metadado.Base;
import br.com.prinevex.entidade.veiculo.transporte.VeiculoTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(prefix = "to", reference = "http://transporte.veiculo.schema.prinevex.com.br")
@Root
public class VeiculoListTO extends Base {

	@ElementList(entry = "VeiculoTO", required = false, inline = true)
	private List<VeiculoTO> listaVeiculos;

	public List<VeiculoTO> getListaVeiculoTO() {

		if (listaVeiculos == null) {
			listaVeiculos = new ArrayList<VeiculoTO>();
		}

		return listaVeiculos;
	}

	public VeiculoTO getVeiculoTO(String placa) {

		for (VeiculoTO to : listaVeiculos) {
			// Both sides are trimmed and upper-cased in the default locale, so " abc1234" matches
			// "ABC1234".
			if (to.getPlaca().trim().toUpperCase(Locale.getDefault()).equals(placa.trim().toUpperCase(Locale.getDefault()))) {
				return to;
			}
		}

		return null;
	}

	public VeiculoTO getFirstVeiculo() {
		try {
			// An empty or null list throws, and the catch turns that into a null return.
			return listaVeiculos.get(0);
		} catch (Exception e) {
			return null;
		}

	}

	public VeiculoTO getNextVeiculo(VeiculoTO veiculoAtual) {

		for (int i = 0; i < listaVeiculos.size(); i++) {
			if (Objects.equals(listaVeiculos.get(i).getIdVeiculo(), veiculoAtual.getIdVeiculo())) {
				// With ids [5, 7, 9] and a current id of 7, i moves from 1 to 2 and 9 is returned.
				// For 9, i becomes 3 and null is returned.
				i++;
				if (i < listaVeiculos.size()) {
					return listaVeiculos.get(i);
				} else {
					return null;
				}
			}
		}

		return null;
	}

	public VeiculoTO getVeiculoTOId(Integer idVeiculo) {

		for (VeiculoTO to : listaVeiculos) {
			if (to.getIdVeiculo().intValue() == idVeiculo.intValue()) {
				return to;
			}
		}

		return null;
	}

	public void limpaTmp() {

		for (int i = (listaVeiculos.size() - 1); i >= 0; i--) {

			if (listaVeiculos.get(i).getPlaca().equals("XYZ0000-1")) {
			}
		}
	}
}
