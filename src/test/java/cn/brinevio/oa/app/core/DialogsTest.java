package cn.brinevio.oa.app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.dialog.ModalDialog;
import cn.brinevio.oa.app.dialog.PromptDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The web page dialogs: the first label is the positive button in every dialog; a prompt returns its text. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private final List<String> clicks = new ArrayList<String>();

    @Test
    public void modalAndPromptPutTheFirstLabelOnThePositiveButton() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        ModalDialog modal = ModalDialog.newInstance("提示", "确认提交吗", null, new String[]{"提交", "取消"});
        modal.setListener(new ModalDialog.ModalListener() {
            @Override
            public void onPositive(DialogInterface dialog, int which) {
                clicks.add("modal+");
            }

            @Override
            public void onNegative(DialogInterface dialog, int which) {
                clicks.add("modal-");
            }
        });
        modal.show(host.getSupportFragmentManager(), "modal");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog shown = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("提交", shown.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        PromptDialog prompt = PromptDialog.newInstance("备注", "请输入备注", new String[]{"确定", "取消"});
        prompt.setListener(new PromptDialog.PromptListener() {
            @Override
            public void onPositive(DialogInterface dialog, int which, String content) {
                clicks.add("prompt+" + content);
            }

            @Override
            public void onNegative(DialogInterface dialog, int which, String content) {
                clicks.add("prompt-");
            }
        });
        prompt.show(host.getSupportFragmentManager(), "prompt");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog promptShown = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) promptShown.findViewById(R.id.et_content)).setText("下午再议");
        assertEquals("确定", promptShown.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        promptShown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[modal+, prompt+下午再议]", clicks.toString());
    }
}
