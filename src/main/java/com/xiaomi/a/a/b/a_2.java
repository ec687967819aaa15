/*
 * Declares a logging sink that takes a message, with or without a throwable.
 */
package com.xiaomi.a.a.b;

public interface a_2
{
    void a(String msg);
    
    void a(String msg, Throwable e);
}
