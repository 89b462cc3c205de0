// Stand-in for the tracking service's XML server (R.string.host + the R.string.service_* paths): answers each posted TO by its Header.Operacao, from Dados.
package br.com.prinevex.stubs;

import br.com.prinevex.entidade.AMessageRest;
import br.com.prinevex.entidade.alerta.Condicao;
import br.com.prinevex.entidade.alerta.transporte.CondicaoRequestTO;
import br.com.prinevex.entidade.alerta.transporte.RegraListTO;
import br.com.prinevex.entidade.alerta.transporte.RegraTO;
import br.com.prinevex.entidade.alerta.transporte.RegraVeiculoTO;
import br.com.prinevex.entidade.espacial.Ponto;
import br.com.prinevex.entidade.espacial.transporte.MapaRetratoRequestTO;
import br.com.prinevex.entidade.espacial.transporte.MapaRetratoResponseTO;
import br.com.prinevex.entidade.espacial.transporte.RotaComMapaRequestTO;
import br.com.prinevex.entidade.espacial.transporte.RotaComMapaResponseTO;
import br.com.prinevex.entidade.espacial.transporte.RotaResponseTO;
import br.com.prinevex.entidade.espacial.transporte.Sumario;
import br.com.prinevex.entidade.infra.transporte.HistoricoPushListTO;
import br.com.prinevex.entidade.infra.transporte.HistoricoPushTO;
import br.com.prinevex.entidade.infra.transporte.TipoPush;
import br.com.prinevex.entidade.metadado.Base;
import br.com.prinevex.entidade.metadado.Header;
import br.com.prinevex.entidade.relatorio.transporte.FiltroRelatorioMonitoramentoPosicaoTO;
import br.com.prinevex.entidade.relatorio.transporte.UltimaPosicaoMobileListTO;
import br.com.prinevex.entidade.relatorio.transporte.UltimaPosicaoMobileTO;
import br.com.prinevex.entidade.transporte.EmptyTO;
import br.com.prinevex.entidade.usuario.transporte.DestinoListTO;
import br.com.prinevex.entidade.usuario.transporte.DestinoTO;
import br.com.prinevex.entidade.usuario.transporte.LembreteListTO;
import br.com.prinevex.entidade.usuario.transporte.LembreteTO;
import br.com.prinevex.entidade.usuario.transporte.TipoLembrete;
import br.com.prinevex.entidade.usuario.transporte.UsuarioSessaoTO;
import br.com.prinevex.entidade.usuario.transporte.UsuarioTO;
import br.com.prinevex.entidade.usuario.transporte.UsuarioVeiculoTO;
import br.com.prinevex.entidade.usuario.transporte.VeiculoListTO;
import br.com.prinevex.entidade.veiculo.UltimaPosicao;
import br.com.prinevex.entidade.veiculo.transporte.VeiculoTO;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import org.simpleframework.xml.core.Persister;

/**
 * Lê o TO postado com o AMessageRest do app, despacha pela categoria/método da Header.Operacao e
 * devolve, serializado, o TO que o ControlePrincipal espera. Um erro vai como Header.Mensagem com o
 * código, no tipo de resposta esperado.
 */
public class ServicoXml {

    /** Velocidade média na cidade, em km/h, para o tempo da rota. */
    private static final double VELOCIDADE_CIDADE = 25.0;
    /** Avisos por página de listarHistorico. */
    private static final int AVISOS_POR_PAGINA = 10;

    private final Dados dados;

    public ServicoXml(Dados dados) {
        this.dados = dados;
    }

