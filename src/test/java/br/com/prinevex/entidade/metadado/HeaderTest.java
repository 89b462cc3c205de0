/*
 * Checks that Header.getMensagemAmigavel turns a server message code into user-facing text, using
 * the app Context for the strings. Each case builds a new Header around a Mensagem that holds only
 * the code, so nothing carries over from one case to the next.
 */
package br.com.prinevex.entidade.metadado;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import br.com.prinevex.AppTestBase;

public class HeaderTest extends AppTestBase {

    /**
     * Each server code gives its own text, in any case; no code gives the generic error and an
     * unknown one the communication error.
     */
    @Test
    public void mensagemAmigavelPorCodigo() {
        Context context = RuntimeEnvironment.getApplication();
        // A null code gives the same text as the explicit generic error code.
        assertEquals("Ocorreu um erro no servidor. Tente novamente.", amigavel(context, null));
        assertEquals("Ocorreu um erro no servidor. Tente novamente.", amigavel(context, "DAO.ERRO.GENERICO"));
        // A lower-case code finds the same text as an upper-case one, so the lookup ignores case.
        assertEquals("Usuário não encontrado.", amigavel(context, "dao.erro.usuario.login.naoexiste"));
        assertEquals("Usuário ou senha incorretos.", amigavel(context, "DAO.ERRO.USUARIO.LOGIN.USUARIONAOAUTENTICADO"));
        assertEquals("Nenhum veículo cadastrado para este usuário.", amigavel(context, "DAO.ERRO.LISTA_VEICULOS_VAZIA"));
        assertEquals("Não foi possível calcular a rota até o destino.", amigavel(context, "DAO.ERRO.GOOGLE.ROUTE"));
        assertEquals("Parâmetros da âncora não informados.", amigavel(context, "DAO.ERRO.ANCORA.PARAMETROS.VAZIO"));
        assertEquals("Já existe um alerta com este nome.", amigavel(context, "DAO.ERRO.ALERTA.NOME_DUPLICADO"));
        assertEquals("Não existe posição para este veículo.", amigavel(context, "OSB.ERRO.NAO_EXISTE_POSICAO"));
        assertEquals("Nenhuma posição registrada para este veículo na data escolhida.", amigavel(context, "OSB.ERRO.VEICULO.POSICAO.SEMREGISTROS"));
        String comunicacao = "Não foi possível comunicar com o servidor. Tente novamente mais tarde.";
        // Codes with no text of their own fall back to the communication error, whether they have
        // an unrelated form or a known DAO prefix.
        assertEquals(comunicacao, amigavel(context, "BEA-380000"));
        assertEquals(comunicacao, amigavel(context, "DAO.ERRO.DESCONHECIDO"));
    }

    private static String amigavel(Context context, String codigo) {
        Header header = new Header();
        Header.Mensagem mensagem = new Header.Mensagem();
        mensagem.setCodigo(codigo);
        header.setMensagem(mensagem);
        return header.getMensagemAmigavel(context);
    }
}
