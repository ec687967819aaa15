/*
 * Sends a JSON string to a URL by HTTP POST and passes the reply back through an Android Handler.
 * The one static method builds a new client for each call and sets its user agent and timeout. The
 * response callback then wraps the body text in a Message tagged with the caller's code.
 */
package cn.brinevio.oa.app.band.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.brinevio.oa.app.MainApplication;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.garronex.BandLogs;

import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class TSMRequest {

  public static void askServerData(final Context context, String jsonContent, String url, final
  int what, final Handler handler) {
    BandLogs.print("URL:" + url);
    // A new client for each call, so no connection state or settings carry over between requests.
    AsyncHttpClient client = new AsyncHttpClient();
    client.setUserAgent(MainApplication.userAgent);
    // The timeout is in milliseconds, so this allows fifty seconds.
    client.setTimeout(50000);
    try {
      StringEntity stringEntity = new StringEntity(jsonContent, "UTF-8");
      String contentType = "application/json;charset=utf-8";
      client.post(context, url, stringEntity, contentType, new TextHttpResponseHandler
        () {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String jsonStr) {
          BandLogs.print("onSuccess:" + jsonStr);
          // Success and failure both send the same what code, so the receiving Handler has to tell
          // them apart from the text in obj.
          Message message = new Message();
          message.what = what;
          message.obj = jsonStr;
          handler.sendMessage(message);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String str, Throwable throwable) {
          BandLogs.print("onFailure:" + str);
          Message message = new Message();
          message.what = what;
          message.obj = str;
          handler.sendMessage(message);
        }
      });
    } catch (UnsupportedCharsetException e) {
      // If the request entity cannot be built, only the stack trace is printed and the handler
      // gets no message.
      e.printStackTrace();
    }
  }

}
