/*
 * Receives the password field after a correct password is entered.
 */
package cn.brinevio.oa.app.paperscenter.papersmenu;

import android.widget.EditText;

public interface TextInputCallback {

	void onInput(EditText input);
}
