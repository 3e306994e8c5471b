/*
 * Entry activity: fills the static serverUrl, uid and user that the rest of the app reads, then
 * starts Ganar and finishes, so it leaves no screen of its own behind. The uid is a random UUID
 * kept in private preferences.
 */
package es.garrovex.app.actividades;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import es.garrovex.app.R;
import es.garrovex.app.recursos.Usuario;

import java.util.UUID;

public class Inicio extends Activity {

    public static String serverUrl;
    public static String uid;
    public static Usuario user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        serverUrl = getString(R.string.servidor);
        SharedPreferences preferences = getSharedPreferences("garrovex.data", Context.MODE_PRIVATE);
        uid = preferences.getString("uid", null);
        // This runs only on first launch; later launches reuse the stored uid.
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            preferences.edit().putString("uid", uid).apply();
        }
        user = new Usuario();

        startActivity(new Intent(this, Ganar.class));
        finish();
    }
}
