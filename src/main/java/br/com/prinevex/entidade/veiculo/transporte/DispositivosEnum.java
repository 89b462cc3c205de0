package br.com.prinevex.entidade.veiculo.transporte;

/**
 * <p>Java class for dispositivosEnum.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;simpleType name="dispositivosEnum">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="ANCORA"/>
 *     &lt;enumeration value="VELOCIDADE_MAXIMA_MOBILE"/>
 *     &lt;enumeration value="ACESSORIO_TELEMETRIA"/>
 *     &lt;enumeration value="ACESSORIO_MULTI_SENSOR"/>
 *     &lt;enumeration value="TAMPA_COMBUSTIVEL"/>
 *     &lt;enumeration value="SENSOR_JANELA"/>
 *     &lt;enumeration value="VIOLACAO_PAINEL"/>
 *     &lt;enumeration value="DESENGATE"/>
 *     &lt;enumeration value="PORTA_VEICULO"/>
 *     &lt;enumeration value="PORTA_MOTORISTA"/>
 *     &lt;enumeration value="PORTA_CARONA "/>
 *     &lt;enumeration value="BAU"/>
 *     &lt;enumeration value="BAU_LATERAL "/>
 *     &lt;enumeration value="BAU_TRASEIRO "/>
 *     &lt;enumeration value="BUZZER "/>
 *     &lt;enumeration value="PISCA "/>
 *     &lt;enumeration value="SIRENE "/>
 *     &lt;enumeration value="TRAVA_5_RODA"/>
 *     &lt;enumeration value="TRAVA_BAU"/>
 *     &lt;enumeration value="TRAVA_BAU_LATERAL"/>
 *     &lt;enumeration value="TRAVA_BAU_TRASEIRO"/>
 *     &lt;enumeration value="BLOQUEIO"/>
 *     &lt;enumeration value="IGNICAO"/>
 *     &lt;enumeration value="ALERTA_INTERNO"/>
 *     &lt;enumeration value="EXCESSO_TEMPO_PARADO_MTC600"/>
 *     &lt;enumeration value="EXCESSO_TEMPO_PARADO_MTC400"/>
 *     &lt;enumeration value="PANICO"/>
 *     &lt;enumeration value="MENSAGEM_TECLADO"/>
 *     &lt;enumeration value="CHEGADA_PONTO"/>
 *     &lt;enumeration value="SAIDA_PONTO"/>
 *     &lt;enumeration value="EXCESSO_VELOCIDADE_EMBARCADO"/>
 *     &lt;enumeration value="TEMPERATURA_1"/>
 *     &lt;enumeration value="TEMPERATURA_2"/>
 *     &lt;enumeration value="TEMPERATURA_3"/>
 *     &lt;enumeration value="TEMPERATURA_EXTERNA"/>
 *     &lt;enumeration value="TEMPERATURA_EXTERNA_2"/>
 *     &lt;enumeration value="TENSAO"/>
 *     &lt;enumeration value="HORARIO"/>
 *     &lt;enumeration value="HORIMETRO"/>
 *     &lt;enumeration value="VELOCIDADE"/>
 *     &lt;enumeration value="ODOMETRO"/>
 *     &lt;enumeration value="RPM"/>
 *     &lt;enumeration value="PONTO_REFERENCIA"/>
 *     &lt;enumeration value="SEM_SINAL"/>
 *     &lt;enumeration value="OPERACAO"/>
 *     &lt;enumeration value="ROTA"/>
 *     &lt;enumeration value="AREA_RISCO"/>
 *     &lt;enumeration value="PONTO_REFERENCIA_GRUPO_ALVO"/>
 *     &lt;enumeration value="MACRO_TD40"/>
 *     &lt;enumeration value="MACRO_TD50"/>
 *     &lt;enumeration value="MACRO_TMCD"/>
 *     &lt;enumeration value="TEXTO_LIVRE"/>
 *     &lt;enumeration value="INICIO_OPERACAO"/>
 *     &lt;enumeration value="HORARIO_PERMITIDO"/>
 *     &lt;enumeration value="JAMMING"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 */
