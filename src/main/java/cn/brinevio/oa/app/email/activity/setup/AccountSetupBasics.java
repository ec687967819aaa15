/*
 * Activity that builds a mail account from an email address and password, either automatically
 * from a provider entry in an XML resource matched by the address domain, or from incoming and
 * outgoing server fields typed into an expandable advanced area. Text and toggle listeners keep
 * formValid and the port fields current, and onNext picks the automatic or manual path from
 * formValid and advancedShown. Both paths fill an Account with store and transport URIs and hand
 * it to AccountSetupCheckSettings. onActivityResult then saves the account and opens the options
 * screen on RESULT_OK, or deletes it otherwise. The account UUID and the matched provider survive
 * recreation through the instance state bundle.
 */
package cn.brinevio.oa.app.email.activity.setup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.brinevio.oa.app.MainActivity;
import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.email.Account;
import cn.brinevio.oa.app.email.EmailValidator;
import cn.brinevio.oa.app.email.Preferences;
import cn.brinevio.oa.app.email.activity.Accounts;
import cn.brinevio.oa.app.email.activity.EmailBaseActivity;
import cn.brinevio.oa.app.email.helper.EmailAutoCompleteTextView;
import cn.brinevio.oa.app.email.helper.TextViewValidator;
import cn.brinevio.oa.app.email.helper.UriHelper;
import cn.brinevio.oa.app.email.mail.ConnectionSecurity;
import cn.brinevio.oa.app.email.mail.ServerSettings;
import cn.brinevio.oa.app.email.mail.StoreCapabilities;
import cn.brinevio.oa.app.utils.StatUtils;
import cn.brinevio.oa.app.utils.ToastUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AccountSetupBasics extends EmailBaseActivity
        implements TextWatcher, View.OnClickListener,CompoundButton.OnCheckedChangeListener
{

    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate; the account is stored
     * by UUID and looked up again, the provider is stored whole.
     */
    private static final String EXTRA_ACCOUNT = "cn.brinevio.oa.app.email.AccountSetupBasics.account";
    private static final String EXTRA_PROVIDER = "cn.brinevio.oa.app.email.AccountSetupBasics.provider";
    /**
     * Dialog id passed to showDialog by autoConfigure and handled in onCreateDialog.
     */
    private static final int DIALOG_NOTE = 1;

    /**
     * In each port pair, index 0 is written when the matching SSL toggle is off and index 1 when
     * it is on (see onCheckedChanged, selectPop, selectImap, toggleAdvanced).
     */
    private static final int[] popPorts = new int[]{ 110, 995, };
    private static final int[] imapPorts = new int[]{ 143, 993};
    private static final int[] smtpPorts = new int[]{ 25, 465};
    /**
     * configureOutgoing uses index 1 when outgoingSsl is checked and index 0 otherwise.
     */
    private static final String[] smtpSchemes = new String[] { "smtp", "smtp+ssl", };
    /**
     * configureIncoming only ever picks index 2 (SSL toggle on) or index 0 (off); the STARTTLS
     * entries are never produced from this form.
     */
    private static final ConnectionSecurity[] securityTypes = new ConnectionSecurity[]
            {
                    ConnectionSecurity.NONE
                    , ConnectionSecurity.SSL_TLS_OPTIONAL
                    , ConnectionSecurity.SSL_TLS_REQUIRED
                    , ConnectionSecurity.STARTTLS_OPTIONAL
                    , ConnectionSecurity.STARTTLS_REQUIRED
            };

    //基础设置区域
    private EmailAutoCompleteTextView emailView;
    private EditText passwordView;
    private CheckBox defaultCheckBox;
    private Button showAdvancedButton;
    private Button popButton;//POP
    private Button imapButton;//IMAP
    //高级地址设置区域
    private ScrollView advancedArea;
    private TextView serverTypeLabel;
    private EditText incomingHost;
    private EditText incomingPort;
    private ToggleButton incomingSsl;

    private EditText outgoingHost;
    private EditText outgoingPort;
    private ToggleButton outgoingSsl;

    /**
     * Null until the advanced area is first opened, because toggleAdvanced then calls selectImap;
     * while it is null, onCheckedChanged leaves the incoming port alone.
     */
    private ServerSettings.ServerType serverType; //当前选中收件服务器类型：POP3，IMAP

    private Preferences preferences; //账户信息
    /**
     * Set by autoConfigure from findProvider and read by buildAccountAndCheck and onCreateDialog;
     * kept in instance state, which is why Provider is Serializable.
     */
    private Provider provider;
    /**
     * Decides whether updateNextState also requires the manual server fields and whether onNext
     * takes the manual path.
     */
    private boolean advancedShown; //是否可见
    /**
     * Recomputed by updateNextState on each watched text change, on resume, and at the start of
     * onNext.
     */
    private boolean formValid;

    private EmailValidator emailValidator=new EmailValidator();
    /**
     * Reused by buildAccountAndCheck if already set, always replaced by configureManually;
     * onActivityResult saves or deletes it.
     */
    private Account account;

    private long nextValidationTime = 0;

    /**
     * Starts with no extras, so on a first launch onCreate finds no saved account or provider.
     */
    public static void start(Context context){
        Intent intent=new Intent(context, AccountSetupBasics.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_setup_basics);
        preferences=Preferences.getPreferences(this);
        initViews();//初始化视图

        // Choosing the new account as default is offered only when at least one account already
        // exists.
        if(preferences.getAccounts().size()>0){
            defaultCheckBox.setVisibility(View.VISIBLE);
        }

        // Restores the account from an earlier attempt by UUID so that buildAccountAndCheck reuses
        // it instead of creating another.
        if ((savedInstanceState != null) && savedInstanceState.containsKey(EXTRA_ACCOUNT)) {
            String uuid = savedInstanceState.getString(EXTRA_ACCOUNT);
            account = Preferences.getPreferences(this).getAccount(uuid);
        }

        if ((savedInstanceState != null) && savedInstanceState.containsKey(EXTRA_PROVIDER)) {
            provider = (Provider)savedInstanceState.getSerializable(EXTRA_PROVIDER);
        }

    }

    private void initViews(){
        emailView=(EmailAutoCompleteTextView)findViewById(R.id.account_email);
        passwordView=(EditText)findViewById(R.id.account_password);
        defaultCheckBox=(CheckBox)findViewById(R.id.account_default);
        showAdvancedButton=(Button)findViewById(R.id.account_show_advanced);
        popButton=(Button)findViewById(R.id.btn_type_pop);
        imapButton=(Button)findViewById(R.id.btn_type_imap);
        advancedArea=(ScrollView)findViewById(R.id.account_advsetting_area);

        serverTypeLabel=(TextView)findViewById(R.id.account_server_type_label);
        incomingHost=(EditText)findViewById(R.id.account_server_incoming_host);
        incomingPort=(EditText)findViewById(R.id.account_server_incoming_port);
        incomingSsl=(ToggleButton)findViewById(R.id.account_server_incoming_ssl);

        outgoingHost=(EditText)findViewById(R.id.account_server_outcoming_host);
        outgoingPort=(EditText)findViewById(R.id.account_server_outcoming_port);
        outgoingSsl=(ToggleButton)findViewById(R.id.account_server_outcoming_ssl);

        // The SSL toggles rewrite the port fields, while every listed text field shares one
        // watcher, so any edit reruns updateNextState.
        incomingSsl.setOnCheckedChangeListener(this);
        outgoingSsl.setOnCheckedChangeListener(this);
        emailView.addTextChangedListener(this);
        passwordView.addTextChangedListener(this);
        incomingHost.addTextChangedListener(this);
        outgoingHost.addTextChangedListener(this);
        showAdvancedButton.setOnClickListener(this);
        popButton.setOnClickListener(this);
        imapButton.setOnClickListener(this);

        // Starts in automatic mode, so onNext uses autoConfigure until the user opens the advanced
        // area.
        advancedShown=false;

        //初始化导航控件
        getLeftButton().setImageResource(R.drawable.navigation_back);
        getRightButton().setImageResource(R.drawable.contact_list_save);
    }
    @Override
    public void onClick(View v) {
        // Only these three button ids are handled; any other click is ignored.
        switch (v.getId()){
            case R.id.account_show_advanced:
                toggleAdvanced();
                break;
            case R.id.btn_type_imap:
                StatUtils.onEvent("2405");
                selectImap();
                break;
            case R.id.btn_type_pop:
                StatUtils.onEvent("2404");
                selectPop();
                break;
            default:
                break;
        }
    }

    /**
     * 点击【高级地址切换按钮】
     */
    public void toggleAdvanced(){
        // Closing only hides the area and keeps what was typed. Opening resets incoming SSL to off
        // and the outgoing port to its plain value, then selects IMAP, which clears the incoming
        // host.
        if(advancedShown){
            StatUtils.onEvent("2402");
            advancedArea.setVisibility(View.GONE);
            showAdvancedButton.setText(getString(R.string.account_setup_basics_show_advanced_setting));
            refreshLayout();
            advancedShown=false;
        }else if(!advancedShown){
            StatUtils.onEvent("2403");
            advancedArea.setVisibility(View.VISIBLE);
            // If the toggle was on, this fires onCheckedChanged for the previous serverType;
            // selectImap below overwrites that port anyway.
            incomingSsl.setChecked(false); //默认，关闭安全选项
            // Cleared here, and recomputed by the next updateNextState with the manual fields now
            // required.
            formValid=false;
            outgoingPort.setText(smtpPorts[0]+"");
            showAdvancedButton.setText(getString(R.string.account_setup_basics_hidden_advanced_setting));
            refreshLayout();
            advancedShown=true;
            // Runs last so the port, label and button state end up matching IMAP whatever the SSL
            // reset wrote.
            selectImap();//选择IMAP
        }
    }

    /**
     * 选择【POP服务器类型】
     */
    public void selectPop(){
        // Switching type always writes the plain port, even if incomingSsl is checked. It also
        // clears the host, which triggers afterTextChanged and revalidation.
        serverType= ServerSettings.ServerType.POP3;
        popButton.setSelected(true);
        incomingPort.setText(popPorts[0]+"");
        incomingHost.setText("");
        serverTypeLabel.setText(getString(R.string.account_setup_incoming_pop_server_label));
        imapButton.setSelected(false);
    }

    /**
     * 选择【IMAP服务器类型】
     */
    public void selectImap(){
        // Mirror of selectPop: plain IMAP port, empty host, IMAP label, POP button deselected.
        serverType= ServerSettings.ServerType.IMAP;
        imapButton.setSelected(true);
        incomingPort.setText(imapPorts[0]+"");
        incomingHost.setText("");
        serverTypeLabel.setText(getString(R.string.account_setup_incoming_imap_server_label));
        popButton.setSelected(false);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
        switch (buttonView.getId()){
            case R.id.account_server_incoming_ssl:
                // The port follows the toggle only for a known type; for example, IMAP with SSL on
                // writes imapPorts[1], and turning it off writes imapPorts[0].
                if(ServerSettings.ServerType.IMAP.equals(serverType)){
                    if(isChecked){
                        incomingPort.setText(imapPorts[1]+"");
                    }else {
                        incomingPort.setText(imapPorts[0]+"");
                    }
                }else if(ServerSettings.ServerType.POP3.equals(serverType)){
                    if(isChecked){
                        incomingPort.setText(popPorts[1]+"");
                    }else {
                        incomingPort.setText(popPorts[0]+"");
                    }
                }
                break;
            case R.id.account_server_outcoming_ssl:
                // Outgoing port follows its toggle in the same way, with no server type involved.
                if(isChecked){
                    outgoingPort.setText(smtpPorts[1]+"");
                }else {
                    outgoingPort.setText(smtpPorts[0]+"");
                }
                break;
        }
    }

    @Override
    public void onNext(){
        // Recomputed first so that the branch below reflects the current fields even if no change
        // event fired since the last toggle.
        updateNextState();
        // The automatic path ignores the manual fields entirely, even if they were filled before
        // the area was hidden.
        if(formValid && !advancedShown){
            autoConfigure();
            StatUtils.onEvent("2425");
        }else if(formValid && advancedShown){
            configureManually();
        }else {
            // An empty password gets its own message; every other failure, such as a bad address
            // or an empty manual field, shares the generic one.
            if(TextUtils.isEmpty(passwordView.getText())){
                ToastUtils.showToast(getString(R.string.account_password_not_null));
            }else {
                ToastUtils.showToast(getString(R.string.account_valid_fail));
            }
        }

    }

    @Override
    public void onNavigateBack(){
        super.onNavigateBack();
        // Sends the toolbar back action through the same exit logic as the hardware back key.
        onBackPressed();
    }

    @Override
    public void onResume(){
        super.onResume();
        updateNextState();
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // With at least one saved account the user lands on the account list and this activity
        // finishes; otherwise MainActivity is started.
        if(Preferences.getPreferences(this).getAccounts().size()>0){
            returnToAccounts();
        }else {
            Intent intent=new Intent(this,MainActivity.class);
            startActivity(intent);
        }

    }

    /**
     * 显示邮件账户列表
     */
    private void returnToAccounts() {
        Accounts.listAccounts(this);
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only non-null values are written; onCreate checks containsKey, so a missing key leaves
        // the field null.
        if (account != null) {
            outState.putString(EXTRA_ACCOUNT, account.getUuid());
        }

        if (provider != null) {
            outState.putSerializable(EXTRA_PROVIDER, provider);
        }
    }

    /**
     * 文本输入监听接口实现
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Fired for the email, password and both host fields registered in initViews.
        updateNextState();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /******************
     * 表单检查
     ******************/
    private void updateNextState(){
        String email=emailView.getText().toString();

        // Email and password must pass TextViewValidator's required check, and the address must
        // pass EmailValidator.
        boolean basicValid = TextViewValidator.requiredFieldValid((TextView) emailView) && TextViewValidator.requiredFieldValid((TextView) passwordView) && emailValidator.isValidAddress( email);
        StatUtils.onEvent("2406");
        StatUtils.onEvent("2407");
        // In manual mode the two hosts and two ports must also be filled. Ports are not parsed
        // here, so non-numeric text only fails later in configureIncoming or configureOutgoing.
        if (advancedShown) {
            formValid=basicValid && TextViewValidator.requiredFieldValid((TextView) emailView) && TextViewValidator.requiredFieldValid((TextView) passwordView)
                    && TextViewValidator.requiredFieldValid(incomingHost)
                    && TextViewValidator.requiredFieldValid((TextView) incomingPort)
                    && TextViewValidator.requiredFieldValid(outgoingHost)
                    && TextViewValidator.requiredFieldValid((TextView) outgoingPort);
        } else {
            formValid=basicValid;
        }
    }

    /*
    * 获取当前账户名
    */
    private String getDefaultAccountName() {
        // Any exception is logged and swallowed, and null becomes "", so callers always get a
        // non-null name; with no default account the result is "".
        String defaultAccountName = null;
        try {
            defaultAccountName = getCurrentAccountName();
        } catch (Exception e) {
            Log.e("yjt_mail", "Could not get default account name", e);
        }

        if (defaultAccountName == null) {
            defaultAccountName = "";
        }
        return defaultAccountName;
    }
    private String getCurrentAccountName() {
        // Returns the name of the Preferences default account, or null when there is none.
        String result = null;
        Preferences p = Preferences.getPreferences(this);
        Account defaultAccount = p.getDefaultAccount();
        if (defaultAccount != null) {
            result = defaultAccount.getName();
        }
        return result;
    }

    /**
     * 检测到该域是特殊邮箱域时，使用该方法展示备注
     */
    @Override
    public Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;
        switch (id)
        {
            case DIALOG_NOTE:
                // With no provider or no note, null is returned. Confirming runs
                // buildAccountAndCheck, and cancelling just dismisses the dialog.
                if (provider != null && provider.note != null)
                {
                    dialog = new AlertDialog.Builder(this).setMessage(provider.note)
                            .setPositiveButton(getString(R.string.okay_action),
                                    new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int whichButton)
                                        {
                                            buildAccountAndCheck();
                                        }
                                    }).setNegativeButton(getString(R.string.cancel_action), null)
                            .create();
                }
                break;
            default:
                break;
        }
        return dialog;
    }

    /**
     * 构建账户，并执行账户设置检测
     *
     */
    private void buildAccountAndCheck() {
        String email = emailView.getText().toString();
        String password = passwordView.getText().toString();
        // Only the part before the first '@' becomes the user and the part after it the domain.
        String[] emailParts = splitEmailAddress(email);
        String user = emailParts[0];
        String domain = emailParts[1];

        try
        {
            String userEnc = URLEncoder.encode(user, "UTF-8");
            String passwordEnc = URLEncoder.encode(password, "UTF-8");

            //账户设置时的收件地址，自动赋值
            String incomingUsername = provider.incomingUsername;
            incomingUsername = incomingUsername.replaceAll("\\$email", email);
            incomingUsername = incomingUsername.replaceAll("\\$user", userEnc);
            incomingUsername = incomingUsername.replaceAll("\\$domain", domain);
            URI incomingUriTemplate = provider.incomingUri;
            // User-info is "username:encodedPassword"; scheme, host and port come from the
            // template, while path, query and fragment are dropped.
            URI incomingUri = new URI(incomingUriTemplate.getScheme(), incomingUsername + ":"
                    + passwordEnc, incomingUriTemplate.getHost(), incomingUriTemplate.getPort(),
                    null, null, null);

            //账户设置时的发件地址，自动赋值
            String outgoingUsername = provider.outgoingUsername;
            URI outgoingUri;
            URI outgoingUriTemplate = provider.outgoingUri;
            // With no outgoing username template, the transport URI carries no credentials at all.
            if (outgoingUsername != null)
            {
                outgoingUsername = outgoingUsername.replaceAll("\\$email", email);
                outgoingUsername = outgoingUsername.replaceAll("\\$user", userEnc);
                outgoingUsername = outgoingUsername.replaceAll("\\$domain", domain);
                outgoingUri = new URI(outgoingUriTemplate.getScheme(), outgoingUsername + ":"
                        + passwordEnc, outgoingUriTemplate.getHost(), outgoingUriTemplate.getPort(),
                        null, null, null);
            }
            else
            {
                outgoingUri = new URI(outgoingUriTemplate.getScheme(), null,
                        outgoingUriTemplate.getHost(), outgoingUriTemplate.getPort(), null, null,
                        null);
            }

            // Reuses an account left from an earlier attempt, for example one restored in
            // onCreate, rather than creating another each time.
            if (account == null)
            {
                account = Preferences.getPreferences(this).newAccount();
            }
            account.setName(getDefaultAccountName());
            account.setEmail(email);
            account.setStoreUri(incomingUri.toString());
            account.setTransportUri(outgoingUri.toString());

            // Setup special mailbox configuration
            setSpecialMailboxes(incomingUriTemplate.getHost().toLowerCase(Locale.US));

            // Decodes the store URI just built back into settings so the delete policy can be
            // chosen from the server type.
            ServerSettings settings= StoreCapabilities.decodeStoreUri(incomingUri.toString());
            account.setDeletePolicy(UriHelper.getDefaultDeletePolicy(settings.type));

            // The check screen's outcome comes back to onActivityResult, which saves the account
            // on RESULT_OK and deletes it otherwise.
            AccountSetupCheckSettings.actionCheckSettings(AccountSetupBasics.this, account, true, true);//校验账户信息，并创建改账户
        }
        catch (UnsupportedEncodingException enc)
        {
            // This really shouldn't happen since the encoding is hardcoded to UTF-8
            Log.e("yjt_mail", "Couldn't urlencode username or password.", enc);
        }
        catch (URISyntaxException use)
        {
            // A malformed provider URI or user-info ends the attempt with a toast, and no check is
            // started.
            ToastUtils.showToast("邮箱验证失败！");
        }
    }

    protected void autoConfigure() {
        // No provider entry for the domain means the user must open the advanced area. If the
        // entry has a note, it is shown first and the account is built only on confirmation.
        String email = emailView.getText().toString();
        String[] emailParts = splitEmailAddress(email);
        String domain = emailParts[1];
        provider = findProvider(domain);
        if (provider == null) {
            ToastUtils.showToast("配置失败，请手动设置！");
            return;
        }
        if (provider.note != null) {
            showDialog(DIALOG_NOTE);
        }else {
            buildAccountAndCheck();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The request code is not checked, so any result reaching this activity is treated as the
        // outcome of the settings check.
        if (resultCode == RESULT_OK)
        {
            // The description defaults to the email address.
            account.setDescription(account.getEmail());
            account.save(Preferences.getPreferences(this));

            // The default flag is applied here and also passed on to the options screen.
            if(defaultCheckBox.isChecked()){
                Preferences.getPreferences(this).setDefaultAccount(account);
            }
            MainApplication.updateMailServices(this);

            AccountSetupOptions.actionOptions(AccountSetupBasics.this, account, defaultCheckBox.isChecked());
            finish();
        }
        else
        {
            // Any non-OK result removes the half-built account from Preferences.
            Preferences.getPreferences(this).deleteAccount(account); // "forget" this account
        }
    }

    /**
     * Unlike buildAccountAndCheck, this always creates a fresh account. Any exception, such as an
     * encoding failure, a bad port number or a URI build error, ends in showError.
     */
    private void configureManually() {
        try
        {
            String email = this.emailView.getText().toString();
            String passwordEnc = URLEncoder.encode(this.passwordView.getText().toString(), "UTF-8");
            String[] emailParts = splitEmailAddress(email);
            String user = emailParts[0];
            String domain = emailParts[1];
            String userEnc = URLEncoder.encode(user, "UTF-8");
            // The same encoded password is used for both incoming and outgoing settings.
            String imapPasswordEnc = passwordEnc;

            account = Preferences.getPreferences(this).newAccount();
            account.setName(getDefaultAccountName());
            account.setEmail(email);
            account.setDraftsFolderName(getString(R.string.special_mailbox_name_drafts));
            account.setTrashFolderName(getString(R.string.special_mailbox_name_trash));
            account.setSentFolderName(getString(R.string.special_mailbox_name_sent));
            account.setArchiveFolderName(getString(R.string.special_mailbox_name_archive));
            // Yahoo! has a special folder for Spam, called "Bulk Mail".
            if (domain.endsWith(".yahoo.com"))
                account.setSpamFolderName("Bulk Mail");
            else
                account.setSpamFolderName(getString(R.string.special_mailbox_name_spam));


            // Both calls write into the account field, which must already be set above.
            configureIncoming(userEnc, imapPasswordEnc);
            configureOutgoing(userEnc, imapPasswordEnc);
            AccountSetupCheckSettings.actionCheckSettings(AccountSetupBasics.this, account, true, true);

        }
        catch (Exception e)
        {
            showError(e);
        }
    }

    private void configureIncoming(String userEnc, String passwordEnc)  {
        ConnectionSecurity connectionSecurity;
        // The toggle maps to SSL_TLS_REQUIRED when on and NONE when off.
        if(incomingSsl.isChecked()){
            connectionSecurity=securityTypes[2];
        }else {
            connectionSecurity=securityTypes[0];
        }
        // Non-numeric port text throws NumberFormatException, which configureManually catches.
        int port=Integer.parseInt(incomingPort.getText().toString());
        String host=incomingHost.getText().toString();

        // Only IMAP gets extra settings (namespace auto-detection and an empty path prefix); POP3
        // passes null.
        Map<String , String > extra=null;
        if(serverType.equals(ServerSettings.ServerType.IMAP)){
            extra=new HashMap<String, String>();
            extra.put("autoDetectNamespace","true");
            extra.put("pathPrefix","");
        }
        // The authentication type is fixed to "PLAIN" for manual incoming setups.
        ServerSettings settings=new ServerSettings(serverType,host,port,connectionSecurity,"PLAIN",userEnc,passwordEnc,extra);
        account.setStoreUri(StoreCapabilities.createStoreUri(settings));
        // Compression on all three network types and subscribed-folders-only are set for every
        // manual account, whatever its server type.
        account.setCompression("MOBILE", true);
        account.setCompression("WIFI", true);
        account.setCompression("OTHER", true);
        account.setSubscribedFoldersOnly(true);

    }

    /**
     * The outgoing user-info has three parts, "user:password:AUTOMATIC", where the auth type is
     * the third. Errors are passed up to configureManually, which shows them.
     */
    private void configureOutgoing(String userEnc, String passwordEnc)  {
        try{
            String outgoingScheme=smtpSchemes[0];
            if(outgoingSsl.isChecked()){
                outgoingScheme=smtpSchemes[1];
            }
            String host=outgoingHost.getText().toString();
            int port=Integer.parseInt(outgoingPort.getText().toString());
            String auth="AUTOMATIC";
            URI saver=new URI(outgoingScheme,userEnc+":"+passwordEnc+":"+ auth,host,port,null,null,null);
            account.setTransportUri(saver.toString());
        }catch (Exception e){
            // Wrapped as an unchecked exception so the failure propagates to configureManually's
            // catch.
            throw new IllegalArgumentException(e);
        }

    }

    /**
     * Attempts to get the given attribute as a String resource first, and if it fails
     * returns the attribute as a simple String value.
     */
    private String getXmlAttribute(XmlResourceParser xml, String name)
    {


        // Returns 0 when the attribute is not a resource reference; then the raw value is
        // returned, which is null if the attribute is absent.
        int resId = xml.getAttributeResourceValue(null, name, 0);
        if (resId == 0)
        {
            return xml.getAttributeValue(null, name);
        }
        else
        {
            return getString(resId);
        }
    }


    private Provider findProvider(String domain)
    {
        try
        {
            // Scans the providers resource linearly: the first provider tag whose domain matches
            // case-insensitively starts an entry, and its incoming and outgoing child tags fill
            // the URIs and username templates. The entry is returned at its closing tag; no match,
            // or any parse or URI error, gives null.
            XmlResourceParser xml = getResources().getXml(R.xml.providers);
            Provider province = null;
            int xmlEventType;
            while ((xmlEventType = xml.next()) != XmlResourceParser.END_DOCUMENT)
            {
                if (xmlEventType == XmlResourceParser.START_TAG
                        && "provider".equals(xml.getName())
                        && domain.equalsIgnoreCase(getXmlAttribute(xml, "domain")))
                {
                    province = new Provider();
                    province.id = getXmlAttribute(xml, "id");
                    province.label = getXmlAttribute(xml, "label");
                    province.domain = getXmlAttribute(xml, "domain");
                    province.note = getXmlAttribute(xml, "note");
                }
                else if (xmlEventType == XmlResourceParser.START_TAG
                        && "incoming".equals(xml.getName()) && province != null)
                {
                    province.incomingUri = new URI(getXmlAttribute(xml, "uri"));
                    province.incomingUsername = getXmlAttribute(xml, "username");
                }
                else if (xmlEventType == XmlResourceParser.START_TAG
                        && "outgoing".equals(xml.getName()) && province != null)
                {
                    province.outgoingUri = new URI(getXmlAttribute(xml, "uri"));
                    province.outgoingUsername = getXmlAttribute(xml, "username");
                }
                else if (xmlEventType == XmlResourceParser.END_TAG
                        && "provider".equals(xml.getName()) && province != null)
                {
                    return province;
                }
            }
        }
        catch (Exception e)
        {
            Log.e("yjt_mail", "Error while trying to load provider settings.", e);
        }
        return null;
    }

    private String[] splitEmailAddress(String email)
    {
        // For example, "abc" gives ["abc", ""], "@x" gives ["", "x"], and "a@b@c" gives ["a",
        // "b"], so callers can always index both entries.
        String[] retParts = new String[2];
        String[] emailParts = email.split("@");
        retParts[0] = (emailParts.length > 0) ? emailParts[0] : "";
        retParts[1] = (emailParts.length > 1) ? emailParts[1] : "";


        return retParts;
    }
   private void showError(Exception e)
    {
        Log.e("yjt_mail", "Failure", e);
        // The user sees one generic message, and the exception details go only to the log.
        String errorMessage = getString(R.string.account_setup_bad_uri);

        Toast toast = Toast.makeText(getApplication(), errorMessage, Toast.LENGTH_LONG);
        toast.show();
    }


    /**
     * Holds one provider entry from the XML resource; Serializable so onSaveInstanceState can keep
     * it in the bundle.
     */
    static class Provider implements Serializable
    {
        public String id;

        public String label;

        public String domain;

        /**
         * Only the scheme, host and port of these URI templates are used when building account
         * URIs.
         */
        public URI incomingUri;

        /**
         * Username template that may contain $email, $user and $domain placeholders.
         */
        public String incomingUsername;

        public URI outgoingUri;

        /**
         * When null, the outgoing URI is built without credentials.
         */
        public String outgoingUsername;

        /**
         * When non-null, autoConfigure shows it in a dialog before building the account.
         */
        public String note;
    }


    /**
     * Setup special folder naming.
     * @param host host name for account
     */
    private void setSpecialMailboxes(String host) {
        // Same folder naming as configureManually, except that the spam-folder suffix check uses
        // the provider's incoming host instead of the address domain.
        account.setDraftsFolderName(getString(R.string.special_mailbox_name_drafts));
        account.setTrashFolderName(getString(R.string.special_mailbox_name_trash));
        account.setSentFolderName(getString(R.string.special_mailbox_name_sent));
        account.setArchiveFolderName(getString(R.string.special_mailbox_name_archive));
        // Yahoo! has a special folder for Spam, called "Bulk Mail".
        if (host.endsWith(".yahoo.com")) {
            account.setSpamFolderName("Bulk Mail");
        } else {
            account.setSpamFolderName(getString(R.string.special_mailbox_name_spam));
        }
    }

}
