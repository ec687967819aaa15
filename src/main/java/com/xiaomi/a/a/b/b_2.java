/*
 * Writes each message to the Android log at verbose level under a fixed tag, and passes the
 * throwable along when one is given.
 */
package com.xiaomi.a.a.b;

import android.util.Log;

public class b_2 implements a_2
{
    private String a;
    
    public b_2()
    {
        this.a = "xiaomi";
    }
    
    @Override
    public void a(final String msg)
    {
        Log.v(this.a, msg);
    }
    
    @Override
    public void a(final String msg, final Throwable e)
    {
        Log.v(this.a, msg, e);
    }
}
