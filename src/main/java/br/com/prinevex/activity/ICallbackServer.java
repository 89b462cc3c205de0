package br.com.prinevex.activity;

import br.com.prinevex.entidade.IMessageRest;

/**
 * Recebe a resposta de uma requisição ao servidor (HttpPostExecuter)
 */
public interface ICallbackServer {

    void updateUI(IMessageRest messageRest);
}
