// Stand-in for the app's outside servers, on this machine, over HTTPS (its certificate: stubs/server/standin.p12): the tracking service's XML server (localhost /servicos/), the command servlet (www.fleetlog.example, www.fleet-portal.example /integracao/) and the directions service (maps.googleapis.com).
package br.com.prinevex.stubs;

import br.com.prinevex.entidade.transporte.EmptyTO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Um só servidor HTTPS no endereço de loopback (porta 443 por padrão) que responde pelos três
 * serviços, a partir do arquivo de dados (stubs/server/data.json, ou -Dstandin.dados=arquivo), mantendo
 * em memória o que o app muda. Cada start (ou reset) começa do arquivo.
 * <p>
 * O certificado (stubs/server/standin.p12, ou -Dstandin.chaves=arquivo; senha standin) vale para
 * esses nomes e o mesmo arquivo é o trustStore de quem chama.
 * <p>
 * Nos testes: {@code StandInServer.start(443)} (o mesmo se já estiver rodando nessa porta),
 * {@code reset()} para voltar aos dados do arquivo, {@code stop()}. As rotas /stub/reset e
 * /stub/stop fazem o mesmo por HTTPS.
 */
public class StandInServer {

    public static final int PORTA_PADRAO = 443;
    /** Velocidade a pé, em metros por segundo, para a rota do serviço de direções. */
    private static final double VELOCIDADE_A_PE = 5000.0 / 3600;
    /** Distância máxima, em metros, entre dois pontos da polyline de um passo. */
    private static final double PASSO_POLYLINE = 50;

    private static final Map<Integer, StandInServer> ATIVOS = new HashMap<>();

    private final int porta;
    /** Null quando a porta já era de outro StandInServer (outro processo ou class loader). */
    private final HttpServer http;
    private Dados dados;
    private ServicoXml servico;

    private StandInServer(int porta, HttpServer http, Dados dados) {
        this.porta = porta;
        this.http = http;
        this.dados = dados;
        this.servico = new ServicoXml(dados);
    }

    /** O arquivo de dados: -Dstandin.dados, ou stubs/server/data.json no diretório corrente. */
    private static Path arquivo() {
        return Paths.get(System.getProperty("standin.dados", "stubs/server/data.json"));
    }