    /**
     * Responde ao XML postado com o XML da resposta.
     */
    public String responder(String xml) throws Exception {
        Base pedido = new Persister().read(EmptyTO.class, xml, false);
        Header.Operacao operacao = pedido.getHeader() == null ? null : pedido.getHeader().getOperacao();
        String chave = operacao == null ? "" : operacao.getCategoria() + "/" + operacao.getMetodo();
        Base resposta;
        switch (chave) {
            case "Usuario/login":
                resposta = login(ler(UsuarioSessaoTO.class, xml));
                break;
            case "Veiculo/listarVeiculos":
                resposta = listarVeiculos(ler(UsuarioVeiculoTO.class, xml));
                break;
            case "Veiculo/ultimaPosicao":
                resposta = ultimaPosicao(ler(VeiculoTO.class, xml));
                break;
            case "Veiculo/listarUltimasPosicoes":
                resposta = listarUltimasPosicoes(ler(FiltroRelatorioMonitoramentoPosicaoTO.class, xml));
                break;
            case "Alerta/listarRegras":
                resposta = listarRegras(ler(CondicaoRequestTO.class, xml));
                break;
            case "Alerta/inserirRegra":
                resposta = inserirRegra(ler(RegraVeiculoTO.class, xml));
                break;
            case "Alerta/alterarRegra":
                resposta = alterarRegra(ler(RegraVeiculoTO.class, xml));
                break;
            case "Alerta/removerRegra":
                resposta = removerRegra(ler(RegraTO.class, xml));
                break;
            case "Usuario/inserirDestino":
                resposta = inserirDestino(ler(DestinoTO.class, xml));
                break;
            case "Usuario/alterarDestino":
                resposta = alterarDestino(ler(DestinoTO.class, xml));
                break;
            case "Usuario/excluirDestino":
                resposta = excluirDestino(ler(DestinoTO.class, xml));
                break;
            case "Usuario/listarDestinosPorUsuario":
                resposta = listarDestinos(ler(UsuarioTO.class, xml));
                break;
            case "Usuario/listarLembretes":
                resposta = listarLembretes(ler(LembreteTO.class, xml));
                break;
            case "Usuario/inserirLembrete":
                resposta = inserirLembrete(ler(LembreteTO.class, xml));
                break;
            case "Usuario/alterarLembrete":
                resposta = alterarLembrete(ler(LembreteTO.class, xml));
                break;
            case "Usuario/excluirLembrete":
                resposta = excluirLembrete(ler(LembreteTO.class, xml));
                break;
            case "Infra/listarHistorico":
                resposta = listarHistorico(ler(HistoricoPushTO.class, xml));
                break;
            case "Infra/alterarHistoricoPush":
                resposta = alterarHistoricoPush(ler(HistoricoPushTO.class, xml));
                break;
            case "Infra/excluirHistoricoPush":
                resposta = excluirHistoricoPush(ler(HistoricoPushTO.class, xml));
                break;
            case "Mapa/obterRotaComMapa":
                resposta = obterRotaComMapa(ler(RotaComMapaRequestTO.class, xml));
                break;
            default:
                resposta = erro(new EmptyTO(), "DAO.ERRO.GENERICO");
        }
        return resposta.serialize();
    }

    private static <T> T ler(Class<T> tipo, String xml) throws Exception {
        return tipo.cast(AMessageRest.deserialize(tipo, xml));
    }

    /** Põe o código de erro na Header.Mensagem da resposta. */
    static <T extends Base> T erro(T to, String codigo) {
        Header header = new Header();
        Header.Mensagem mensagem = new Header.Mensagem();
        mensagem.setCodigo(codigo);
        header.setMensagem(mensagem);
        to.setHeader(header);
        return to;
    }

    private static String agora() {
        return OffsetDateTime.now(ZoneOffset.ofHours(-3)).withNano(0).toString();
    }

