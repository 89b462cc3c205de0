package br.com.prinevex;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;

import br.com.prinevex.activity.ActivityTabs;
import br.com.prinevex.activity.FragmentAvisos;
import br.com.prinevex.activity.FragmentMap;
import br.com.prinevex.activity.ICallbackServer;
import br.com.prinevex.activity.transito.FragmentTransito;
import br.com.prinevex.entidade.alerta.Acao;
import br.com.prinevex.entidade.alerta.Condicao;
import br.com.prinevex.entidade.alerta.Operador;
import br.com.prinevex.entidade.alerta.ParametroCondicao;
import br.com.prinevex.entidade.alerta.transporte.CondicaoRequestTO;
import br.com.prinevex.entidade.alerta.transporte.RegraListTO;
import br.com.prinevex.entidade.alerta.transporte.RegraTO;
import br.com.prinevex.entidade.alerta.transporte.RegraVeiculoTO;
import br.com.prinevex.entidade.espacial.Ponto;
import br.com.prinevex.entidade.espacial.transporte.MapaRetratoRequestTO;
import br.com.prinevex.entidade.espacial.transporte.RotaComMapaRequestTO;
import br.com.prinevex.entidade.espacial.transporte.RotaComMapaResponseTO;
import br.com.prinevex.entidade.espacial.transporte.RotaRequestTO;
import br.com.prinevex.entidade.infra.transporte.HistoricoPushListTO;
import br.com.prinevex.entidade.infra.transporte.HistoricoPushTO;
import br.com.prinevex.entidade.metadado.Header;
import br.com.prinevex.entidade.relatorio.transporte.FiltroRelatorioMonitoramentoPosicaoTO;
import br.com.prinevex.entidade.relatorio.transporte.UltimaPosicaoMobileListTO;
import br.com.prinevex.entidade.transporte.EmptyTO;
import br.com.prinevex.entidade.usuario.transporte.DestinoListTO;
import br.com.prinevex.entidade.usuario.transporte.DestinoTO;
import br.com.prinevex.entidade.usuario.transporte.LembreteListTO;
import br.com.prinevex.entidade.usuario.transporte.LembreteTO;
import br.com.prinevex.entidade.usuario.transporte.UsuarioSessaoTO;
import br.com.prinevex.entidade.usuario.transporte.UsuarioTO;
import br.com.prinevex.entidade.usuario.transporte.UsuarioVeiculoTO;
import br.com.prinevex.entidade.usuario.transporte.VeiculoListTO;
import br.com.prinevex.entidade.veiculo.UltimaPosicao;
import br.com.prinevex.entidade.veiculo.transporte.DispositivosEnum;
import br.com.prinevex.entidade.veiculo.transporte.VeiculoTO;

import com.google.firebase.iid.FirebaseInstanceId;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached only through getInstance or renewInstance, because the constructor is private, so every
 * screen shares the same fields.
 */
public class ControlePrincipal {
    private Context context;
    private ActivityTabs activityTabs;
    /**
     * setRadiusAnchorVehicle dereferences this whenever a plotted vehicle exists, so the map must
     * be registered through setFragmentMap before the anchor is changed.
     */
    private FragmentMap fragmentMap = null;
    private FragmentTransito fragmentTransito;
    private FragmentAvisos fragmentAvisos;
    /**
     * Starts as LOGGEDOUT in the constructor and changes only through setStateAuthentication; no
     * request method here updates it.
     */
    private EStateAuthentication stateAuthentication;
    private UsuarioSessaoTO usuarioLogged;
    private VeiculoListTO listVehicles;
    private LembreteListTO listLembrete;
    private DestinoListTO listDestino;
    private HistoricoPushListTO listAvisos;
    /**
     * Read without a null check by postRegraVeiculo, postLoadImagemTransito, postLoadLembretes,
     * postLembretes and postLoadPosicoes, so it must be set before any of them runs.
     */
    private VeiculoTO veiculoTOPlotado;
    /**
     * Stays null until setHost runs, and each resource URL is built by string concatenation, so
     * posting before setHost puts the text "null" into the URL.
     */
    private String host;
    /**
     * One instance is attached to every Header that getHeader builds, so a setter called on it
     * (token, user id, entity, login) changes the identity sent by all later requests as well.
     */
    private Header.Cliente cliente;
    private static ControlePrincipal mySelf;

    /**
     * Every new instance, including one made by renewInstance, starts logged out with a fresh
     * client whose identifier is fixed here.
     */
    private ControlePrincipal() {
        stateAuthentication = EStateAuthentication.LOGGEDOUT;
        cliente = new Header.Cliente();
        cliente.setIdentificador("SIGGO_MOBILE_ANDROID");
    }

    /**
     * Uses context, so setContext must be called first or this throws a NullPointerException.
     */
    public void setHost(){
        host = context.getString(R.string.host);
    }

