/*
 * Shows a notice screen whose title, body text and button label come from the starting intent's
 * "titulo", "texto" and "boton" extras. It also keeps the "url" extra so that the button can open
 * it.
 */
package es.garrovex.app.actividades;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import es.garrovex.app.R;

public class Aviso extends Activity {

    public String url;

    /**
     * Button handler that hands the stored url to whatever app handles ACTION_VIEW for it. It
     * expects the "url" extra to have been present when onCreate ran.
     */
    public void accion(View vista) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aviso);

        // Every extra is read once on creation, so changing the intent later does not change what
        // is displayed.
        String titulo = getIntent().getStringExtra("titulo");
        String texto = getIntent().getStringExtra("texto");
        String boton = getIntent().getStringExtra("boton");
        url = getIntent().getStringExtra("url");

        TextView infoTitulo = findViewById(R.id.info_titulo);
        TextView infoTexto = findViewById(R.id.info_texto);
        Button infoAceptar = findViewById(R.id.info_aceptar);

        infoTitulo.setText(titulo);
        infoTexto.setText(texto);
        infoAceptar.setText(boton);
    }
}
