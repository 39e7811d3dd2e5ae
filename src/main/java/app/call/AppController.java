/*
 * Application subclass that publishes itself through a static field once created, and gives
 * activities a connectivity check and a one-button popup helper. It also installs multidex support
 * when the base context is attached.
 */
package app.call;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import d.j.a.a.c_2;

public class AppController extends MultiDexApplication {

    /**
     * Set in onCreate, so it stays null until the process has created the application;
     * ReportUserHelper reads it as a toast context.
     */
    public static AppController instance;


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so both no network and a
        // network that exists but is not connected give false.
        return ni != null && ni.isConnected();
    }

    public void showDialog(Activity ctx, String title, String message, String buttonText) {
        d.j.a.a.b_2.b_3 dialog = new d.j.a.a.b_2.b_3(ctx);
        dialog.a = title;
        dialog.b = message;
        dialog.g = Color.BLACK;
        dialog.c = buttonText;
        dialog.e = d.j.a.a.a_2.POP;
        dialog.h = true;
        // The callback's a() has an empty body, so invoking it does nothing.
        dialog.f = new c_2() {

            @Override
            public void a() {
            }
        };
        dialog.a();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext because MultiDex.install needs the base context
        // already attached.
        MultiDex.install(this);

    }

}
