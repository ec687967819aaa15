/*
 * Runs the document center screen, with three spaces chosen from a title popup: company (tab 0),
 * group (tab 1) and individual (tab 2). onCreate loads groups and the user, builds the toolbar and
 * views, then logs in; a successful login stores a token, and 1000 ms later a timer task checks
 * the space password and loads the first page. The company and individual spaces keep
 * FolderFragment lists used as stacks: opening a folder pushes one and back pops one, while the
 * group space hands paging to GroupFragment pages in a ViewPager. Every handler branches on the
 * shared currentTab field. multiSelectMode drives batch delete, copy and move, and results from
 * child activities return here to refresh the visible folder.
 */
package cn.brinevio.oa.app.paperscenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.app.prefs.AppLogger;
import cn.brinevio.oa.app.beans.GroupInfo;
import cn.brinevio.oa.app.beans.GroupInfoV2;
import cn.brinevio.oa.app.beans.ListSlice;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.beans.UserInfo;
import cn.brinevio.oa.app.contactlist.cache.ContactManager;
import cn.brinevio.oa.app.paperscenter.request.ApiRequests.ResourceRequestBuilder;
import cn.brinevio.oa.app.paperscenter.bean.CloudCapacity;
import cn.brinevio.oa.app.paperscenter.bean.DelelteLoacationPwdRequest;
import cn.brinevio.oa.app.paperscenter.bean.DocLoginRequest;
import cn.brinevio.oa.app.paperscenter.bean.DocUser;
import cn.brinevio.oa.app.paperscenter.bean.NewShare;
import cn.brinevio.oa.app.paperscenter.bean.ResetLoacationPwdRequest;
import cn.brinevio.oa.app.paperscenter.bean.Resource;
import cn.brinevio.oa.app.paperscenter.config.ApiConfig;
import cn.brinevio.oa.app.paperscenter.favorite.FileFavoriteActivity;
import cn.brinevio.oa.app.paperscenter.papersmenu.CategoryPopupWindow;
import cn.brinevio.oa.app.paperscenter.papersmenu.PasswordInputView;
import cn.brinevio.oa.app.paperscenter.papersmenu.ResourceDialogs;
import cn.brinevio.oa.app.paperscenter.papersmenu.UploadMenuPopup;
import cn.brinevio.oa.app.paperscenter.paste.FilePasteActivity;
import cn.brinevio.oa.app.paperscenter.share.ReceivedFileActivity;
import cn.brinevio.oa.app.paperscenter.token.KeyboardHelper;
import cn.brinevio.oa.app.paperscenter.token.TokenStore;
import cn.brinevio.oa.app.utils.ErrorUtils;
import cn.brinevio.oa.app.utils.ToastUtils;