    public EStateAuthentication getStateAuthentication() {
        return stateAuthentication;
    }

    /**
     * Updates the plotted vehicle's radius and flag and then redraws or clears the anchor on the
     * map. When no vehicle is plotted the call does nothing, including on the map.
     */
    public void setRadiusAnchorVehicle(int radius, boolean enable){
        if (veiculoTOPlotado != null) {
            veiculoTOPlotado.setRadiusAnchor(radius);
            veiculoTOPlotado.setAnchorEnable(enable);
            if (enable)
                fragmentMap.updateAnchor(radius, false);
            else
                fragmentMap.removeAnchor();
        }
    }

    /**
     * Only stores the rule on the plotted vehicle; postRegraVeiculo later reads its id when
     * updating a speed rule. The call is ignored when no vehicle is plotted.
     */
    public void setRegraVelocidade(RegraTO regraVelocidade){
        if (veiculoTOPlotado != null)
            veiculoTOPlotado.setRegraVelocidade(regraVelocidade);
    }

    /**
     * Only stores the rule on the plotted vehicle; postRegraVeiculo reads its id for anchor
     * updates. The call is ignored when no vehicle is plotted.
     */
    public void setRegraAncora(RegraTO regraAncora){
        if (veiculoTOPlotado != null)
            veiculoTOPlotado.setRegraAncora(regraAncora);
    }

    public void setVeiculoPlotado(VeiculoTO veiculoTOPlotado) {
        this.veiculoTOPlotado =  veiculoTOPlotado;
    }

    public VeiculoTO getVeiculoPlotado(){
        return veiculoTOPlotado;
    }


    /**
     * Creates the instance on the first call, and every later call returns that same object until
     * renewInstance replaces it.
     */
    public static ControlePrincipal getInstance() {
        if (mySelf == null)
            mySelf = new ControlePrincipal();

        return mySelf;
    }

    /**
     * Discards all session state. The new instance has no context, host, user, lists or registered
     * screens, so setContext, setHost and setClientLogged must be called again before posting.
     */
    public static ControlePrincipal renewInstance() {
        mySelf = new ControlePrincipal();
        return mySelf;
    }

    /**
     * Returns null while Firebase has no token yet. Otherwise it tries to read the value as a JSON
     * object and take its "token" entry. A plain token string makes the JSONObject constructor
     * throw, and a JSON value without a "token" key makes getString throw. In both cases the
     * message is printed and the raw value is returned unchanged.
     */
    public String getApidToken(){
        String api = FirebaseInstanceId.getInstance().getToken();
        if (api == null) // token ainda nao gerado
            return null;
        try {
            JSONObject jsn = new JSONObject(api);
            api = jsn.getString("token");
        } catch (JSONException e) {
            System.out.print("Firebase method getToken() returned a String. Conversion into JSONObject was ignored.");
        }
        return api;
    }

    public void setFragmentTransito(FragmentTransito fragmentTransito){
        this.fragmentTransito = fragmentTransito;
    }

    public FragmentTransito getFragmentTransito(){
        return fragmentTransito;
    }

    public void setFragmentAvisos(FragmentAvisos fragmentAvisos){
        this.fragmentAvisos = fragmentAvisos;
    }

    public FragmentAvisos getFragmentAvisos(){
        return fragmentAvisos;
    }

    public void setFragmentMap(FragmentMap fragmentMap){
        this.fragmentMap = fragmentMap;
    }

    public FragmentMap getFragmentMap(){
        return fragmentMap;
    }

    public void setActivityTabs(ActivityTabs activityTabs){
        this.activityTabs = activityTabs;
    }

    public ActivityTabs getActivityTabs(){
        return activityTabs;
    }

    public void setStateAuthentication(EStateAuthentication stateAuthentication) {
        this.stateAuthentication = stateAuthentication;
    }

    /**
     * Changes the caller's object: the password is replaced by its MD5 hex digest and the login is
     * also written into the shared client. Passing the same object twice therefore hashes the
     * hash. The response is read as a UsuarioSessaoTO. This method does not store the session;
     * that is done through setClientLogged.
     */
    public void postAuthenticate(UsuarioSessaoTO usuarioSessaoTO, ICallbackServer callbackServer) {
        Header header = getHeader();
        header.getCliente().setLoginUsuario(usuarioSessaoTO.getLogin());
        usuarioSessaoTO.setHeader(header);
        Header.Operacao operacao = new Header.Operacao();
        operacao.setCategoria("Usuario");
        operacao.setMetodo("login");
        operacao.setVersao("1.0");
        operacao.setGrupo("");
        header.setOperacao(operacao);
        //password
        usuarioSessaoTO.setSenha(md5(usuarioSessaoTO.getSenha()));
        //service
        usuarioSessaoTO.setResource("https://" + host + getContext().getString(R.string.service_usuario_login));

        // The target URL travels inside the request object through setResource, so the string
        // argument to execute carries no address.
        new HttpPostExecuter<>(UsuarioSessaoTO.class, usuarioSessaoTO, callbackServer).execute("");
    }

