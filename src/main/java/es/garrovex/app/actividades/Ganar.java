/*
 * Shows ten reward cards, each tied to its own rewarded video ad worth 1, 2, 4, 6, 8, 10, 15, 20,
 * 30 or 50 points. onCreate preloads every ad, and each load listener colours its card once an ad
 * is ready and reloads after a failure. A ganarN tap records the chosen value in selectedPoints
 * and then shows the ad, or shows a notice dialog until that notice has been accepted five times.
 * Playback and reward callbacks set two flags that adHidden reads to decide the award, after which
 * it reloads that ad and clears the shared state. Awarded points are added locally and then posted
 * to the server in the background.
 */
package es.garrovex.app.actividades;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import es.garrovex.app.R;
import es.garrovex.app.recursos.Aplicacion;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the reward, playback and display listener for every ad it shows, so all ten ads report
 * into the same flag fields. Those fields assume only one ad is being shown at a time.
 */
public class Ganar extends Activity implements AppLovinAdRewardListener, AppLovinAdVideoPlaybackListener, AppLovinAdDisplayListener {

    /**
     * Shown instead of an ad while adNotices is below 5. It is built once in onCreate and reused
     * for every card.
     */
    public Dialog adDialog;
    /**
     * One rewarded ad per card, and the number in each name is the points it pays. Each is created
     * and preloaded in onCreate and reloaded in adHidden after being shown.
     */
    public AppLovinIncentivizedInterstitial interstitial1, interstitial2, interstitial4, interstitial6, interstitial8, interstitial10;
    public AppLovinIncentivizedInterstitial interstitial15, interstitial20, interstitial30, interstitial50;
    /**
     * Kept in fields so that adHidden can hand the matching listener back to preload, and so that
     * each listener can retry with itself after a failed load.
     */
    public AppLovinAdLoadListener loadListener1, loadListener2, loadListener4, loadListener6, loadListener8, loadListener10;
    public AppLovinAdLoadListener loadListener15, loadListener20, loadListener30, loadListener50;
    /**
     * Set by videoPlaybackEnded and userRewardVerified while an ad is shown. Both must be true
     * when adHidden runs for points to be awarded, and both are cleared afterwards.
     */
    public boolean rewardVerified, videoCompleted;
    /**
     * Number of times the notice dialog has been accepted, stored in preferences under "avisos".
     * From 5 on, a tap goes straight to the ad.
     */
    public int adNotices;
    /**
     * Points value of the ad in progress, or 0 when there is none. A ganarN method sets it before
     * showing the ad, and adHidden uses it to pick the ad, its listener and the award.
     */
    public int selectedPoints;
    public SharedPreferences preferences;
    /**
     * The card background shows readiness: it takes the app colour once its ad has loaded and
     * turns white when the ad is shown, staying white until the reload arrives.
     */
    public CardView rewardCard1, rewardCard2, rewardCard4, rewardCard6, rewardCard8, rewardCard10;
    public CardView rewardCard15, rewardCard20, rewardCard30, rewardCard50;

    /**
     * Gives points in three steps: a toast such as "+20" followed by the points string, an
     * immediate add to Inicio.user.points, and a background upload of the same amount. The local
     * total changes before, and independently of, the upload.
     */
    public final void awardPoints(int points) {
        Toast.makeText(this, "+" + points + " " + getString(R.string.puntos), Toast.LENGTH_SHORT).show();
        Inicio.user.points += points;
        new PointsUploadTask().execute(points);
    }

    /**
     * Click handler for the 50-point card; the nine other ganarN methods follow the same steps
     * with their own ad and card. With no ad loaded it only shows the noAnuncio toast. Otherwise
     * it records 50 in selectedPoints and either shows the ad, with this activity as every
     * listener, or opens the notice dialog.
     */
    public void ganar50(View v) {
        if (interstitial50.isAdReadyToDisplay()) {
            selectedPoints = 50;
            // With adNotices at 4 the dialog opens instead of the ad. Accepting it raises the
            // count to 5, so the next tap on any card shows that card's ad.
            if (adNotices >= 5) {
                rewardCard50.setCardBackgroundColor(getResources().getColor(R.color.white));
                interstitial50.show(this, this, this, this);
            }
            else {
                adDialog.show();
            }
        }
        else Toast.makeText(Ganar.this, getString(R.string.noAnuncio), Toast.LENGTH_SHORT).show();
    }

