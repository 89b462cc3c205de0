package br.com.prinevex.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import br.com.prinevex.R;
import br.com.prinevex.entidade.relatorio.transporte.UltimaPosicaoMobileListTO;
import br.com.prinevex.entidade.relatorio.transporte.UltimaPosicaoMobileTO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Lists the last positions in reverse of the received order, with an hour header before each run
 * of the same hour, and supports section indexing for fast scroll.
 */
public class AdapterListView extends BaseAdapter implements SectionIndexer {

    // Lista com os itens das seções (horas) e dos filhos (posições).
    private List<ItemUltimaPosicao> listaDesc;

    // Utilizada para montar a string nos separadores
    private List<Integer> sections;

    // Mantem o índice da primeira ocorrência de cada hora na listaDesc.
    private LinkedHashMap<Integer, Integer> hashSection;

    // Context que chamou a classe Adapter(listView).
    private Context context;

    private class ItemUltimaPosicao {
        private UltimaPosicaoMobileTO itemPosicao;
        private String lblHora;
        private Boolean isHeader = false;

        public ItemUltimaPosicao(UltimaPosicaoMobileTO itemPosicao) {
            this.itemPosicao = itemPosicao;
        }

        public ItemUltimaPosicao(String hora) {
            this.isHeader = true;
            this.lblHora = hora;
        }

        public Boolean getIsHeader(){
            return isHeader;
        }

        public UltimaPosicaoMobileTO getItemPosicao() {
            return itemPosicao;
        }

        public String getLblHora() {
            return lblHora;
        }
    }

    /**
     * Método construtor
     *
     * @param context para indicar onde está sendo chamado a classe
     */
    public AdapterListView(Context context, UltimaPosicaoMobileListTO to) {
        // utiliza as listas contidas no dados, para criar as seções
        createList(to.getListaUltimaPosicao());
        this.context = context;
    }

    /**
     * Método que retorna o tamanho da lista
     *
     * @return int com tamanho da lista
     */
    public int getCount() {
        return listaDesc.size();
    }

    /**
     * Método que retorna um item da lista
     *
     * @param index indice do item na lista
     * @return filha na posição index
     */
    public Object getItem(int index) {
        // Returns the ItemUltimaPosicao wrapper, which may be a header, not the position object.
        return listaDesc.get(index);
    }

    /**
     * Método que retorna o ID do item da lista
     *
     * @param position posição do item
     * @return sempre zero
     */
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Método que retorna uma View do listView
     *
     * @param index      indice da lista com a posição que está sendo modificada
     * @param convertView view para ser modificada
     * @param parent     ViewGroup
     * @return View do listView pronta para ser mostrada ao usuário
     */
    @SuppressWarnings("deprecation")
    public View getView(int index, View convertView, ViewGroup parent) {
        // Neste bloco atribuimos os valores iniciais a serem atribuídos em cada item da lista.
        if (convertView == null) {
            // The context must be an Activity. Fonts are set only when a row is inflated, and
            // recycled rows keep them.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.layout_listview_row, null);
            LinearLayout nodeItem = convertView.findViewById(R.id.lineText);
            TextView hours = nodeItem.findViewById(R.id.textHours);
            hours.setTypeface(Typeface.createFromAsset(hours.getContext().getAssets(), hours.getContext().getString(R.string.font_lexia_std_lt)));
            TextView onoff = nodeItem.findViewById(R.id.textOnOff);
            onoff.setTypeface(Typeface.createFromAsset(onoff.getContext().getAssets(), onoff.getContext().getString(R.string.font_lexia_std_lt)));
            TextView address = convertView.findViewById(R.id.textAddress);
            address.setTypeface(Typeface.createFromAsset(address.getContext().getAssets(), address.getContext().getString(R.string.font_lexia_std_rg)));
            TextView speed = convertView.findViewById(R.id.textSpeed);
            speed.setTypeface(Typeface.createFromAsset(speed.getContext().getAssets(), speed.getContext().getString(R.string.font_lexia_std_lt)));
        }

        // Neste bloco fazemos a definição de qual objeto estamos trabalhando para que possamos mudar
        // (de acordo com suas posição na lista) e escolhermos sua View a ser modificada na view.

        // Obtem o objeto da listaDesc.
        ItemUltimaPosicao item = listaDesc.get(index);

        // Obtem o objeto pertencente ao item da lista.
        UltimaPosicaoMobileTO itemPosicao;

        // A LinearLayout abaixo é o separador da listView
        LinearLayout nodeSection = convertView.findViewById(R.id.section);
        // A LinearLayout abaixo é o item da listView
        LinearLayout nodeItem = convertView.findViewById(R.id.lineText);

        // Verifica-se se a posição contem um item do tipo seção (header) ou item (filhos).
        if (item.getIsHeader()) {
            // Faz-se a separação do item e seção.
            nodeSection.setVisibility(View.VISIBLE);
            // Both visibilities are set on every call because a recycled row may come from the
            // other kind.
            nodeItem.setVisibility(View.GONE);

            // Abaixo pegamos o elemento do layout_list que contem a caixa de seção
            TextView textSection = nodeSection.findViewById(R.id.sectionText);

            // Extraímos o número da hora contido no rótulo da seção
            int hora = Integer.parseInt(item.getLblHora().substring(0, 2));

            // Verificação para identificar se hora deverá ser hora ou horas
            if (hora == 0 || hora == 1) {
                // Singular label only for 0 and 1. A header "09" shows 9 with the plural string.
                textSection.setText(hora + textSection.getContext().getString(R.string.adapter_listview_hora));
            } else {
                textSection.setText(hora + textSection.getContext().getString(R.string.adapter_listview_horas));
            }
        } else {
            // (Neste bloco colocamos todas as configurações personalizadas para cada item da lista.)
            nodeSection.setVisibility(View.GONE);
            nodeItem.setVisibility(View.VISIBLE);

            // Obtendo o objeto que contem os dados de um item de última posição.
            itemPosicao = item.getItemPosicao();

            // Any ignition value other than 1 shows OFF.
            String lineOnOff = (itemPosicao.getIgnicao() == 1) ? "ON" : "OFF";
            String hours = itemPosicao.getDataPosicaoGMT3Horas();
            String address = itemPosicao.getEnderecoCidade();
            String speed = String.valueOf(itemPosicao.getVelocidade());

            // Obtem da view o elemento que contem as horas
            TextView textview = convertView.findViewById(R.id.textHours);
              textview.setText(hours);

            // Obtem da view o elemento que contem o status do motor
            textview = convertView.findViewById(R.id.textOnOff);
            // "OFF" does not contain "ON", so the two branches never overlap.
            if (lineOnOff.toUpperCase().contains("ON")) {
                textview.setTextColor(this.context.getResources().getColor(R.color.ps_green));
            } else if (lineOnOff.toUpperCase().contains("OFF")) {
                textview.setTextColor(this.context.getResources().getColor(R.color.pp_black));
            }
            textview.setText(lineOnOff);

            // Obtem da view o elemento que contem o endereço
            textview = convertView.findViewById(R.id.textAddress);
            textview.setText(address);

            // Obtem da view o elemento que contem a velocidade
            textview = convertView.findViewById(R.id.textSpeed);
            textview.setText(speed + "Km/h");
        }
        return convertView;
    }

