/*
 * Plain holder of eight independent boolean flags, one per tutorial step, each exposed through an
 * is/set pair. It carries no XML annotations and no logic, so callers decide what a flag means and
 * when to flip it. A new instance starts with every flag false, because boolean fields default to
 * false.
 */
package br.com.prinevex.entidade.tutorial;

public class Tutorial {

	// Fluxo de tutorial
	private boolean tutorialAutenticacao;
	private boolean tutorialMeuVeiculo;
	private boolean tutorialMinhaPosicao;
	private boolean tutorialAncora;
	private boolean tutorialVelocidade;
	private boolean tutorialHistorico;
	private boolean tutorialAteOCarro;
	private boolean tutorialLembretes;

	public boolean isTutorialAutenticacao() {
		return tutorialAutenticacao;
	}

	public void setTutorialAutenticacao(boolean tutorialAutenticacao) {
		this.tutorialAutenticacao = tutorialAutenticacao;
	}

	public boolean isTutorialMinhaPosicao() {
		return tutorialMinhaPosicao;
	}

	public void setTutorialMinhaPosicao(boolean tutorialMinhaPosicao) {
		this.tutorialMinhaPosicao = tutorialMinhaPosicao;
	}

	public boolean isTutorialMeuVeiculo() {
		return tutorialMeuVeiculo;
	}

	public void setTutorialMeuVeiculo(boolean tutorialMeuVeiculo) {
		this.tutorialMeuVeiculo = tutorialMeuVeiculo;
	}

	public boolean isTutorialAncora() {
		return tutorialAncora;
	}

	public void setTutorialAncora(boolean tutorialAncora) {
		this.tutorialAncora = tutorialAncora;
	}

	public boolean isTutorialVelocidade() {
		return tutorialVelocidade;
	}

	public void setTutorialVelocidade(boolean tutorialVelocidade) {
		this.tutorialVelocidade = tutorialVelocidade;
	}

	public boolean isTutorialHistorico() {
		return tutorialHistorico;
	}

	public void setTutorialHistorico(boolean tutorialHistorico) {
		this.tutorialHistorico = tutorialHistorico;
	}

	public boolean isTutorialAteOCarro() {
		return tutorialAteOCarro;
	}

	public void setTutorialAteOCarro(boolean tutorialAteOCarro) {
		this.tutorialAteOCarro = tutorialAteOCarro;
	}

	public boolean isTutorialLembretes() {
		return tutorialLembretes;
	}

	public void setTutorialLembretes(boolean tutorialLembretes) {
		this.tutorialLembretes = tutorialLembretes;
	}
}