    /**
     * Same flow for the 20-point ad: selectedPoints becomes 20, which adHidden later maps back to
     * interstitial20 and loadListener20.
     */
    public void ganar20(View v) {
        if (interstitial20.isAdReadyToDisplay()) {
            selectedPoints = 20;
            if (adNotices >= 5) {
                // The card is whitened before show, marking this ad as spent until loadListener20
                // reports a new one.
                rewardCard20.setCardBackgroundColor(getResources().getColor(R.color.white));
                interstitial20.show(this, this, this, this);
            }
            else {
                adDialog.show();
            }
        }
        else Toast.makeText(Ganar.this, getString(R.string.noAnuncio), Toast.LENGTH_SHORT).show();
    }

    /**
     * Same flow for the 10-point ad and its card.
     */
    public void ganar10(View v) {
        if (interstitial10.isAdReadyToDisplay()) {
            selectedPoints = 10;
            if (adNotices >= 5) {
                rewardCard10.setCardBackgroundColor(getResources().getColor(R.color.white));
                interstitial10.show(this, this, this, this);
            }
            else {
                adDialog.show();
            }
        }
        else Toast.makeText(Ganar.this, getString(R.string.noAnuncio), Toast.LENGTH_SHORT).show();
    }

    /**
     * Same flow for the 2-point ad. The readiness check comes first, so a tap while the card is
     * white only gives the toast.
     */
    public void ganar2(View v) {
        if (interstitial2.isAdReadyToDisplay()) {
            selectedPoints = 2;
            if (adNotices >= 5) {
                rewardCard2.setCardBackgroundColor(getResources().getColor(R.color.white));
                interstitial2.show(this, this, this, this);
            }
            else {
                adDialog.show();
            }
        }
        else Toast.makeText(Ganar.this, getString(R.string.noAnuncio), Toast.LENGTH_SHORT).show();
    }

    /**
     * Same flow for the 15-point ad and its card.
     */
    public void ganar15(View v) {
        if (interstitial15.isAdReadyToDisplay()) {
            selectedPoints = 15;
            if (adNotices >= 5) {
                rewardCard15.setCardBackgroundColor(getResources().getColor(R.color.white));
                interstitial15.show(this, this, this, this);
            }
            else {
                adDialog.show();
            }
        }
        else Toast.makeText(Ganar.this, getString(R.string.noAnuncio), Toast.LENGTH_SHORT).show();
    }

    /**
     * Same flow for the 8-point ad and its card.
     */
    public void ganar8(View v) {
        if (interstitial8.isAdReadyToDisplay()) {
            selectedPoints = 8;
            if (adNotices >= 5) {
                rewardCard8.setCardBackgroundColor(getResources().getColor(R.color.white));
                interstitial8.show(this, this, this, this);
            }
            else {
                adDialog.show();
            }
        }
        else Toast.makeText(Ganar.this, getString(R.string.noAnuncio), Toast.LENGTH_SHORT).show();
    }

    /**
     * Same flow for the 30-point ad and its card.
     */
    public void ganar30(View v) {
        if (interstitial30.isAdReadyToDisplay()) {
            selectedPoints = 30;
            if (adNotices >= 5) {
                rewardCard30.setCardBackgroundColor(getResources().getColor(R.color.white));
                interstitial30.show(this, this, this, this);
            }
            else {
                adDialog.show();
            }
        }
        else Toast.makeText(Ganar.this, getString(R.string.noAnuncio), Toast.LENGTH_SHORT).show();
    }

    /**
     * Same flow for the 6-point ad and its card.
     */
    public void ganar6(View v) {
        if (interstitial6.isAdReadyToDisplay()) {
            selectedPoints = 6;
            if (adNotices >= 5) {
                rewardCard6.setCardBackgroundColor(getResources().getColor(R.color.white));
                interstitial6.show(this, this, this, this);
            }
            else {
                adDialog.show();
            }
        }
        else Toast.makeText(Ganar.this, getString(R.string.noAnuncio), Toast.LENGTH_SHORT).show();
    }

