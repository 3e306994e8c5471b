/*
 * Application subclass that holds one Volley queue for the whole process; it is created in
 * onCreate, and getRequestQueue returns null before then.
 */
package es.garrovex.app.recursos;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class Aplicacion extends Application {

    private static RequestQueue requestQueue;

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        requestQueue = Volley.newRequestQueue(this);
    }
}