    //region Usuario e Veiculo
    private UsuarioSessaoTO login(UsuarioSessaoTO pedido) {
        Dados.Usuario usuario = dados.usuario(pedido.getLogin());
        if (usuario == null) {
            return erro(new UsuarioSessaoTO(), "DAO.ERRO.USUARIO.LOGIN.NAOEXISTE");
        }
        if (!usuario.senhaMd5.equalsIgnoreCase(String.valueOf(pedido.getSenha()))) {
            return erro(new UsuarioSessaoTO(), "DAO.ERRO.USUARIO.LOGIN.USUARIONAOAUTENTICADO");
        }
        usuario.tokenMobile = pedido.getTokenMobile();
        UsuarioSessaoTO sessao = new UsuarioSessaoTO();
        sessao.setIdUsuario(usuario.idUsuario);
        sessao.setIdUsuarioPai(usuario.idUsuarioPai);
        sessao.setIdEntidade(usuario.idEntidade);
        sessao.setLogin(usuario.login);
        sessao.setNome(usuario.nome);
        sessao.setTextLogin(usuario.nome);
        sessao.setBloqueado(usuario.bloqueado);
        sessao.setTokenMobile(usuario.tokenMobile);
        return sessao;
    }

    private VeiculoListTO listarVeiculos(UsuarioVeiculoTO pedido) {
        int idUsuario = pedido.getIdUsuario() == null ? idUsuarioDaHeader(pedido) : pedido.getIdUsuario();
        VeiculoListTO lista = new VeiculoListTO();
        Dados.Usuario usuario = dados.usuario(idUsuario);
        for (Dados.Veiculo v : dados.veiculosDoUsuario(idUsuario)) {
            VeiculoTO to = new VeiculoTO();
            to.setIdVeiculo(v.idVeiculo);
            to.setPlaca(v.placa);
            to.setModeloMarca(v.modeloMarca);
            to.setCor(v.cor);
            to.setAno(v.ano);
            to.setIdCliente(v.idUsuario);
            to.setNomeCliente(usuario == null ? null : usuario.nome);
            lista.getListaVeiculoTO().add(to);
        }
        if (lista.getListaVeiculoTO().isEmpty()) {
            return erro(new VeiculoListTO(), "DAO.ERRO.LISTA_VEICULOS_VAZIA");
        }
        return lista;
    }

    private static int idUsuarioDaHeader(Base pedido) {
        Header header = pedido.getHeader();
        if (header == null || header.getCliente() == null || header.getCliente().getIdUsuario() == null) {
            return 0;
        }
        return header.getCliente().getIdUsuario();
    }

    private UltimaPosicao ultimaPosicao(VeiculoTO pedido) {
        int idVeiculo = pedido.getIdVeiculo() == null ? 0 : pedido.getIdVeiculo();
        List<Dados.Posicao> posicoes = dados.posicoesDoVeiculo(idVeiculo);
        if (posicoes.isEmpty()) {
            return erro(new UltimaPosicao(), "OSB.ERRO.NAO_EXISTE_POSICAO");
        }
        return preencher(new UltimaPosicao(), posicoes.get(posicoes.size() - 1));
    }

    /**
     * As posições do veículo no dia da data de início do filtro (o dia do texto, como o app o
     * enviou), em ordem de hora.
     */
    private UltimaPosicaoMobileListTO listarUltimasPosicoes(FiltroRelatorioMonitoramentoPosicaoTO filtro) {
        UltimaPosicaoMobileListTO lista = new UltimaPosicaoMobileListTO();
        if (filtro.getDataInicio() == null || filtro.getDataInicio().length() < 10) {
            return erro(lista, "DAO.ERRO.GENERICO");
        }
        LocalDate dia = LocalDate.parse(filtro.getDataInicio().substring(0, 10));
        for (Dados.Posicao p : dados.posicoesDoVeiculo(filtro.getVeioid())) {
            if (p.data().toLocalDate().equals(dia)) {
                lista.getListaUltimaPosicao().add(preencher(new UltimaPosicaoMobileTO(), p));
            }
        }
        if (lista.getListaUltimaPosicao().isEmpty()) {
            return erro(new UltimaPosicaoMobileListTO(), "OSB.ERRO.VEICULO.POSICAO.SEMREGISTROS");
        }
        return lista;
    }

