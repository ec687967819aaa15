/*
 * Translates Volley failures into the library's InvocationError, keeping the original cause. The
 * ExecutionException overload unwraps what a RequestFuture throws and reuses the VolleyError
 * mapping. Blocking calls and listener-based calls therefore report the same ErrorType for the
 * same failure.
 */
package io.teldalio.common.http.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import io.teldalio.common.http.ErrorType;
import io.teldalio.common.http.InvocationError;

import java.util.concurrent.ExecutionException;

public class ErrorUtils {

    public static InvocationError toInvocationError(VolleyError error) {
        InvocationError invocationError;
        // The exact runtime class is compared instead of using instanceof. A NoConnectionError,
        // which extends NetworkError in Volley, therefore keeps its own type, while any subclass
        // not listed here falls through to UNKNOWN_ERROR.
        Class clazz = error.getClass();
        Throwable cause = error.getCause();
        if (ParseError.class == clazz) {
            invocationError = new InvocationError(ErrorType.PARSE_ERROR, cause);
        } else if (NetworkError.class == clazz) {
            invocationError = new InvocationError(ErrorType.NETWORK_ERROR, cause);
        } else if (NoConnectionError.class == clazz) {
            invocationError = new InvocationError(ErrorType.NO_CONNECTION_ERROR, cause);
        } else if (AuthFailureError.class == clazz) {
            invocationError = new InvocationError(ErrorType.AUTH_FAILURE_ERROR, cause);
        } else if (ServerError.class == clazz) {
            invocationError = new InvocationError(ErrorType.SERVER_ERROR, cause);
        } else if (TimeoutError.class == clazz) {
            invocationError = new InvocationError(ErrorType.TIMEOUT_ERROR, cause);
        } else {
            invocationError = new InvocationError(ErrorType.UNKNOWN_ERROR, cause);
        }
        return invocationError;
    }

    public static InvocationError toInvocationError(ExecutionException e) {
        InvocationError invocationError;
        Throwable cause = e.getCause();
        // RequestFuture wraps the VolleyError from its error callback in an ExecutionException.
        // Any other cause is reported as UNKNOWN_ERROR.
        if (cause instanceof VolleyError) {
            invocationError = toInvocationError((VolleyError) cause);
        } else {
            invocationError = new InvocationError(ErrorType.UNKNOWN_ERROR, cause);
        }
        return invocationError;
    }
}