    /**
     * Copies entity, user and parent-user ids from the logged session into the caller's object, so
     * setClientLogged must run first or this throws a NullPointerException.
     */
    public void postListVehicles(UsuarioVeiculoTO usuarioVeiculoTO, ICallbackServer callbackServer) {
        Header header = getHeader();
        header.setCliente(cliente);
        Header.Operacao operacao = new Header.Operacao();
        operacao.setCategoria("Veiculo");
        operacao.setMetodo("listarVeiculos");
        operacao.setVersao("1.0");
        operacao.setGrupo("");
        header.setOperacao(operacao);
        usuarioVeiculoTO.setIdEntidade(usuarioLogged.getIdEntidade());
        usuarioVeiculoTO.setIdUsuario(usuarioLogged.getIdUsuario());
        usuarioVeiculoTO.setIdUsuarioPai(usuarioLogged.getIdUsuarioPai());
        usuarioVeiculoTO.setResource("https://" + host + getContext().getString(R.string.service_veiculo_veiculo));
        usuarioVeiculoTO.setHeader(header);

        new HttpPostExecuter<>(VeiculoListTO.class, usuarioVeiculoTO, callbackServer).execute("");
    }

    /**
     * Sends a new VeiculoTO that holds only the vehicle id, so no other field of the caller's
     * vehicle reaches the server. The response is read as an UltimaPosicao.
     */
    public void postUltimaPosicao(VeiculoTO veiculoTO, ICallbackServer callbackServer) {
        Header header = getHeader();
        header.setCliente(cliente);
        Header.Operacao operacao = new Header.Operacao();
        operacao.setCategoria("Veiculo");
        operacao.setMetodo("ultimaPosicao");
        operacao.setVersao("1.0");
        operacao.setGrupo("");
        header.setOperacao(operacao);
        VeiculoTO veiculoTOData = new VeiculoTO();
        veiculoTOData.setIdVeiculo(veiculoTO.getIdVeiculo());
        veiculoTOData.setResource("https://" + host + getContext().getString(R.string.service_veiculo_posicao));
        veiculoTOData.setHeader(header);

        new HttpPostExecuter<>(UltimaPosicao.class, veiculoTOData, callbackServer).execute("");
    }

    /**
     * The entity id comes from the shared client, which is filled by setClientLogged; before login
     * it holds whatever the client object defaults to.
     */
    public void postLoadRegras(VeiculoTO veiculoTO, ICallbackServer callbackServer, DispositivosEnum dispositivosEnum) {
        Header header = getHeader();
        header.setCliente(cliente);
        Header.Operacao operacao = new Header.Operacao();
        operacao.setCategoria("Alerta");
        operacao.setMetodo("listarRegras");
        operacao.setVersao("1.0");
        operacao.setGrupo("");
        header.setOperacao(operacao);
        CondicaoRequestTO condicaoRequestTO = new CondicaoRequestTO();
        condicaoRequestTO.setIdVeiculo(veiculoTO.getIdVeiculo());
        condicaoRequestTO.setIdEntidade(cliente.getIdEntidade());
        condicaoRequestTO.setDispositivosEnum(dispositivosEnum);
        condicaoRequestTO.setResource("https://" + host + getContext().getString(R.string.service_alerta_alerta));
        condicaoRequestTO.setHeader(header);

        new HttpPostExecuter<>(RegraListTO.class, condicaoRequestTO, callbackServer).execute("");
    }


    /**
     * Sends only the rule id and entity id along with the header. No local rule or map state is
     * changed here.
     */
    public void postRegraVeiculoDelete(DispositivosEnum dispositivosEnum, RegraTO regraTO, ICallbackServer callbackServer){
        RegraTO regraTODelete = new RegraTO();
        Header header = getHeader();
        // The header is attached before its operation is filled in. This works because the request
        // holds a reference to the same Header object, so the operation set below is still sent.
        regraTODelete.setHeader(header);

        Header.Operacao operacao = new Header.Operacao();
        operacao.setCategoria("Alerta");
        operacao.setMetodo("removerRegra");
        operacao.setVersao("1.0");
        operacao.setGrupo("");
        header.setOperacao(operacao);
        regraTODelete.setIdRegra(regraTO.getIdRegra());

        regraTODelete.setIdEntidade(cliente.getIdEntidade());
        regraTODelete.setResource("https://" + host + getContext().getString(R.string.service_alerta_alerta));
        new HttpPostExecuter<>(RegraTO.class, regraTODelete, callbackServer).execute("");
    }