public enum DispositivosEnum {
    /**
     * Each constant carries the exact string used in XML. Some values differ from the constant
     * name, so serialize with value() and parse with fromValue(), not name() or valueOf().
     */
    ANCORA("ANCORA"),
    VELOCIDADE_MAXIMA_MOBILE("VELOCIDADE_MAXIMA_MOBILE"),
    ACESSORIO_TELEMETRIA("ACESSORIO_TELEMETRIA"),
    ACESSORIO_MULTI_SENSOR("ACESSORIO_MULTI_SENSOR"),
    TAMPA_COMBUSTIVEL("TAMPA_COMBUSTIVEL"),
    SENSOR_JANELA("SENSOR_JANELA"),
    VIOLACAO_PAINEL("VIOLACAO_PAINEL"),
    DESENGATE("DESENGATE"),
    PORTA_VEICULO("PORTA_VEICULO"),
    PORTA_MOTORISTA("PORTA_MOTORISTA"),
    /**
     * The value ends in a space, as in the schema; BAU_LATERAL, BAU_TRASEIRO, BUZZER, PISCA and
     * SIRENE do too. fromValue("PORTA_CARONA") without the space throws.
     */
    PORTA_CARONA("PORTA_CARONA "),
    BAU("BAU"),
    BAU_LATERAL("BAU_LATERAL "),
    BAU_TRASEIRO("BAU_TRASEIRO "),
    BUZZER("BUZZER "),
    PISCA("PISCA "),
    SIRENE("SIRENE "),
    TRAVA_5_RODA("TRAVA_5_RODA"),
    TRAVA_BAU("TRAVA_BAU"),
    TRAVA_BAU_LATERAL("TRAVA_BAU_LATERAL"),
    TRAVA_BAU_TRASEIRO("TRAVA_BAU_TRASEIRO"),
    BLOQUEIO("BLOQUEIO"),
    IGNICAO("IGNICAO"),
    ALERTA_INTERNO("ALERTA_INTERNO"),
    /**
     * The name has an underscore before 600 but the value does not: "EXCESSO_TEMPO_PARADO_MTC600".
     */
    EXCESSO_TEMPO_PARADO_MTC_600("EXCESSO_TEMPO_PARADO_MTC600"),
    EXCESSO_TEMPO_PARADO_MTC_400("EXCESSO_TEMPO_PARADO_MTC400"),
    PANICO("PANICO"),
    MENSAGEM_TECLADO("MENSAGEM_TECLADO"),
    CHEGADA_PONTO("CHEGADA_PONTO"),
    SAIDA_PONTO("SAIDA_PONTO"),
    EXCESSO_VELOCIDADE_EMBARCADO("EXCESSO_VELOCIDADE_EMBARCADO"),
    TEMPERATURA_1("TEMPERATURA_1"),
    TEMPERATURA_2("TEMPERATURA_2"),
    TEMPERATURA_3("TEMPERATURA_3"),
    TEMPERATURA_EXTERNA("TEMPERATURA_EXTERNA"),
    TEMPERATURA_EXTERNA_2("TEMPERATURA_EXTERNA_2"),
    TENSAO("TENSAO"),
    HORARIO("HORARIO"),
    HORIMETRO("HORIMETRO"),
    VELOCIDADE("VELOCIDADE"),
    ODOMETRO("ODOMETRO"),
    RPM("RPM"),
    PONTO_REFERENCIA("PONTO_REFERENCIA"),
    SEM_SINAL("SEM_SINAL"),
    OPERACAO("OPERACAO"),
    ROTA("ROTA"),
    AREA_RISCO("AREA_RISCO"),
    PONTO_REFERENCIA_GRUPO_ALVO("PONTO_REFERENCIA_GRUPO_ALVO"),
    /**
     * The name is MACRO_TD_40 but the value is "MACRO_TD40".
     */
    MACRO_TD_40("MACRO_TD40"),
    MACRO_TD_50("MACRO_TD50"),
    MACRO_TMCD("MACRO_TMCD"),
    TEXTO_LIVRE("TEXTO_LIVRE"),
    INICIO_OPERACAO("INICIO_OPERACAO"),
    HORARIO_PERMITIDO("HORARIO_PERMITIDO"),
    JAMMING("JAMMING");
    private final String value;

    DispositivosEnum(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Linear scan comparing exact, case-sensitive strings. An unknown value throws
     * IllegalArgumentException with the value as its message.
     */
    public static DispositivosEnum fromValue(String v) {
        for (DispositivosEnum c : DispositivosEnum.values()) {
            // Calling equals on the constant's value keeps a null argument from failing here; null
            // matches nothing and ends in the exception below.
            if (c.value.equals(v))
                return c;
        }

        throw new IllegalArgumentException(v);
    }

}
