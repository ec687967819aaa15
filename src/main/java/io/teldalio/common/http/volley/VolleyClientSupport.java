/*
 * Holds the converter and request queue used by the blocking and future clients, which read them
 * directly as protected fields.
 */
package io.teldalio.common.http.volley;

import com.android.volley.RequestQueue;

import io.teldalio.common.http.Converter;

abstract class VolleyClientSupport {

    protected Converter converter;
    protected RequestQueue queue;

    VolleyClientSupport(Converter converter, RequestQueue queue) {
        this.converter = converter;
        this.queue = queue;
    }

}
