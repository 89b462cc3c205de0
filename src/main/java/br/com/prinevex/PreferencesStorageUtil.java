package br.com.prinevex;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesStorageUtil {

    // PREFS_NAME: nome do arquivo de salvamento de objetos da aplicação
    private final String PREFS_NAME = "prinevexFile";

    private SharedPreferences storage;
    private SharedPreferences.Editor storageEditor;

    /**
     * Construtor
     */
    public PreferencesStorageUtil(Context context) {
        this.storage = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.storageEditor = storage.edit();
    }

    /**
     * Retorna o inteiro
     *
     * @param key a chave do valor no SharedPreferences
     * @return valor do campo key
     */
    public int getInt(String key) {
        return storage.getInt(key, Integer.MIN_VALUE);
    }

    /**
     * Grava o inteiro no SharedPreferences
     *
     * @param key a chave do valor no SharedPreferences
     * @param valor valor do campo key
     */
    public void setInt(String key, int valor) {
        storageEditor.putInt(key, valor);
    }

    /**
     * Retorna o long
     *
     * @param key a chave do valor no SharedPreferences
     * @return valor do campo key
     */
    public long getLong(String key) {
        return storage.getLong(key, Long.MIN_VALUE);
    }

    /**
     * Grava o long no SharedPreferences
     *
     * @param key a chave do valor no SharedPreferences
     * @param valor valor do campo key
     */
    public void setLong(String key, long valor) {
        storageEditor.putLong(key, valor);
    }

    /**
     * Retorna o String
     *
     * @param key a chave do valor no SharedPreferences
     * @return valor do campo key
     */
    public String getString(String key) {
        return storage.getString(key, "");
    }

    /**
     * Retorna o boolean
     *
     * @param key a chave do valor no SharedPreferences
     * @return valor do campo key
     */
    public boolean getBoolean(String key) {
        return storage.getBoolean(key, false);
    }

    /**
     * Grava o boolean no SharedPreferences
     *
     * @param key a chave do valor no SharedPreferences
     * @param valor valor do campo key
     */
    public void setBoolean(String key, boolean valor) {
        storageEditor.putBoolean(key, valor);
    }

    /**
     * Grava o String no SharedPreferences
     *
     * @param key a chave do valor no SharedPreferences
     * @param valor valor do campo key
     */
    public void setString(String key, String valor) {
        storageEditor.putString(key, valor);
    }

    /**
     * Salva os valores em SharedPreferences
     */
    public void save() {
        storageEditor.commit();
    }

    /**
     * "Limpa" os dados de SharedPreferences
     */
    public void clear() {
        storageEditor.clear();
        storageEditor.commit();
    }

    /**
     * Salva array of String in Shared Preferences
     *
     * @param array vetor sendo salvo
     * @param key key que será salva
     * @return Retorna o sucesso da operação
     */
    public boolean saveArray(String[] array, String key) {
        // save size array
        storageEditor.putInt(key + "_size", array.length);

        for (int i = 0; i < array.length; i++) {
            // save each value in array flag with index + number
            storageEditor.putString(key + "_" + i, array[i]);
        }

        return storageEditor.commit();
    }

    /**
     * Carrega array of String in Shared Preferences
     *
     * @param key key que seram salvos os elementos
     * @return vetor carregado
     */
    public String[] loadArray(String key) {
        // load size array
        int size = storage.getInt(key + "_size", 0);

        String array[] = new String[size];

        for (int i = 0; i < size; i++) {
            // load each value in array flag with index + number
            array[i] = storage.getString(key + "_" + i, null);
        }

        return array;
    }

    /**
     * Verifica se existe a chave salva no arquivo
     *
     * @param key chave para procurar
     * @return isExist
     */
    public boolean containsKey(String key) {
        return storage.contains(key);
    }


}