    /**
     * Same flow for the 1-point ad, the smallest reward.
     */
    public void ganar1(View v) {
        if (interstitial1.isAdReadyToDisplay()) {
            selectedPoints = 1;
            if (adNotices >= 5) {
                rewardCard1.setCardBackgroundColor(getResources().getColor(R.color.white));
                interstitial1.show(this, this, this, this);
            }
            else {
                adDialog.show();
            }
        }
        else Toast.makeText(Ganar.this, getString(R.string.noAnuncio), Toast.LENGTH_SHORT).show();
    }

    /**
     * Same flow for the 4-point ad and its card.
     */
    public void ganar4(View v) {
        if (interstitial4.isAdReadyToDisplay()) {
            selectedPoints = 4;
            if (adNotices >= 5) {
                rewardCard4.setCardBackgroundColor(getResources().getColor(R.color.white));
                interstitial4.show(this, this, this, this);
            }
            else {
                adDialog.show();
            }
        }
        else Toast.makeText(Ganar.this, getString(R.string.noAnuncio), Toast.LENGTH_SHORT).show();
    }

    /**
     * Nothing happens when the ad appears, because all the reward work waits for adHidden.
     */
    @Override
    public void adDisplayed(AppLovinAd ad) {
    }

    /**
     * Runs when the shown ad closes and settles the reward. For example, selectedPoints 20 picks
     * interstitial20 and loadListener20 and an award of 20. Any value with no case, such as 0 when
     * nothing was chosen, only clears the state and returns without reloading any ad.
     */
    @Override
    public void adHidden(AppLovinAd ad) {
        int points;
        AppLovinIncentivizedInterstitial interstitial = null;
        AppLovinAdLoadListener listener = null;
        // In every matched case points equals selectedPoints; the switch is needed to pick the
        // matching ad and listener.
        switch (selectedPoints) {
            case 1:
                points = 1;
                interstitial = interstitial1;
                listener = loadListener1;
                break;
            case 2:
                points = 2;
                interstitial = interstitial2;
                listener = loadListener2;
                break;
            case 4:
                points = 4;
                interstitial = interstitial4;
                listener = loadListener4;
                break;
            case 6:
                points = 6;
                interstitial = interstitial6;
                listener = loadListener6;
                break;
            case 8:
                points = 8;
                interstitial = interstitial8;
                listener = loadListener8;
                break;
            case 10:
                points = 10;
                interstitial = interstitial10;
                listener = loadListener10;
                break;
            case 15:
                points = 15;
                interstitial = interstitial15;
                listener = loadListener15;
                break;
            case 20:
                points = 20;
                interstitial = interstitial20;
                listener = loadListener20;
                break;
            case 30:
                points = 30;
                interstitial = interstitial30;
                listener = loadListener30;
                break;
            case 50:
                points = 50;
                interstitial = interstitial50;
                listener = loadListener50;
                break;
            default:
                videoCompleted = false;
                rewardVerified = false;
                selectedPoints = 0;
                return;
        }
        // The shown ad is loaded again; points are only given when the video was watched to the end and the reward was verified
        interstitial.preload(listener);
        // Watching to the end sets videoCompleted, and a confirmed reward sets rewardVerified. If
        // either is missing, for example because the ad was closed early, the user gets the
        // noFullVideo toast and nothing is added.
        if (videoCompleted && rewardVerified) {
            awardPoints(points);
        }
        else {
            Toast.makeText(Ganar.this, getString(R.string.noFullVideo), Toast.LENGTH_SHORT).show();
        }
        // Clearing all three fields means a later adHidden without a new selection falls into the
        // default case.
        rewardVerified = false;
        videoCompleted = false;
        selectedPoints = 0;
    }

    @Override
    public void videoPlaybackBegan(AppLovinAd ad) {
    }