    private <T extends UltimaPosicao> T preencher(T to, Dados.Posicao p) {
        Dados.Veiculo veiculo = dados.veiculo(p.idVeiculo);
        to.setIdVeiculo(p.idVeiculo);
        to.setPlaca(veiculo == null ? null : veiculo.placa);
        to.setLatitude(p.latitude);
        to.setLongitude(p.longitude);
        to.setIgnicao(p.ignicao);
        to.setVelocidade(p.velocidade);
        to.setDataPosicao(p.dataPosicao);
        to.setEndereco(p.rua + ", " + p.numero + " - " + p.bairro);
        to.setRua(p.rua);
        to.setNumero(p.numero);
        to.setBairro(p.bairro);
        to.setCidade(p.cidade);
        return to;
    }
    //endregion

    //region Alerta
    private RegraListTO listarRegras(CondicaoRequestTO pedido) {
        RegraListTO lista = new RegraListTO();
        for (Dados.Regra regra : dados.regras) {
            if (regra.idsVeiculo.contains(pedido.getIdVeiculo()) && temDispositivo(regra.regraTO, pedido)) {
                lista.getListaRegraTO().add(regra.regraTO);
            }
        }
        return lista;
    }

    private static boolean temDispositivo(RegraTO regraTO, CondicaoRequestTO pedido) {
        for (Condicao condicao : regraTO.getListaCondicoes()) {
            if (pedido.getDispositivosEnum() == null || condicao.getDispositivosEnum() == pedido.getDispositivosEnum()) {
                return true;
            }
        }
        return false;
    }

    private Dados.Regra regra(Integer idRegra) {
        for (Dados.Regra regra : dados.regras) {
            if (regra.regraTO.getIdRegra().equals(idRegra)) {
                return regra;
            }
        }
        return null;
    }

    /** Outra regra (de id diferente) com o mesmo nome. */
    private boolean nomeDuplicado(RegraTO regraTO) {
        for (Dados.Regra regra : dados.regras) {
            if (!regra.regraTO.getIdRegra().equals(regraTO.getIdRegra())
                    && regra.regraTO.getNomeRegra().equalsIgnoreCase(String.valueOf(regraTO.getNomeRegra()))) {
                return true;
            }
        }
        return false;
    }

    private RegraVeiculoTO inserirRegra(RegraVeiculoTO pedido) {
        RegraTO regraTO = pedido.getRegraTO();
        regraTO.setIdRegra(null);
        if (nomeDuplicado(regraTO)) {
            return erro(new RegraVeiculoTO(), "DAO.ERRO.ALERTA.NOME_DUPLICADO");
        }
        regraTO.setIdRegra(dados.proximoId++);
        regraTO.setDtInclusao(agora());
        Dados.Regra regra = new Dados.Regra();
        regra.regraTO = regraTO;
        guardarVeiculos(regra, pedido);
        dados.regras.add(regra);
        return respostaRegra(regra);
    }

    private RegraVeiculoTO alterarRegra(RegraVeiculoTO pedido) {
        RegraTO regraTO = pedido.getRegraTO();
        Dados.Regra regra = regra(regraTO.getIdRegra());
        if (regra == null) {
            return erro(new RegraVeiculoTO(), "DAO.ERRO.GENERICO");
        }
        if (nomeDuplicado(regraTO)) {
            return erro(new RegraVeiculoTO(), "DAO.ERRO.ALERTA.NOME_DUPLICADO");
        }
        regraTO.setDtInclusao(regra.regraTO.getDtInclusao());
        regraTO.setDtAlteracao(agora());
        regra.regraTO = regraTO;
        guardarVeiculos(regra, pedido);
        return respostaRegra(regra);
    }

    private static void guardarVeiculos(Dados.Regra regra, RegraVeiculoTO pedido) {
        if (pedido.getVeiculoListTO() != null && !pedido.getVeiculoListTO().getListaVeiculoTO().isEmpty()) {
            regra.idsVeiculo.clear();
            for (VeiculoTO veiculo : pedido.getVeiculoListTO().getListaVeiculoTO()) {
                regra.idsVeiculo.add(veiculo.getIdVeiculo());
            }
        }
    }

