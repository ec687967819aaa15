/*
 * Lets the user build a list of meeting participants from several pickers, then either returns the
 * list to the caller or submits it for an existing meeting. Each picker is started for a result,
 * and onActivityResult routes the returned intent by request code to a helper. The helper turns
 * the intent into MeetingUserInfo entries and appends them to the shared meetingUsers list,
 * skipping phone numbers already present. MemberAdapter shows that same list newest first and lets
 * rows delete themselves. refreshSubmitButton must follow every change so the button count and the
 * list stay in step. In create mode the list comes from the launching intent; in update mode it is
 * loaded from the server by meeting id and sent back through MeetingApi.
 */
package cn.brinevio.oa.app.meeting;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brinevio.oa.app.LaunchActivity;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.api.HttpRequest2;
import cn.brinevio.oa.app.api.LoadingCallback;
import cn.brinevio.oa.app.base.AlertDialogHelper;
import cn.brinevio.oa.app.base.BaseActivity3;
import cn.brinevio.oa.app.beans.ContactInfoV2;
import cn.brinevio.oa.app.beans.DeptSimpleInfo;
import cn.brinevio.oa.app.beans.GroupInfo;
import cn.brinevio.oa.app.beans.ListSlice;
import cn.brinevio.oa.app.beans.MeetingUserInfo;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.beans.UserInfo;
import cn.brinevio.oa.app.beans.UserSimpleInfo;
import cn.brinevio.oa.app.choose.activity.ChooseContactActivity;
import cn.brinevio.oa.app.contactlist.cache.ContactManager;
import cn.brinevio.oa.app.contactlist.data.ContactHelper;
import cn.brinevio.oa.app.contactlist.data.ContactListManager;
import cn.brinevio.oa.app.enterprise.contact.MachineContactActivity;
import cn.brinevio.oa.app.enterprise.contact.MachineContactInfo;
import cn.brinevio.oa.app.meeting.api.MeetingApi;
import cn.brinevio.oa.app.utils.AppStateUtils;
import cn.brinevio.oa.app.utils.BitmapUtils;
import cn.brinevio.oa.app.utils.ErrorUtils;

import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;
import io.teldalio.common.utils.MD5Utils;

import java.util.ArrayList;
import java.util.List;

public class MeetingAddMemberActivity extends BaseActivity3 implements View.OnClickListener{
    private LinearLayout yjtContactsLayout,phoneContactsLayout,manualInputLayout;
    private ListView memberListView;
    private Button okButton;
    private MemberAdapter adapter;
    /**
     * The one list every picker appends to, the adapter reads and the submit button sends;
     * onCreate and loadMeetingMembers may replace the reference, so other code reads the field
     * each time rather than keeping its own copy.
     */
    private ArrayList<MeetingUserInfo> meetingUsers;
    /**
     * Rebuilt from meetingUsers on each phone-contact launch, so the phone picker receives the
     * names and numbers already chosen.
     */
    private List <MachineContactInfo> machineContacts;
    private ContentResolver contentResolver;
    private ContactListManager userInfoCache;
    private Handler handler;

