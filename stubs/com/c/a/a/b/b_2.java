package com.c.a.a.b;

import okhttp3.Call;

/**
 * Stand-in for the HTTP helper library's string callback (not served): a(call, e, id) on failure,
 * a(response, id) with the body text on success, both on the main thread.
 */
public abstract class b_2 {

    public abstract void a(Call call, Exception e, int id);

    public abstract void a(String response, int id);
}
