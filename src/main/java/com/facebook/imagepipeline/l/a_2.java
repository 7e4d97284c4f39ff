package com.facebook.imagepipeline.l;

import android.net.Uri;

import java.io.File;

import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

/**
 * Every field is assigned once in the constructor except f, which is public and mutable, and l,
 * which is filled lazily by c().
 */
@Immutable
public final class a_2 {
    private File l;
    @Nullable
    public com.facebook.imagepipeline.d.d f = null;
    public final int a;
    public final Uri b;
    public final boolean c;
    public final boolean d_3;
    public final com.facebook.imagepipeline.d.a_2 e;
    public final boolean g;
    public final int h;
    public final c i;
    public final boolean j;
    public final f k;

    protected a_2(d builder) {
        this.a = builder.f;
        this.b = builder.a;
        this.c = builder.g;
        this.d_3 = builder.h;
        this.e = builder.e;
        this.f = builder.d_3;
        this.g = builder.c_3;
        this.h = builder.i_3;
        this.i = builder.b;
        this.j = com.facebook.c.n.d.a(builder.a);
        this.k = builder.j;
    }

    /**
     * Without f the width falls back to 2048. b() uses the same fallback for the other dimension.
     */
    public final int a() {
        return this.f != null ? this.f.a : 2048;
    }

    public final int b() {
        return this.f != null ? this.f.b : 2048;
    }

    /**
     * Synchronized so that concurrent callers share one File instance built from the URI path.
     */
    public final synchronized File c() {
        if (this.l == null) {
            this.l = new File(this.b.getPath());
        }

        return this.l;
    }
}
