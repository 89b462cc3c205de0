/*
 * Holds the fixed data of a placeholder row, set once in the constructor. RowDestino reads only
 * rowId and title. The adapter passes the row position as rowId, the DESTINO type, and nulls for
 * description, image and date.
 */
package br.com.prinevex.activity.transito;

public class Transito {

	private final Integer rowId;

	private final String title;

	private final String description;

	private final Integer imageId;

	private final String date;

	private final RowType rowType;

	public Transito(Integer rowId, RowType rowType, String title, String description, Integer imageId, String date) {
		super();
		this.rowId = rowId;
		this.rowType = rowType;
		this.title = title;
		this.description = description;
		this.imageId = imageId;
		this.date = date;
	}

	public Integer getRowId() {
		return rowId;
	}

	public RowType getRowType() {
		return rowType;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public Integer getImageId() {
		return imageId;
	}
	
	public String getDate(){
		return date;
	}
}