    /**
     * Builds one rule with one condition and one push action, bound to a list holding only the
     * given vehicle. ANCORA produces operator "F" with RAIO, LATITUDE and LONGITUDE parameters.
     * Every other enum value produces a VELOCIDADE_MAXIMA_MOBILE condition with operator ">" and a
     * VELOCIDADE parameter. For example, value 80 on a speed rule sends VELOCIDADE "80". INSERT
     * calls inserirRegra; any other action, null included, calls alterarRegra with the stored rule
     * id.
     */
    public void postRegraVeiculo(DispositivosEnum dispositivosEnum, VeiculoTO veiculoTO, int value, ICallbackServer callbackServer, EActionPost _action) {
        Header header = getHeader();
        header.setCliente(cliente);
        Header.Operacao operacao = new Header.Operacao();
        operacao.setCategoria("Alerta");
        operacao.setVersao("1.0");
        operacao.setGrupo("");
        RegraVeiculoTO regraVeiculoTO = new RegraVeiculoTO();
        regraVeiculoTO.setHeader(header);
        //region Condicao
        int regra_id = 0;
        Condicao condicao = new Condicao();
        if (dispositivosEnum == DispositivosEnum.ANCORA) {
            ParametroCondicao parametroRaio = new ParametroCondicao();
            ParametroCondicao parametroLatitude = new ParametroCondicao();
            ParametroCondicao parametroLongitude = new ParametroCondicao();
            Operador operadorFora = new Operador();
            operadorFora.setIdOperador("F");
            condicao.setOperadorSelecionado(operadorFora);
            condicao.setDispositivosEnum(DispositivosEnum.ANCORA);
            parametroRaio.setChave("RAIO");
            parametroRaio.setValor(String.valueOf(value));
            parametroLatitude.setChave("LATITUDE");
            // Reads the vehicle's last position, so getUltimaPosicao must be non-null for anchor
            // rules or this throws a NullPointerException.
            parametroLatitude.setValor(String.valueOf(veiculoTO.getUltimaPosicao().getLatitude()));
            parametroLongitude.setChave("LONGITUDE");
            parametroLongitude.setValor(String.valueOf(veiculoTO.getUltimaPosicao().getLongitude()));
            condicao.getParametros().add(parametroRaio);
            condicao.getParametros().add(parametroLatitude);
            condicao.getParametros().add(parametroLongitude);
            if (veiculoTO.getRegraAncora() != null)
                regra_id = veiculoTO.getRegraAncora().getIdRegra();
        } else {
            Operador maiorQue = new Operador();
            maiorQue.setIdOperador(">");
            condicao.setOperadorSelecionado(maiorQue);
            condicao.setDispositivosEnum(DispositivosEnum.VELOCIDADE_MAXIMA_MOBILE);
            ParametroCondicao parametro = new ParametroCondicao();
            parametro.setChave("VELOCIDADE");
            parametro.setValor(String.valueOf(value));
            condicao.getParametros().add(parametro);
            if (veiculoTO.getRegraVelocidade() != null)
                regra_id = veiculoTO.getRegraVelocidade().getIdRegra();
        }
        //endregion
        //region Acao
        Acao acao = new Acao();
        acao.setDescricao("Notif via push");
        acao.setParametro("PUSH");
        acao.setParametrosAcaoAnaliseEnum(539);
        //endregion
        //region RegraTO
        RegraTO regraTO = new RegraTO();
        // The name uses the plotted vehicle's plate, not the plate of the veiculoTO argument. A
        // plotted plate "abc1234" gives "ANCORAABC1234" or "VELOCIDADEABC1234".
        if (dispositivosEnum == DispositivosEnum.ANCORA)
            regraTO.setNomeRegra("ANCORA" + veiculoTOPlotado.getPlaca().toUpperCase());
        else
            regraTO.setNomeRegra("VELOCIDADE" + veiculoTOPlotado.getPlaca().toUpperCase());
        acao.setDescricao("Notif via push");
        regraTO.setFlagTempoIndeterminado(true);
        regraTO.getListaCondicoes().add(condicao);
        regraTO.getListaAcoes().add(acao);
        regraTO.setIdEntidade(cliente.getIdEntidade());
        //endregion
        //region Veiculo
            VeiculoListTO veiculoListTO = new VeiculoListTO();
            VeiculoTO veiculoTODestino = new VeiculoTO();
            veiculoTODestino.setIdVeiculo(veiculoTO.getIdVeiculo());
            veiculoListTO.getListaVeiculoTO().add(veiculoTODestino);
        //endregion
        regraVeiculoTO.setRegraTO(regraTO);
        regraVeiculoTO.setVeiculoListTO(veiculoListTO);

        // Both branches use the same alert service URL; only the method name and the rule id
        // differ.
        if (_action == EActionPost.INSERT) {
            operacao.setMetodo("inserirRegra");
            regraVeiculoTO.setResource("https://" + host + getContext().getString(R.string.service_alerta_alerta));
        } else {
            regraTO.setIdRegra(regra_id);
            operacao.setMetodo("alterarRegra");
            regraVeiculoTO.setResource("https://" + host + getContext().getString(R.string.service_alerta_alerta));
        }
        // The operation is attached only after the branch above has chosen the method name.
        header.setOperacao(operacao);
        new HttpPostExecuter<>(RegraVeiculoTO.class, regraVeiculoTO, callbackServer).execute("");
    }

