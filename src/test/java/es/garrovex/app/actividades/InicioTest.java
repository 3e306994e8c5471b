/*
 * Robolectric tests of start-up and rewards. Inicio must set the statics, keep one uid across
 * launches and open Ganar. A watched ad must add its card's points locally and send them to an
 * in-process ServidorPuntos. An ad whose end Ganar never hears of must add nothing and leave a new
 * ad loaded.
 */
package es.garrovex.app.actividades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import es.garrovex.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import servidor.ServidorPuntos;

@RunWith(RobolectricTestRunner.class)
public class InicioTest {

    @Test
    public void startSetsTheUserUpAndOpensGanar() {
        Inicio inicio = Robolectric.buildActivity(Inicio.class).setup().get();
        Intent next = shadowOf(inicio).getNextStartedActivity();
        assertEquals(Ganar.class.getName(), next.getComponent().getClassName());
        assertEquals(inicio.getString(R.string.servidor), Inicio.serverUrl);
        assertEquals(0, Inicio.user.points);
        String uid = Inicio.uid;
        assertEquals(uid, inicio.getSharedPreferences("garrovex.data", Context.MODE_PRIVATE).getString("uid", null));

        // A second launch must reuse the stored uid rather than make a new one.
        Robolectric.buildActivity(Inicio.class).setup();
        assertEquals(uid, Inicio.uid);
    }

    @Test
    public void aWatchedAdGivesItsPointsAndSendsThemToTheServer() throws Exception {
        ServidorPuntos server = new ServidorPuntos(0);
        try {
            Robolectric.buildActivity(Inicio.class).setup();
            // This is set after Inicio runs, because Inicio's onCreate overwrites serverUrl from
            // resources.
            Inicio.serverUrl = "http://localhost:" + server.server.getAddress().getPort();
            Ganar ganar = GanarTest.open(5);

            ganar.rewardCard10.performClick();
            assertEquals("+10 puntos", ShadowToast.getTextOfLatestToast());
            assertEquals(10, Inicio.user.points);
            // The request completes off the test thread, so this polls for up to about ten seconds
            // (100 × 100 ms) until the server has a total.
            for (int i = 0; i < 100 && server.totals.get(Inicio.uid) == null; i++) Thread.sleep(100);
            assertEquals(Integer.valueOf(10), server.totals.get(Inicio.uid));

            ganar.selectedPoints = 20;
            // The empty playback listener means Ganar never hears that the video ended, so it
            // shows noFullVideo and adds no points, even though the reward is verified.
            ganar.interstitial20.show(ganar, ganar, new AppLovinAdVideoPlaybackListener() {
                public void videoPlaybackBegan(AppLovinAd ad) {}
                public void videoPlaybackEnded(AppLovinAd ad, double percent, boolean fully) {}
            }, ganar);
            assertEquals(ganar.getString(R.string.noFullVideo), ShadowToast.getTextOfLatestToast());
            assertEquals(10, Inicio.user.points);
            // Once the ad hides, a new preload has been posted; idling delivers it.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ganar.interstitial20.isAdReadyToDisplay());
        } finally {
            server.server.stop(0);
        }
    }
}
