package com.a.a.a;

import com.a.a.l;
import com.a.a.n;
import com.a.a.t;

import java.io.UnsupportedEncodingException;

/**
 * Sends the string body as UTF-8 with a JSON content type; subclasses parse the response in
 * a(...).
 */
public abstract class h<T> extends l<T> {

    /**
     * Evaluates to "application/json; charset=utf-8".
     */
    private static final String a = String.format("application/json; charset=%s", "utf-8");

    private final n.b<T> b;
    private final String c;

    public h(int method, String url, String body ,
                          n.b<T> listener, n.a errorListener) {
        super(method, url, errorListener);
        this.b = listener;
        this.c = body;
    }

    @Override
    protected void b(T response) {
        b.a(response);
    }

    @Override
    public String k() {
        return o();
    }

    @Override
    public byte[] l() {
        return p();
    }

    @Override
    public String o() {
        return a;
    }

    @Override
    protected abstract n<T> a(com.a.a.i response);

    @Override
    public byte[] p() {
        try {
            // A null body yields null, not an empty array.
            return c == null ? null : c.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            t.d("Unsupported Encoding while trying to get the bytes of %s using %s",
                    c, "utf-8");
            return null;
        }
    }
}
