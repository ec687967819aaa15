/*
 * Listens to the counting output stream returned by HttpConnectionWrapper.getOutputStream() and
 * stores how many request bytes were sent into the shared tracker. A stream failure then goes
 * through the wrapper's error(), and completion sends the normal report.
 */
package com.cn21.ued.apm.instrumentation;

import com.cn21.ued.apm.instrumentation.io.ConnectionListener;
import com.cn21.ued.apm.instrumentation.io.StreamEvent;

final class HttpOutputStreamListener implements ConnectionListener {
    
    private final RequestTracker m_TransObject;
    private HttpConnectionWrapper connector;


    HttpOutputStreamListener(HttpConnectionWrapper om, RequestTracker transObject) {
        super();
        connector = om;
        m_TransObject = transObject;
    }

    public final void onStreamError(StreamEvent evt) {
        if(!m_TransObject.isComplete())
            m_TransObject.markSent(evt.getBytes());
        connector.error(evt.getException());
    }

    public final void onStreamComplete(StreamEvent evt) {
        
        if(!m_TransObject.isComplete()) {
            // A parseable content-length request property takes precedence over the counted bytes:
            // "300" gives 300, while a non-numeric value is ignored and the counted total is used.
            String contentLength = connector.connection.getRequestProperty("content-length");
            long info = evt.getBytes();
            if(contentLength != null)
                try {
                    info = Long.parseLong(contentLength);
                }
                catch(NumberFormatException _ex) { }
            m_TransObject.markSent(info);
            HttpConnectionWrapper.reportTransaction(m_TransObject);
        }
    }
}
