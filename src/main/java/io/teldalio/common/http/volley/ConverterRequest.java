/*
 * Wraps one JSON HTTP call in a Volley request. The constructor serializes any body object once
 * through the Converter, and getBody sends that text as UTF-8. parseNetworkResponse decodes the
 * reply bytes into a string and hands it to the same Converter with the target Type. Volley then
 * passes a successful result to deliverResponse, which forwards it to the listener, while any
 * failure becomes a ParseError for the error listener. Caching is turned off for every instance.
 */
package io.teldalio.common.http.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import io.teldalio.common.http.Converter;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Map;

class ConverterRequest<T> extends Request<T> {

    private static final String PROTOCOL_CHARSET = "utf-8";

    /**
     * Content type for request.
     */
    private static final String PROTOCOL_CONTENT_TYPE = String.format("application/json; charset=%s", PROTOCOL_CHARSET);

    private final Response.Listener<T> mListener;
    private final Converter converter;
    private String mRequestBody = null;
    /**
     * Never null, because a null headers argument leaves this empty map in place. The same map
     * serves both as the outgoing request headers and as the source of the charset override.
     */
    private Map<String, String> headers = Collections.emptyMap();
    private static final String KEY_OF_RESPONSE_CHARSET = "teldalio-response-charset";

    private final Type responseType;

    ConverterRequest(int method, String url, Map<String, String> headers, Object requestBody,
                     Response.Listener<T> listener, Response.ErrorListener errorListener, Type type, Converter converter) {
        super(method, url, errorListener);
        if (converter == null) throw new NullPointerException("mapper is null");
        mListener = listener;
        responseType = type;
        if (headers != null) this.headers = headers;
        if (requestBody != null) {
            mRequestBody = converter.convertToString(requestBody);
        }
        this.converter = converter;
        setShouldCache(false);
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;
        try {
            // An entry under this key forces the decode charset. Otherwise the charset comes from
            // the response's Content-Type, and Volley's default applies when that header names
            // none.
            String charset = headers.get(KEY_OF_RESPONSE_CHARSET);
            charset = charset == null ? HttpHeaderParser.parseCharset(response.headers) : charset;
            String jsonString = new String(response.data, charset);
            T parsed = converter.convertToObject(jsonString, responseType);
            result = Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            result = Response.error(new ParseError(e));
        }
        return result;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return PROTOCOL_CONTENT_TYPE;
    }

    @Override
    public byte[] getBody() {
        try {
            return mRequestBody == null ? null : mRequestBody.getBytes(PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.d("Unsupported Encoding while trying to get the bytes of %s using %s",
                    mRequestBody, PROTOCOL_CHARSET);
            return null;
        }
    }
}
