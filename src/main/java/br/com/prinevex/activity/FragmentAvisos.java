/*
 * Shows the user's push notice history (anchor, speed and document expiry alerts) as a paged list,
 * where notices can be marked read and deleted. loadAvisos asks ControlePrincipal for page
 * `pagina`, and every server reply comes back through updateUI, which passes list replies on to
 * ControlePrincipal. setListAvisos merges each page into the adapter and points the cached list at
 * the adapter's accumulated rows, so the fragment, adapter and cache share one list object.
 * EndlessScrollListener requests further pages until a short page sets stopPagination. Tapping an
 * unread row marks it read at once; updateUI later confirms or reverts that mark. Deletions post
 * to the server, remove the id from the cache and re-render from it.
 */
package br.com.prinevex.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.prinevex.ControlePrincipal;
import br.com.prinevex.R;
import br.com.prinevex.Utils;
import br.com.prinevex.entidade.IMessageRest;
import br.com.prinevex.entidade.infra.transporte.HistoricoPushListTO;
import br.com.prinevex.entidade.infra.transporte.HistoricoPushTO;
import br.com.prinevex.entidade.infra.transporte.TipoPush;
import br.com.prinevex.entidade.metadado.Base;
import br.com.prinevex.entidade.metadado.Header;
import br.com.prinevex.entidade.transporte.EmptyTO;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Passes itself as the callback on every ControlePrincipal request, so all replies for this screen
 * arrive in updateUI.
 */
public class FragmentAvisos extends Fragment implements ICallbackServer {

    public static final String TAG = "FragmentAvisos";
    private ListView listViewAvisos;
    private CustomAdapterAvisos adapter;
    /**
     * Page number sent with the next load request; the scroll listener copies its page counter
     * here. Page 0 is the first page, and setListAvisos replaces rows rather than appending while
     * it is 0.
     */
    public int pagina = 0;
    /**
     * Set when a page of other than 10 notices arrives; while true the scroll listener requests
     * nothing more, and nothing in this class sets it back to false.
     */
    public boolean stopPagination = false;
    private TextView textViewSemAvisos;
    /**
     * True while a read mark awaits its server reply; while set, taps mark no other notice.
     */
    private boolean alterando = false;
    private FloatingActionButton floatingActionButtonDelete;
    private LinearLayout view = null;
    /**
     * After setListAvisos this is the adapter's own accumulated list, so deleteAll walks every
     * loaded notice, not just the last page.
     */
    private List<HistoricoPushTO> listaAvisos = new ArrayList<>();
    /**
     * Row background and notice of the pending read mark, kept so updateUI can repaint and reset
     * them on an error reply.
     */
    View avisoAlterandoView;
    HistoricoPushTO avisoAlterando;
    FrameLayout progressBarHolder;
    AlphaAnimation inAnimation;
    AlphaAnimation outAnimation;
    private CoordinatorLayout coordinatorLayout;

    /**
     * Fades the overlay in over 200 ms; progressBarHolder is only set in onCreateView, so this
     * must not run before it.
     */
    public void showLoading() {
        inAnimation = new AlphaAnimation(0f, 1f);
        inAnimation.setDuration(200);
        progressBarHolder.setAnimation(inAnimation);
        progressBarHolder.setVisibility(View.VISIBLE);
    }

