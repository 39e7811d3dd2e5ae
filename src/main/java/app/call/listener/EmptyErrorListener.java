package app.call.listener;

import d.c.b.u;

/**
 * No Operation Error Ignore Listener
 * */

public final class EmptyErrorListener implements d.c.b.q.a_2 {
    /**
     * Shared single instance; the listener holds no state, so the constructor is private.
     */
    public static final EmptyErrorListener INSTANCE = new EmptyErrorListener();

    private EmptyErrorListener() {

    }

    @Override
    public final void a(u error) {

    }
}
