/*
 * Adds nothing to UltimaPosicao; it only gives it a type in this package.
 */
package br.com.prinevex.entidade.veiculo.transporte;

import br.com.prinevex.entidade.veiculo.UltimaPosicao;

public class UltimaPosicaoTO extends UltimaPosicao {
}