    /**
     * Called from updateUI on list and error replies only; the other reply types leave the overlay
     * as it is.
     */
    public void hideLoading(){
        outAnimation = new AlphaAnimation(1f, 0f);
        outAnimation.setDuration(200);
        progressBarHolder.setAnimation(outAnimation);
        progressBarHolder.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_avisos, container, false);
        listViewAvisos = view.findViewById(R.id.listViewAvisos);
        progressBarHolder = view.findViewById(R.id.progressBarHolder);
        floatingActionButtonDelete = view.findViewById(R.id.floatingActionButtonDelete);
        // Stays hidden until a render finds at least one row; refreshView and setListAvisos toggle
        // it.
        floatingActionButtonDelete.setVisibility(View.GONE);
        floatingActionButtonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for confirmation first, since deleteAll removes every loaded notice; the
                // negative button only dismisses.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(FragmentAvisos.this.getString(R.string.aviso_remover_ancora));
                builder.setMessage(FragmentAvisos.this.getString(R.string.aviso_remover_ancora_msg));
                builder.setPositiveButton(FragmentAvisos.this.getString(R.string.label_confirmar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteAll();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(FragmentAvisos.this.getString(R.string.label_cancelar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                // Create the AlertDialog
                builder.show();

            }
        });

            // On first creation adapter is still null here, so the real adapter is attached later
            // by setListAvisos or loadSemPermissao.
            listViewAvisos.setAdapter(adapter);
            // Requests the next page whenever the user scrolls near the end of the loaded rows.
            listViewAvisos.setOnScrollListener(new EndlessScrollListener());


        return view;
    }