    private static RegraVeiculoTO respostaRegra(Dados.Regra regra) {
        RegraVeiculoTO resposta = new RegraVeiculoTO();
        resposta.setRegraTO(regra.regraTO);
        VeiculoListTO veiculos = new VeiculoListTO();
        for (Integer idVeiculo : regra.idsVeiculo) {
            VeiculoTO veiculo = new VeiculoTO();
            veiculo.setIdVeiculo(idVeiculo);
            veiculos.getListaVeiculoTO().add(veiculo);
        }
        resposta.setVeiculoListTO(veiculos);
        return resposta;
    }

    private RegraTO removerRegra(RegraTO pedido) {
        Dados.Regra regra = regra(pedido.getIdRegra());
        if (regra == null) {
            return erro(new RegraTO(), "DAO.ERRO.GENERICO");
        }
        dados.regras.remove(regra);
        regra.regraTO.setDtExclusao(agora());
        return regra.regraTO;
    }
    //endregion

    //region Destinos
    private DestinoTO inserirDestino(DestinoTO pedido) {
        Dados.Destino destino = new Dados.Destino();
        destino.id = dados.proximoId++;
        destino.idUsuario = pedido.getIdUsuario();
        destino.nome = pedido.getNome();
        destino.ordem = pedido.getOrdem();
        destino.latitude = pedido.getLatitude();
        destino.longitude = pedido.getLongitude();
        dados.destinos.add(destino);
        return destinoTO(destino);
    }

    private EmptyTO alterarDestino(DestinoTO pedido) {
        Dados.Destino destino = destino(pedido.getId());
        if (destino == null) {
            return erro(new EmptyTO(), "DAO.ERRO.GENERICO");
        }
        destino.nome = pedido.getNome();
        destino.latitude = pedido.getLatitude();
        destino.longitude = pedido.getLongitude();
        return new EmptyTO();
    }

    private EmptyTO excluirDestino(DestinoTO pedido) {
        Dados.Destino destino = destino(pedido.getId());
        if (destino == null) {
            return erro(new EmptyTO(), "DAO.ERRO.GENERICO");
        }
        dados.destinos.remove(destino);
        return new EmptyTO();
    }

    private DestinoListTO listarDestinos(UsuarioTO pedido) {
        int idUsuario = pedido.getIdUsuario() == null ? idUsuarioDaHeader(pedido) : pedido.getIdUsuario();
        List<Dados.Destino> lista = new ArrayList<>();
        for (Dados.Destino destino : dados.destinos) {
            if (destino.idUsuario == idUsuario) {
                lista.add(destino);
            }
        }
        lista.sort((a, b) -> Integer.compare(a.ordem, b.ordem));
        DestinoListTO resposta = new DestinoListTO();
        for (Dados.Destino destino : lista) {
            resposta.getListaDestinoTO().add(destinoTO(destino));
        }
        return resposta;
    }

    private Dados.Destino destino(long id) {
        for (Dados.Destino destino : dados.destinos) {
            if (destino.id == id) {
                return destino;
            }
        }
        return null;
    }

    private static DestinoTO destinoTO(Dados.Destino destino) {
        DestinoTO to = new DestinoTO();
        to.setId(destino.id);
        to.setIdUsuario(destino.idUsuario);
        to.setNome(destino.nome);
        to.setOrdem(destino.ordem);
        to.setLatitude(destino.latitude);
        to.setLongitude(destino.longitude);
        return to;
    }
    //endregion

    //region Lembretes
    private LembreteListTO listarLembretes(LembreteTO pedido) {
        LembreteListTO lista = new LembreteListTO();
        for (Dados.Lembrete lembrete : dados.lembretes) {
            if (lembrete.idUsuario == pedido.getIdUsuario() && lembrete.idVeiculo == pedido.getIdVeiculo()) {
                lista.getListaLembreteTO().add(lembreteTO(lembrete));
            }
        }
        return lista;
    }