    /**
     * Only the fullyWatched flag is kept, and percentViewed is ignored. A video watched to 90%
     * therefore still counts as not completed.
     */
    @Override
    public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
        videoCompleted = fullyWatched;
    }

    /**
     * Marks the reward as confirmed; the contents of the map are not used.
     */
    @Override
    public void userRewardVerified(AppLovinAd ad, Map<String, String> map) {
        rewardVerified = true;
    }

    /**
     * Rejection, a failed validation, a declined ad and an over-quota reply all leave
     * rewardVerified false, so adHidden gives no points in any of those cases.
     */
    @Override
    public void userRewardRejected(AppLovinAd ad, Map<String, String> map) {
    }

    @Override
    public void validationRequestFailed(AppLovinAd ad, int responseCode) {
    }

    @Override
    public void userDeclinedToViewAd(AppLovinAd ad) {
    }

    @Override
    public void userOverQuota(AppLovinAd ad, Map<String, String> map) {
    }

    /**
     * Sets things up in a fixed order: flags, saved notice count, dialog, card views, ads,
     * listeners, and then preloading. Cards and listeners must exist before the first preload
     * because the load callbacks use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ganar);

        rewardVerified = false;
        videoCompleted = false;
        selectedPoints = 0;

        // Preferences keep the notice count across launches, so once it reaches 5 the dialog never
        // returns.
        preferences = getSharedPreferences("garrovex.data", Context.MODE_PRIVATE);
        adNotices = preferences.getInt("avisos", 0);

        adDialog = new Dialog(this);
        adDialog.setContentView(R.layout.aviso_anuncio);
        // The transparent window background leaves only the layout's own shape visible, and
        // touching outside does not close the dialog.
        adDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        adDialog.setCanceledOnTouchOutside(false);
        Button close = adDialog.findViewById(R.id.boton_cancelar_anuncio);
        Button accept = adDialog.findViewById(R.id.boton_aceptar_anuncio);
        // Cancelling closes the dialog without counting it, so the notice appears again on the
        // next tap.
        close.setOnClickListener(v -> adDialog.dismiss());
        // Accepting the notice counts it, so it stops showing after a few times
        accept.setOnClickListener(v -> {
            adNotices++;
            preferences.edit().putInt("avisos", adNotices).apply();
            adDialog.dismiss();
        });

        // Cards are looked up before any listener exists, since each adReceived colours its card.
        rewardCard1 = findViewById(R.id.ganar_tarjeta1);
        rewardCard2 = findViewById(R.id.ganar_tarjeta2);
        rewardCard4 = findViewById(R.id.ganar_tarjeta4);
        rewardCard6 = findViewById(R.id.ganar_tarjeta6);
        rewardCard8 = findViewById(R.id.ganar_tarjeta8);
        rewardCard10 = findViewById(R.id.ganar_tarjeta10);
        rewardCard15 = findViewById(R.id.ganar_tarjeta15);
        rewardCard20 = findViewById(R.id.ganar_tarjeta20);
        rewardCard30 = findViewById(R.id.ganar_tarjeta30);
        rewardCard50 = findViewById(R.id.ganar_tarjeta50);

        // Ten separate ads, each created with its own zone id on the SDK instance for this
        // context.
        interstitial1 = AppLovinIncentivizedInterstitial.create("YOUR_APPLOVIN_ZONE_ID_1", AppLovinSdk.getInstance(this));
        interstitial2 = AppLovinIncentivizedInterstitial.create("YOUR_APPLOVIN_ZONE_ID_2", AppLovinSdk.getInstance(this));
        interstitial4 = AppLovinIncentivizedInterstitial.create("YOUR_APPLOVIN_ZONE_ID_4", AppLovinSdk.getInstance(this));
        interstitial6 = AppLovinIncentivizedInterstitial.create("YOUR_APPLOVIN_ZONE_ID_6", AppLovinSdk.getInstance(this));
        interstitial8 = AppLovinIncentivizedInterstitial.create("YOUR_APPLOVIN_ZONE_ID_8", AppLovinSdk.getInstance(this));
        interstitial10 = AppLovinIncentivizedInterstitial.create("YOUR_APPLOVIN_ZONE_ID_10", AppLovinSdk.getInstance(this));
        interstitial15 = AppLovinIncentivizedInterstitial.create("YOUR_APPLOVIN_ZONE_ID_15", AppLovinSdk.getInstance(this));
        interstitial20 = AppLovinIncentivizedInterstitial.create("YOUR_APPLOVIN_ZONE_ID_20", AppLovinSdk.getInstance(this));
        interstitial30 = AppLovinIncentivizedInterstitial.create("YOUR_APPLOVIN_ZONE_ID_30", AppLovinSdk.getInstance(this));
        interstitial50 = AppLovinIncentivizedInterstitial.create("YOUR_APPLOVIN_ZONE_ID_50", AppLovinSdk.getInstance(this));

        // When an ad loads, the card turns the app colour to show it is ready. When loading fails,
        // the listener asks the same ad to preload again with itself, so the retries repeat until
        // one succeeds.
        loadListener1 = new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                rewardCard1.setCardBackgroundColor(getResources().getColor(R.color.app));
            }
            @Override
            public void failedToReceiveAd(int errorCode) {
                interstitial1.preload(loadListener1);
            }
        };
        // Same load-and-retry pattern for the 2-point ad and card.
        loadListener2 = new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                rewardCard2.setCardBackgroundColor(getResources().getColor(R.color.app));
            }
            @Override
            public void failedToReceiveAd(int errorCode) {
                interstitial2.preload(loadListener2);
            }
        };
        loadListener4 = new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                rewardCard4.setCardBackgroundColor(getResources().getColor(R.color.app));
            }
            @Override
            public void failedToReceiveAd(int errorCode) {
                interstitial4.preload(loadListener4);
            }
        };
        loadListener6 = new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                rewardCard6.setCardBackgroundColor(getResources().getColor(R.color.app));
            }
            @Override
            public void failedToReceiveAd(int errorCode) {
                interstitial6.preload(loadListener6);
            }
        };
        loadListener8 = new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                rewardCard8.setCardBackgroundColor(getResources().getColor(R.color.app));
            }
            @Override
            public void failedToReceiveAd(int errorCode) {
                interstitial8.preload(loadListener8);
            }
        };
        // Same pattern for the 10-point ad; the listener fields are read inside the callbacks, so
        // each needs its assignment before its preload.
        loadListener10 = new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                rewardCard10.setCardBackgroundColor(getResources().getColor(R.color.app));
            }
            @Override
            public void failedToReceiveAd(int errorCode) {
                interstitial10.preload(loadListener10);
            }
        };
        loadListener15 = new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                rewardCard15.setCardBackgroundColor(getResources().getColor(R.color.app));
            }
            @Override
            public void failedToReceiveAd(int errorCode) {
                interstitial15.preload(loadListener15);
            }
        };
        loadListener20 = new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                rewardCard20.setCardBackgroundColor(getResources().getColor(R.color.app));
            }
            @Override
            public void failedToReceiveAd(int errorCode) {
                interstitial20.preload(loadListener20);
            }
        };
        loadListener30 = new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                rewardCard30.setCardBackgroundColor(getResources().getColor(R.color.app));
            }
            @Override
            public void failedToReceiveAd(int errorCode) {
                interstitial30.preload(loadListener30);
            }
        };
        // Same pattern for the 50-point ad and card.
        loadListener50 = new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                rewardCard50.setCardBackgroundColor(getResources().getColor(R.color.app));
            }
            @Override
            public void failedToReceiveAd(int errorCode) {
                interstitial50.preload(loadListener50);
            }
        };

        // Loading starts only after all the listeners are assigned, because each call passes its
        // listener field, and that field is still null before its assignment above.
        interstitial1.preload(loadListener1);
        interstitial2.preload(loadListener2);
        interstitial4.preload(loadListener4);
        interstitial6.preload(loadListener6);
        interstitial8.preload(loadListener8);
        interstitial10.preload(loadListener10);
        interstitial15.preload(loadListener15);
        interstitial20.preload(loadListener20);
        interstitial30.preload(loadListener30);
        interstitial50.preload(loadListener50);
    }

    /**
     * Sends the awarded amount to the server off the main thread. The body holds "uid" from
     * Inicio.uid and "puntos" with the amount, for example 20, and is posted to Inicio.serverUrl
     * plus "/persona/puntos" through the shared Volley queue from Aplicacion. No listeners are
     * passed, so nothing here reacts to the reply or to an error.
     */
    public class PointsUploadTask extends AsyncTask<Integer, Void, Void> {

        @Override
        public Void doInBackground(Integer... points) {

            JSONObject jsonBody = new JSONObject();
            try {
                jsonBody.put("uid", Inicio.uid);
                // Only the first argument is read, and awardPoints always passes exactly one.
                jsonBody.put("puntos", points[0]);
                String url = Inicio.serverUrl + "/persona/puntos";
                JsonObjectRequest pointsRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody, null, null);
                Aplicacion.getRequestQueue().add(pointsRequest);
            }
            catch (JSONException e) {}

            return null;
        }
    }
}