    /**
     * Stamps each notice with the current time as its view date and posts one delete request per
     * notice, then drops their ids from the cache. The ids are collected first and removed only
     * after the loop, so the removal never runs while listaAvisos, which can be the same object as
     * the cached list, is being iterated.
     */
    public void deleteAll(){
        List<Integer> listIdDeletar = new ArrayList<>();
        if( listaAvisos.size() > 0){
            for(HistoricoPushTO aviso : listaAvisos){
                aviso.setDataVisualizacao( Utils.formatDateToXml(new GregorianCalendar()));
                ControlePrincipal.getInstance().postExcluirHistoricoPush(aviso, this);
                listIdDeletar.add(aviso.getId());
            }
            for(Integer idDeletar : listIdDeletar){
                ControlePrincipal.getInstance().removeAviso(idDeletar.intValue());
            }
            // Renders again from the cache; an empty result shows the no-notices text only when
            // pagina is 0.
            setListAvisos(ControlePrincipal.getInstance().getListAvisos());
            refreshView();
        } else {
            // Nothing loaded, so nothing is posted; the user gets a toast instead.
            Toast.makeText(getActivity(), getString(R.string.sem_avisos), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The framework needs a public no-argument constructor to recreate the fragment.
     */
    public FragmentAvisos(){
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    /**
     * Invalidates the adapter so every row is rebuilt, then shows the delete button only when rows
     * remain; adapter must already exist.
     */
    public void refreshView(){
        adapter.notifyDataSetInvalidated();

        if(adapter.getItensCount() > 0){
            floatingActionButtonDelete.setVisibility(View.VISIBLE);
        } else {
            floatingActionButtonDelete.setVisibility(View.GONE);
        }

    }

    /**
     * The page is taken from pagina, so callers set it first; the reply reaches updateUI, which
     * hides the overlay again.
     */
    public void loadAvisos(){
        showLoading();
        ControlePrincipal.getInstance().postLoadHistoricoPush(this, pagina);
    }

    /**
     * Uses the empty-state label for the permission error and clears the rows, creating the
     * adapter if none exists yet. listaAvisos keeps its old contents, so deleteAll can still act
     * on them.
     */
    public void loadSemPermissao(){
        textViewSemAvisos.setVisibility(View.VISIBLE);
        textViewSemAvisos.setText(getString(R.string.erro_permissao_gps));
        if(adapter == null){
            adapter = new CustomAdapterAvisos(getActivity(), listaAvisos);
            listViewAvisos.setAdapter(adapter);
        }
        adapter.setAvisoList(new ArrayList<HistoricoPushTO>());
        adapter.notifyDataSetChanged();
    }

    /**
     * listaPush must not be null. Pages hold 10 notices: a page of 7 ends pagination, while a page
     * of exactly 10 keeps it going, so one more page is requested. The cached list given back after
     * a deletion is no page and leaves pagination as it was.
     */
    public void setListAvisos(HistoricoPushListTO listaPush){
        listaAvisos = listaPush.getListaHistoricoPushTO();
        if(listaAvisos.size() != 10 && (adapter == null || listaAvisos != adapter.getListaAvisos())){
            stopPagination = true;
        }
        // The empty-state text appears only when the first page is empty; an empty later page
        // leaves the earlier rows and hides the label.
        if( pagina == 0 && listaAvisos.size() < 1){
            textViewSemAvisos.setVisibility(View.VISIBLE);
        } else {
            textViewSemAvisos.setVisibility(View.GONE);
        }
        // The first result wraps that very list, which the append below then extends.
        if(adapter == null){
            adapter = new CustomAdapterAvisos(getActivity(), listaAvisos);
            listViewAvisos.setAdapter(adapter);
        }
        // A first page, or the cached list given back after a deletion, replaces the rows.
        if(pagina == 0 || listaAvisos == adapter.getListaAvisos())
            adapter.setAvisoList(new ArrayList<HistoricoPushTO>());
        // Appends rather than replaces, so the adapter accumulates every page loaded so far, and
        // listaAvisos holds them all for deleteAll.
        adapter.addAvisoList(listaAvisos);
        listaAvisos = adapter.getListaAvisos();
        // Handing the adapter's list to the cache is what lets the identity checks above recognise
        // the cache when deleteAll or a single delete passes it back in.
        HistoricoPushListTO avisosCache = ControlePrincipal.getInstance().getListAvisos();
        if(avisosCache != null){
            avisosCache.setListaHistoricoPush(adapter.getListaAvisos());
        }

        // Redraws with the merged rows; the delete button then follows the row count.
        adapter.notifyDataSetChanged();

        if(adapter.getItensCount() > 0){
            floatingActionButtonDelete.setVisibility(View.VISIBLE);
        } else {
            floatingActionButtonDelete.setVisibility(View.GONE);
        }

    }

    /**
     * Listeners are attached here, and textViewSemAvisos is only found at the end, so
     * setListAvisos and loadSemPermissao need this to have run.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Rows carry their own spacing through the margins set in getView.
        listViewAvisos.setDividerHeight(0);

        // A long press offers a single delete option for that row.
        listViewAvisos.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int pos, long l) {
                final CharSequence[] items= {getString(R.string.label_deletar)};

                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.aviso_remover_ancora))
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The notice is looked up when the option is chosen, by the
                                // position captured at press time.
                                HistoricoPushTO aviso = adapter.getItem(pos);
                                // Same sequence as deleteAll for one notice: stamp the view date,
                                // post the delete, drop it from the cache, render from the cache.
                                aviso.setDataVisualizacao( Utils.formatDateToXml(new GregorianCalendar()));
                                ControlePrincipal.getInstance().postExcluirHistoricoPush(aviso, FragmentAvisos.this);
                                ControlePrincipal.getInstance().removeAviso(aviso.getId());
                                setListAvisos(ControlePrincipal.getInstance().getListAvisos());
                                refreshView();
                            }
                        });
                AlertDialog dialog = alert.create();
                dialog.show();

                // Returning true consumes the long press, so the tap listener below does not also
                // fire.
                return true;
            }

        });

        listViewAvisos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, View view, final int pos, long l) {
                // Only one read mark may be pending; while alterando is set, a tap skips marking
                // and goes straight to the delete dialog.
                if( !alterando ){
                    avisoAlterando = adapter.getItem(pos);
                    // A null or empty view date means unread, which getView paints red.
                    if(    (avisoAlterando.getDataVisualizacao() == null)
                            || (avisoAlterando.getDataVisualizacao().isEmpty()) ){
                        // Mark the item as read locally before the server confirms it
                        avisoAlterandoView = view.findViewById(R.id.layout_background_read);
                        // The row is painted blue, the read colour, at once. An error header in
                        // updateUI before the reply paints it red again.
                        avisoAlterandoView.setBackgroundColor(getResources().getColor(R.color.ps_blue_light));
                        alterando = true;
                        // The view date is set before the request so readItem sends it; an error
                        // reply sets it back to null.
                        avisoAlterando.setDataVisualizacao(Utils.formatDateToXml(new GregorianCalendar()));
                        readItem(avisoAlterando);

                    }

                }

                // Each tap, whether or not it marked the notice read, then offers the same delete
                // dialog as a long press.
                final CharSequence[] items= {getString(R.string.label_deletar)};
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.aviso_remover_ancora))
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                HistoricoPushTO aviso = adapter.getItem(pos);
                                aviso.setDataVisualizacao( Utils.formatDateToXml(new GregorianCalendar()));
                                ControlePrincipal.getInstance().postExcluirHistoricoPush(aviso, FragmentAvisos.this);
                                ControlePrincipal.getInstance().removeAviso(aviso.getId());
                                setListAvisos(ControlePrincipal.getInstance().getListAvisos());
                                refreshView();
                            }
                        });
                AlertDialog dialog = alert.create();
                dialog.show();
            }

        });


        // Looked up in the activity's view tree, not the fragment's own layout.
        textViewSemAvisos = getActivity().findViewById(R.id.textViewSemAvisos);
    }

    /**
     * getCount, getItem and getView all read the listaAvisos field, which setAvisoList swaps and
     * addAvisoList extends, so callers must notify after changing it.
     */
    class CustomAdapterAvisos extends ArrayAdapter<HistoricoPushTO> {



        private List<HistoricoPushTO> listaAvisos = new ArrayList<HistoricoPushTO>();

        public List<HistoricoPushTO> getListaAvisos() {
            return listaAvisos;
        }

        public CustomAdapterAvisos(Context context, List<HistoricoPushTO> listaAvisos) {
            super(context, R.layout.fragment_avisos, listaAvisos);
            this.listaAvisos = listaAvisos;
        }

        @Override
        public int getCount(){
            return listaAvisos.size();
        }

        @Override
        public HistoricoPushTO getItem(int i){
            // A position at or past the end yields null instead of an index exception.
            if (listaAvisos.size() <= i){
                return null;
            }
            return listaAvisos.get(i);
        }

        @Override
        public View getView(int posicao, View view, ViewGroup parent) {
            ViewHolder holder = null;

            // New rows are inflated and their views looked up once; recycled rows get the same
            // holder back from the tag.
            if (view == null) {
                LayoutInflater inflater = getActivity().getLayoutInflater();
                view = inflater.inflate(R.layout.layout_view_aviso, parent, false);

                holder = new ViewHolder();
                holder.viewBackground = view.findViewById(R.id.layout_background_read);
                holder.imageView = view.findViewById(R.id.imgViewAvisoTipo);
                holder.textViewTitle = view.findViewById(R.id.textViewAvisoTitle);
                holder.textViewTitle.setTypeface(Utils.getFontBold(getActivity()));
                holder.textViewDesc = view.findViewById(R.id.textViewAvisoDetalhe);
                holder.textViewDataHora = view.findViewById(R.id.textViewAvisoDataHora);
                holder.textViewPlacaCarro = view.findViewById(R.id.textViewPlacaCarro);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            HistoricoPushTO aviso = listaAvisos.get(posicao);
            if (aviso != null) {

                // Every view of the row is tagged with the notice id.
                holder.imageView.setTag(aviso.getId());
                holder.textViewPlacaCarro.setTag(aviso.getId());
                holder.textViewTitle.setTag(aviso.getId());
                holder.textViewDesc.setTag(aviso.getId());
                holder.textViewDataHora.setTag(aviso.getId());
                holder.viewBackground.setTag(aviso.getId());

                String strDataHora = "";
                if(aviso.getDataNotificacao() != null) {
                    strDataHora = Utils.formatDate(aviso.getDataNotificacao());

                }else{
                    strDataHora = "";
                }

                String strTitulo = "";
                String strDetalhe = "";
                // Anchor and speed alerts get their own icons; every other type gets the document
                // icon, with texts only for CNH, IPVA and licensing, so any further type shows an
                // empty title and detail.
                if(aviso.getTipo() == TipoPush.ALERTA_ANCORA){
                    holder.imageView.setImageDrawable(getResources().getDrawable(R.drawable.avisos_icon_ancora));
                    strTitulo = FragmentAvisos.this.getString(R.string.tit_aviso_ancora);
                    strDetalhe = FragmentAvisos.this.getString(R.string.txt_aviso_ancora);
                } else if(aviso.getTipo() == TipoPush.ALERTA_VELOCIDADE){
                    holder.imageView.setImageDrawable(getResources().getDrawable(R.drawable.avisos_icon_velocidade));
                    strTitulo = FragmentAvisos.this.getString(R.string.tit_aviso_velocidade);
                    strDetalhe = FragmentAvisos.this.getString(R.string.txt_aviso_velocidade);
                } else {
                    holder.imageView.setImageDrawable(getResources().getDrawable(R.drawable.avisos_icon_documentacao));
                    if(aviso.getTipo() == TipoPush.VENCIMENTO_CNH){
                        strTitulo = FragmentAvisos.this.getString(R.string.tit_aviso_cnh);
                        strDetalhe = FragmentAvisos.this.getString(R.string.txt_aviso_cnh);
                    } else if(aviso.getTipo() == TipoPush.VENCIMENTO_IPVA){
                        strTitulo = FragmentAvisos.this.getString(R.string.tit_aviso_ipva);
                        strDetalhe = FragmentAvisos.this.getString(R.string.txt_aviso_ipva);
                    } else if(aviso.getTipo() == TipoPush.VENCIMENTO_LICENCIAMENTO){
                        strTitulo = FragmentAvisos.this.getString(R.string.tit_aviso_licenciamento);
                        strDetalhe = FragmentAvisos.this.getString(R.string.txt_aviso_licenciamento);
                    }
                }
                // A non-empty server message replaces the fixed detail text.
                if(!Utils.isNullOrEmpty(aviso.getMensagem())){
                    strDetalhe = strDetalhe.replace("[ALERTA_VELOCIDADE]","").replace("[ALERTA_ANCORA]","");
                    strDetalhe = aviso.getMensagem();
                }
                String strVeiculo = "";
                if(!Utils.isNullOrEmpty(aviso.getPlaca())){
                    strVeiculo = aviso.getPlaca();
                }

                holder.textViewPlacaCarro.setText( strVeiculo );
                holder.textViewTitle.setText( strTitulo );
                holder.textViewDesc.setTypeface(Utils.getFont(getActivity()));
                holder.textViewDesc.setText( strDetalhe );
                holder.textViewDataHora.setText( strDataHora );

                // Set on every bind because rows are recycled: read notices blue, unread red.
                if((aviso.getDataVisualizacao() != null) && (!aviso.getDataVisualizacao().isEmpty())){
                    holder.viewBackground.setBackgroundColor(getResources().getColor(R.color.ps_blue_light));
                } else {
                    holder.viewBackground.setBackgroundColor(getResources().getColor(R.color.ps_red_light));
                }

                // The first and last rows get 12 dp of top and bottom spacing, since the list has
                // no dividers; a recycled row gets the layout's 6 dp back elsewhere.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.viewBackground.getLayoutParams();
                lp.topMargin = Utils.getPixelsFromDp(getActivity(), posicao == 0 ? 12 : 6);
                // With 5 rows, position 0 gets 12 dp above and 6 below, position 4 gets 6 above
                // and 12 below; a single row gets 12 on both sides.
                lp.bottomMargin = Utils.getPixelsFromDp(getActivity(), posicao == getCount()-1 ? 12 : 6);
                holder.viewBackground.setLayoutParams(lp);


            }
            return view;
        }

        /**
         * Swaps the list reference without notifying; setListAvisos and loadSemPermissao notify
         * afterwards.
         */
        public void setAvisoList(List<HistoricoPushTO> listaAvisos){
            this.listaAvisos = listaAvisos;
        }

        /**
         * Appends into whatever list the adapter currently holds, so after setAvisoList with a
         * fresh list a page starts a clean set, and otherwise it extends the existing one.
         */
        public void addAvisoList(List<HistoricoPushTO> listaAvisos){
            this.listaAvisos.addAll(listaAvisos);
        }

        public int getItensCount(){
            return listaAvisos.size();
        }
    }


    /**
     * Trace with the defaults: loading starts true and previousTotal 0. A first page of 10 rows
     * gives 10 > 0, so loading turns false, previousTotal becomes 10 and currentPage 1. With 6
     * rows visible and the first at 0, 10 − 6 = 4 ≤ 0 + 5, so pagina becomes 1, loadAvisos runs
     * and loading turns true until the row count grows again.
     */
    public class EndlessScrollListener implements AbsListView.OnScrollListener {

        // The minimum amount of items to have below your current scroll position
        // before loading more.
        private int visibleThreshold = 5;
        // The current offset index of data you have loaded
        private int currentPage = 0;
        // The total number of items in the dataset after the last load
        private int previousTotal = 0;
        // True if we are still waiting for the last set of data to load.
        private boolean loading = true;

        public EndlessScrollListener() {
        }
        /**
         * Requests the next page once fewer than this many rows remain below the visible ones.
         */
        public EndlessScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

            // After stopPagination is set, scrolling no longer requests anything.
            if (!stopPagination){
                // If it's still loading, we check to see if the dataset count has
                // changed, if so we conclude it has finished loading and update the current page
                // number and total item count.
                if (loading && (totalItemCount > previousTotal)) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }

                // If it isn't currently loading, we check to see if we have breached
                // the visibleThreshold and need to reload more data.
                // If we do need to reload some more data, we request the next page.
                if (!loading
                        && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {

                    pagina = currentPage;
                    loadAvisos();
                    loading = true;

                }
            }
        }

        /**
         * Only position changes matter, so scroll state changes are ignored.
         */
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }



    }

    /**
     * Sends the notice with its new view date; the reply comes back through updateUI.
     */
    public void readItem(HistoricoPushTO dados){
        ControlePrincipal.getInstance().postAlterarHistoricoPush(dados,this);
    }

    /**
     * Replies are checked for a header message first, then by type. Every reply is cast to Base,
     * and any exception, a failed cast included, is caught and printed so one bad reply cannot end
     * the screen.
     */
    @Override
    public void updateUI(IMessageRest entidade) {
        try{
            if (entidade != null) {
                Base base = (Base) entidade;
                Header header = base.getHeader();
                // A header message means the request failed or was refused. A read mark still
                // awaiting its reply is undone, view date included, and the friendly text is shown.
                if (header != null && (header.getMensagem() != null)) {
                    hideLoading();
                    // Only a read mark still pending is undone; a reply to a delete or page load
                    // finds these fields null.
                    if (avisoAlterandoView != null) {
                        avisoAlterandoView.setBackgroundColor(getResources().getColor(R.color.ps_red_light));
                        alterando = false;
                        avisoAlterando.setDataVisualizacao(null);
                        avisoAlterando = null;
                        avisoAlterandoView = null;
                    }
                    String mensagem = header.getMensagemAmigavel( getActivity() );
                    Toast.makeText(getActivity(), mensagem, Toast.LENGTH_LONG).show();
                } else if (entidade instanceof HistoricoPushListTO) {
                    hideLoading();
                    HistoricoPushListTO histPushTO = (HistoricoPushListTO) entidade;
                    // The page is handed to ControlePrincipal; this method does not render it.
                    ControlePrincipal.getInstance().setHistoricoPushListTO(histPushTO);
                } else if (entidade instanceof EmptyTO) {
                    // nothing to update
                } else if (entidade instanceof HistoricoPushTO) {
                    // A HistoricoPushTO reply confirms a read update, so the next tap may mark
                    // another notice and a later error leaves this one as it is.
                    alterando = false;
                    avisoAlterando = null;
                    avisoAlterandoView = null;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    static class ViewHolder {
        private LinearLayout viewAviso;
        private LinearLayout viewBackground;
        private ImageView imageView;
        private TextView textViewTitle;
        private TextView textViewDesc;
        private TextView textViewDataHora;
        private TextView textViewPlacaCarro;
    }


}