    /**
     * Método que cria as seções (onde conterá a hora por extenso) e os filhos (posições),
     * percorrendo a lista de últimas posições do fim para o início.
     *
     * @param lista lista de últimas posições
     */
    private void createList(List<UltimaPosicaoMobileTO> lista) {
        String currentHour = null;
        String flagHour = "-1";
        sections = new ArrayList<Integer>();
        hashSection = new LinkedHashMap<Integer, Integer>();
        listaDesc = new ArrayList<ItemUltimaPosicao>();
        UltimaPosicaoMobileTO itemUltimaPosicao;
        int sectionNumber = 0;
        // Walks the input from last to first. flagHour starts at "-1", so the first processed item
        // always opens a section. Input 09:10, 10:05, 10:40 gives rows [10, 10:40, 10:05, 09,
        // 09:10], hashSection {0=0, 1=3} and sections [10, 9].
        for (int i = lista.size() - 1; i >= 0; --i) {
            itemUltimaPosicao = lista.get(i);
            currentHour = itemUltimaPosicao.getDataPosicaoGMT3Horas();
            if (!currentHour.startsWith(flagHour)) {
                // The hour is the text before the first ':'. Without a ':' indexOf returns -1 and
                // subSequence throws. getView parses its first two characters, so the hour needs
                // at least two digits.
                String idHour = currentHour.subSequence(0, currentHour.indexOf(":")).toString();
                flagHour = idHour;
                // Maps the section number to the header's index in listaDesc.
                hashSection.put(sectionNumber, listaDesc.size());
                ItemUltimaPosicao ultimaPosicao = new ItemUltimaPosicao(idHour);
                listaDesc.add(ultimaPosicao);
                sections.add(Integer.valueOf(idHour));
                ++sectionNumber;
            }
            ItemUltimaPosicao ultimaPosicao = new ItemUltimaPosicao(itemUltimaPosicao);
            listaDesc.add(ultimaPosicao);
        }
    }

    /**
     * Método que procura a primeira ocorrência da seção passada por parâmetro, para que quando
     * clicar na seção, o conteúdo seja exibido abaixo.
     *
     * @param section seção que está sendo passada para
     * @return a posição na ordem da sequência
     */
    public int getPositionForSection(int section) {
        // Only 0 to sections.size() - 1 are keys. Any other value yields null, and unboxing it
        // throws NullPointerException.
        return hashSection.get(section);
    }

    /**
     * Método que procura a sessão pela posição. Quando clicar em uma seção,
     * a listView se posicionará no primeiro elemento de mesmo id da seção clicada.
     *
     * @param position posição a ser procurada na listView
     * @return valor para que o app saiba a diferença entre uma seção
     */
    @SuppressWarnings("unchecked")
    public int getSectionForPosition(int position) {
        // LinkedHashMap keeps insertion order, so these are header indices in ascending order,
        // which the range test below relies on.
        ArrayList<Integer> list = new ArrayList(hashSection.values());
        for (int i = 0; i < list.size() - 1; ++i) {
            if (position >= list.get(i) && position < list.get(i + 1)) {
                return i;
            }
        }
        // Past the last header the position is in the last section.
        return Math.max(0, list.size() - 1);
    }

    public Object[] getSections() {
        return sections.toArray();
    }
}
