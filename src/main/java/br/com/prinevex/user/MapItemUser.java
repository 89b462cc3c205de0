package br.com.prinevex.user;

import android.content.Context;

import br.com.prinevex.R;
import br.com.prinevex.map.MapItem;

public class MapItemUser extends MapItem {

	/**
	 * The anchor of 0.9, 0.9 is measured from the icon's top-left, so the position sits near its
	 * bottom-right corner.
	 */
	public MapItemUser(int resourceIcon, Context context) {
		super(resourceIcon, context);
		
		/*
		 * Set the anchor point for the "Your position" icon
		 */
		markerOptionsItem = markerOptionsItem.anchor(0.9f, 0.9f);

		/*
		 * Get the resources string and set it as the item title
		 */
		setTitle(context.getString(R.string.minha_posicao_atual));
	}
}
