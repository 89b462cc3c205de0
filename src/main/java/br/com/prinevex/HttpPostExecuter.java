/*
 * Runs one HTTP POST off the UI thread. The constructor builds the client and the request from the
 * message's resource. doInBackground serializes the message as a UTF-8 XML body, sends it, and
 * turns the reply into the requested type. onPostExecute then hands the result to the callback on
 * the UI thread. Cancellation, lack of network, exceptions and out-of-memory errors do not throw;
 * each returns an EmptyTO whose header message code carries a readable reason.
 */
package br.com.prinevex;

import android.os.AsyncTask;

import br.com.prinevex.activity.ICallbackServer;
import br.com.prinevex.entidade.AMessageRest;
import br.com.prinevex.entidade.IMessageRest;
import br.com.prinevex.entidade.metadado.Header;
import br.com.prinevex.entidade.transporte.EmptyTO;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Executa um POST em segundo plano e devolve a resposta ao callback
 *
 * @param <T> Objeto de Transferência (TO) que será retornado da requisição
 */
public class HttpPostExecuter<T> extends AsyncTask<String, Integer, T> {

    private HttpClient httpClient;
    private HttpPost httpPost;
    private IMessageRest messageRest;
    private Class<T> type;

    // Recebe o resultado da requisição
    private ICallbackServer callback;

    /**
     * Construtor
     */
    public HttpPostExecuter(Class<T> type, IMessageRest messageRest, ICallbackServer cb) {
        // If building the request throws, the error is only printed, and the fields after the
        // failing step stay unassigned.
        try {
            this.type = type;
            httpClient = new DefaultHttpClient();
            httpPost = new HttpPost(messageRest.getResource());
            this.messageRest = messageRest;
            this.callback = cb;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected T doInBackground(String... params) {

        // The global Utils.ASYNC_TASK_FLAG_CANCELLED lets other code stop pending posts before any
        // request body is built. The EmptyTO is cast to T unchecked, so the caller receives it
        // whatever type was requested.
        if (isCancelled() || Utils.ASYNC_TASK_FLAG_CANCELLED) {
            EmptyTO to = new EmptyTO();
            Header header = new Header();
            Header.Mensagem msg = new Header.Mensagem();
            msg.setCodigo("Cancelado pelo usuário");
            header.setMensagem(msg);
            to.setHeader(header);
            return (T) to;
        }

        String result;

        try {

            // Obtem o conteudo do parâmetro request
            result = messageRest.serialize();

            // The entity and the request header both declare UTF-8 XML, matching the encoding used
            // to build the body from the serialized message.
            StringEntity stringEntity = new StringEntity(result, HTTP.UTF_8);
            stringEntity.setContentType("text/xml;charset=utf-8");
            httpPost.setHeader("Content-Type", "text/xml;charset=utf-8");
            httpPost.setEntity(stringEntity);

            T to = null;

            // Checa acesso a rede somente quando executar uma operação de comunicação com o servidor
            if (Utils.checkNetwork() == false) {
                EmptyTO toNetworkErro = new EmptyTO();
                Header.Mensagem mensag = new Header.Mensagem();
                mensag.setCodigo("Sem acesso a rede!");
                Header h = new Header();
                h.setMensagem(mensag);
                toNetworkErro.setHeader(h);

                return (T) toNetworkErro;
            } else {
                // The whole response body is read as a string and passed with the requested class
                // to AMessageRest.deserialize.
                HttpResponse response = httpClient.execute(httpPost);
                result = EntityUtils.toString(response.getEntity());
                // Converte para o objeto to desejado
                to = (T) AMessageRest.deserialize(type, result);
            }

            return to;

        } catch (Exception e) {
            e.printStackTrace();
            EmptyTO to = new EmptyTO();
            Header header = new Header();
            Header.Mensagem msg = new Header.Mensagem();
            msg.setCodigo("Falha na comunicação!");
            header.setMensagem(msg);
            to.setHeader(header);
            return (T) to;
        } catch (OutOfMemoryError error) {
            EmptyTO to = new EmptyTO();
            Header header = new Header();
            Header.Mensagem msg = new Header.Mensagem();
            msg.setCodigo("Falha na comunicação!");
            header.setMensagem(msg);
            to.setHeader(header);
            return (T) to;
        } finally {
            // libera as conexoes deste cliente
            httpClient.getConnectionManager().shutdown();
        }

    }

    /**
     * Runs on the UI thread. The result is cast to IMessageRest, so T has to be a type that
     * implements it.
     */
    @Override
    protected void onPostExecute(T result) {
        // Encaminha para a atualização da UI
        callback.updateUI((IMessageRest) result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
    }
}
