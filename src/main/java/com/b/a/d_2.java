package com.b.a;

import android.content.Context;

import com.b.a.c.b.a.b;
import com.b.a.c.b.a.e;
import com.b.a.c.b.b.g;
import com.b.a.c.b.b.h;
import com.b.a.c.b.c.a;
import com.b.a.c.b.i;
import com.b.a.d.f;
import com.b.a.d.l;
import com.b.a.g.d;

public final class d_2 {
  private i a_4;
  private e b;
  private b c;
  private h d;
  private a e;
  private a f;
  private com.b.a.c.b.b.a.a_2 g;
  private com.b.a.c.b.b.i h;
  private com.b.a.d.d i;
  private l.a l;
  /**
   * Passed to the c_2 constructor as it stands unless replaced elsewhere.
   */
  private int j = 4;
  private d k = new d();

  d_2 a(l.a factory) {
    l = factory;
    return this;
  }

  /**
   * Every component not set beforehand gets a default here, so any of them can be injected first.
   */
  public c_2 a(Context context) {
    if (e == null) {
      e = a.b();
    }

    if (f == null) {
      f = a.a();
    }

    if (h == null) {
      h = new com.b.a.c.b.b.i.a(context).a();
    }

    if (i == null) {
      i = new f();
    }

    // The b component is sized from h.b(), so h must be built before it.
    if (b == null) {
      int size = h.b();
      b = new com.b.a.c.b.a.j(size);
    }

    if (c == null) {
      c = new com.b.a.c.b.a.i(h.c());
    }

    if (d == null) {
      d = new g(h.a());
    }

    if (g == null) {
      g = new com.b.a.c.b.b.f(context);
    }

    // a_4 depends on d, g, f and e, so it must be created after all of them.
    if (a_4 == null) {
      a_4 = new i(d, g, f, e, a.c());
    }

    l retriever = new l(l);

    return new c_2(context, a_4, d, b, c, retriever, i, j, k.j());
  }
}