    /**
     * Chooses the operation from the action. INSERT sends inserirDestino with the order and reads
     * a DestinoTO. UPDATE sends alterarDestino with the id and reads an EmptyTO. Any other value,
     * null included, sends excluirDestino. Name, latitude, longitude and user id are copied in all
     * three cases, deletion included. A logged session is required for the user id.
     */
    public void postDestino(DestinoTO destinoData, ICallbackServer callbackServer, EActionPost _action){
        DestinoTO destinoTO = new DestinoTO();
        Header header = getHeader();
        Header.Operacao operacao = new Header.Operacao();
        header.setOperacao(operacao);
        destinoTO.setHeader(header);
        destinoTO.setIdUsuario(usuarioLogged.getIdUsuario().intValue());
        destinoTO.setNome(destinoData.getNome());
        destinoTO.setLatitude(destinoData.getLatitude());
        destinoTO.setLongitude(destinoData.getLongitude());
        if (_action == EActionPost.INSERT){
            destinoTO.setResource("https://" + host + getContext().getString(R.string.service_usuario_destino));
            operacao.setCategoria("Usuario");
            operacao.setMetodo("inserirDestino");
            operacao.setVersao("1.0");
            operacao.setGrupo("");
            destinoTO.setOrdem(destinoData.getOrdem());
            new HttpPostExecuter<>(DestinoTO.class, destinoTO, callbackServer).execute("");
        } else if (_action == EActionPost.UPDATE){
            destinoTO.setId(destinoData.getId());
            operacao.setCategoria("Usuario");
            operacao.setMetodo("alterarDestino");
            operacao.setVersao("1.0");
            operacao.setGrupo("");
            destinoTO.setResource("https://" + host + getContext().getString(R.string.service_usuario_destino));
            new HttpPostExecuter<>(EmptyTO.class, destinoTO, callbackServer).execute("");
        }else{
            destinoTO.setId(destinoData.getId());
            operacao.setCategoria("Usuario");
            operacao.setMetodo("excluirDestino");
            operacao.setVersao("1.0");
            operacao.setGrupo("");
            destinoTO.setResource("https://" + host + getContext().getString(R.string.service_usuario_destino));
            new HttpPostExecuter<>(EmptyTO.class, destinoTO, callbackServer).execute("");
        }
    }

    /**
     * Lists the destinations of the logged user. The result is not stored here; callers pass it to
     * setDestinoListTO.
     */
    public void postLoadDestinos(ICallbackServer callbackServer){
        UsuarioTO usuarioTO = new UsuarioTO();
        Header header = getHeader();
        Header.Operacao operacao = new Header.Operacao();
        operacao.setCategoria("Usuario");
        operacao.setMetodo("listarDestinosPorUsuario");
        operacao.setVersao("1.0");
        operacao.setGrupo("");
        header.setOperacao(operacao);
        usuarioTO.setHeader(header);
        usuarioTO.setIdUsuario(usuarioLogged.getIdUsuario());
        usuarioTO.setResource("https://" + host + getContext().getString(R.string.service_usuario_destino));

        new HttpPostExecuter<>(DestinoListTO.class, usuarioTO, callbackServer).execute("");
    }

