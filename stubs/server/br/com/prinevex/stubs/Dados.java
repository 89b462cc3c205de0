// Stand-in for the tracking service's database: the data file (data.json) read into memory, then changed only there by the requests.
package br.com.prinevex.stubs;

import br.com.prinevex.entidade.alerta.transporte.RegraTO;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * Estado do servidor: usuários, veículos, posições, avisos, destinos e lembretes do arquivo, e as
 * regras de alerta, que só existem em memória.
 */
public class Dados {

    List<Usuario> usuarios = new ArrayList<>();
    List<Veiculo> veiculos = new ArrayList<>();
    List<Posicao> posicoes = new ArrayList<>();
    List<Aviso> avisos = new ArrayList<>();
    List<Destino> destinos = new ArrayList<>();
    List<Lembrete> lembretes = new ArrayList<>();
    transient List<Regra> regras = new ArrayList<>();
    /** Próximo id para o que for inserido (regras, destinos, lembretes). */
    transient int proximoId = 1000;

    /** Usuário com senha guardada como MD5 da senha em maiúsculas. */
    static class Usuario {
        int idUsuario;
        int idUsuarioPai;
        int idEntidade;
        String login;
        String nome;
        String senhaMd5;
        boolean bloqueado;
        String tokenMobile;
    }

    /** Veículo de um usuário; bloqueado é o estado que o ComandoServlet muda. */
    static class Veiculo {
        int idVeiculo;
        int idUsuario;
        String placa;
        String modeloMarca;
        String cor;
        int ano;
        boolean bloqueado;
    }

    /** Posição datada (formato XML, com fuso) de um veículo, com o endereço em partes. */
    static class Posicao {
        int idVeiculo;
        String dataPosicao;
        double latitude;
        double longitude;
        int velocidade;
        int ignicao;
        String rua;
        String numero;
        String bairro;
        String cidade;

        OffsetDateTime data() {
            return OffsetDateTime.parse(dataPosicao);
        }
    }

    /** Aviso enviado por push a um usuário; lido quando tem dataVisualizacao. */
    static class Aviso {
        int id;
        int idUsuario;
        String tipo;
        String dataNotificacao;
        String dataVisualizacao;
        String placa;
        String mensagem;
    }

    static class Destino {
        long id;
        long idUsuario;
        String nome;
        int ordem;
        double latitude;
        double longitude;
    }

    static class Lembrete {
        int id;
        int idUsuario;
        int idVeiculo;
        String tipo;
        String dataVencimento;
    }

    /** Regra de alerta como o app a enviou, com os veículos a que se aplica. */
    static class Regra {
        RegraTO regraTO;
        List<Integer> idsVeiculo = new ArrayList<>();
    }

    /**
     * Lê o arquivo de dados; cada chamada devolve um estado novo.
     */
    static Dados ler(Path arquivo) throws IOException {
        try (Reader reader = Files.newBufferedReader(arquivo, StandardCharsets.UTF_8)) {
            Dados dados = new Gson().fromJson(reader, Dados.class);
            dados.regras = new ArrayList<>();
            dados.proximoId = 1000;
            return dados;
        }
    }

    Usuario usuario(String login) {
        for (Usuario u : usuarios) {
            if (u.login.equalsIgnoreCase(login == null ? "" : login.trim())) {
                return u;
            }
        }
        return null;
    }

    Usuario usuario(int idUsuario) {
        for (Usuario u : usuarios) {
            if (u.idUsuario == idUsuario) {
                return u;
            }
        }
        return null;
    }

    Veiculo veiculo(int idVeiculo) {
        for (Veiculo v : veiculos) {
            if (v.idVeiculo == idVeiculo) {
                return v;
            }
        }
        return null;
    }

    List<Veiculo> veiculosDoUsuario(int idUsuario) {
        List<Veiculo> lista = new ArrayList<>();
        for (Veiculo v : veiculos) {
            if (v.idUsuario == idUsuario) {
                lista.add(v);
            }
        }
        return lista;
    }

    /** Posições do veículo em ordem de data. */
    List<Posicao> posicoesDoVeiculo(int idVeiculo) {
        List<Posicao> lista = new ArrayList<>();
        for (Posicao p : posicoes) {
            if (p.idVeiculo == idVeiculo) {
                lista.add(p);
            }
        }
        lista.sort((a, b) -> a.data().toInstant().compareTo(b.data().toInstant()));
        return lista;
    }
}