    /**
     * Sobe o servidor na porta, com os dados do arquivo. Se já está rodando nessa porta, devolve o
     * mesmo; se a porta é de um StandInServer de fora, devolve um que o comanda por /stub/.
     */
    public static synchronized StandInServer start(int porta) throws IOException {
        StandInServer servidor = ATIVOS.get(porta);
        if (servidor != null) {
            return servidor;
        }
        Dados dados = Dados.ler(arquivo());
        HttpServer http;
        try {
            HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(contextoTls()));
            http = https;
        } catch (BindException e) {
            chamar(porta, "ping");
            return new StandInServer(porta, null, dados);
        }
        servidor = new StandInServer(porta, http, dados);
        http.createContext("/", servidor::atender);
        http.start();
        ATIVOS.put(porta, servidor);
        return servidor;
    }

    public static StandInServer start() throws IOException {
        return start(PORTA_PADRAO);
    }

    public void stop() throws IOException {
        if (http == null) {
            chamar(porta, "stop");
            return;
        }
        synchronized (StandInServer.class) {
            if (ATIVOS.get(porta) == this) {
                http.stop(0);
                ATIVOS.remove(porta);
            }
        }
    }

    /** Volta ao estado do arquivo de dados, esquecendo o que os pedidos mudaram. */
    public synchronized void reset() throws IOException {
        if (http == null) {
            chamar(porta, "reset");
            return;
        }
        dados = Dados.ler(arquivo());
        servico = new ServicoXml(dados);
    }

    public int getPorta() {
        return porta;
    }

    private static void chamar(int porta, String rota) throws IOException {
        HttpURLConnection conexao = (HttpURLConnection) new URL("https://localhost:" + porta + "/stub/" + rota).openConnection();
        if (conexao.getResponseCode() != 200) {
            throw new IOException("Porta " + porta + " ocupada por outro servidor");
        }
        conexao.getInputStream().close();
    }

    /** O certificado e a chave do servidor, do arquivo de chaves. */
    private static SSLContext contextoTls() throws IOException {
        char[] senha = "standin".toCharArray();
        try (InputStream arquivo = new FileInputStream(System.getProperty("standin.chaves", "stubs/server/standin.p12"))) {
            KeyStore chaves = KeyStore.getInstance("PKCS12");
            chaves.load(arquivo, senha);
            // o TLS do próprio JDK, não o provedor que o Robolectric põe à frente
            KeyManagerFactory gerente = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            gerente.init(chaves, senha);
            SSLContext contexto = SSLContext.getInstance("TLS", "SunJSSE");
            contexto.init(gerente.getKeyManagers(), null, null);
            return contexto;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        StandInServer servidor = start(args.length > 0 ? Integer.parseInt(args[0]) : PORTA_PADRAO);
        System.out.println("StandInServer em 127.0.0.1:" + servidor.porta + " com " + arquivo().toAbsolutePath());
    }

    private void atender(HttpExchange troca) throws IOException {
        String caminho = troca.getRequestURI().getPath();
        Map<String, String> parametros = parametros(troca.getRequestURI().getRawQuery());
        int status = 200;
        String corpo;
        try {
            synchronized (this) {
                if (caminho.startsWith("/servicos/")) {
                    corpo = servico.responder(lerCorpo(troca));
                } else if (caminho.equals("/integracao/LogarServlet")) {
                    corpo = logar(parametros);
                } else if (caminho.equals("/integracao/ComandoServlet")) {
                    corpo = comandar(parametros);
                } else if (caminho.equals("/maps/api/directions/xml")) {
                    corpo = direcoes(parametros);
                } else if (caminho.equals("/stub/ping")) {
                    corpo = "<ok/>";
                } else if (caminho.equals("/stub/reset")) {
                    reset();
                    corpo = "<ok/>";
                } else if (caminho.equals("/stub/stop")) {
                    new Thread(() -> {
                        try {
                            stop();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }).start();
                    corpo = "<ok/>";
                } else {
                    status = 404;
                    corpo = "<erro>" + caminho + "</erro>";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            corpo = ServicoXml.erro(new EmptyTO(), "DAO.ERRO.GENERICO").serialize();
        }
        byte[] bytes = corpo.getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().set("Content-Type", "text/xml;charset=utf-8");
        troca.sendResponseHeaders(status, bytes.length);
        try (OutputStream saida = troca.getResponseBody()) {
            saida.write(bytes);
        }
    }

    private static String lerCorpo(HttpExchange troca) throws IOException {
        try (InputStream entrada = troca.getRequestBody()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            entrada.transferTo(bytes);
            return bytes.toString(StandardCharsets.UTF_8);
        }
    }

    private static Map<String, String> parametros(String query) {
        Map<String, String> parametros = new HashMap<>();
        if (query != null) {
            for (String par : query.split("&")) {
                int igual = par.indexOf('=');
                String nome = igual < 0 ? par : par.substring(0, igual);
                String valor = igual < 0 ? "" : par.substring(igual + 1);
                parametros.put(URLDecoder.decode(nome, StandardCharsets.UTF_8), URLDecoder.decode(valor, StandardCharsets.UTF_8));
            }
        }
        return parametros;
    }

    //region Servlet de comandos
    /** O usuário do login "id" se "pass" é o MD5 da sua senha. */
    private Dados.Usuario autenticar(Map<String, String> parametros) {
        Dados.Usuario usuario = dados.usuario(parametros.get("id"));
        if (usuario == null || !usuario.senhaMd5.equalsIgnoreCase(String.valueOf(parametros.get("pass")))) {
            return null;
        }
        return usuario;
    }

    /**
     * LogarServlet: um elemento veiculo por veículo do usuário, com id declarado como ID na DTD
     * interna (o app o acha com getElementById) e o estado do bloqueio em block.
     */
    private String logar(Map<String, String> parametros) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<!DOCTYPE veiculos [<!ATTLIST veiculo id ID #IMPLIED>]><veiculos>");
        Dados.Usuario usuario = autenticar(parametros);
        if (usuario == null) {
            xml.append("<code>401</code><message>Acesso negado</message><message>Login ou senha inválidos</message>");
        } else {
            xml.append("<code>200</code>");
            for (Dados.Veiculo veiculo : dados.veiculosDoUsuario(usuario.idUsuario)) {
                xml.append("<veiculo id=\"").append(veiculo.idVeiculo).append("\"><placa>").append(veiculo.placa)
                        .append("</placa><block>").append(veiculo.bloqueado ? "on" : "off").append("</block></veiculo>");
            }
        }
        return xml.append("</veiculos>").toString();
    }

    /**
     * ComandoServlet: type=block com status=on|off bloqueia ou desbloqueia o veículo idVeiculo do
     * usuário. Responde code (200 se executou) e duas message.
     */
    private String comandar(Map<String, String> parametros) {
        String code;
        String mensagem;
        Dados.Usuario usuario = autenticar(parametros);
        Dados.Veiculo veiculo = null;
        try {
            veiculo = dados.veiculo(Integer.parseInt(parametros.get("idVeiculo")));
        } catch (NumberFormatException e) {
            // veiculo fica null
        }
        String status = parametros.get("status");
        if (usuario == null) {
            code = "401";
            mensagem = "Login ou senha inválidos";
        } else if (veiculo == null || veiculo.idUsuario != usuario.idUsuario) {
            code = "404";
            mensagem = "Veículo não encontrado";
        } else if (!"block".equals(parametros.get("type")) || !("on".equals(status) || "off".equals(status))) {
            code = "400";
            mensagem = "Comando inválido";
        } else {
            veiculo.bloqueado = "on".equals(status);
            code = "200";
            mensagem = "Veículo " + veiculo.placa + (veiculo.bloqueado ? " bloqueado" : " desbloqueado");
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><resposta><code>" + code + "</code>"
                + "<message>" + ("200".equals(code) ? "Comando enviado" : "Comando recusado") + "</message>"
                + "<message>" + mensagem + "</message></resposta>";
    }
    //endregion

    //region Serviço de direções
    /**
     * Rota a pé de origin a destination: um passo pela latitude e outro pela longitude, cada um com
     * sua polyline codificada, duração e distância; depois os totais da rota.
     */
    private static String direcoes(Map<String, String> parametros) {
        double[] origem = latLng(parametros.get("origin"));
        double[] destino = latLng(parametros.get("destination"));
        if (origem == null || destino == null) {
            return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><DirectionsResponse><status>INVALID_REQUEST</status></DirectionsResponse>";
        }
        double[] esquina = {destino[0], origem[1]};
        StringBuilder passos = new StringBuilder();
        double metros = passo(passos, origem, esquina) + passo(passos, esquina, destino);
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><DirectionsResponse><status>OK</status><route><leg>"
                + passos
                + duracaoDistancia(metros)
                + local("start_location", origem) + local("end_location", destino)
                + "<start_address>" + texto(origem) + "</start_address><end_address>" + texto(destino) + "</end_address>"
                + "</leg><copyrights>StandInServer</copyrights></route></DirectionsResponse>";
    }

    private static double[] latLng(String texto) {
        try {
            String[] partes = texto.split(",");
            return new double[]{Double.parseDouble(partes[0].trim()), Double.parseDouble(partes[1].trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Acrescenta o passo de inicio a fim (se tem comprimento) e devolve seus metros. */
    private static double passo(StringBuilder passos, double[] inicio, double[] fim) {
        double metros = ServicoXml.distancia(inicio[0], inicio[1], fim[0], fim[1]);
        if (metros == 0 && passos.length() > 0) {
            return 0;
        }
        int partes = Math.max(1, (int) Math.ceil(metros / PASSO_POLYLINE));
        StringBuilder pontos = new StringBuilder();
        long[] anterior = {0, 0};
        for (int i = 0; i <= partes; i++) {
            double lat = inicio[0] + (fim[0] - inicio[0]) * i / partes;
            double lng = inicio[1] + (fim[1] - inicio[1]) * i / partes;
            anterior = codificar(pontos, lat, lng, anterior);
        }
        passos.append("<step><travel_mode>WALKING</travel_mode>")
                .append(local("start_location", inicio)).append(local("end_location", fim))
                .append("<polyline><points>").append(pontos)
                .append("</points></polyline>")
                .append(duracaoDistancia(metros))
                .append("</step>");
        return metros;
    }

    /** Um ponto na forma codificada de polyline que o decodePoly do app lê (graus * 1E5, em diferenças). */
    private static long[] codificar(StringBuilder pontos, double lat, double lng, long[] anterior) {
        long[] atual = {Math.round(lat * 1E5), Math.round(lng * 1E5)};
        for (int i = 0; i < 2; i++) {
            long valor = atual[i] - anterior[i];
            valor = valor < 0 ? ~(valor << 1) : valor << 1;
            while (valor >= 0x20) {
                pontos.append((char) ((0x20 | (valor & 0x1F)) + 0x3F));
                valor >>= 5;
            }
            pontos.append((char) (valor + 0x3F));
        }
        return atual;
    }

    private static String duracaoDistancia(double metros) {
        long segundos = Math.round(metros / VELOCIDADE_A_PE);
        long minutos = Math.max(1, Math.round(segundos / 60.0));
        long m = Math.round(metros);
        return "<duration><value>" + segundos + "</value><text>" + minutos + (minutos == 1 ? " min" : " mins") + "</text></duration>"
                + "<distance><value>" + m + "</value><text>"
                + (m < 1000 ? m + " m" : String.format(Locale.ROOT, "%.1f km", metros / 1000)) + "</text></distance>";
    }

    private static String local(String nome, double[] ponto) {
        return "<" + nome + "><lat>" + String.format(Locale.ROOT, "%.7f", ponto[0]) + "</lat><lng>"
                + String.format(Locale.ROOT, "%.7f", ponto[1]) + "</lng></" + nome + ">";
    }

    private static String texto(double[] ponto) {
        return String.format(Locale.ROOT, "%.5f,%.5f", ponto[0], ponto[1]);
    }
    //endregion
}
