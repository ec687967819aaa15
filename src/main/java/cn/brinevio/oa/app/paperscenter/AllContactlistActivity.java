/*
 * Hosts the contact list fragment as a picker that a caller opens for a result, and returns the
 * chosen contacts when the confirm button is pressed. The title shows the share wording only when
 * FileDetailActivity opened it. The contactsLoading flag is cleared when the loading dialog (id 1)
 * is dismissed, and the fragment can read that flag through isContactsLoading.
 */
package cn.brinevio.oa.app.paperscenter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.beans.UserSimpleInfo;
import cn.brinevio.oa.app.contactlist.ContactSelector.ContactSelectListener;

import java.util.ArrayList;
import java.util.List;

public class AllContactlistActivity extends TitledActivity implements ContactSelectListener {
    private ContactListFragment contactFragment;
    private boolean contactsLoading;
    private String fromActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the keyboard mode is set before any view is attached.
        adjustWindowInput();
        super.onCreate(savedInstanceState);

        showLeftImage().setImageResource(R.drawable.navigation_back);
        setRightText(getResources().getString(R.string.comfirm));

        setContentView(R.layout.activity_fragment_container);

        // The key is spelled "FormActivity"; launchForResult sets it for the share picker of
        // FileDetailActivity, every other caller gets visible_contacts.
        fromActivity = getIntent().getStringExtra("FormActivity");

        if ("ResouceCenter".equals(fromActivity))
            setTitle(R.string.share_contacts);
        else
            setTitle(R.string.visible_contacts);

        // After a configuration change the fragment manager restores the earlier fragment, so a
        // new one is added only when none exists; adding unconditionally would stack two lists in
        // the container.
        contactFragment = (ContactListFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (contactFragment == null) {
            contactFragment = new ContactListFragment();

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.container, contactFragment);

            fragmentTransaction.commit();
        }
    }

    /**
     * Adjusts the soft input mode of the window.
     */
    private void adjustWindowInput() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * @param activity   calling activity.
     * @param requestCode request code.
     * @param existSelectedContactsList the already chosen contacts.
     */
    public static void launchForResult(Activity activity, int requestCode, List<UserSimpleInfo> existSelectedContactsList) {
        Intent intent = new Intent(activity, AllContactlistActivity.class);
        intent.putExtra("contact_list_model", 1);
        // Only FileDetailActivity gets the "ResouceCenter" marker, which onCreate turns into the
        // share title.
        if (activity instanceof FileDetailActivity) {
            intent.putExtra("FormActivity", "ResouceCenter");
        }
        if (existSelectedContactsList != null) {
            intent.putParcelableArrayListExtra("extra_exist_contacts", (ArrayList<? extends Parcelable>) existSelectedContactsList);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 1:
                // Dialog id 1 is a spinner that cannot be closed by touching outside it.
                dialog = new ProgressDialog(this);
                ((ProgressDialog) dialog).setMessage(getString(R.string.contacts_loading));
                ((ProgressDialog) dialog).setProgressStyle(ProgressDialog.STYLE_SPINNER);
                ((ProgressDialog) dialog).setCanceledOnTouchOutside(false);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Dismissal is the one place that resets the loading flag.
                        contactsLoading = false;
                    }
                });
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onLeftButtonClick() {
        onBackPressed();
    }

    @Override
    public void onRightButtonClick() {
        // Called before finish so the fragment can hand back the selection while the activity is
        // still alive.
        contactFragment.returnSelectedContacts();
        finish();
    }

    @Override
    public boolean isContactsLoading() {
        return contactsLoading;
    }

}