    /**
     * Requests a route and a PNG map from the plotted vehicle's last position to the destination.
     * The route is shortest, urban and not optimized. The map names its start after the plate,
     * while the route start takes the string resource minha_posicao.
     */
    public void postLoadImagemTransito(DestinoTO destinoTO, ICallbackServer callbackServer, Activity activity) {
        RotaComMapaRequestTO rotaComMapaRequestTO = new RotaComMapaRequestTO();
        Header header = getHeader();
        Header.Operacao operacao = new Header.Operacao();
        operacao.setCategoria("Mapa");
        operacao.setMetodo("obterRotaComMapa");
        operacao.setVersao("1.0");
        operacao.setGrupo("");
        header.setOperacao(operacao);
        rotaComMapaRequestTO.setHeader(header);
        MapaRetratoRequestTO mapaRetratoRequestTO = new MapaRetratoRequestTO();
        mapaRetratoRequestTO.setNomePontoInicio(getVeiculoPlotado().getPlaca());
        mapaRetratoRequestTO.setNomePontoFim(destinoTO.getNome());
        mapaRetratoRequestTO.setTipo("RETORNAR_IMAGEM");
        mapaRetratoRequestTO.setFormato("PNG");
        // Both height and width take point.x, so the requested image is square. A screen 1080 wide
        // asks for 1080 by 1080.
        Point point = Utils.getScreenSize(activity);
        mapaRetratoRequestTO.setAltura(point.x);
        mapaRetratoRequestTO.setLargura(point.x);
        mapaRetratoRequestTO.setAjustarAutomaticamente(true);

        RotaRequestTO rotaRequestTO = new RotaRequestTO();
        RotaRequestTO.InicioRota inicioRota = new RotaRequestTO.InicioRota();
        inicioRota.setNome(getContext().getString(R.string.minha_posicao));
        Ponto pontoInicio = new Ponto();
        pontoInicio.setLatitude(veiculoTOPlotado.getUltimaPosicao().getLatitude());
        pontoInicio.setLongitude(veiculoTOPlotado.getUltimaPosicao().getLongitude());
        inicioRota.setPonto(pontoInicio);

        RotaRequestTO.FimRota fimRota = new RotaRequestTO.FimRota();
        fimRota.setNome(destinoTO.getNome());
        Ponto pontoFim = new Ponto();
        pontoFim.setLatitude(destinoTO.getLatitude());
        pontoFim.setLongitude(destinoTO.getLongitude());
        fimRota.setPonto(pontoFim);

        rotaRequestTO.setInicioRota(inicioRota);
        rotaRequestTO.setFimRota(fimRota);
        rotaRequestTO.setOtimizarRota(false);

        RotaRequestTO.TipoRota tipoRota = new RotaRequestTO.TipoRota();
        RotaRequestTO.TipoRota.Padrao padrao = new RotaRequestTO.TipoRota.Padrao();
        padrao.setPreferencia("MAIS_CURTA");
        padrao.setDescricao("URBANA");
        tipoRota.setPadrao(padrao);

        rotaRequestTO.setTipoRota(tipoRota);
        rotaComMapaRequestTO.setMapaRetratoRequestTO(mapaRetratoRequestTO);
        rotaComMapaRequestTO.setRotaRequestTO(rotaRequestTO);
        rotaComMapaRequestTO.setResource("https://" + host + getContext().getString(R.string.service_mapa));

        new HttpPostExecuter<>(RotaComMapaResponseTO.class, rotaComMapaRequestTO, callbackServer).execute("");
    }

    /**
     * Scopes the reminders to the logged user and the plotted vehicle, so both must be set or this
     * throws a NullPointerException.
     */
    public void postLoadLembretes(ICallbackServer callbackServer){
        LembreteTO lembreteTO = new LembreteTO();
        Header header = getHeader();
        Header.Operacao operacao = new Header.Operacao();
        operacao.setCategoria("Usuario");
        operacao.setMetodo("listarLembretes");
        operacao.setGrupo("");
        operacao.setVersao("1.0");
        header.setOperacao(operacao);
        lembreteTO.setHeader(header);
        lembreteTO.setIdUsuario(usuarioLogged.getIdUsuario());
        lembreteTO.setIdVeiculo(veiculoTOPlotado.getIdVeiculo());
        lembreteTO.setResource("https://" + host + getContext().getString(R.string.service_usuario_lembrete));

        new HttpPostExecuter<>(LembreteListTO.class, lembreteTO, callbackServer).execute("");
    }

    /**
     * Chooses the operation from the action. INSERT and UPDATE send the type and due date and read
     * a LembreteTO; UPDATE also sends the id. Any other value, null included, sends
     * excluirLembrete with only the id and reads an EmptyTO. User and plotted vehicle must be set
     * in every case.
     */
    public void postLembretes(LembreteTO lembreteData, ICallbackServer callbackServer, EActionPost _action){
        LembreteTO lembreteTO = new LembreteTO();
        Header header = getHeader();
        Header.Operacao operacao = new Header.Operacao();
        header.setOperacao(operacao);
        lembreteTO.setHeader(header);
        lembreteTO.setIdUsuario(usuarioLogged.getIdUsuario());
        lembreteTO.setIdVeiculo(veiculoTOPlotado.getIdVeiculo());
        if (_action == EActionPost.INSERT) {
            lembreteTO.setResource("https://" + host + getContext().getString(R.string.service_usuario_lembrete));
            operacao.setCategoria("Usuario");
            operacao.setMetodo("inserirLembrete");
            operacao.setGrupo("");
            operacao.setVersao("1.0");
            lembreteTO.setTipoLembrete(lembreteData.getTipoLembrete());
            lembreteTO.setDataVencimento(lembreteData.getDataVencimento());
            new HttpPostExecuter<>(LembreteTO.class, lembreteTO, callbackServer).execute("");
        }
        else if (_action == EActionPost.UPDATE){
            lembreteTO.setResource("https://" + host + getContext().getString(R.string.service_usuario_lembrete));
            operacao.setCategoria("Usuario");
            operacao.setMetodo("alterarLembrete");
            operacao.setGrupo("");
            operacao.setVersao("1.0");
            lembreteTO.setTipoLembrete(lembreteData.getTipoLembrete());
            lembreteTO.setDataVencimento(lembreteData.getDataVencimento());
            lembreteTO.setId(lembreteData.getId());
            new HttpPostExecuter<>(LembreteTO.class, lembreteTO, callbackServer).execute("");
        }
        else{
            lembreteTO.setResource("https://" + host + getContext().getString(R.string.service_usuario_lembrete));
            operacao.setCategoria("Usuario");
            operacao.setMetodo("excluirLembrete");
            operacao.setGrupo("");
            operacao.setVersao("1.0");
            lembreteTO.setId(lembreteData.getId());
            new HttpPostExecuter<>(EmptyTO.class, lembreteTO, callbackServer).execute("");
        }
    }

