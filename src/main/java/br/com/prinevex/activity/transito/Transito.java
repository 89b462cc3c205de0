package br.com.prinevex.activity.transito;

/**
 * Immutable data for a placeholder row. RowDestino reads only rowId and the title; it reports
 * RowType.DESTINO itself.
 */
public class Transito {

	private final Integer rowId;

	private final String textViewTitle;

	private final String textViewDescription;

	private final Integer imageViewId;

	private final String textViewDate;

	private final RowType rowType;

	public Transito(Integer rowId, RowType rowType, String textViewTitle, String textViewDescription, Integer imageViewId, String textViewDate) {
		super();
		this.rowId = rowId;
		this.rowType = rowType;
		this.textViewTitle = textViewTitle;
		this.textViewDescription = textViewDescription;
		this.imageViewId = imageViewId;
		this.textViewDate = textViewDate;
	}

	public Integer getRowId() {
		return rowId;
	}

	public RowType getRowType() {
		return rowType;
	}

	public String getTitle() {
		return textViewTitle;
	}

	public String getDescription() {
		return textViewDescription;
	}

	public Integer getImageId() {
		return imageViewId;
	}
	
	public String getDate(){
		return textViewDate;
	}
}
