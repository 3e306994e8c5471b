/*
 * Robolectric test that starts Aviso with title, text, button-label and URL extras, checks that
 * the three views show them, and checks that the button opens that URL.
 */
package es.garrovex.app.actividades;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import es.garrovex.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AvisoTest {

    @Test
    public void showsTheNoticeAndItsButtonOpensTheUrl() {
        Intent intent = new Intent().putExtra("titulo", "Nuevo").putExtra("texto", "Hay premios")
                .putExtra("boton", "Ver").putExtra("url", "https://example.org/premios");
        // setup() runs create, start and resume, so the views are filled before the asserts read
        // them.
        Aviso aviso = Robolectric.buildActivity(Aviso.class, intent).setup().get();

        assertEquals("Nuevo", ((TextView) aviso.findViewById(R.id.info_titulo)).getText().toString());
        assertEquals("Hay premios", ((TextView) aviso.findViewById(R.id.info_texto)).getText().toString());
        TextView button = aviso.findViewById(R.id.info_aceptar);
        assertEquals("Ver", button.getText().toString());

        button.performClick();
        // getNextStartedActivity returns the intent the click started without launching it, so its
        // action and data can be compared.
        Intent opened = shadowOf(aviso).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/premios", opened.getDataString());
    }
}
