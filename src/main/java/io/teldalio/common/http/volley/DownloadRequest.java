/*
 * Saves a whole response body to a given file. parseNetworkResponse runs on a Volley worker
 * thread: it removes any existing file, creates missing parent folders and writes all the bytes in
 * one call. deliverResponse then passes the File to the listener. Write failures and network
 * failures both reach the same listener as an InvocationError through ErrorUtils.
 */
package io.teldalio.common.http.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import io.teldalio.common.http.Listener;
import io.teldalio.common.utils.IOUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DownloadRequest extends Request<File> {

    private File destFile;

    private Listener<File> listener;

    public DownloadRequest(int method, String url, final Listener<File> listener,
                           File destFile) {
        // Adapts Volley's error callback so that failures reach the caller's listener already
        // mapped to InvocationError.
        super(method, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onErrorResponse(ErrorUtils.toInvocationError(error));
            }
        });
        this.destFile = destFile;
        this.listener = listener;
    }

    @Override
    protected Response<File> parseNetworkResponse(NetworkResponse response) {
        if (destFile.exists()) {
            destFile.delete();
        }
        destFile.getParentFile().mkdirs();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(destFile);
            fos.write(response.data);
            // The File itself is the result, and the null second argument means no cache entry is
            // attached.
            return Response.success(destFile, null);
        } catch (FileNotFoundException e) {
            return Response.error(new ParseError(e));
        } catch (IOException e) {
            return Response.error(new ParseError(e));
        } finally {
            IOUtils.closeQuietly(fos);
        }
    }

    @Override
    protected void deliverResponse(File response) {
        listener.onResponse(response);
    }

}
