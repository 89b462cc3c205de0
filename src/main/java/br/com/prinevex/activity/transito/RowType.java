/*
 * Row kinds; each ordinal serves as a row's adapter view type.
 */
package br.com.prinevex.activity.transito;

public enum RowType {
	TRANSITO, DESTINO
}
