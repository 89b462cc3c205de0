/*
 * Shows a list of last known positions that a caller pushes in through
 * atualizaUltimaPosicaoMobileList. The layout is inflated once and kept in a field, so a later
 * onCreateView returns the same view tree, and each update swaps in a new adapter.
 */
package br.com.prinevex.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import br.com.prinevex.R;
import br.com.prinevex.entidade.relatorio.transporte.UltimaPosicaoMobileListTO;

public class FragmentHistoricList extends Fragment {

    private RelativeLayout layoutHistoricList;
    private ListView listViewHistoric;
    private AdapterListView adapter;

    /**
     * Needs onCreateView to have run first, since listViewHistoric is only set there; each call
     * builds a new adapter around the whole list.
     */
    public void atualizaUltimaPosicaoMobileList(UltimaPosicaoMobileListTO ultimasPosicoes) {
        adapter = new AdapterListView(getActivity(), ultimasPosicoes);
        listViewHistoric.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        if (layoutHistoricList == null) {
            layoutHistoricList = (RelativeLayout) inflater.inflate(R.layout.fragment_historic_list, container, false);
            listViewHistoric = layoutHistoricList.findViewById(R.id.listHistoric);
        }
        return layoutHistoricList;
    }
}
