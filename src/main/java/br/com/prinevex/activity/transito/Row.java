/*
 * A list row builds or reuses its view and reports its view type.
 */
package br.com.prinevex.activity.transito;

import android.view.View;

public interface Row {
    View getView(View convertView);
    int getViewType();
}
