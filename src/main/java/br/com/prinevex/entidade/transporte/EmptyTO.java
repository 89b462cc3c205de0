/*
 * Subclass of Base that declares no fields or methods of its own.
 */
package br.com.prinevex.entidade.transporte;

import br.com.prinevex.entidade.metadado.Base;

public class EmptyTO extends Base {

}