    private LembreteTO inserirLembrete(LembreteTO pedido) {
        Dados.Lembrete lembrete = new Dados.Lembrete();
        lembrete.id = dados.proximoId++;
        lembrete.idUsuario = pedido.getIdUsuario();
        lembrete.idVeiculo = pedido.getIdVeiculo();
        lembrete.tipo = pedido.getTipoLembrete() == null ? null : pedido.getTipoLembrete().name();
        lembrete.dataVencimento = pedido.getStrDataVencimento();
        dados.lembretes.add(lembrete);
        return lembreteTO(lembrete);
    }

    private LembreteTO alterarLembrete(LembreteTO pedido) {
        Dados.Lembrete lembrete = lembrete(pedido.getId());
        if (lembrete == null) {
            return erro(new LembreteTO(), "DAO.ERRO.GENERICO");
        }
        if (pedido.getTipoLembrete() != null) {
            lembrete.tipo = pedido.getTipoLembrete().name();
        }
        lembrete.dataVencimento = pedido.getStrDataVencimento();
        return lembreteTO(lembrete);
    }

    private EmptyTO excluirLembrete(LembreteTO pedido) {
        Dados.Lembrete lembrete = lembrete(pedido.getId());
        if (lembrete == null) {
            return erro(new EmptyTO(), "DAO.ERRO.GENERICO");
        }
        dados.lembretes.remove(lembrete);
        return new EmptyTO();
    }

    private Dados.Lembrete lembrete(int id) {
        for (Dados.Lembrete lembrete : dados.lembretes) {
            if (lembrete.id == id) {
                return lembrete;
            }
        }
        return null;
    }

    private static LembreteTO lembreteTO(Dados.Lembrete lembrete) {
        LembreteTO to = new LembreteTO();
        to.setId(lembrete.id);
        to.setIdUsuario(lembrete.idUsuario);
        to.setIdVeiculo(lembrete.idVeiculo);
        to.setTipoLembrete(lembrete.tipo == null ? null : TipoLembrete.valueOf(lembrete.tipo));
        if (lembrete.dataVencimento != null) {
            to.setStrDataVencimento(lembrete.dataVencimento);
        }
        return to;
    }
    //endregion

    //region Avisos
    /** Os avisos do usuário, do mais novo ao mais velho, 10 por página (a primeira é 0). */
    private HistoricoPushListTO listarHistorico(HistoricoPushTO pedido) {
        int idUsuario = pedido.getIdUsuario() == null ? idUsuarioDaHeader(pedido) : pedido.getIdUsuario();
        List<Dados.Aviso> avisos = new ArrayList<>();
        for (Dados.Aviso aviso : dados.avisos) {
            if (aviso.idUsuario == idUsuario) {
                avisos.add(aviso);
            }
        }
        avisos.sort((a, b) -> OffsetDateTime.parse(b.dataNotificacao).toInstant()
                .compareTo(OffsetDateTime.parse(a.dataNotificacao).toInstant()));
        int pagina = pedido.getPagina() == null ? 0 : pedido.getPagina();
        HistoricoPushListTO lista = new HistoricoPushListTO();
        for (int i = pagina * AVISOS_POR_PAGINA; i < Math.min(avisos.size(), (pagina + 1) * AVISOS_POR_PAGINA); i++) {
            lista.getListaHistoricoPushTO().add(historicoPushTO(avisos.get(i)));
        }
        return lista;
    }

    private HistoricoPushTO alterarHistoricoPush(HistoricoPushTO pedido) {
        Dados.Aviso aviso = aviso(pedido.getId());
        if (aviso == null) {
            return erro(new HistoricoPushTO(), "DAO.ERRO.GENERICO");
        }
        aviso.dataVisualizacao = pedido.getDataVisualizacao() == null ? agora() : pedido.getDataVisualizacao();
        return historicoPushTO(aviso);
    }

    private EmptyTO excluirHistoricoPush(HistoricoPushTO pedido) {
        Dados.Aviso aviso = aviso(pedido.getId());
        if (aviso == null) {
            return erro(new EmptyTO(), "DAO.ERRO.GENERICO");
        }
        dados.avisos.remove(aviso);
        return new EmptyTO();
    }

