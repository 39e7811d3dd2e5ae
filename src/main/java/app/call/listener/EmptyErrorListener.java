/*
 * Stateless Volley error listener; the private constructor makes INSTANCE its only object, which
 * ReportUserHelper passes so that a failed report is silently ignored.
 */
package app.call.listener;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * No Operation Error Ignore Listener
 * */

public final class EmptyErrorListener implements Response.ErrorListener {
    public static final EmptyErrorListener INSTANCE = new EmptyErrorListener();

    private EmptyErrorListener() {

    }

    @Override
    public final void onErrorResponse(VolleyError error) {

    }
}
