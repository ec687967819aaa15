package cn.brinevio.oa.app.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.beans.ListSlice;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.paperscenter.EnterpriseFileCenterActivity;
import cn.brinevio.oa.app.paperscenter.FileCenterSearchActivity;
import cn.brinevio.oa.app.paperscenter.bean.Share;
import cn.brinevio.oa.app.paperscenter.config.ApiConfig;
import cn.brinevio.oa.app.paperscenter.request.ApiRequests;
import cn.brinevio.oa.app.paperscenter.share.ReceivedFileActivity;
import cn.brinevio.oa.app.paperscenter.token.TokenStore;

import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import io.teldalio.common.http.ErrorType;
import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The document token and the log-in-again on code 2002 that every document request goes
 * through.
 */
public class TokenTest extends DocumentsTestCase {

    @Test
    public void anExpiredTokenIsRenewedAndTheRequestSentAgain() throws Exception {
        EnterpriseFileCenterActivity centre = enterCentre();
        String first = TokenStore.getToken(centre);
        TokenStore.setToken(centre, "expired");

        final ReceivedFileActivity received = Robolectric.buildActivity(ReceivedFileActivity.class,
                new Intent(centre, ReceivedFileActivity.class)).setup().get();
        waitFor(() -> CollectionsTest.shown(received) != null
                && names(CollectionsTest.shown(received)).equals(Arrays.asList("季度计划")));
        assertNotEquals("expired", first);
    }

    @Test
    public void aRefusedLoginEndsTheFirstRequestWithAnAuthError() throws Exception {
        EnterpriseFileCenterActivity centre = enterCentre();
        TokenStore.setToken(centre, "expired");
        JsonArray users = server.db.getAsJsonArray("users");
        for (int i = users.size() - 1; i >= 0; i--) {
            if (users.get(i).getAsJsonObject().get("id").getAsLong() == 1001) {
                users.remove(i);
            }
        }

        final AtomicReference<Object> answer = new AtomicReference<Object>();
        ApiRequests.ResourceRequestBuilder builder = new ApiRequests.ResourceRequestBuilder();
        builder.setHost(ApiConfig.getModuleName());
        builder.setHeaders(new java.util.HashMap<>(Collections.singletonMap("yjtResDocToken", TokenStore.getToken(centre))));
        builder.setType(new TypeToken<Response<ListSlice<Share>>>() {
        }.getType());
        builder.setListener(new Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                answer.set(response);
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                answer.set(error);
            }
        });
        builder.setPath("api/resource/share");
        builder.build().get();
        waitFor(() -> answer.get() != null);
        assertEquals(ErrorType.AUTH_FAILURE_ERROR, ((InvocationError) answer.get()).getErrorType());
        assertEquals("用户不存在", ((InvocationError) answer.get()).getMessage());

        // on screen: the search's progress dialog closes instead of staying up
        click(centre, R.id.document_search);
        final FileCenterSearchActivity search = Robolectric.buildActivity(FileCenterSearchActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        EditText input = (EditText) search.findViewById(R.id.document_search_input);
        input.setText("考勤");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertFalse(progress.isShowing());
    }
}
