package br.com.prinevex.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import br.com.prinevex.R;
import br.com.prinevex.entidade.relatorio.transporte.UltimaPosicaoMobileListTO;

/**
 * Mapa do histórico: um FragmentMap (fragment filho) com as posições do dia e uma barra que passa
 * por elas. O progresso da barra é o índice da posição mostrada como o veículo; as anteriores
 * ficam como pontos do trajeto.
 */
public class FragmentHistoricMap extends Fragment {

    private RelativeLayout layoutHistoricMap;
    private FragmentMap fragmentMap;
    private SeekBar seekBarHistorico;
    private UltimaPosicaoMobileListTO ultimasPosicoes;
    /**
     * O FragmentMap avisa por OnFinishFragmentMap quando o mapa está pronto.
     */
    private boolean mapaPronto = false;

    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            mostraPosicao(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * Guarda as posições do dia; são mostradas assim que o mapa estiver pronto.
     */
    public void atualizaUltimaPosicaoMobileList(UltimaPosicaoMobileListTO ultimasPosicoes) {
        this.ultimasPosicoes = ultimasPosicoes;
        mostraHistorico();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // O layout e o mapa são criados só na primeira chamada.
        if (layoutHistoricMap == null) {
            layoutHistoricMap = (RelativeLayout) inflater.inflate(R.layout.fragment_historic_map, container, false);
            seekBarHistorico = layoutHistoricMap.findViewById(R.id.seekBarHistorico);
            seekBarHistorico.setMax(0);
            seekBarHistorico.setOnSeekBarChangeListener(seekBarListener);

            fragmentMap = new FragmentMap();
            fragmentMap.setOnFinishFragmentMap(new FragmentMap.OnFinishFragmentMap() {
                @Override
                public void onFinish() {
                    mapaPronto = true;
                    mostraHistorico();
                }
            });
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.layoutHistoricMapa, fragmentMap);
            transaction.commit();
        }
        return layoutHistoricMap;
    }

    /**
     * Põe as posições no mapa e volta a barra para a primeira delas.
     */
    private void mostraHistorico() {
        if (!mapaPronto || ultimasPosicoes == null) {
            return;
        }
        fragmentMap.setHistoricoUltimasPosicoes(ultimasPosicoes);

        int total = ultimasPosicoes.getListaUltimaPosicao().size();
        // Sem o listener, para não mostrar posições enquanto a barra é ajustada.
        seekBarHistorico.setOnSeekBarChangeListener(null);
        seekBarHistorico.setMax(total > 0 ? total - 1 : 0);
        seekBarHistorico.setProgress(0);
        seekBarHistorico.setOnSeekBarChangeListener(seekBarListener);

        if (total > 0) {
            mostraPosicao(0);
        }
    }

    /**
     * Mostra a posição do índice como o veículo, com a sua janela de informações.
     */
    private void mostraPosicao(int indice) {
        if (!mapaPronto || ultimasPosicoes == null || ultimasPosicoes.getListaUltimaPosicao().isEmpty()) {
            return;
        }
        fragmentMap.updateHistorico(indice);
        fragmentMap.showInfoVehicle();
    }
}
