package br.com.prinevex.activity.lembrete;

import br.com.prinevex.entidade.usuario.transporte.TipoLembrete;

/**
 * Uma linha da lista de lembretes: o id do lembrete (-1 quando ainda não cadastrado), o tipo, o
 * nome mostrado e a data de vencimento ("" quando ainda não cadastrado).
 */
public class RowLembrete {

	private int id;
	private TipoLembrete rowTipoLembrete;
	private String nameLembrete;
	private String dateLembrete;

	public RowLembrete(int id, TipoLembrete rowTipoLembrete, String nameLembrete, String dateLembrete) {
		this.id = id;
		this.rowTipoLembrete = rowTipoLembrete;
		this.nameLembrete = nameLembrete;
		this.dateLembrete = dateLembrete;
	}

	public int getId() {
		return id;
	}

	public TipoLembrete getRowTipoLembrete() {
		return rowTipoLembrete;
	}

	public String getNameLembrete() {
		return nameLembrete;
	}

	public String getDateLembrete() {
		return dateLembrete;
	}

}