    /**
     * mode selects both the button wording and what the confirm button does: return the list to
     * the caller (create) or post it for meetingId (update).
     */
    private final int modeCreate = 0;
    private final int modeUpdate = 1;
    private int mode = modeCreate;
    /**
     * Read from the intent only in update mode; in create mode it stays 0 and is never sent.
     */
    private long meetingId;
    /**
     * Held in a field so responseListener can dismiss it when the update request succeeds or
     * fails.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without stored user info the screen redirects to the launch flow and returns before
        // setContentView, so none of the views or lists below are set up.
        if (AppStateUtils.isUserInfoEmpty(this)) {
            LaunchActivity.launch(this);
            finish();
            return;
        }
        setContentView(R.layout.activity_meeting_add_mumber);
        getLeftbutton().setImageResource(R.drawable.navigation_back);
        setTitle("参会人员");

        yjtContactsLayout = (LinearLayout) findViewById(R.id.ll_yjt_contacts);
        phoneContactsLayout = (LinearLayout) findViewById(R.id.ll_phone_contacts);
        manualInputLayout = (LinearLayout) findViewById(R.id.ll_manul_input);
        memberListView = (ListView) findViewById(R.id.list_member);
        okButton = (Button) findViewById(R.id.button_ok);

        yjtContactsLayout.setOnClickListener(this);
        phoneContactsLayout.setOnClickListener(this);
        manualInputLayout.setOnClickListener(this);
        okButton.setOnClickListener(this);

        contentResolver = getContentResolver();
        meetingUsers = new ArrayList<MeetingUserInfo>();
        Intent intent = getIntent();
        // The mode travels under the EXTRA_INTENT key; a missing extra falls back to create mode.
        mode = intent.getIntExtra(Intent.EXTRA_INTENT,modeCreate);
        if(modeUpdate == mode) {
            meetingId = intent.getLongExtra("MeetingID",0L);
            okButton.setText("更新");
            // Starts an asynchronous load that later swaps in the server's member list and
            // refreshes the adapter created a few lines below.
            loadMeetingMembers();
        } else {
            // In create mode the caller passes any members chosen earlier, so reopening the screen
            // continues from the previous selection.
            meetingUsers = intent.getParcelableArrayListExtra(Intent.EXTRA_SHORTCUT_NAME);
        }
        adapter = new  MemberAdapter();
        memberListView.setAdapter(adapter);

        handler = new Handler();
        userInfoCache = ContactListManager.getInstance(this);

    }

    @Override
    public void onLeftButtonClick() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_yjt_contacts:
                // Request code 183 is matched in onActivityResult, which checks it against
                // ChooseContactActivity.RESULT_CODE rather than RESULT_OK.
                ChooseContactActivity.launchWithRequestCode(this, 183);
                break;
            case R.id.ll_phone_contacts:
                launchPhoneContacts();
                break;
            case R.id.ll_manul_input:
                launchManualInput();
                break;
            case R.id.button_ok:
                // Create mode returns the list under "request_code_inviter" and closes at once;
                // update mode keeps the screen open until responseListener reports the server's
                // answer.
                if(mode == modeCreate) {
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("request_code_inviter", meetingUsers);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    MeetingApi.addMeetingUsers(responseListener,meetingId,meetingUsers);
                    progressDialog =   ProgressDialog.show(MeetingAddMemberActivity.this,null,"正在更新...");
                    // Not cancelable, so the user cannot leave or edit the list while the update
                    // request is in flight.
                    progressDialog.setCancelable(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The contact chooser signals success with its own result code, so it gets its own check
        // ahead of the RESULT_OK switch below.
        if(183 == requestCode && ChooseContactActivity.RESULT_CODE == resultCode){
            addUsersFromIntent(data);
            refreshSubmitButton();
        }
        // Request codes 0 and 2 match launchPhoneContacts and launchManualInput; code 1 reads the
        // multi-choice contact and group lists.
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    addMachineContacts(data);
                    break;
                case 1:
                    List<UserSimpleInfo> contactList = data.getParcelableArrayListExtra("contact_list_mulitchoice_result");
                    List<GroupInfo> groupList = data.getParcelableArrayListExtra("contact_list_mulitchoice_group_result");
                    // Leaves the switch when both the contact list and the group list are null or
                    // empty; refreshSubmitButton below still runs.
                    if ((contactList == null || contactList.size() == 0)
                            && (groupList == null || groupList.isEmpty())) {
                        break;
                    }
                    for (UserSimpleInfo info : contactList) {
                        Log.d("MeetingAddMember_debug", "info: " + info.toString());
                        // A chosen contact is added only if the cache has full user info for its
                        // id, because the phone, company name and email come from that record
                        // rather than from the picker's summary.
                        UserInfo userInfo = userInfoCache.getUserInfo(info.getId());
                        if (userInfo == null || containsPhone(userInfo.getPhone())) {
                            continue;
                        }
                        MeetingUserInfo userInfo2 = new MeetingUserInfo();
                        userInfo2.setUserId(info.getId());
                        userInfo2.setName(info.getName());
                        userInfo2.setPhone(userInfo.getPhone());
                        userInfo2.setIcon(info.getIcon());
                        userInfo2.setCustName(userInfo.getCustName());
                        userInfo2.setEmail(userInfo.getEmail());
                        meetingUsers.add(userInfo2);
                    }

                    // Group members get the same cache lookup and duplicate-phone check as single
                    // contacts, so someone picked both directly and through a group is added once.
                    for (GroupInfo groupInfo : groupList) {
                        Log.d("MeetingAddMember_debug", "groupInfo: " + groupInfo.toString());
                        UserSimpleInfo[] groups = groupInfo.getUsers();
                        for (UserSimpleInfo info : groups) {
                            Log.d("MeetingAddMember_debug", "group info: " + info.toString());
                            UserInfo userInfo = userInfoCache.getUserInfo(info.getId());
                            if (userInfo == null || containsPhone(userInfo.getPhone())) {
                                continue;
                            }
                            MeetingUserInfo userInfo2 = new MeetingUserInfo();
                            userInfo2.setUserId(info.getId());
                            userInfo2.setName(info.getName());
                            userInfo2.setPhone(userInfo.getPhone());
                            userInfo2.setIcon(info.getIcon());
                            userInfo2.setCustName(userInfo.getCustName());
                            userInfo2.setEmail(userInfo.getEmail());
                            meetingUsers.add(userInfo2);
                        }
                    }
                    break;
                case 2:
                    addManualUser(data);
                    break;
                default:
                    break;
            }
            // Runs for every RESULT_OK return, including the case-1 early break, so the button
            // count always matches the list.
            refreshSubmitButton();
        }
    }

    /**
     * Shows the default icon at once, then loads the remote image; both callbacks go through
     * applyAvatar, which checks the view's tag so a late result for a recycled row is dropped.
     */
    private void loadAvatar(String icon, final ImageView imageView, final int defIcon) {
        imageView.setImageResource(defIcon);
        if (!TextUtils.isEmpty(icon)) {
            // The tag is the MD5 of the icon URL, so it changes whenever the row is re-bound to a
            // member with a different icon.
            final String iconTag = MD5Utils.md5(icon);
            imageView.setTag(iconTag);
            HttpRequest2.loadImage(icon, new Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap bitmap) {
                    handleBitmap(bitmap);
                }

                @Override
                public void onErrorResponse(InvocationError invocationError) {
                    applyAvatar(imageView, loadDefaultAvatar(defIcon), iconTag);
                }

                public void handleBitmap(Bitmap bitmap) {
                    if (null != bitmap) {
                        applyAvatar(imageView, bitmap, iconTag);
                    } else {
                        applyAvatar(imageView, loadDefaultAvatar(defIcon), iconTag);
                    }
                }
            });
        }
    }

    private void applyAvatar(ImageView imageView, Bitmap bitmap, String imageTag) {
        // Applies the bitmap only if the view still carries the tag of the request that produced
        // it; a row whose tag was cleared for an icon-less member ignores any pending load.
        if (null != bitmap && imageTag.equals(imageView.getTag())) {
            imageView.setImageBitmap(BitmapUtils.toRoundBitmap(this, bitmap));
        }
    }

    private Bitmap loadDefaultAvatar(int defaultAvatar) {
        Resources resources = getResources();
        // Returns null without resources; applyAvatar then leaves the default drawable already set
        // by loadAvatar.
        return resources == null ? null : BitmapFactory.decodeResource(resources, defaultAvatar);
    }

    private void launchPhoneContacts() {
        Intent intent = new Intent(this, MachineContactActivity.class);
        machineContacts = new ArrayList<MachineContactInfo>();
        for(int i = 0 ; i < meetingUsers.size() ; i++){
            MachineContactInfo machineContactInfo = new MachineContactInfo();
            machineContactInfo.setName(meetingUsers.get(i).getName());
            machineContactInfo.setNumber(meetingUsers.get(i).getPhone());
            machineContacts.add(machineContactInfo);
        }
        // The notice is shown until the user confirms it once; the key "add_member_status" stores
        // that choice in preferences.
        showNotifyDialog(getApplicationContext().getString(R.string.add_member_notify),"add_member_status");
        // Passes the current members as name and number pairs, presumably so the phone picker can
        // mark them as already chosen.
        intent.putParcelableArrayListExtra("member_list", (ArrayList) machineContacts);
        startActivityForResult(intent, 0);
    }

    private void launchManualInput() {
        Intent intent = new Intent(this, NewManualAddActivity.class);
        startActivityForResult(intent,2);
    }

    /**
     * Each picked phone contact becomes a member unless its number is already listed; the company
     * name comes from the cached phone contact, or "others" when no match or no name is found.
     */
    private void  addMachineContacts(Intent data){
        Parcelable[] objs = data.getParcelableArrayExtra("MachineContactList");
        if(objs != null && objs.length > 0) {
            for (int i = 0; i < objs.length; i++) {
                MachineContactInfo info = (MachineContactInfo) objs[i];
                Log.d("MeetingAddMember_debug","photoId: " + info.getPhotoId() + "name: " + info.getName() + "number: " + info.getNumber());
                if(!containsPhone(info.getNumber())) {
                    MeetingUserInfo userInfo = new MeetingUserInfo();
                    ContactHelper.PhoneContact contact = userInfoCache.getPhoneContact(info.getNumber());
                    if (contact == null || TextUtils.isEmpty(contact.custName)) {
                        userInfo.setCustName("others");
                    } else {
                        userInfo.setCustName(contact.custName);
                    }
                    userInfo.setName(info.getName());
                    userInfo.setPhone(info.getNumber());
                    // An empty icon makes the adapter show the default avatar without starting a
                    // load.
                    userInfo.setIcon("");
                    meetingUsers.add(userInfo);
                }
            }
        }
    }

    /**
     * Reads the fields returned by NewManualAddActivity; a blank company name becomes "others",
     * and the entry is dropped if its phone number is already in the list.
     */
    private void addManualUser(Intent data){
        String name = data.getStringExtra("name");
        String phone = data.getStringExtra("phonenumber");
        String custName = data.getStringExtra("custname");
        if (TextUtils.isEmpty(custName)) {
            custName = "others";
        }
        String email = data.getStringExtra("email");
        Log.d("MeetingAddMember_debug", "phonenumber: " + phone);
        if(!containsPhone(phone)) {
            MeetingUserInfo userInfo = new MeetingUserInfo();
            userInfo.setName(name);
            userInfo.setCustName(custName);
            userInfo.setPhone(phone);
            userInfo.setEmail(email);
            meetingUsers.add(userInfo);
        }
    }

    /**
     * Matches on phone number only and shows a toast on each hit. TextUtils.equals treats two
     * nulls as equal, so with one member whose phone is null, any later entry with a null phone
     * counts as a duplicate.
     */
    private boolean containsPhone(String phone) {
        for(int j = 0 ; j < meetingUsers.size() ; j++) {
            if(TextUtils.equals(phone,meetingUsers.get(j).getPhone())) {
                Toast.makeText(this, "您已添加过(" + phone + "),不再为您重复添加.", Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        return false;
    }

    private void addUsersFromIntent(Intent intent) {
        // Every member chosen here gets the company name of the signed-in user, not one read from
        // the chosen contact.
        String custName = UserSession.getUserInfo(this).getCustName();
        ArrayList<UserSimpleInfo> users = intent.getParcelableArrayListExtra(ChooseContactActivity.ARRAY_USER);
        for (UserSimpleInfo user : users) {
            addChosenUser(user, custName);
        }
        // the members of the chosen groups and departments join too
        ArrayList<GroupInfo> groups = intent.getParcelableArrayListExtra(ChooseContactActivity.ARRAY_GROUP);
        if (groups != null) {
            for (GroupInfo group : groups) {
                if (group.getUsers() != null) {
                    for (UserSimpleInfo user : group.getUsers()) {
                        addChosenUser(user, custName);
                    }
                }
            }
        }
        // Department members are not in the intent; they are fetched asynchronously, so they
        // appear only after addDeptUsers' callback runs its own refresh.
        ArrayList<DeptSimpleInfo> depts = intent.getParcelableArrayListExtra(ChooseContactActivity.ARRAY_DEPT);
        if (depts != null && !depts.isEmpty()) {
            addDeptUsers(depts, custName);
        }
    }

    /**
     * Shared by direct picks, group members and department members; the email is left empty and
     * the status is copied so the adapter can show it in place of the phone.
     */
    private void addChosenUser(UserSimpleInfo user, String custName) {
        if (!containsPhone(user.getPhone())) {
            MeetingUserInfo userInfo = new MeetingUserInfo();
            userInfo.setUserId(user.getId());
            userInfo.setIcon(user.getIcon());
            userInfo.setName(user.getName());
            userInfo.setPhone(user.getPhone());
            userInfo.setCustName(custName);
            userInfo.setEmail("");
            userInfo.setStatus(user.getStatus());
            meetingUsers.add(userInfo);
        }
    }

    /**
     * Collects the department ids and asks ContactManager for the matching contacts; each result
     * passes through addChosenUser, so duplicates are filtered the same way.
     */
    private void addDeptUsers(List<DeptSimpleInfo> depts, final String custName) {
        List<Long> deptIds = new ArrayList<Long>();
        for (DeptSimpleInfo dept : depts) {
            deptIds.add(dept.getId());
        }
        ContactManager.getInstance().loadContactsFiltered(new ContactManager.DataCallback<List<ContactInfoV2>>() {
            @Override
            public void onSuccess(List<ContactInfoV2> contacts) {
                for (ContactInfoV2 contact : contacts) {
                    addChosenUser(new UserSimpleInfo(contact.changeToContactInfo()), custName);
                }
                // Needed here because this callback runs after onActivityResult has already
                // refreshed the button.
                refreshSubmitButton();
            }

            @Override
            public void onFailure(InvocationError error) {
                // On failure the members added earlier from users and groups stay in the list;
                // only the department part is missing.
                Toast.makeText(getApplicationContext(), ErrorUtils.getErrorMessage(error.getErrorType()), Toast.LENGTH_SHORT).show();
            }
        }, true, false, deptIds, false);
    }

    /**
     * Reads meetingUsers directly on every call, so replacing the list field is picked up at the
     * next notifyDataSetChanged.
     */
    class MemberAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return meetingUsers.size();
        }

        @Override
        public Object getItem(int position) {
            return meetingUsers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the display position, which is the reverse of the list index used in
            // getView.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (null == convertView) {
                convertView = LayoutInflater.from(MeetingAddMemberActivity.this).inflate(
                        R.layout.activity_teleconference_item, parent, false);
            }

            ImageView photo = (ImageView) convertView.findViewById(R.id.icon);
            TextView nameView = (TextView) convertView.findViewById(R.id.tv_user_name);
            TextView phoneView = (TextView) convertView.findViewById(R.id.tv_user_phone);
            TextView deleteView = (TextView) convertView.findViewById(R.id.tv_delete);
            // Members are listed in reverse order, most recently added first
            final int index = meetingUsers.size() - position - 1;
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by object, since getItem is given the list index rather than the
                    // position; the change is shown only after refreshSubmitButton notifies the
                    // adapter.
                    meetingUsers.remove(getItem(index));
                    refreshSubmitButton();
                }
            });

            if (!TextUtils.isEmpty(meetingUsers.get(index).getIcon())) {
                loadAvatar(meetingUsers.get(index).getIcon(), photo, R.drawable.contactlist_contact_icon_default);
            } else {
                // Clearing the tag makes any image still loading for this recycled view fail
                // applyAvatar's tag check.
                photo.setTag(null);
                photo.setImageResource(R.drawable.contactlist_contact_icon_default);
            }
            if (TextUtils.isEmpty(meetingUsers.get(index).getName())) {
                nameView.setVisibility(View.GONE);
            } else {
                nameView.setText(meetingUsers.get(index).getName());
            }

            // The phone number is shown only when the status equals the literal "正常"; any other
            // status, including null, is shown in its place.
            if(TextUtils.equals(meetingUsers.get(index).getStatus(), "正常")) {
                phoneView.setText(meetingUsers.get(index).getPhone());
            } else {
                phoneView.setText(meetingUsers.get(index).getStatus());
            }
            return convertView;
        }
    }

    /**
     * Puts the member count on the button, e.g. 4 members in update mode gives "更新(4)", and
     * redraws the list; every change to meetingUsers goes through here.
     */
    private void refreshSubmitButton() {
        if(modeUpdate == mode) {
            okButton.setText("更新(" + meetingUsers.size() + ")");
        } else {
            okButton.setText("确定(" + meetingUsers.size() + ")");
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Receives the result of addMeetingUsers; both paths dismiss the progress dialog first so the
     * screen is usable again.
     */
    Listener<Response<String>> responseListener = new Listener<Response<String>>() {
        @Override
        public void onResponse(Response<String> response) {
            handleResponse(response);
        }

        @Override
        public void onErrorResponse(InvocationError invocationError) {
            if(progressDialog != null) {
                progressDialog.dismiss();
            }
            Toast.makeText(getApplicationContext(),"请求失败，请重试",Toast.LENGTH_SHORT).show();
        }

        public void handleResponse(Response<String> response) {
            if(progressDialog != null) {
                progressDialog.dismiss();
            }
            // Code 0 counts as success: the caller gets RESULT_OK and the screen closes. Any other
            // code shows the server's description and keeps the edited list.
            if(response.getCode() == 0) {
                setResult(RESULT_OK);
                finish();
                Toast.makeText(getApplicationContext(),"参会人员已更新",Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(),response.getDescription(),Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * The LoadingCallback shows a loading message while the member list for meetingId is fetched.
     */
    private void loadMeetingMembers() {
        MeetingApi.listMeetingUsers(new LoadingCallback(this,"正在加载参会者信息") {
            @Override
            public void onSuccess(Object result) {
                applyMembers((ListSlice<MeetingUserInfo>) result);
            }

            public void applyMembers(ListSlice<MeetingUserInfo> result) {
                // Replaces the list rather than merging, so anything added before the load
                // finished is discarded; the cast assumes the content is an ArrayList.
                meetingUsers = (ArrayList<MeetingUserInfo>) result.getContent();
                refreshSubmitButton();
            }
        }, meetingId);
    }

    /**
     * Shows the message only while the stored flag for key is still true, which is the default for
     * a key never written.
     */
    private void showNotifyDialog(String message,final String  key) {
        boolean needShow = shouldShowNotify(this,key);
        if (!needShow) {
            return;
        }
        AlertDialogHelper.createAlertBuilder(this).setMessage(message).setTitle("提示")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button records the dismissal; closing the dialog any
                        // other way leaves it to appear on the next launch.
                        markNotifyDismissed(MeetingAddMemberActivity.this,key);
                    }
                }).show();
    }

    /**
     * Writes false under key in the private "notify_status" file; commit writes synchronously
     * before returning.
     */
    public void markNotifyDismissed(Context context, final String  key) {
        SharedPreferences spf = context.getSharedPreferences("notify_status", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putBoolean(key, false);
        editor.commit();
    }

    /**
     * Defaults to true, so every notice is shown until markNotifyDismissed has stored false for
     * its key.
     */
    public boolean shouldShowNotify(Context context,String  key) {
        SharedPreferences spf = context.getSharedPreferences("notify_status", Context.MODE_PRIVATE);
        return spf.getBoolean(key, true);
    }

}
