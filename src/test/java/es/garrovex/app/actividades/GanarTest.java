/*
 * Robolectric tests of Ganar's ten reward cards with AppLovinIncentivizedInterstitial as written
 * here. A card takes the app colour once its ad loads, and it reports a missing ad by toast. A
 * failed load is tried again. A click shows a confirmation dialog until five notices are accepted,
 * and from then on it plays the ad directly.
 */
package es.garrovex.app.actividades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import es.garrovex.app.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GanarTest {

    @Before
    public void start() {
        // Runs Inicio first, so its static serverUrl, uid and user exist before any Ganar is
        // built.
        Robolectric.buildActivity(Inicio.class).setup();
    }

    static Ganar open(int acceptedNotices) {
        RuntimeEnvironment.getApplication().getSharedPreferences("garrovex.data", Context.MODE_PRIVATE)
                .edit().putInt("avisos", acceptedNotices).commit();
        Ganar ganar = Robolectric.buildActivity(Ganar.class).setup().get();
        // Runs the main-looper tasks that are already due, so preloads posted at once deliver
        // their ads; the one-second failure callbacks are not yet due.
        shadowOf(Looper.getMainLooper()).idle();
        return ganar;
    }

    private static View[] cards(Ganar ganar) {
        return new View[] {ganar.rewardCard1, ganar.rewardCard2, ganar.rewardCard4, ganar.rewardCard6,
                ganar.rewardCard8, ganar.rewardCard10, ganar.rewardCard15, ganar.rewardCard20,
                ganar.rewardCard30, ganar.rewardCard50};
    }

    private static int colour(View card) {
        // The cast holds because CardView's setCardBackgroundColor sets a ColorDrawable
        // background.
        return ((ColorDrawable) card.getBackground()).getColor();
    }

    @Test
    public void everyCardTakesTheAppColourWhenItsAdArrives() {
        Ganar ganar = open(0);
        for (View card : cards(ganar)) assertEquals(ganar.getColor(R.color.app), colour(card));
    }

    @Test
    public void withNoAdReadyACardSaysSoAndFailedLoadsLoadAgain() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, every preload fails one second later instead of loading.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Ganar ganar = open(5);
        for (View card : cards(ganar)) {
            // While offline, no ad has arrived yet, so no card has the app colour.
            assertNotEquals(ganar.getColor(R.color.app), colour(card));
            card.performClick();
            assertEquals(ganar.getString(R.string.noAnuncio), ShadowToast.getTextOfLatestToast());
        }

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Advancing one second fires the pending failures; the cards turning the app colour shows
        // that the loads started again and succeeded online.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (View card : cards(ganar)) assertEquals(ganar.getColor(R.color.app), colour(card));
    }

    @Test
    public void underFiveNoticesTheDialogShowsAndOnlyAcceptCounts() {
        Ganar ganar = open(4);
        ganar.rewardCard8.performClick();
        assertTrue(ganar.adDialog.isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.boton_cancelar_anuncio).performClick();
        // Cancelling closes the dialog without counting a notice, so adNotices stays 4.
        assertFalse(ganar.adDialog.isShowing());
        assertEquals(4, ganar.adNotices);

        ganar.rewardCard8.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.boton_aceptar_anuncio).performClick();
        assertFalse(ganar.adDialog.isShowing());
        // Accepting leaves interstitial8 loaded, so at this point the ad has not been shown.
        assertTrue(ganar.interstitial8.isAdReadyToDisplay());
        // A freshly built Ganar reads 5, so the accepted notice was stored in preferences.
        assertEquals(5, Robolectric.buildActivity(Ganar.class).setup().get().adNotices);
    }

    @Test
    public void fromFiveNoticesTheCardTurnsWhiteAndItsAdPlays() {
        Ganar ganar = open(5);
        ganar.rewardCard30.performClick();
        assertFalse(ganar.adDialog.isShowing());
        // With five notices the click skips the dialog; the white card and the unloaded
        // interstitial30 show that the ad was consumed.
        assertEquals(ganar.getColor(R.color.white), colour(ganar.rewardCard30));
        assertFalse(ganar.interstitial30.isAdReadyToDisplay());
    }
}