import io.teldalio.common.Cancelable;
import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;
import com.google.gson.reflect.TypeToken;
import io.teldalio.common.utils.MD5Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class EnterpriseFileCenterActivity extends TitledActivity implements View.OnClickListener
        , FolderFragment.ResourceLoader, FolderFragment.OnResourceOpenListener {
    /**
     * Filled by the loadGroups callback: null until it returns, then an empty list when the server
     * sends no groups. It decides which title array is used and whether the popup offers a group
     * entry.
     */
    private List<GroupInfo> groups;
    /**
     * Read in onCreate. setupToolbar and loadPage read it again if it is still null, because both
     * need getExternalFlag, getId or getCustId.
     */
    private UserInfo user;

    /**
     * The group page that is currently selected. Tab selection, page changes and setupGroupPager
     * set it, so it stays null until the group space has been opened once.
     */
    private GroupFragment currentGroupFragment;
    /**
     * Per-space configuration from loadCapacity. Null means not loaded yet, so
     * checkCapacityPassword requests it instead of testing isSecure.
     */
    private CloudCapacity companyCapacity, individualCapacity;
    /**
     * Kept so that showPasswordDialog can detach the previous watcher before it adds a new one.
     * Only the capacity passed in the latest call is then compared.
     */
    private TextWatcher passwordWatcher;

    /**
     * Used only to delay the first capacity check and page load by 1000 ms after login. Its task
     * runs on the Timer's own thread, not the main thread.
     */
    private Timer timer;
    /**
     * Created in onCreate on the main thread, so the delayed runnables that clear the password
     * field run on that thread.
     */
    private Handler handler;

    /**
     * The latest page request of each space. Switching spaces cancels the other space's request,
     * because the shared response handler files results by the currentTab at arrival time, not at
     * request time.
     */
    private Cancelable individualRequest, companyRequest;

    /* Layouts */
    public LinearLayout multipleLayout;
    /**
     * Overlay that asks for the space password. It is shown for secure spaces and hidden after a
     * correct entry, a password delete, a reset or a space switch.
     */
    private RelativeLayout passwordDialog;
    /**
     * Holds the delete and reset password buttons. It is visible in the individual space, and in
     * the company space only when externalFlag is 2.
     */
    private LinearLayout operateLayout;
    private PasswordInputView passwordInput;
    private Button deletePasswordButton, resetPasswordButton;
    private TextView promptText;
    private RelativeLayout searchLayout;
    private FrameLayout documentContainer;
    private ProgressBar loadProgress;
    /**
     * enterpriseHead swaps with multipleLayout when multi-select starts or ends. operationLayout
     * is set visible in both states.
     */
    private LinearLayout enterpriseHead, operationLayout;
    private LinearLayout groupLayout;
    /**
     * Its first child is cast to a LinearLayout whose children are the group tabs. Tab selection
     * sums their widths to scroll the chosen tab into view.
     */
    private HorizontalScrollView navigationScrollView;
    private GroupNavigationView groupNavigation;
    private ViewPager groupPager;

    /**
     * Created once in setupGroupPager. getFragment(index) maps a pager position to its
     * GroupFragment.
     */
    private GroupPagerAdapter groupPagerAdapter;
    /* Location choice menu category */
    private CategoryPopupWindow papersMenu;


    /* Upload operation menu */
    private UploadMenuPopup operationPopup;
    /**
     * Set in onGroupsLoaded from one of two arrays, depending on whether any groups exist. A popup
     * position indexes it before that position is mapped to a tab.
     */
    private String[] categoryTitles;

    /**
     * The last element is the visible folder, returned by getCompanyFragment. Only FolderFragments
     * are added, so the casts in that getter hold. The list is cleared each time the company space
     * is chosen.
     */
    private List<Fragment> companyFragments = new ArrayList<>(); // list of resource fragments of company space
    /**
     * One GroupFragment per group, built only once, and only while the list is still empty.
     */
    private List<GroupFragment> groupFragments = new ArrayList<>(); // list of resource fragments of group space
    /**
     * Position 1 from the popup is moved to 2 when there are no groups, so tab 1 only occurs when
     * a group entry exists.
     */
    private int currentTab = 0; // current selected space 0 company 1 group 2 individual

    /**
     * Replaced by the content of page 0 on each load, then passed on with a cast to ArrayList.
     */
    private List<Resource> companyResources = new ArrayList<>(); // resource list of company space
    /**
     * Passed to each new FolderFragment and GroupFragment, and applied again after a back pop, so
     * every folder level shows the same mode.
     */
    private boolean multiSelectMode = false; // resource batch operation mode

    /**
     * Stack of individual-space folders, kept the same way as companyFragments. The top element is
     * returned by getIndividualFragment.
     */
    private List<Fragment> individualFragments = new ArrayList<>();
    private List<Resource> individualResources = new ArrayList<>(); // resource of individual
    /**
     * Both start as true. A correct password entry sets one to false, and nothing here sets it
     * back, so one correct entry unlocks that space for as long as this activity lives.
     */
    private boolean companyPasswordRequired = true, individualPasswordRequired = true;

    /**
     * Toggled by the left title button in multi-select mode and cleared by resetSelection. false
     * means the next press selects all items.
     */
    public Boolean allSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. setupToolbar calls setContentView, so bindViews must run after it,
        // and the timer must exist before login, because the login callback schedules on it.
        super.onCreate(savedInstanceState);
        MainApplication.addActivity(this);
        // Asynchronous: the title text and its click listener are only set when the groups
        // callback arrives.
        loadGroups();
        user = UserSession.getUserInfo(this);
        handler = new Handler();
        setupToolbar();
        bindViews();
        timer = new Timer();
        login();
    }

    /**
     * Returns the top of the company folder stack, or null while the stack is empty, for example
     * before the first load or right after a space switch clears it.
     */
    public FolderFragment getCompanyFragment() {
        FolderFragment folderFragment =
                companyFragments != null && !companyFragments.isEmpty() ? (FolderFragment) companyFragments.get(companyFragments.size() - 1) : null;
        return folderFragment;
    }

    /**
     * Check whether the company space / personal space configuration requires a password
     */
    private void checkCapacityPassword() {
        // Only tabs 0 and 2 have a password; the group space is never checked. If the capacity is
        // missing it is loaded, and the response shows the dialog when isSecure is 1. Example: the
        // first visit to the company space has a null capacity, so loadCapacity runs and the
        // dialog opens. A later visit after a correct entry finds isSecure 1 but
        // companyPasswordRequired false, so no dialog opens.
        if (currentTab == 0) {
            if (companyCapacity == null) {
                loadCapacity();
            } else{
                if (companyCapacity.getIsSecure() == 1 && companyPasswordRequired) {
                    showPasswordDialog(companyCapacity);
                }
            }
        } else if (currentTab == 2) {
            if (individualCapacity == null) {
                loadCapacity();
            } else{
                if (individualCapacity.getIsSecure() == 1 && individualPasswordRequired) {
                    showPasswordDialog(individualCapacity);
                }
            }
        }
    }

    /**
     * Login document center
     */
    private void login() {
        // Posts the user id to api/user/login. The headers stay empty because no document token
        // exists before this call.
        ResourceRequestBuilder requestBuilder = new ResourceRequestBuilder();
        requestBuilder.setHost(ApiConfig.getModuleName());
        DocLoginRequest loginRequest = new DocLoginRequest();
        loginRequest.setUserId(user.getId());
        requestBuilder.setBody(loginRequest);
        Map<String, String> headers = new HashMap<>();
        requestBuilder.setHeaders(headers);
        // The TypeToken carries the full generic type Response<DocUser> to the builder, which a
        // plain class literal cannot express.
        Type type = new TypeToken<Response<DocUser>>() {
        }.getType();
        requestBuilder.setType(type);
        requestBuilder.setListener(new Listener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Object o) {
                handleLoginResponse((Response<DocUser>) o);
            }

            @Override
            public void onErrorResponse(InvocationError invocationError) {
                onLoginFailed(ErrorUtils.getErrorMessage(invocationError.getErrorType()));
            }

            public void handleLoginResponse(Response<DocUser> result) {
                // Code 0 means success. The token from the payload is stored in TokenStore, and
                // every later request reads it back into the yjtResDocToken header.
                if (result.getCode() == 0) {
                    // Logon successful
                    DocUser docUser = result.getPayload();
                    TokenStore.setToken(EnterpriseFileCenterActivity.this, docUser.getYjtResDocToken());
                    // Runs 1000 ms after login on the Timer thread. Both calls choose their space
                    // from currentTab at the moment they run, so a space switched in the meantime
                    // is the one that gets checked and loaded.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            checkCapacityPassword();
                            loadResources();
                        }
                    }, 1000);
                } else {
                    // A non-zero code shows the server description through onLoginFailed.
                    onLoginFailed(result.getDescription());
                }
            }
        });
        requestBuilder.setPath("api/user/login");
        requestBuilder.build().post();
    }

    /**
     * Posts to the UI thread because the listener callbacks may arrive on another thread. A null
     * message, for example from ErrorUtils, hides the progress bar without a toast.
     */
    private void onLoginFailed(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadProgress.setVisibility(View.GONE);
                if (message != null) {
                    ToastUtils.showToast(message);
                }
            }
        });
    }

    /**
     * Load the capacity configuration of the current space
     */
    private void loadCapacity() {
        ResourceRequestBuilder requestBuilder = new ResourceRequestBuilder();
        requestBuilder.setHost(ApiConfig.getModuleName());
        Map<String, String> params = new HashMap<>();
        // locationType 1 with the customer id selects the company space, and 4 with the user id
        // selects the individual space. For tab 1 no parameters are added.
        if (currentTab == 0) {
            params.put("locationType", "1");
            params.put("targetId", user.getCustId());
        } else if (currentTab == 2) {
            params.put("locationType", "4");
            params.put("targetId", user.getId() + "");
        }
        requestBuilder.setParams(params);
        Map<String, String> headers = new HashMap<>();
        headers.put("yjtResDocToken", TokenStore.getToken(this));
        requestBuilder.setHeaders(headers);
        Type type = new TypeToken<Response<CloudCapacity>>() {
        }.getType();
        requestBuilder.setType(type);
        requestBuilder.setListener(new Listener() {
            @Override
            public void onResponse(Object o) {
                handleCapacityResponse((Response<CloudCapacity>) o);
            }

            // Errors are dropped, so the capacity stays null and the next checkCapacityPassword
            // call requests it again.
            @Override
            public void onErrorResponse(InvocationError invocationError) {

            }

            public void handleCapacityResponse(Response<CloudCapacity> result) {
                if (result.getCode() == 0) {
                    // The payload is stored under currentTab as it is when the response arrives,
                    // not when the request was sent.
                    if (currentTab == 0) {
                        companyCapacity = result.getPayload();

                        // The dialog is shown whenever isSecure is 1. The Required flags are
                        // consulted only in checkCapacityPassword, on a capacity that is already
                        // loaded.
                        if (companyCapacity.getIsSecure() == 1) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showPasswordDialog(companyCapacity);
                                }
                            });
                        }
                    } else if (currentTab == 2) {
                        individualCapacity = result.getPayload();
                        if (individualCapacity.getIsSecure() == 1) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showPasswordDialog(individualCapacity);
                                }
                            });
                        }
                    }
                }
            }
        });
        // Both spaces use the same path built from the customer id; the parameters above choose
        // the space.
        requestBuilder.setPath(String.format("api/resource/org/%s/location", user.getCustId()));
        requestBuilder.build().get();
    }

    /**
     * View and set capacity password interface
     */
    private void showPasswordDialog(final CloudCapacity capacity) {
        AppLogger.logTagged("afterTextChanged", "afterTextChanged showCapacityPasswordDilaog");
        // Each call re-binds the buttons and replaces the text watcher, so the overlay always
        // checks against the capacity passed in this call.
        passwordDialog.setVisibility(View.VISIBLE);
        // Company space with external flag 2, or personal space, shows the password operations
        if (currentTab == 0 && user.getExternalFlag() == 2) {
            operateLayout.setVisibility(View.VISIBLE);
        } else {
            if (currentTab == 2) {
                operateLayout.setVisibility(View.VISIBLE);
            } else {
                operateLayout.setVisibility(View.GONE);
            }
        }


        deletePasswordButton.setOnClickListener(this);
        resetPasswordButton.setOnClickListener(this);
        // Without this removal, a watcher from an earlier call would also compare the input
        // against a stale capacity and clear the field a second time.
        if (passwordWatcher != null) {
            passwordInput.removeTextChangedListener(passwordWatcher);
        }
        passwordWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Nothing happens until the input reaches the exact length of the field. If the
                // field length is 6, the first five characters return here.
                if (editable.length() != passwordInput.getPasswordLength()) {
                    return;
                }
                AppLogger.logTagged("afterTextChanged", "afterTextChanged editable.length()" + editable.length());
                AppLogger.logTagged("afterTextChanged", "afterTextChanged editable");
                // The input is hashed with MD5 and compared with String.equals against the stored
                // value, so that value must be the digest in the same text form that MD5Utils
                // produces.
                String password = MD5Utils.md5(editable.toString());
                if (password.equals(capacity.getPassword())) {
                    KeyboardHelper.hideKeyboard(EnterpriseFileCenterActivity.this, passwordInput);

                    // Only the flag of the current space is cleared. Tab 1 never reaches this
                    // dialog through the capacity checks.
                    if (currentTab == 0) {
                        companyPasswordRequired = false;
                    } else if (currentTab == 2) {
                        individualPasswordRequired = false;
                    }
                    // The overlay is hidden and the field cleared 300 ms later on the main
                    // handler. Clearing fires afterTextChanged again with length 0, which returns
                    // at the length check.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppLogger.logTagged("afterTextChanged", "afterTextChanged password.equals(capacity.getPassword()) postDelayed");
                            passwordDialog.setVisibility(View.GONE);
                            editable.clear();
                        }
                    }, 300);
                } else {
                    // On a wrong password the error prompt is shown and the field is emptied after
                    // 300 ms so the user can type again. Nothing shown here clears the prompt
                    // text.
                    promptText.setText(R.string.doc_password_error);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            editable.clear();
                        }
                    }, 300);
                }
            }
        };
        passwordInput.addTextChangedListener(passwordWatcher);
    }

    @SuppressWarnings("ConstantConditions")
    private void setupToolbar() {
        // The user is loaded again if it is missing, because externalFlag decides whether the
        // right menu icon appears.
        if (user == null) {
            user = UserSession.getUserInfo(this);
        }
        showLeftImage().setImageResource(R.drawable.navigation_back);
        // Only users with externalFlag 2 get the right menu icon in the company space, which opens
        // SetFileCenterActivity in onRightButtonClick.
        if (user.getExternalFlag() == 2) {
            showRightImage().setImageResource(R.drawable.navigation_menu);
        } else {
            showRightImage().setVisibility(View.GONE);
        }
        // The title is made to look like a dropdown: no background, side padding and an arrow. The
        // title click sets a highlight and the popup dismiss clears it.
        getTitleText().setBackgroundResource(0);
        getTitleText().setPadding(getResources().getDimensionPixelSize(R.dimen.dimen_10dp), 0, getResources().getDimensionPixelSize(R.dimen.dimen_10dp), 0);
        setTitleDrawable(R.drawable.arrow);
        setTitle(getString(R.string.companies_document));
        // The layout is set here, so every findViewById in bindViews depends on this call having
        // run first.
        setContentView(R.layout.enterprise_file_cent_activity);
    }

    private void bindViews() {
        passwordDialog = (RelativeLayout) findViewById(R.id.catergory_dialog);
        operateLayout = (LinearLayout) findViewById(R.id.operate_layout);
        deletePasswordButton = (Button) findViewById(R.id.delete_password);
        resetPasswordButton = (Button) findViewById(R.id.reset_password);
        promptText = (TextView) findViewById(R.id.prompt_tv);
        passwordInput = (PasswordInputView) findViewById(R.id.password);

        enterpriseHead = (LinearLayout) findViewById(R.id.enterprise_head);
        findViewById(R.id.new_folder).setOnClickListener(this);
        findViewById(R.id.multi_select).setOnClickListener(this);

        searchLayout = (RelativeLayout) findViewById(R.id.document_search);
        searchLayout.setOnClickListener(this);

        /* Operating layout */
        operationLayout = (LinearLayout) findViewById(R.id.operation_Layout);
        // Starts in normal mode: the operation bar is shown and the batch bar is hidden until
        // multi-select begins.
        operationLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.upload).setOnClickListener(this);
        findViewById(R.id.downloaded).setOnClickListener(this);
        findViewById(R.id.favorite).setOnClickListener(this);
        findViewById(R.id.received).setOnClickListener(this);


        /* Batch operation */
        multipleLayout = (LinearLayout) findViewById(R.id.multiple_layout);
        multipleLayout.setVisibility(View.GONE);
        findViewById(R.id.delete).setOnClickListener(this);
        findViewById(R.id.move).setOnClickListener(this);
        findViewById(R.id.copy).setOnClickListener(this);

        groupLayout = (LinearLayout) findViewById(R.id.group_layout);
        // The group views stay hidden until the group space is chosen from the popup.
        groupLayout.setVisibility(View.GONE);
        navigationScrollView = (HorizontalScrollView) findViewById(R.id.navigation_scrollview);
        groupPager = (ViewPager) findViewById(R.id.group_pager);
        groupPager.setVisibility(View.GONE);
        groupNavigation = (GroupNavigationView) findViewById(R.id.all_groups_layout);
        // Selecting a tab moves the pager, tracks the selected GroupFragment and applies the
        // current multi-select mode to it.
        groupNavigation.setOnGroupListener(new GroupNavigationView.GroupSelectListener() {
            @Override
            public void onGroupSelected(final int index, GroupInfo group) {
                if (group != null) {
                    groupPager.setCurrentItem(index);
                    currentGroupFragment = groupPagerAdapter.getFragment(index);
                    currentGroupFragment.setMultiple(multiSelectMode);
                    // Posted so that the tab widths are measured first. The scroll offset is the
                    // sum of the widths of the tabs before index. Example: tabs of 120, 90 and 150
                    // px with index 2 scroll to 210.
                    navigationScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            int width = 0;
                            for (int i = 0; i < index; i++) {
                                width += ((LinearLayout) navigationScrollView.getChildAt(0)).getChildAt(i).getWidth();
                            }
                            navigationScrollView.scrollTo(width, 0);
                        }
                    });
                }
            }
        });
        /* Load file document */
        documentContainer = (FrameLayout) findViewById(R.id.document_container);
        // Hidden after the first page loads or when login fails.
        loadProgress = (ProgressBar) findViewById(R.id.doc_load);
    }

    /* Load file */
    private void loadResources() {
        // Always requests page 0 through loadPage. The response builds a new top-level fragment
        // for whichever space currentTab names when it arrives.
        loadPage(0, new Listener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Object o) {
                handleResourcesResponse((Response<ListSlice<Resource>>) o);
            }

            // Errors are dropped and the progress bar is left as it is.
            @Override
            public void onErrorResponse(InvocationError invocationError) {

            }

            @SuppressWarnings("unchecked")
            private void handleResourcesResponse(final Response<ListSlice<Resource>> result) {
                // Code 0 is handled on the UI thread. The in-flight request of that space is
                // cleared, the progress is hidden in both branches, and a root fragment is pushed.
                if (result.getCode() == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ListSlice<Resource> resourceListSlice = result.getPayload();
                            if (currentTab == 0) {

                                companyRequest = null;
                                companyResources = resourceListSlice.getContent();
                                if (companyResources == null || companyResources.isEmpty()) {
                                    loadProgress.setVisibility(View.GONE);
                                } else {
                                    loadProgress.setVisibility(View.GONE);
                                }
                                // The cast assumes the payload list is an ArrayList, which
                                // FolderFragment.newInstance needs.
                                showGroupDocumentFragment((ArrayList<Resource>) companyResources, true);
                            } else if (currentTab == 2) {
                                individualRequest = null;
                                individualResources = resourceListSlice.getContent();
                                if (individualResources == null || individualResources.isEmpty()) {
                                    loadProgress.setVisibility(View.GONE);
                                } else {
                                    loadProgress.setVisibility(View.GONE);
                                }
                                showDocumentFragment((ArrayList<Resource>) individualResources, true);
                            }
                        }
                    });
                } else {
                    // A non-zero code hides the progress bar and shows the server description.
                    loadProgress.setVisibility(View.GONE);
                    ToastUtils.showToast(result.getDescription());
                }
            }
        });
    }

    private void showDocumentFragment(ArrayList<Resource> resources, boolean isTop) {
        // Location type 4 marks the individual space. isTop is true for the root level and false
        // for opened folders.
        FolderFragment fragment = FolderFragment.newInstance(isTop, resources, "Activity", 4, null, multiSelectMode);
        individualFragments.add(fragment);
        // commitAllowingStateLoss lets this run from a network callback even after the activity
        // state has been saved, at the cost of possibly losing the transaction.
        getSupportFragmentManager().beginTransaction().replace(R.id.document_container, fragment).commitAllowingStateLoss();
    }

    public FolderFragment getIndividualFragment() {
        // Same rule as getCompanyFragment: the top of the individual stack, or null while it is
        // empty.
        return individualFragments != null && !individualFragments.isEmpty() ? (FolderFragment) individualFragments.get(individualFragments.size() - 1) : null;
    }

    private void refreshResources() {
        // Reloads page 0 of the current space, which pushes a new root fragment.
        loadResources();
    }

    /**
     * Initialize group space fragment
     */
    private void setupGroupPager() {
        // Builds the pages only once: when no group fragments exist yet and groups have been
        // loaded. Later visits keep the existing pages and their folder state.
        if ((groupFragments == null || groupFragments.isEmpty()) && groups != null) {
            for (int i = 0; i < groups.size(); i++) {
                GroupFragment fragment = GroupFragment.newInstance(groups.get(i), multiSelectMode);
                groupFragments.add(fragment);
                // The first tab starts selected to match pager position 0.
                if (i == 0) {
                    groupNavigation.addGroupTab(groups.get(i), true);
                } else {
                    groupNavigation.addGroupTab(groups.get(i), false);
                }
            }
            groupPagerAdapter = new GroupPagerAdapter(getSupportFragmentManager(), groupFragments);
            groupPager.setAdapter(groupPagerAdapter);
            groupPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                // Paging by swipe keeps the tab bar in step: it selects the tab, tracks the
                // fragment, applies the mode and scrolls using the same width sum as tab clicks.
                @Override
                public void onPageSelected(final int position) {
                    groupNavigation.setTabSelect(position);
                    currentGroupFragment = groupPagerAdapter.getFragment(position);
                    currentGroupFragment.setMultiple(multiSelectMode);
                    navigationScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            int width = 0;
                            for (int i = 0; i < position; i++) {
                                width += ((LinearLayout) navigationScrollView.getChildAt(0)).getChildAt(i).getWidth();
                            }
                            navigationScrollView.scrollTo(width, 0);
                        }
                    });
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // currentGroupFragment is set directly rather than left to the page-change listener,
            // so it is valid as soon as the pager is shown.
            groupPager.setCurrentItem(0);
            currentGroupFragment = groupPagerAdapter.getFragment(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are acted on, and each one is routed to the current space.
        if (resultCode == RESULT_OK) {
            // Request 1 is forwarded to the top folder of the current space. In the group space
            // that is the last fragment on the group's own stack.
            if (requestCode == 1) {
                if (currentTab == 0 && getCompanyFragment() != null) {
                    getCompanyFragment().onActivityResult(requestCode, resultCode, data);
                } else if (currentTab == 1 && currentGroupFragment != null) {
                    Fragment fragment = currentGroupFragment.getFragmentStack().get(currentGroupFragment.getFragmentStack().size() - 1);
                    fragment.onActivityResult(requestCode, resultCode, data);
                } else if (currentTab == 2) {
                    getIndividualFragment().onActivityResult(requestCode, resultCode, data);
                }
            } else if (requestCode == 1008) {
                if (currentTab == 0) {
                    if (getCompanyFragment() != null) {
                        getCompanyFragment().resetAdapter();
                        getCompanyFragment().onRefresh();
                    } else {
                        loadResources();
                    }
                } else if (currentTab == 1) {
                    if (currentGroupFragment != null && currentGroupFragment.getCurrentFragment() != null) {
                        currentGroupFragment.getCurrentFragment().resetAdapter();
                        currentGroupFragment.getCurrentFragment().onRefresh();
                    } else {
                        currentGroupFragment.loadResources();
                    }

                } else if (currentTab == 2) {
                    if (getIndividualFragment() != null) {
                        getIndividualFragment().resetAdapter();
                        getIndividualFragment().onRefresh();
                    } else {
                        refreshResources();
                    }
                }

            } else if (requestCode == 1007) {
                if (currentTab == 0) {
                    if (getCompanyFragment() != null) {
                        getCompanyFragment().onRefresh();
                    } else {
                        loadResources();
                    }
                } else if (currentTab == 1) {
                    if (currentGroupFragment != null && currentGroupFragment.getCurrentFragment() != null) {
                        currentGroupFragment.getCurrentFragment().onRefresh();
                    } else {
                        currentGroupFragment.loadResources();
                    }

                } else if (currentTab == 2) {
                    if (getIndividualFragment() != null) {
                        getIndividualFragment().onRefresh();
                    } else {
                        refreshResources();
                    }
                }

            } else if (requestCode == 1009) {
                if (currentTab == 0) {
                    if (getCompanyFragment() != null) {
                        getCompanyFragment().onRefresh();
                    } else {
                        loadResources();
                    }
                } else if (currentTab == 1) {
                    if (currentGroupFragment != null && currentGroupFragment.getCurrentFragment() != null) {
                        currentGroupFragment.getCurrentFragment().onRefresh();
                    } else {
                        currentGroupFragment.loadResources();
                    }

                } else if (currentTab == 2) {
                    if (getIndividualFragment() != null) {
                        getIndividualFragment().onRefresh();
                    } else {
                        refreshResources();
                    }
                }

            } else if (requestCode == 1006) {
                loadCapacity();
            } else if (requestCode == 1005) {
                if (currentTab == 0) {
                    if (getCompanyFragment() != null) {
                        getCompanyFragment().onRefresh();
                    } else {
                        loadResources();
                    }
                } else if (currentTab == 1) {
                    if (currentGroupFragment != null && currentGroupFragment.getCurrentFragment() != null) {
                        currentGroupFragment.getCurrentFragment().onRefresh();
                    } else {
                        currentGroupFragment.loadResources();
                    }

                } else if (currentTab == 2) {
                    if (getIndividualFragment() != null) {
                        getIndividualFragment().onRefresh();
                    } else {
                        refreshResources();
                    }
                }


            } else if (requestCode == 1004) {
                if (currentTab == 0) {
                    if (getCompanyFragment() != null) {
                        getCompanyFragment().onRefresh();
                    } else {
                        loadResources();
                    }
                } else if (currentTab == 1) {
                    if (currentGroupFragment != null && currentGroupFragment.getCurrentFragment() != null) {
                        currentGroupFragment.getCurrentFragment().onRefresh();
                    } else {
                        currentGroupFragment.loadResources();
                    }
                } else if (currentTab == 2) {
                    if (getIndividualFragment() != null) {
                        getIndividualFragment().onRefresh();
                    } else {
                        refreshResources();
                    }
                }

            }
        }
        // super runs for every result, including ones that are not RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void loadPage(int page, Listener<?> listener) {
        if (user == null) {
            user = UserSession.getUserInfo(this);
        }
        if (currentTab == 0) {
            ResourceRequestBuilder requestBuilder = new ResourceRequestBuilder();
            requestBuilder.setHost(ApiConfig.getModuleName());
            requestBuilder.setPaging(page, 15);
            Map<String, String> headers = new HashMap<>();
            // Every document request carries the token stored at login in this header.
            headers.put("yjtResDocToken", TokenStore.getToken(this));
            requestBuilder.setHeaders(headers);

            Type type = new TypeToken<Response<ListSlice<Resource>>>() {
            }.getType();
            requestBuilder.setType(type);
            requestBuilder.setListener(listener);
            // The company list comes from org/{custId}, and the individual list from the same path
            // plus /user.
            requestBuilder.setPath(String.format("api/resource/org/%s", user.getCustId()));
            // The Cancelable is kept so that a space switch can cancel this request.
            companyRequest = requestBuilder.build().get();
        } else if (currentTab == 2) {
            ResourceRequestBuilder requestBuilder = new ResourceRequestBuilder();
            requestBuilder.setHost(ApiConfig.getModuleName());
            requestBuilder.setPaging(page, 15);
            Map<String, String> headers = new HashMap<>();
            headers.put("yjtResDocToken", TokenStore.getToken(this));
            requestBuilder.setHeaders(headers);

            Type type = new TypeToken<Response<ListSlice<Resource>>>() {
            }.getType();
            requestBuilder.setType(type);
            requestBuilder.setListener(listener);
            requestBuilder.setPath(String.format("api/resource/org/%s/user", user.getCustId()));
            individualRequest = requestBuilder.build().get();
        }

    }

    private void showGroupDocumentFragment(ArrayList<Resource> resources, boolean isTop) {
        // Location type 1 marks the company space. The fragment is pushed even when the activity
        // is finishing; only the transaction is skipped.
        FolderFragment fragment = FolderFragment.newInstance(isTop, resources, "Activity", 1, null, multiSelectMode);
        companyFragments.add(fragment);
        if (!isFinishing()) {
            getSupportFragmentManager().beginTransaction().replace(R.id.document_container, fragment).commitAllowingStateLoss();
        }

    }

    /**
     * Right title button: leaves multi-select mode, otherwise opens the space settings
     */
    @Override
    public void onRightButtonClick() {
        // When the right text equals this literal, the button leaves multi-select. The
        // multi_select click sets that text and resetSelection empties it.
        if ("取消".equals(getRightText().getText().toString())) {
            resetSelection();
        } else {
            // Settings open for the company space only with externalFlag 2, and always for the
            // individual space. The 1006 result reloads the capacity.
            if (currentTab == 0 && user.getExternalFlag() == 2) {
                Intent intent = new Intent(EnterpriseFileCenterActivity.this, SetFileCenterActivity.class);
                intent.putExtra("CurrentLocation", "Companies");
                startActivityForResult(intent, 1006);
            } else if (currentTab == 2) {
                Intent intent = new Intent(EnterpriseFileCenterActivity.this, SetFileCenterActivity.class);
                intent.putExtra("CurrentLocation", "Individuals");
                startActivityForResult(intent, 1006);
            }
        }
    }

    /**
     * Undoes everything the multi_select click changed: titles, icons, mode and adapters. It then
     * restores the right icon that suits the current space.
     */
    private void resetSelection() {
        allSelected = false;
        getLeftText().setText("");
        getRightText().setText("");
        showLeftImage().setImageResource(R.drawable.navigation_back);
        multiSelectMode = false;
        if (currentTab == 0) {
            if (user.getExternalFlag() == 2) {
                showRightImage().setImageResource(R.drawable.navigation_menu);
            } else {
                showRightImage().setVisibility(View.GONE);
            }
            if (getCompanyFragment() != null) {
                getCompanyFragment().setMultiple(multiSelectMode);
                getCompanyFragment().resetAdapter();
            }
        } else if (currentTab == 1 && currentGroupFragment != null) {
            // Every group page is reset, not just the current one, because each GroupFragment
            // holds its own copy of the mode.
            if (groupFragments != null && !groupFragments.isEmpty()) {
                for (int i = 0; i < groupFragments.size(); i++) {
                    groupFragments.get(i).setMultiple(multiSelectMode);
                    if (groupFragments.get(i).getCurrentFragment() != null) {
                        groupFragments.get(i).getCurrentFragment().resetAdapter();
                    }
                }
            }
        } else if (currentTab == 2) {
            getIndividualFragment().setMultiple(multiSelectMode);
            getIndividualFragment().resetAdapter();
            showRightImage().setImageResource(R.drawable.navigation_menu);
        }
        hideMultiSelectBar();
    }

    /**
     * Left title button: toggles select all in multi-select mode, otherwise goes back
     */
    @Override
    public void onLeftButtonClick() {
        // The prefix test tells multi-select mode apart from normal mode, where the left button
        // acts as back.
        if (getLeftText().getText().toString().startsWith("全选")) {
            // When not all are selected, refreshAdapter marks every item; otherwise resetAdapter
            // clears them. allSelected then flips, so presses alternate between the two.
            if (!allSelected) {
                // Select All
                if (currentTab == 0) {
                    if (getCompanyFragment() != null) {

                        getCompanyFragment().refreshAdapter();
                    }
                } else if (currentTab == 1) {
                    if (currentGroupFragment != null) {
                        if (currentGroupFragment.getCurrentFragment() != null) {
                            currentGroupFragment.getCurrentFragment().refreshAdapter();
                        }
                    }
                } else if (currentTab == 2) {
                    getIndividualFragment().refreshAdapter();
                }
            } else {
                // Reset adapter
                if (currentTab == 0) {
                    if (getCompanyFragment() != null) {
                        getCompanyFragment().resetAdapter();
                    }
                } else if (currentTab == 1) {
                    if (currentGroupFragment != null) {
                        if (currentGroupFragment.getCurrentFragment() != null) {
                            currentGroupFragment.getCurrentFragment().resetAdapter();
                        }
                    }
                } else if (currentTab == 2) {
                    getIndividualFragment().resetAdapter();
                }
            }
            allSelected = !allSelected;
        } else if (!handleBackStack()) {
            super.onBackPressed();
        }
    }

    /**
     * Space selection and group selection
     */
    private void showPopupMenu(final boolean hasGroups) {
        // A new popup is created on each title click, with the current tab and whether a group
        // entry exists.
        papersMenu = new CategoryPopupWindow(EnterpriseFileCenterActivity.this, getTitleText(), currentTab, hasGroups);
        papersMenu.setPositionListener(new PositionListener() {
            @Override
            public void onPositionChanged(int position) {
                // Guards the array index; the title is set from the position before it is mapped.
                if (position <= categoryTitles.length) {
                    setTitle(categoryTitles[position]);
                    // Without groups the popup has no group entry, so position 1 means the
                    // individual space. Example: pick the second entry, the title becomes
                    // categoryTitles[1] and currentTab becomes 2.
                    if (!hasGroups && position == 1) {
                        position += 1;
                    }
                    // Leave multi-select mode when switching to another space
                    if (currentTab != position) {
                        // Multi-select is left only on a real change of space. Picking the same
                        // space keeps the mode.
                        if (multiSelectMode) {
                            resetSelection();
                        }
                    }
                    currentTab = position;
                    if (position == 0) {
                        if (user.getExternalFlag() == 2) {
                            showRightImage().setImageResource(R.drawable.navigation_menu);
                        } else {
                            showRightImage().setVisibility(View.GONE);
                        }
                        // The company stack is emptied and rebuilt from page 0, even when the
                        // company space was already shown.
                        companyFragments.clear();

                        documentContainer.setVisibility(View.VISIBLE);

                        passwordDialog.setVisibility(View.GONE);
                        groupLayout.setVisibility(View.GONE);
                        groupPager.setVisibility(View.GONE);
                        // The password check runs and the individual request is cancelled before
                        // the company list loads, so a late individual response cannot be filed
                        // under tab 0.
                        checkCapacityPassword();
                        if (individualRequest != null) {
                            individualRequest.cancel();
                            individualRequest = null;
                        }
                        loadResources();
                    } else if (position == 1) {
                        showRightImage().setVisibility(View.GONE);
                        // Display group space page
                        documentContainer.setVisibility(View.GONE);

                        groupLayout.setVisibility(View.VISIBLE);
                        groupPager.setVisibility(View.VISIBLE);
                        passwordDialog.setVisibility(View.GONE);

                        // Shows the existing group pages, or builds them on the first visit.
                        setupGroupPager();

                    } else if (position == 2) {
                        // The individual stack is emptied, the pending company request cancelled,
                        // and page 0 of the individual space loaded.
                        individualFragments.clear();
                        showRightImage().setImageResource(R.drawable.navigation_menu);
                        // Showing personal space page
                        documentContainer.setVisibility(View.VISIBLE);
                        groupLayout.setVisibility(View.GONE);
                        groupPager.setVisibility(View.GONE);
                        passwordDialog.setVisibility(View.GONE);
                        checkCapacityPassword();
                        if (companyRequest != null) {
                            companyRequest.cancel();
                            companyRequest = null;
                        }
                        refreshResources();
                    }
                }
            }
        });
        papersMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Removes the title highlight that was set when the popup opened.
                getTitleText().setBackgroundResource(0);
            }
        });
        papersMenu.show();
    }

    private void loadGroups() {
        ContactManager.getInstance().loadGroups(new ContactManager.DataCallback<List<GroupInfoV2>>() {
            @Override
            public void onSuccess(List<GroupInfoV2> response) {
                onGroupsLoaded(response);
            }

            @Override
            public void onFailure(InvocationError error) {

            }

            public void onGroupsLoaded(List<GroupInfoV2> groupInfos) {
                // Each GroupInfoV2 is converted. A null or empty result leaves an empty list, so
                // groups is not null after this callback.
                List<GroupInfo> infos = new ArrayList<GroupInfo>();
                if (groupInfos != null && groupInfos.size() != 0) {
                    for (GroupInfoV2 info : groupInfos) {
                        infos.add(info.changeToGroupInfo());
                    }
                }
                groups = infos;
                // With no groups the array without a group entry is used, which is why
                // showPopupMenu maps position 1 to tab 2.
                if (groups == null || groups.isEmpty()) {
                    categoryTitles = getResources().getStringArray(R.array.category_no_group);
                } else {
                    categoryTitles = getResources().getStringArray(R.array.category);
                }

                // The title starts on the first entry, which matches the initial company tab.
                setTitle(categoryTitles[0]);
                setTitleClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getTitleText().setBackgroundResource(R.drawable.menu_item_select);
                        if (groups == null || groups.isEmpty()) {
                            showPopupMenu(false);
                        } else {
                            showPopupMenu(true);
                        }
                    }
                });
            }
        }, false);
    }

    private void showOperationPopup(int operationType, Resource folder, GroupInfo groupInfo) {
        // operationType is the location type (1 company, 3 group, 4 individual). A null folder
        // means the root of the space.
        operationPopup = new UploadMenuPopup(this, operationType, folder, groupInfo);
        operationPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Puts the window alpha back to 1.0 when the popup closes.
                operationPopup.setWindowAlpha(1.0f);
            }
        });
        operationPopup.showAtBottom();
    }

    /**
     * Remove the password of the current space directly
     */
    private void deletePassword() {
        ResourceRequestBuilder requestBuilder = new ResourceRequestBuilder();
        requestBuilder.setHost(ApiConfig.getModuleName());
        DelelteLoacationPwdRequest delelteLoacationPwdRequest = new DelelteLoacationPwdRequest();
        // Uses the same location type and target id as loadCapacity. Long.valueOf throws
        // NumberFormatException if the customer id is not numeric.
        if (currentTab == 0) {
            delelteLoacationPwdRequest.setLocationType(1);
            delelteLoacationPwdRequest.setTargetId(Long.valueOf(user.getCustId()));
        } else if (currentTab == 2) {
            delelteLoacationPwdRequest.setLocationType(4);
            delelteLoacationPwdRequest.setTargetId(user.getId());
        }

        requestBuilder.setBody(delelteLoacationPwdRequest);
        Map<String, String> headers = new HashMap<>();
        headers.put("yjtResDocToken", TokenStore.getToken(this));
        requestBuilder.setHeaders(headers);
        Type type = new TypeToken<Response<NewShare>>() {
        }.getType();
        requestBuilder.setType(type);

        requestBuilder.setListener(new Listener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Object o) {
                handleDeleteResponse((Response<NewShare>) o);
            }

            @Override
            public void onErrorResponse(InvocationError invocationError) {

            }

            public void handleDeleteResponse(Response<NewShare> result) {
                // On code 0 the overlay is hidden, a toast shown and the capacity reloaded so the
                // space's new state is read back.
                if (result.getCode() == 0) {
                    passwordDialog.setVisibility(View.GONE);
                    ToastUtils.showToast(getResources().getString(R.string.delete_password_sucess));
                    loadCapacity();
                }
            }
        });
        // The path uses the customer id for both spaces; the body chooses the space.
        requestBuilder.setPath(String.format("api/resource/org/%s/delete", user.getCustId()));
        requestBuilder.build().post();
    }

    /**
     * Document Center click handler: delete, create a folder, upload, search and password operations
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Enters multi-select. The batch bar is shown only when the current space has a folder
            // fragment to act on.
            case R.id.multi_select:

                setRightText(getString(R.string.change_pwd_cancle));
                setLeftText(getString(R.string.select_all));
                multiSelectMode = true;
                if (currentTab == 0 && getCompanyFragment() != null) {
                    getCompanyFragment().setMultiple(multiSelectMode);
                    showMultiSelectBar();
                }
                if (currentTab == 1 && currentGroupFragment != null) {
                    currentGroupFragment.setMultiple(multiSelectMode);
                    if (currentGroupFragment.getCurrentFragment() != null) {
                        showMultiSelectBar();
                    }
                }
                if (currentTab == 2 && getIndividualFragment() != null) {
                    getIndividualFragment().setMultiple(multiSelectMode);
                    showMultiSelectBar();
                }

                break;
            // The create folder screen gets the location type and current folder; the Directory
            // extra is left out at the root. The 1009 result refreshes the folder.
            case R.id.new_folder:
                Intent newFolderIntent = new Intent(EnterpriseFileCenterActivity.this, CreateFolderActivity.class);

                if (currentTab == 0) {
                    newFolderIntent.putExtra("LocationType", 1);
                    if (getCompanyFragment() != null) {
                        newFolderIntent.putExtra("Directory", getCompanyFragment().getFolder());
                    }

                } else if (currentTab == 1 && currentGroupFragment != null) {
                    newFolderIntent.putExtra("LocationType", 3);
                    if (currentGroupFragment.getCurrentFragment() != null) {
                        newFolderIntent.putExtra("Directory", currentGroupFragment.getCurrentFragment().getFolder());
                    }
                    newFolderIntent.putExtra("Group", currentGroupFragment.getGroupInfo());
                } else if (currentTab == 2) {
                    newFolderIntent.putExtra("LocationType", 4);
                    newFolderIntent.putExtra("Directory", getIndividualFragment().getFolder());
                }
                startActivityForResult(newFolderIntent, 1009);
                break;

            // Search gets the same location data, but the group key here is GroupInfo while the
            // new folder screen uses Group. No result is expected.
            case R.id.document_search:

                Intent documentSearch = new Intent(EnterpriseFileCenterActivity.this, FileCenterSearchActivity.class);
                if (currentTab == 0) {
                    documentSearch.putExtra("LocationType", 1);
                    if (getCompanyFragment() != null) {
                        documentSearch.putExtra("Directory", getCompanyFragment().getFolder());
                    }
                } else if (currentTab == 1) {
                    documentSearch.putExtra("LocationType", 3);
                    documentSearch.putExtra("Directory", currentGroupFragment.getCurrentFragment().getFolder());
                    documentSearch.putExtra("GroupInfo", currentGroupFragment.getGroupInfo());
                } else if (currentTab == 2) {
                    documentSearch.putExtra("LocationType", 4);
                    documentSearch.putExtra("Directory", getIndividualFragment().getFolder());
                }
                startActivity(documentSearch);
                break;

            // The upload menu opens for the current folder of the current space, or with a null
            // folder when no fragment exists.
            case R.id.upload:
                if (currentTab == 0) {
                    if (getCompanyFragment() != null) {

                        showOperationPopup(1, getCompanyFragment().getFolder(), null);
                    } else {

                        showOperationPopup(1, null, null);
                    }

                } else if (currentTab == 1) {
                    if (currentGroupFragment.getCurrentFragment() != null) {

                        showOperationPopup(3, currentGroupFragment.getCurrentFragment().getFolder(), currentGroupFragment.getGroupInfo());
                    } else {

                        showOperationPopup(3, null, currentGroupFragment.getGroupInfo());
                    }

                } else if (currentTab == 2) {
                    if (getIndividualFragment() != null) {
                        showOperationPopup(4, getIndividualFragment().getFolder(), null);
                    } else {

                        showOperationPopup(4, null, null);
                    }

                }
                break;

            case R.id.downloaded:
                startActivity(new Intent(this, FileDownloadActivity.class));
                break;

            case R.id.favorite:
                startActivity(new Intent(this, FileFavoriteActivity.class));
                break;

            case R.id.received:
                // Received the file
                startActivity(new Intent(this, ReceivedFileActivity.class));
                break;
            // Asks for confirmation with the number of selected items. The confirm click reads the
            // selection again and deletes it in one batch request; an empty selection shows a
            // toast instead.
            case R.id.delete:

                if (currentTab == 0) {
                    if (!getCompanyFragment().getSelectedResources().isEmpty()) {
                        ResourceDialogs.showDeleteDialog(EnterpriseFileCenterActivity.this, getCompanyFragment().getSelectedResources().size(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteResources(getCompanyFragment().getSelectedResources());
                            }
                        });
                    } else {
                        ToastUtils.showToast(getResources().getString(R.string.operate_file));
                    }
                } else if (currentTab == 1) {
                    if (!currentGroupFragment.getCurrentFragment().getSelectedResources().isEmpty()) {
                        ResourceDialogs.showDeleteDialog(EnterpriseFileCenterActivity.this, currentGroupFragment.getCurrentFragment().getSelectedResources().size(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteResources(currentGroupFragment.getCurrentFragment().getSelectedResources());
                            }
                        });
                    } else {
                        ToastUtils.showToast(getResources().getString(R.string.operate_file));
                    }

                } else if (currentTab == 2) {
                    if (!getIndividualFragment().getSelectedResources().isEmpty()) {
                        ResourceDialogs.showDeleteDialog(EnterpriseFileCenterActivity.this, getIndividualFragment().getSelectedResources().size(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteResources(getIndividualFragment().getSelectedResources());
                            }
                        });
                    } else {
                        ToastUtils.showToast(getResources().getString(R.string.operate_file));
                    }
                }
                break;
            // The selection is passed as BeResource with Operation copy. Multi-select is left
            // right after launch, and the 1008 result resets and refreshes the folder.
            case R.id.copy:
                if (currentTab == 0) {
                    if (!getCompanyFragment().getSelectedResources().isEmpty()) {
                        Intent documentPasteIntent = new Intent(EnterpriseFileCenterActivity.this, FilePasteActivity.class);
                        documentPasteIntent.putExtra("BeResource", getCompanyFragment().getSelectedResources());
                        documentPasteIntent.putExtra("Operation", "copy");
                        startActivityForResult(documentPasteIntent, 1008);
                        resetSelection();
                    } else {
                        ToastUtils.showToast(getResources().getString(R.string.operate_file));
                    }
                } else if (currentTab == 1) {
                    if (!currentGroupFragment.getCurrentFragment().getSelectedResources().isEmpty()) {
                        Intent documentPasteIntent = new Intent(EnterpriseFileCenterActivity.this, FilePasteActivity.class);
                        documentPasteIntent.putExtra("BeResource", currentGroupFragment.getCurrentFragment().getSelectedResources());
                        documentPasteIntent.putExtra("Operation", "copy");
                        startActivityForResult(documentPasteIntent, 1008);
                        resetSelection();
                    } else {
                        ToastUtils.showToast(getResources().getString(R.string.operate_file));
                    }


                } else if (currentTab == 2) {
                    if (!getIndividualFragment().getSelectedResources().isEmpty()) {
                        Intent documentPasteIntent = new Intent(EnterpriseFileCenterActivity.this, FilePasteActivity.class);
                        documentPasteIntent.putExtra("BeResource", getIndividualFragment().getSelectedResources());
                        documentPasteIntent.putExtra("Operation", "copy");
                        startActivityForResult(documentPasteIntent, 1008);
                        resetSelection();
                    } else {
                        ToastUtils.showToast(getResources().getString(R.string.operate_file));
                    }
                }

                break;

            // Same flow as copy with Operation move; the 1008 result refreshes the source folder.
            case R.id.move:
                // move
                if (currentTab == 0) {
                    if (!getCompanyFragment().getSelectedResources().isEmpty()) {
                        Intent documentPasteIntent = new Intent(EnterpriseFileCenterActivity.this, FilePasteActivity.class);
                        documentPasteIntent.putExtra("BeResource", getCompanyFragment().getSelectedResources());
                        documentPasteIntent.putExtra("Operation", "move");
                        startActivityForResult(documentPasteIntent, 1008);
                        resetSelection();
                    } else {
                        ToastUtils.showToast(getResources().getString(R.string.operate_file));
                    }
                } else if (currentTab == 1) {
                    if (!currentGroupFragment.getCurrentFragment().getSelectedResources().isEmpty()) {
                        Intent documentPasteIntent = new Intent(EnterpriseFileCenterActivity.this, FilePasteActivity.class);
                        documentPasteIntent.putExtra("BeResource", currentGroupFragment.getCurrentFragment().getSelectedResources());
                        documentPasteIntent.putExtra("Operation", "move");
                        startActivityForResult(documentPasteIntent, 1008);
                        resetSelection();
                    } else {
                        ToastUtils.showToast(getResources().getString(R.string.operate_file));
                    }

                } else if (currentTab == 2) {
                    if (!getIndividualFragment().getSelectedResources().isEmpty()) {
                        Intent documentPasteIntent = new Intent(EnterpriseFileCenterActivity.this, FilePasteActivity.class);
                        documentPasteIntent.putExtra("BeResource", getIndividualFragment().getSelectedResources());
                        documentPasteIntent.putExtra("Operation", "move");
                        startActivityForResult(documentPasteIntent, 1008);
                        resetSelection();
                    } else {
                        ToastUtils.showToast(getResources().getString(R.string.operate_file));
                    }
                }
                break;

            case R.id.delete_password:

                deletePassword();
                break;

            // Hides the overlay and opens the reset screen with the request for the current space.
            // The 1006 result reloads the capacity.
            case R.id.reset_password:
                // Reset password
                passwordDialog.setVisibility(View.GONE);
                ResetLoacationPwdRequest resetLoacationPwdRequest = new ResetLoacationPwdRequest();
                if (currentTab == 0) {
                    resetLoacationPwdRequest.setLocationType(1);
                    resetLoacationPwdRequest.setTargetId(Long.valueOf(user.getCustId()));
                } else if (currentTab == 2) {
                    resetLoacationPwdRequest.setLocationType(4);
                    resetLoacationPwdRequest.setTargetId(user.getId());
                }
                Intent resetLoacationIntent = new Intent(EnterpriseFileCenterActivity.this, SetFilePasswordActivity.class);
                resetLoacationIntent.putExtra("FromActivity", "ResetLocation");
                resetLoacationIntent.putExtra("ResetLoacation", resetLoacationPwdRequest);
                startActivityForResult(resetLoacationIntent, 1006);
                break;

            default:
                break;
        }
    }

    /**
     * Display bulk operation page
     */
    private void showMultiSelectBar() {

        // Swaps the header for the batch bar. The operation bar stays visible in both modes.
        multipleLayout.setVisibility(View.VISIBLE);
        operationLayout.setVisibility(View.VISIBLE);
        enterpriseHead.setVisibility(View.GONE);
    }

    /**
     * Hide bulk operation page
     */
    private void hideMultiSelectBar() {

        // Restores the header and hides the batch bar.
        multipleLayout.setVisibility(View.GONE);
        operationLayout.setVisibility(View.VISIBLE);
        enterpriseHead.setVisibility(View.VISIBLE);
    }

    /**
     * Delete the given resources in one batch request
     */
    private void deleteResources(List<Resource> resources) {
        ResourceRequestBuilder requestBuilder = new ResourceRequestBuilder();
        requestBuilder.setHost(ApiConfig.getModuleName());
        // The resource ids are packed into a long array. Example: three selected items give an
        // array of length 3 sent as the body.
        long[] resourceIds = new long[resources.size()];
        for (int i = 0; i < resources.size(); i++) {
            resourceIds[i] = resources.get(i).getResId();
        }
        requestBuilder.setBody(resourceIds);
        Map<String, String> headers = new HashMap<>();
        headers.put("yjtResDocToken", TokenStore.getToken(this));
        requestBuilder.setHeaders(headers);
        Type type = new TypeToken<Response<String>>() {
        }.getType();
        requestBuilder.setType(type);

        requestBuilder.setListener(new Listener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Object o) {
                handleBatchDeleteResponse((Response<String>) o);
            }

            @Override
            public void onErrorResponse(InvocationError invocationError) {

            }

            public void handleBatchDeleteResponse(Response<String> result) {
                // On code 0 a confirmation is shown, and the top folder of the current space is
                // reset and refreshed so the deleted items disappear. Other codes show the server
                // description.
                if (result.getCode() == 0) {
                    ResourceDialogs.showFavoriteDialog(EnterpriseFileCenterActivity.this, getResources().getString(R.string.resouce_delete_sucess));
                    if (currentTab == 0) {
                        getCompanyFragment().resetAdapter();
                        getCompanyFragment().onRefresh();
                    } else if (currentTab == 1) {
                        currentGroupFragment.getCurrentFragment().resetAdapter();
                        currentGroupFragment.getCurrentFragment().onRefresh();
                    } else if (currentTab == 2) {
                        getIndividualFragment().resetAdapter();
                        getIndividualFragment().onRefresh();
                    }
                } else {
                    ToastUtils.showToast(result.getDescription());
                }
            }
        });
        // The batch path uses the customer id whichever space holds the items.
        requestBuilder.setPath(String.format("api/resource/org/%s/delete/batch", user.getCustId()));
        requestBuilder.build().post();
    }


    /**
     * Go back one folder level in the current space
     *
     * @return whether a level was popped
     */
    private boolean handleBackStack() {
        boolean handled = false;
        // Pops only while more than one level exists, so the root folder is never removed.
        if (currentTab == 0 && companyFragments.size() > 1) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            companyFragments.remove(companyFragments.size() - 1);
            // The new top fragment replaces the container, and the mode is applied again because
            // that fragment kept the mode it had when it was hidden.
            transaction.replace(R.id.document_container, companyFragments.get(companyFragments.size() - 1));
            transaction.commit();
            getCompanyFragment().setMultiple(multiSelectMode);
            handled = true;
        } else if (currentTab == 1 && currentGroupFragment != null) {
            // The group space pops through its own GroupFragment stack.
            if (currentGroupFragment.getFragmentStack().size() > 1) {
                currentGroupFragment.popFragment();
                handled = true;
            }
        } else if (currentTab == 2 && individualFragments.size() > 1) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            individualFragments.remove(individualFragments.size() - 1);
            transaction.replace(R.id.document_container, individualFragments.get(individualFragments.size() - 1));
            transaction.commit();
            getIndividualFragment().setMultiple(multiSelectMode);
            handled = true;
        }
        // false tells callers that the root was reached, so they leave the screen.
        return handled;
    }

    @Override
    public void onResourceOpen(Object folder) {
        if (currentTab == 0) {
            ArrayList<Resource> copy = new ArrayList<Resource>();
            Resource folder1 = (Resource) folder;
            copy.add(folder1);
            showGroupDocumentFragment(copy, false);
        } else if (currentTab == 2) {
            ArrayList<Resource> copy = new ArrayList<Resource>();
            Resource folder1 = (Resource) folder;
            copy.add(folder1);
            showDocumentFragment(copy, false);
        }
    }

    /**
     * Back key goes up one folder level, otherwise finishes the activity
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back pops one folder level and consumes the key. At the root the activity finishes, and
        // the key still goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (handleBackStack()) {
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