    /**
     * A null filter sends nothing, so the callback is never invoked. Otherwise the caller's filter
     * is changed in place: its header, vehicle id and resource are overwritten.
     */
    public void postLoadPosicoes(FiltroRelatorioMonitoramentoPosicaoTO filtroRelatorioMonitoramentoTO, ICallbackServer callbackServer){
        if (filtroRelatorioMonitoramentoTO != null) {
            Header header = getHeader();
            Header.Operacao operacao = new Header.Operacao();
            operacao.setCategoria("Veiculo");
            operacao.setMetodo("listarUltimasPosicoes");
            operacao.setVersao("1.0");
            operacao.setGrupo("");
            header.setOperacao(operacao);
            filtroRelatorioMonitoramentoTO.setHeader(header);
            filtroRelatorioMonitoramentoTO.setVeioid(veiculoTOPlotado.getIdVeiculo());
            filtroRelatorioMonitoramentoTO.setResource("https://" + host + getContext().getString(R.string.service_veiculo_posicao));

            new HttpPostExecuter<>(UltimaPosicaoMobileListTO.class, filtroRelatorioMonitoramentoTO, callbackServer).execute("");
        }
    }

    /**
     * When page is null the page field keeps whatever HistoricoPushTO starts with. User and entity
     * ids come from the shared client rather than from the session object.
     */
    public void postLoadHistoricoPush(ICallbackServer callbackServer, Integer page){
        Header header = getHeader();
        Header.Operacao operacao = new Header.Operacao();
        operacao.setCategoria("Infra");
        operacao.setMetodo("listarHistorico");
        operacao.setVersao("1.0");
        operacao.setGrupo("");
        header.setOperacao(operacao);
        HistoricoPushTO historicoPushTO = new HistoricoPushTO();
        historicoPushTO.setHeader(header);
        historicoPushTO.setIdUsuario(cliente.getIdUsuario());
        historicoPushTO.setIdEntidade(cliente.getIdEntidade());
        if (page != null)
            historicoPushTO.setPagina(page);

        historicoPushTO.setResource("https://" + host + getContext().getString(R.string.service_infra_notificacao_historicopush));

        new HttpPostExecuter<>(HistoricoPushListTO.class, historicoPushTO, callbackServer).execute("");
    }

    /**
     * Sends a new object holding only the id, type and viewing date taken from the argument,
     * together with the client's user and entity ids.
     */
    public void postAlterarHistoricoPush(HistoricoPushTO historicoPushTOData, ICallbackServer callbackServer){
        Header header = getHeader();
        Header.Operacao operacao = new Header.Operacao();
        operacao.setCategoria("Infra");
        operacao.setMetodo("alterarHistoricoPush");
        operacao.setVersao("1.0");
        operacao.setGrupo("");
        header.setOperacao(operacao);
        HistoricoPushTO historicoPushTO = new HistoricoPushTO();
        historicoPushTO.setId(historicoPushTOData.getId());
        historicoPushTO.setHeader(header);
        historicoPushTO.setIdUsuario(cliente.getIdUsuario());
        historicoPushTO.setIdEntidade(cliente.getIdEntidade());
        historicoPushTO.setTipo(historicoPushTOData.getTipo());
        historicoPushTO.setDataVisualizacao(historicoPushTOData.getDataVisualizacao());
        historicoPushTO.setResource("https://" + host + getContext().getString(R.string.service_infra_notificacao_historicopush));

        new HttpPostExecuter<>(HistoricoPushTO.class, historicoPushTO, callbackServer).execute("");
    }