    private Dados.Aviso aviso(Integer id) {
        for (Dados.Aviso aviso : dados.avisos) {
            if (id != null && aviso.id == id) {
                return aviso;
            }
        }
        return null;
    }

    private HistoricoPushTO historicoPushTO(Dados.Aviso aviso) {
        HistoricoPushTO to = new HistoricoPushTO();
        Dados.Usuario usuario = dados.usuario(aviso.idUsuario);
        to.setId(aviso.id);
        to.setIdUsuario(aviso.idUsuario);
        to.setIdEntidade(usuario == null ? null : usuario.idEntidade);
        to.setDataNotificacao(aviso.dataNotificacao);
        to.setDataVisualizacao(aviso.dataVisualizacao);
        to.setTipo(TipoPush.valueOf(aviso.tipo));
        to.setMensagem(aviso.mensagem);
        to.setPlaca(aviso.placa);
        return to;
    }
    //endregion

    //region Mapa
    /**
     * Rota em linha reta entre os dois pontos: o tempo à velocidade da cidade, a via principal da
     * posição conhecida mais perto do meio da rota e um mapa de uma cor só, do tamanho pedido.
     */
    private RotaComMapaResponseTO obterRotaComMapa(RotaComMapaRequestTO pedido) throws IOException {
        Ponto inicio = pedido.getRotaRequestTO().getInicioRota().getPonto();
        Ponto fim = pedido.getRotaRequestTO().getFimRota().getPonto();
        double metros = distancia(inicio.getLatitude(), inicio.getLongitude(), fim.getLatitude(), fim.getLongitude());
        long minutos = Math.max(1, Math.round(metros / (VELOCIDADE_CIDADE * 1000 / 60)));

        Ponto meio = new Ponto();
        meio.setLatitude((inicio.getLatitude() + fim.getLatitude()) / 2);
        meio.setLongitude((inicio.getLongitude() + fim.getLongitude()) / 2);

        Sumario sumario = new Sumario();
        sumario.setTempoTotal("PT" + (minutos / 60) + "H" + (minutos % 60) + "M");
        sumario.setViaPrincipal(viaMaisPerto(meio));
        RotaResponseTO rota = new RotaResponseTO();
        rota.setPontoMedio(meio);
        rota.setSumario(sumario);

        MapaRetratoRequestTO pedidoMapa = pedido.getMapaRetratoRequestTO();
        int largura = pedidoMapa == null || pedidoMapa.getLargura() == null ? 256 : pedidoMapa.getLargura();
        int altura = pedidoMapa == null || pedidoMapa.getAltura() == null ? 256 : pedidoMapa.getAltura();
        BufferedImage imagem = new BufferedImage(Math.max(1, largura), Math.max(1, altura), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = imagem.createGraphics();
        g.setColor(new Color(0xCF, 0xE3, 0xC4));
        g.fillRect(0, 0, imagem.getWidth(), imagem.getHeight());
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(imagem, "PNG", png);
        MapaRetratoResponseTO mapa = new MapaRetratoResponseTO();
        mapa.setImagem(Base64.getEncoder().encodeToString(png.toByteArray()));

        RotaComMapaResponseTO resposta = new RotaComMapaResponseTO();
        resposta.setRotaResponse(rota);
        resposta.setMapaRetratoResponse(mapa);
        return resposta;
    }

    private String viaMaisPerto(Ponto ponto) {
        String via = null;
        double menor = Double.MAX_VALUE;
        for (Dados.Posicao p : dados.posicoes) {
            double metros = distancia(ponto.getLatitude(), ponto.getLongitude(), p.latitude, p.longitude);
            if (metros < menor) {
                menor = metros;
                via = p.rua;
            }
        }
        return via;
    }

    /** Distância em metros entre dois pontos (haversine). */
    static double distancia(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
    //endregion
}
