package com.facebook.imagepipeline.l;

import android.net.Uri;

/**
 * Stand-in for Fresco's ImageRequestBuilder, under the name the app calls (a(Uri) =
 * newBuilderWithSource, d_3 = the resize options, a() = build), with the fields the first
 * commit's request class a_2 reads.
 */
public class d {
    Uri a;
    c b = c.FULL_FETCH;
    boolean c_3 = false;
    public com.facebook.imagepipeline.d.d d_3 = null;
    com.facebook.imagepipeline.d.a_2 e = null;
    int f = b_2.b;
    boolean g = false;
    boolean h = false;
    int i_3 = 3;
    f j = null;

    public static d a(Uri uri) {
        d builder = new d();
        builder.a = uri;
        return builder;
    }

    public a_2 a() {
        if (a == null) {
            throw new e("Source must be set!");
        }
        return new a_2(this);
    }
}