    /**
     * Builds a new object from the argument's id, type and date, and reads an EmptyTO. The cached
     * list is not changed here; removeAviso does that locally.
     */
    public void postExcluirHistoricoPush(HistoricoPushTO historicoPushTODto, ICallbackServer callbackServer){
        Header header = getHeader();
        Header.Operacao operacao = new Header.Operacao();
        operacao.setCategoria("Infra");
        operacao.setMetodo("excluirHistoricoPush");
        operacao.setVersao("1.0");
        operacao.setGrupo("");
        header.setOperacao(operacao);
        HistoricoPushTO historicoPushTO = new HistoricoPushTO();
        historicoPushTO.setId(historicoPushTODto.getId());
        historicoPushTO.setHeader(header);
        historicoPushTO.setIdUsuario(cliente.getIdUsuario());
        historicoPushTO.setIdEntidade(cliente.getIdEntidade());
        historicoPushTO.setTipo(historicoPushTODto.getTipo());
        historicoPushTO.setDataExclusao(historicoPushTODto.getDataVisualizacao());
        historicoPushTO.setResource("https://" + host + getContext().getString(R.string.service_infra_notificacao_historicopush));
        new HttpPostExecuter<>(EmptyTO.class, historicoPushTO, callbackServer).execute("");
    }

    /**
     * Returns a new Header on each call but attaches the one shared client. The token is refreshed
     * from Utils.getToken at that moment, and the user id is refreshed from the session when one
     * is set. Because each post calls this before sending, each request carries the token that is
     * current when the request is built.
     */
    private Header getHeader(){
        Header header = new Header();
        cliente.setToken(Utils.getToken());
        if (usuarioLogged != null) {
            cliente.setIdUsuario(usuarioLogged.getIdUsuario());
        }
        header.setCliente(cliente);

        return header;
    }

    /**
     * Returns the lowercase hex MD5 of the string's bytes in the platform default charset, 32
     * characters long, or an empty string if the algorithm is unavailable. A null argument throws
     * a NullPointerException.
     */
    public static String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns the signed byte into 0 to 255, so byte -1 becomes 255
                // and prints as "ff" rather than a sign-extended value.
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                // Pads single-digit values, so byte 0x0a prints as "0a" and every byte takes
                // exactly two characters.
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Stores the session and copies its login, entity and user id into the shared client, which
     * every later header carries. A null argument is stored and then throws a NullPointerException
     * on getLogin.
     */
    public void setClientLogged(UsuarioSessaoTO usuarioLogged){
        this.usuarioLogged = usuarioLogged;
        cliente.setLoginUsuario(this.usuarioLogged.getLogin());
        cliente.setIdEntidade(this.usuarioLogged.getIdEntidade());
        cliente.setIdUsuario(this.usuarioLogged.getIdUsuario());
    }

    public UsuarioSessaoTO getClientLogged(){
        return usuarioLogged;
    }

    /**
     * The vehicle list must already be set and must contain the id, because the lookup result is
     * dereferenced directly.
     */
    public void setUltimaPosicaoVeiculo(UltimaPosicao ultimaPosicao, int idVeiculo){
        listVehicles.getVeiculoTOId(idVeiculo).setUltimaPosicao(ultimaPosicao);
    }

    public void setListVehicles(VeiculoListTO listVehicles){
        this.listVehicles = listVehicles;
    }

    public LembreteListTO getListLembrete(){
        return listLembrete;
    }

    public void setLembreteListTO(LembreteListTO listLembrete){
        this.listLembrete = listLembrete;
    }

    public VeiculoListTO getListVehicles(){
        return listVehicles;
    }

    /**
     * Always stores the list, and also passes it on when the transit screen is registered. A
     * screen registered later must read it through getDestinoListTO.
     */
    public void setDestinoListTO(DestinoListTO listDestino){
       this.listDestino = listDestino;
        if (this.fragmentTransito != null)
            fragmentTransito.setListDestino(listDestino);
    }

    /**
     * Always stores the list, and also passes it on when the notices screen is registered. A
     * screen registered later must read it through getListAvisos.
     */
    public void setHistoricoPushListTO(HistoricoPushListTO listAvisos){
        this. listAvisos = listAvisos;
        if (this.fragmentAvisos != null)
            fragmentAvisos.setListAvisos(listAvisos);
    }

    public HistoricoPushListTO getListAvisos(){
        return listAvisos;
    }

    /**
     * Changes only the cached list and sends no request; the list must have been set first.
     */
    public void removeDestino(long id){
        listDestino.remove(id);
    }

    /**
     * Changes only the cached list and sends no request; the list must have been set first.
     */
    public void removeAviso(long id){
        listAvisos.remove(id);
    }

    public DestinoListTO getDestinoListTO(){
        return listDestino;
    }

    /**
     * Must be called before setHost and before any post, since both read string resources through
     * this context.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext(){
        return context;
    }
}
