/*
 * Saves a Tutorial object as JSON in the app's shared preferences through PreferencesStorageUtil,
 * and reads it back. The first time it is read, a default Tutorial is created and stored.
 */
package br.com.prinevex;

import android.content.Context;

import br.com.prinevex.entidade.tutorial.Tutorial;

import com.google.gson.Gson;

import java.util.Locale;

public class App {

    // Locale ptBR
    public static Locale localePtBR = new Locale("pt", "BR");

    // chave do objeto tutorial no SharedPreferences
    public static final String KEY_TUTORIAL_OBJ = "keyAccessToken";

    /**
     * Salva objeto tutorial
     *
     * @return TRUE - sucesso / FALSE - erro
     */
    public static boolean setTutorial(Context context, Tutorial tutorial) {
        try {

            // Gson turns the whole Tutorial into JSON. Any failure from here to the commit is only
            // printed, and the method returns false.
            String json = new Gson().toJson(tutorial);
            PreferencesStorageUtil prefs = new PreferencesStorageUtil(context.getApplicationContext());
            prefs.setString(KEY_TUTORIAL_OBJ, json);
            prefs.save();

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;

    }

    /**
     * Retorna objeto tutorial
     *
     * @return tutorial
     */
    public static Tutorial getTutorial(Context context) {
        try {
            PreferencesStorageUtil prefs = new PreferencesStorageUtil(context.getApplicationContext());
            String tutorialString = prefs.getString(KEY_TUTORIAL_OBJ);

            Tutorial tutorial = new Tutorial();

            // A missing key reads back as an empty string. So the first call writes a fresh
            // Tutorial, then reads its JSON again before parsing, and the caller gets a default
            // object.
            if (Utils.isNullOrEmpty(tutorialString)) {
                setTutorial(context, tutorial);
                tutorialString = prefs.getString(KEY_TUTORIAL_OBJ);
            }

            return new Gson().fromJson(tutorialString, Tutorial.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Null means that reading or parsing threw; the error is only printed.
        return null;

    }
}
