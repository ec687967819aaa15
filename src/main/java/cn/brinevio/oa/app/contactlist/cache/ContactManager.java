/*
 * Loads contacts, groups, departments, department admins and common contacts for the signed-in
 * account. Each one is served from an in-memory list, from the local database, or from an
 * incremental network sync followed by a database read. Each kind has two flags: a due flag, which
 * stays true until one sync of that kind completes, and a volatile loading flag, which is set
 * while a sync runs. Syncs call ContactApi with a listener that continues a Step, which clears the
 * flags and starts the next sync or database read. Database reads run on a four-thread pool, spin
 * until the relevant loading flags clear, and post their result or a PARSE_ERROR back through the
 * handler.
 */
package cn.brinevio.oa.app.contactlist.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.beans.CommonContactInfo;
import cn.brinevio.oa.app.beans.ContactInfoV2;
import cn.brinevio.oa.app.beans.ContactsConfigInfo;
import cn.brinevio.oa.app.beans.DeptDetailInfo;
import cn.brinevio.oa.app.beans.DeptUserSimpleInfo;
import cn.brinevio.oa.app.beans.GroupInfoV2;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.beans.UserInfo;
import cn.brinevio.oa.app.contactlist.api.ContactApi;
import cn.brinevio.oa.app.contactlist.sync.store.ContactDao;
import cn.brinevio.oa.app.contactlist.sync.store.DeptDao;
import cn.brinevio.oa.app.contactlist.sync.store.GroupDao;
import cn.brinevio.oa.app.contactlist.data.db.ContactDaoImpl;
import cn.brinevio.oa.app.contactlist.data.db.DeptDaoImpl;
import cn.brinevio.oa.app.contactlist.data.db.GroupDaoImpl;
import cn.brinevio.oa.app.utils.AccountUtil;
import cn.brinevio.oa.app.utils.LogUtils;
import cn.brinevio.oa.app.utils.NetworkUtils;
import cn.brinevio.oa.app.utils.TraceLog;

import com.activeandroid.query.Select;
import com.activeandroid.util.Log;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import io.teldalio.common.http.ErrorType;
import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ContactManager {

    /**
     * Set only by init. getInstance returns null until then, and each init call replaces it with a
     * fresh manager whose due flags all start true again.
     */
    private static ContactManager instance;

    private Context context;
    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * calls init. Posted results, Step continuations and delayed memo replies run on that thread,
     * and building it on a thread without a Looper throws.
     */
    private final Handler mainHandler;
    /**
     * Runs the database readers, so up to four reads can spin in parallel while they wait for
     * syncs.
     */
    private final ExecutorService executor;
    /**
     * A single thread stores sync payloads, so two responses arriving together are written one
     * after the other, in the order they were queued.
     */
    private final ExecutorService storeExecutor = Executors.newSingleThreadExecutor();

    /**
     * True means a network sync of this kind is still due. Every flag starts true, so the first
     * load of each kind syncs. The matching clear method sets it false once a sync completes,
     * after which loads use memory or the database unless forced. A failed sync leaves it true, so
     * the next load retries.
     */
    private boolean contactsCacheValid = true;
    private boolean groupsCacheValid = true;
    private boolean deptsCacheValid = true;
    private boolean commonCacheValid = true;

    /**
     * Set while a sync of that kind is running. The database readers wait on pool threads until
     * the flags they depend on are cleared on the handler's thread, so the flags are volatile.
     */
    private volatile boolean contactsLoading = false;
    private volatile boolean groupsLoading = false;
    private volatile boolean deptsLoading = false;
    private volatile boolean commonLoading = false;

    /**
     * Department ids that the server config says to hide. applyConfig clears and refills this same
     * list object, so the reference handed to deptDao always sees the latest config.
     */
    private final List<Long> hideDeptIds = new ArrayList<>();
    /**
     * Values from the last config payload. hidePhones stays null until a payload arrives, and
     * isHiddenPhone treats null as hiding nothing.
     */
    private int onlyTreeVisible;
    private List<String> hidePhones;

    /**
     * In-memory results of earlier database reads. contacts is only kept for reads without
     * department ids or tree mode, and contactsFilterFriend records which friend filter produced
     * it, so a load with the other filter goes back to the database.
     */
    private List<ContactInfoV2> contacts;
    private boolean contactsFilterFriend;
    private List<GroupInfoV2> groups;
    private List<DeptDetailInfo> depts;
    private List<CommonContactInfo> commonContacts;
    private List<ContactInfoV2> deptUsers;

    /**
     * Private preferences file holding the sync times that the constructor reads.
     */
    final SharedPreferences prefs;

    final ContactDao contactDao;
    final GroupDao groupDao;
    final DeptDao deptDao;

    /**
     * Account keys. custId falls back to the string -1 when the user has none, so every preference
     * key and the common-contact query still have a customer part.
     */
    int uid;
    private Long ownerId;
    String custId;

    /**
     * Times passed to the incremental sync calls, loaded per customer and user; a missing key
     * gives 0. For custId -1 and uid 7 the contact key is contact_acctime_-1_7.
     */
    long contactAccTime;
    long groupAccTime;
    long deptAccTime;

    private ContactManager(Context context) {
        this.context = context;
        mainHandler = new Handler();
        executor = Executors.newFixedThreadPool(4);

        prefs = context.getSharedPreferences("contact_new_manager", Context.MODE_PRIVATE);

        uid = AccountUtil.getUid(context);

        contactDao = new ContactDaoImpl(context);
        groupDao = new GroupDaoImpl(context);
        deptDao = new DeptDaoImpl(context);

        final UserInfo userInfo = UserSession.getUserInfo(context);
        custId = userInfo.getCustId();
        ownerId = userInfo.getId();
        // An empty or null customer id becomes -1 before it is used in preference keys and in the
        // common-contact query.
        if (TextUtils.isEmpty(custId)) {
            custId = "-1";
        }

        contactAccTime = prefs.getLong("contact_acctime_" + custId + "_" + uid, 0);
        groupAccTime = prefs.getLong("group_acctime_" + custId + "_" + uid, 0);
        deptAccTime = prefs.getLong("dept_acctime_" + custId + "_" + uid, 0);
    }

    /**
     * Must run before any getInstance call, on a thread with a Looper, because the Handler is
     * built in the constructor.
     */
    public static void init(Context context) {
        instance = new ContactManager(context);
    }

    /**
     * Returns null until init has run.
     */
    public static synchronized ContactManager getInstance() {
        return instance;
    }

    // The Step classes of this package continue a load through these.

    static void searchContact(ContactManager manager, DataCallback callback, String phoneNumber) {
        manager.fetchContactFromDb(callback, phoneNumber);
    }

    static void searchContactsByName(ContactManager manager, DataCallback callback, String name) {
        manager.fetchContactListFromDb(callback, name);
    }

    static void fetchGroups(ContactManager manager, DataCallback callback) {
        manager.fetchGroupsFromDb(callback);
    }

    static void runGroupSync(ContactManager manager, NestedFetchTask step) {
        manager.syncGroups(step);
    }

    static void runDeptSync(ContactManager manager, NestedDeleteTask step) {
        manager.syncDepts(step);
    }

    static void fetchDeptUsers(ContactManager manager, DataCallback callback) {
        manager.fetchDeptUsersFromDb(callback);
    }

    static void fetchCommonContacts(ContactManager manager, DataCallback callback) {
        manager.fetchCommonContactsFromDb(callback);
    }

    /**
     * Unfiltered contact load: there are no department ids and no tree mode, so the result may be
     * answered from, or saved to, the in-memory list.
     */
    public void loadContacts(DataCallback<List<ContactInfoV2>> callback, boolean filterFriend, boolean forceRefresh) {
        loadContactsFiltered(callback, filterFriend, forceRefresh, null, false);
    }

    /**
     * When a sync is due, the order is: the config request, then the contact sync, then a
     * department sync if that is also due, and only then the database read. When no sync is due, a
     * matching memo is returned; every other case reads the database.
     */
    public void loadContactsFiltered(final DataCallback<List<ContactInfoV2>> callback, final boolean filterFriend, final boolean forceRefresh, final List<Long> deptIds, final boolean fromTree) {
        if (needsContactsRefresh(forceRefresh)) {
            // Set before the config request, not only in syncContacts, so the time while config is
            // in flight already counts as loading. Other loads therefore start no second sync, and
            // concurrent readers wait.
            contactsLoading = true;

            ContactApi.getContactsConfig(new Listener() {

                @Override
                public void onResponse(Object response) {
                    handleConfigResponse((Response<ContactsConfigInfo>) response);
                }

                public void handleConfigResponse(Response<ContactsConfigInfo> response) {
                    if (response.getCode() == 0) {
                        // Applied before the contact sync, so the hide lists are current for the
                        // database read that follows.
                        applyConfig(response);

                        syncContacts(new ContactStep(callback) {

                            @Override
                            protected void onContactsSynced() {
                                // forceRefresh is not passed on. For example, a forced contact
                                // refresh after departments have already synced goes straight to
                                // the database read.
                                if (needsDeptsRefresh(false)) {
                                    syncDepts(new DeptStep() {

                                        @Override
                                        protected void onDeptsSynced() {
                                            fetchContactsFromDb(callback, filterFriend, deptIds, fromTree);
                                        }

                                        @Override
                                        protected void notifyError(InvocationError error) {
                                            callback.onFailure(error);
                                        }
                                    });
                                } else {
                                    fetchContactsFromDb(callback, filterFriend, deptIds, fromTree);
                                }
                            }

                            @Override
                            protected void notifyError(InvocationError error) {
                                callback.onFailure(error);
                            }
                        });

                    } else {
                        // A non-zero config code stops here without syncing. Clearing only the
                        // loading flag leaves the contact sync due for the next load.
                        endContactsLoad();
                        callback.onFailure(new InvocationError(ErrorType.SERVER_ERROR));
                    }
                }

                @Override
                public void onErrorResponse(InvocationError error) {
                    endContactsLoad();
                    callback.onFailure(error);
                }
            });
        } else {
            // The memo answers only an unfiltered, non-tree request with the same friend filter,
            // and it does so at once on the caller's thread. A memo built with filterFriend true
            // and a call with false reads the database, which may then replace the memo.
            if (contacts != null && contactsFilterFriend == filterFriend && deptIds == null && !fromTree) {
                callback.onSuccess(contacts);
            } else {
                fetchContactsFromDb(callback, filterFriend, deptIds, fromTree);
            }
        }
    }

    /**
     * When contacts are also due, the contact sync runs first with FetchContactsTask as its next
     * step; otherwise only groups sync, with RetryContactsTask. When no sync is due, the memo or a
     * database read answers.
     */
    public void loadGroups(DataCallback<List<GroupInfoV2>> callback, boolean forceRefresh) {
        if (needsGroupsRefresh(forceRefresh)) {
            if (needsContactsRefresh(forceRefresh)) {
                syncContacts(new FetchContactsTask(this, callback));
            } else {
                syncGroups(new RetryContactsTask(this, callback, callback));
            }
        } else {
            if (groups != null) {
                // The memo reply is posted with a 500 ms delay, so it arrives asynchronously on
                // the handler's thread, unlike the contacts memo.
                mainHandler.postDelayed(new Runnable() {
                    public void run() {
                        callback.onSuccess(groups);
                    }
                }, 500);
            } else {
                fetchGroupsFromDb(callback);
            }
        }
    }

    /**
     * Only the common-contact flags are checked here; contacts are not synced first.
     */
    public void loadCommonContacts(DataCallback<List<CommonContactInfo>> callback, boolean forceRefresh) {
        if (needsCommonRefresh(forceRefresh)) {
            syncPublicService(new RetryableDeptTask(this, callback, callback));
        } else {
            if (commonContacts != null) {
                mainHandler.postDelayed(new Runnable() {
                    public void run() {
                        callback.onSuccess(commonContacts);
                    }
                }, 500);
            } else {
                fetchCommonContactsFromDb(callback);
            }
        }
    }

    public void loadDepts(DataCallback<List<DeptDetailInfo>> callback, boolean forceRefresh) {
        loadDeptsFiltered(callback, forceRefresh, null, false);
    }

    /**
     * When departments are due, a config request precedes the sync. Unlike loadContactsFiltered,
     * the sync still goes ahead when the config code is non-zero, keeping the previous hide lists.
     * If contacts are due too, they sync before departments.
     */
    public void loadDeptsFiltered(final DataCallback<List<DeptDetailInfo>> callback, boolean forceRefresh, final List<Long> deptIds, final boolean fromTree) {
        if (needsDeptsRefresh(forceRefresh)) {
            if (needsContactsRefresh(forceRefresh)) {
                ContactApi.getContactsConfig(new Listener() {

                    @Override
                    public void onResponse(Object response) {
                        handleConfigResponse((Response<ContactsConfigInfo>) response);
                    }

                    public void handleConfigResponse(Response<ContactsConfigInfo> response) {
                        if (response.getCode() == 0) {
                            applyConfig(response);
                        }
                        // This contact step has no callback, so a contact sync failure reaches the
                        // caller only through notifyError below.
                        syncContacts(new ContactStep() {
                            @Override
                            protected void onContactsSynced() {
                                // This step carries the callback, so a department sync failure is
                                // reported from DeptStep.onError.
                                syncDepts(new DeptStep(callback) {
                                    @Override
                                    protected void onDeptsSynced() {
                                        fetchDeptsFromDb(callback, deptIds, fromTree);
                                    }
                                });
                            }

                            @Override
                            protected void notifyError(InvocationError error) {
                                callback.onFailure(error);
                            }
                        });
                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {
                        // A failed config request reports the error and starts no sync. The due
                        // flags stay set and no loading flag was set, so the next call retries.
                        callback.onFailure(error);
                    }
                });
            } else {
                ContactApi.getContactsConfig(new Listener() {

                    @Override
                    public void onResponse(Object response) {
                        handleConfigResponse((Response<ContactsConfigInfo>) response);
                    }

                    public void handleConfigResponse(Response<ContactsConfigInfo> response) {
                        if (response.getCode() == 0) {
                            applyConfig(response);
                        }
                        syncDepts(new DeptStep(callback) {
                            @Override
                            protected void onDeptsSynced() {
                                fetchDeptsFromDb(callback, deptIds, fromTree);
                            }
                        });
                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {
                        callback.onFailure(error);
                    }
                });
            }
        } else {
            // The memo is used only for unfiltered, non-tree requests, which is the same rule
            // under which fetchDeptsFromDb stores it.
            if (depts != null && deptIds == null && !fromTree) {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(depts);
                    }
                }, 500);
            } else {
                fetchDeptsFromDb(callback, deptIds, fromTree);
            }
        }
    }

    /**
     * Looks up one contact by phone. When a contact sync is due, the phone number is handed to
     * SearchContactTask as the sync's next step.
     */
    public void loadContact(DataCallback<ContactInfoV2> callback, String phoneNumber) {
        if (!needsContactsRefresh(false)) {
            fetchContactFromDb(callback, phoneNumber);
        } else {
            syncContacts(new SearchContactTask(this, callback, phoneNumber));
        }
    }

    /**
     * Same pattern for a name search, with SearchGroupTask as the step after a due contact sync.
     */
    public void loadContactList(final DataCallback<List<ContactInfoV2>> callback, final String name) {
        if (!needsContactsRefresh(false)) {
            fetchContactListFromDb(callback, name);
        } else {
            syncContacts(new SearchGroupTask(this, callback, name));
        }
    }

    /**
     * Department admins. Contacts sync first when both kinds are due, otherwise only departments
     * sync; DeleteContactTask and SimpleDeleteTask are the next steps handed to the sync.
     */
    public void loadDeptUsers(DataCallback<List<ContactInfoV2>> callback, boolean forceRefresh) {
        if (needsDeptsRefresh(forceRefresh)) {
            if (needsContactsRefresh(forceRefresh)) {
                contactsLoading = true;
                syncContacts(new DeleteContactTask(this, callback));
            } else {
                syncDepts(new SimpleDeleteTask(this, callback));
            }
        } else {
            if (deptUsers != null) {
                mainHandler.postDelayed(new Runnable() {
                    public void run() {
                        callback.onSuccess(deptUsers);
                    }
                }, 500);
            } else {
                fetchDeptUsersFromDb(callback);
            }
        }
    }

    /**
     * A phone is hidden only for non-external users, and only when the config gave a hide list
     * containing it. A null list or a null phone hides nothing.
     */
    public boolean isHiddenPhone(String phone) {
        return !UserSession.isExternalUser(context) && hidePhones != null && phone != null && hidePhones.contains(phone);
    }

    /**
     * Tree mode reads department contacts minus hidden departments. Otherwise filterFriend selects
     * loadAllContacts, and false selects loadCachedContacts. With department ids, only contacts
     * whose userId_type key appears in the department list are kept; for example, user 42 of type
     * 1 matches the key 42_1.
     */
    private void fetchContactsFromDb(final DataCallback<List<ContactInfoV2>> callback, final boolean filterFriend, final List<Long> deptIds, final boolean fromTree) {
        executor.execute(new Runnable() {
            public void run() {
                // The empty loop spins on the volatile flags, holding a pool thread until the
                // syncs clear them. Because loadContactsFiltered sets contactsLoading before its
                // config request, this also waits out that request.
                try {
                    // wait until running network syncs have finished
                    while (contactsLoading || deptsLoading) {
                    }
                    LogUtils.log("ConagerV2", "正在从数据库获取<联系人>信息...");
                    TraceLog.start("从数据库获取<联系人>信息");
                    final List<ContactInfoV2> sources = new ArrayList<>();
                    List<ContactInfoV2> all;
                    // Tree mode uses the same department query whatever filterFriend is.
                    if (fromTree) {
                        if (filterFriend) {
                            all = deptDao.loadDeptContacts(hideDeptIds);
                        } else {
                            all = deptDao.loadDeptContacts(hideDeptIds);
                        }
                    } else {
                        if (filterFriend) {
                            all = contactDao.loadAllContacts();
                        } else {
                            all = contactDao.loadCachedContacts();
                        }
                    }
                    if (deptIds == null) {
                        sources.clear();
                        sources.addAll(all);
                        // The memo is kept only for non-tree reads under 6250 entries. Larger
                        // lists are returned but read again on the next load.
                        if (all.size() < 6250 && !fromTree) {
                            contactsFilterFriend = filterFriend;
                            contacts = sources;
                        }
                    } else {
                        // A null id list leaves the result empty.
                        final List<String> users = deptDao.loadDeptContactIds(deptIds);
                        if (users != null) {
                            // A first entry of all_contact adds the full list before the per-key
                            // matches are appended.
                            if (users.size() != 0 && TextUtils.equals(users.get(0), "all_contact")) {
                                sources.clear();
                                sources.addAll(all);
                            }
                            for (ContactInfoV2 contact: all) {
                                if (users.contains(contact.getUserId() + "_" + contact.getType())) {
                                    sources.add(contact);
                                }
                            }
                        }
                    }

                    // Every contact read is logged, not only those returned.
                    for (ContactInfoV2 contactInfoV2 : all) {
                        LogUtils.log("ConagerV2", "所有用户id:" + contactInfoV2.getUserId() + "所有用户姓名：" + contactInfoV2.getName());
                    }
                    LogUtils.log("ConagerV2", "从数据库获取<联系人>成功√ 数量:" + all.size());
                    TraceLog.stop();
                    // The result is delivered on the handler's thread; any exception from the
                    // queries ends in PARSE_ERROR instead.
                    mainHandler.post(new Runnable() {
                        public void run() {
                            callback.onSuccess(sources);
                        }
                    });
                } catch (Exception exception) {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            callback.onFailure(new InvocationError(ErrorType.PARSE_ERROR));
                        }
                    });
                }
            }
        });
    }

    /**
     * Waits for group and contact syncs, then reads all groups. A list under 625 entries becomes
     * the memo that loadGroups returns.
     */
    private void fetchGroupsFromDb(final DataCallback<List<GroupInfoV2>> callback) {
        executor.execute(new Runnable() {
            public void run() {
                try {
                    while (groupsLoading || contactsLoading) {
                    }
                    LogUtils.log("ConagerV2", "正在从数据库获取<群组>信息...");
                    TraceLog.start("从数据库获取<群组>信息");
                    final List<GroupInfoV2> sources = groupDao.loadGroups();
                    if (sources.size() < 625) {
                        groups = sources;
                    }
                    LogUtils.log("ConagerV2", "从数据库获取<群组>成功√ 数量:" + sources.size());
                    TraceLog.stop();
                    mainHandler.post(new Runnable() {
                        public void run() {
                            callback.onSuccess(sources);
                        }
                    });
                } catch (Exception exception) {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            callback.onFailure(new InvocationError(ErrorType.PARSE_ERROR));
                        }
                    });
                }
            }
        });
    }

    /**
     * Waits for department and contact syncs. Without department ids, tree mode applies
     * hideDeptIds, and only a non-tree read under 625 entries is memoized. With ids, summaries for
     * those departments are returned and never memoized.
     */
    private void fetchDeptsFromDb(final DataCallback<List<DeptDetailInfo>> callback, final List<Long> deptIds, final boolean fromTree) {
        executor.execute(new Runnable() {
            public void run() {
                try {
                    while (deptsLoading || contactsLoading) {
                    }
                    LogUtils.log("ConagerV2", "正在从数据库获取<组织架构>信息...");
                    TraceLog.start("从数据库获取<组织架构>信息");

                    List<DeptDetailInfo> sources;
                    if (deptIds == null) {
                        if (fromTree) {
                            sources = deptDao.loadDeptDetails(hideDeptIds);
                        } else {
                            sources = deptDao.loadAllDeptDetails();
                        }
                        if (sources.size() < 625 && !fromTree) {
                            depts = sources;
                        }
                    } else {
                        sources = deptDao.loadDeptSummaries(deptIds);
                    }
                    LogUtils.log("ConagerV2", "从数据库获取<组织架构>成功√ 数量:" + sources.size());
                    TraceLog.stop();
                    // Copied into a final local so the posted Runnable can capture it.
                    final List<DeptDetailInfo> result = sources;
                    mainHandler.post(new Runnable() {
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (Exception exception) {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            callback.onFailure(new InvocationError(ErrorType.PARSE_ERROR));
                        }
                    });
                }
            }
        });
    }

    /**
     * Waits only for the contact sync. onSuccess receives null both when no contact has the phone
     * and when its phone is hidden.
     */
    private void fetchContactFromDb(final DataCallback<ContactInfoV2> callback, final String phoneNumber) {
        executor.execute(new Runnable() {
            public void run() {
                try {
                    while (contactsLoading) {
                    }
                    ContactInfoV2 sources = contactDao.findContactByPhone(phoneNumber);
                    if (sources != null) {
                        final String phone = sources.getPhone();
                        if (isHiddenPhone(phone)) {
                            sources = null;
                        }
                    }
                    final ContactInfoV2 response = sources;
                    mainHandler.post(new Runnable() {
                        public void run() {
                            callback.onSuccess(response);
                        }
                    });
                } catch (final Exception exception) {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            Log.e("ConagerV2", exception.getMessage(), exception);
                            callback.onFailure(new InvocationError(ErrorType.PARSE_ERROR));
                        }
                    });
                }
            }
        });
    }

    /**
     * Copies the search results into a new list, so the callback gets a non-null list even when
     * the query returns null.
     */
    private void fetchContactListFromDb(final DataCallback<List<ContactInfoV2>> callback, final String name) {
        executor.execute(new Runnable() {
            public void run() {
                try {
                    while (contactsLoading) {
                    }
                    final List<ContactInfoV2> sources = contactDao.searchContactsByName(name);
                    final List<ContactInfoV2> result = new ArrayList<>();
                    if (sources != null) {
                        for (ContactInfoV2 contactInfoV2 : sources) {
                            result.add(contactInfoV2);
                        }
                    }
                    mainHandler.post(new Runnable() {
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (final Exception exception) {
                    ThrowableExtension.printStackTrace(exception);
                    mainHandler.post(new Runnable() {
                        public void run() {
                            Log.e("ConagerV2", exception.getMessage(), exception);
                            callback.onFailure(new InvocationError(ErrorType.PARSE_ERROR));
                        }
                    });
                }
            }
        });
    }

    /**
     * Waits for department and contact syncs. Each admin summary is then resolved to a full
     * contact by user id and type, in summary order, and the result is memoized with no size
     * limit.
     */
    private void fetchDeptUsersFromDb(final DataCallback<List<ContactInfoV2>> callback) {
        executor.execute(new Runnable() {
            public void run() {
                try {
                    while (deptsLoading || contactsLoading) {
                    }
                    final List<DeptUserSimpleInfo> summaries = deptDao.loadDeptAdmins();
                    final List<ContactInfoV2> users = new ArrayList<>();
                    for (DeptUserSimpleInfo summary : summaries) {
                        users.add(contactDao.getContact(summary.getUserId(), summary.getType()));
                    }
                    deptUsers = users;
                    mainHandler.post(new Runnable() {
                        public void run() {
                            callback.onSuccess(users);
                        }
                    });
                } catch (final Exception exception) {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            Log.e("ConagerV2", exception.getMessage(), exception);
                            callback.onFailure(new InvocationError(ErrorType.PARSE_ERROR));
                        }
                    });
                }
            }
        });
    }

    /**
     * Queries common contacts for the current customer through ActiveAndroid, waiting only on the
     * contact sync.
     */
    private void fetchCommonContactsFromDb(final DataCallback<List<CommonContactInfo>> callback) {
        executor.execute(new Runnable() {
            public void run() {
                try {
                    while (contactsLoading) {
                    }
                    final List<CommonContactInfo> sources = new Select().from(CommonContactInfo.class).where("CustId = ?", custId).execute();
                    mainHandler.post(new Runnable() {
                        public void run() {
                            // A null query result reaches the caller as an empty list.
                            callback.onSuccess(sources != null ? sources : new ArrayList<CommonContactInfo>());
                        }
                    });
                    // Assigned after the post. It stays null when the query returned null, so the
                    // next loadCommonContacts reads the database again.
                    commonContacts = sources;
                } catch (final Exception exception) {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            Log.e("ConagerV2", exception.getMessage(), exception);
                            callback.onFailure(new InvocationError(ErrorType.PARSE_ERROR));
                        }
                    });
                }
            }
        });
    }

    /**
     * Each sync sets its loading flag before the request, so readers wait and refresh checks
     * return false. Only the step's onComplete or onError clears the flag. The stored contact sync
     * time goes with the request.
     */
    private void syncContacts(Step step) {
        LogUtils.log("ConagerV2", "正在从网络更新<联系人>增量信息....");
        LogUtils.log("ConagerV2", "正在从网络更新<联系人>增量信息 mAccTimeContact:" + contactAccTime);
        contactsLoading = true;
        ContactApi.getIncrementContacts(new IncrementContactSync(this, step), contactAccTime);
    }

    private void syncGroups(Step step) {
        LogUtils.log("ConagerV2", "正在从网络更新<群组>增量信息....");
        groupsLoading = true;
        ContactApi.getIncrementGroups(new IncrementGroupSync(this, step), groupAccTime);
    }

    private void syncDepts(Step step) {
        LogUtils.log("ConagerV2", "正在从网络更新<组织架构>增量信息....");
        deptsLoading = true;
        ContactApi.getIncrementDepts(new IncrementDeptSync(this, step), deptAccTime);
    }

    /**
     * Unlike the other syncs, the common-contact request takes no sync time.
     */
    private void syncPublicService(Step step) {
        LogUtils.log("ConagerV2", "正在从网络更新<公共服务>增量信息....");
        commonLoading = true;
        ContactApi.getCommonContacts(new SaveCommonContactsTask(this, step));
    }

    /**
     * A config without a payload leaves every previous value in place. Otherwise hidePhones is
     * replaced by reference, possibly with null, while hideDeptIds is cleared and refilled so its
     * list object stays the same.
     */
    private void applyConfig(Response<ContactsConfigInfo> response) {
        if (response.getPayload() != null) {
            final ContactsConfigInfo config = response.getPayload();
            UserSession.setClientItems(context, config.getItemInfos());
            onlyTreeVisible = config.getOnlyTreeVisible();
            hidePhones = config.getHidePhones();
            hideDeptIds.clear();
            if (config.getHideDeptIds()!= null) {
                hideDeptIds.addAll(config.getHideDeptIds());
            }
        }
    }

    /**
     * One link in a load chain: onComplete runs after a sync succeeds, and onError after it fails.
     */
    interface Step {

        void onComplete();

        void onError(InvocationError error);
    }

    /**
     * Base listener for sync requests. A zero response code queues onPayload on the single store
     * thread and then posts onComplete to the handler; an exception there posts onError with
     * SERVER_ERROR. A non-zero code or a network error calls onError directly.
     */
    abstract class ResponseHandler<T> implements Listener {

        Step step;

        public void onResponse(Object response) {
            // Unchecked cast: T is whatever payload type the subclass declares.
            handleResponse((Response<T>) response);
        }

        ResponseHandler(Step step) {
            this.step = step;
        }

        public void handleResponse(final Response<T> response) {
            if (response.getCode() == 0) {
                // payload is stored off the main thread, the step continues on it
                storeExecutor.execute(new Runnable() {
                    public void run() {
                        try {
                            onPayload(response.getPayload());
                            mainHandler.post(new Runnable() {
                                public void run() {
                                    step.onComplete();
                                }
                            });
                        } catch (Exception exception) {
                            mainHandler.post(new Runnable() {
                                public void run() {
                                    step.onError(new InvocationError(ErrorType.SERVER_ERROR));
                                }
                            });
                        }
                    }
                });
            } else {
                // Called right away on the thread delivering the response, not posted to the
                // handler.
                step.onError(new InvocationError(ErrorType.SERVER_ERROR));
            }
        }

        @Override
        public void onErrorResponse(InvocationError error) {
            step.onError(error);
        }

        public abstract void onPayload(T response);
    }

    /**
     * Contact-sync continuation. On success, the due and loading flags are cleared before the
     * subclass hook, so readers spinning on contactsLoading are released first. On failure, only
     * the loading flag is cleared, so the sync stays due.
     */
    abstract class ContactStep implements Step {

        private DataCallback<List<ContactInfoV2>> callback;

        public ContactStep(DataCallback<List<ContactInfoV2>> callback) {
            this.callback = callback;
        }

        /**
         * No-callback form: failures then reach only notifyError.
         */
        public ContactStep() {
        }

        public void onComplete() {
            clearContactsCache();
            onContactsSynced();
        }

        /**
         * The callback, if present, is notified and the error logged before the notifyError hook
         * runs.
         */
        public void onError(InvocationError error) {
            endContactsLoad();
            if (callback != null) {
                callback.onFailure(error);
                Log.e("ConagerV2", error.getMessage(), error);
            }
            notifyError(error);
        }

        /**
         * Hook for subclasses that report failures themselves; it does nothing by default.
         */
        protected void notifyError(InvocationError error) {

        }

        protected abstract void onContactsSynced();
    }

    /**
     * Same shape for groups: clearGroupsCache on success, endGroupsLoad on failure.
     */
    abstract class GroupStep implements Step {

        private DataCallback<List<GroupInfoV2>> callback;

        public GroupStep(DataCallback<List<GroupInfoV2>> callback) {
            this.callback = callback;
        }

        public void onComplete() {
            clearGroupsCache();
            onGroupsSynced();
        }

        public void onError(InvocationError error) {
            endGroupsLoad();
            if (callback != null) {
                callback.onFailure(error);
                Log.e("ConagerV2", error.getMessage(), error);
            }
            notifyError(error);
        }

        protected void notifyError(InvocationError error) {

        }

        protected abstract void onGroupsSynced();
    }

    /**
     * Same shape for departments. The no-argument form is used where another callback already
     * reports failures.
     */
    abstract class DeptStep implements Step {

        private DataCallback<List<DeptDetailInfo>> callback;

        public DeptStep(DataCallback<List<DeptDetailInfo>> callback) {
            this.callback = callback;
        }

        public DeptStep() {
        }

        public void onComplete() {
            clearDeptsCache();
            onDeptsSynced();
        }

        public void onError(InvocationError error) {
            endDeptsLoad();
            if (callback != null) {
                callback.onFailure(error);
                Log.e("ConagerV2", error.getMessage(), error);
            }
            notifyError(error);
        }

        protected void notifyError(InvocationError error) {

        }

        protected abstract void onDeptsSynced();
    }

    /**
     * Same shape for common contacts: clearCommonCache on success, endCommonLoad on failure.
     */
    abstract class CommonContactStep implements Step {

        private DataCallback<List<CommonContactInfo>> callback;

        public CommonContactStep(DataCallback<List<CommonContactInfo>> callback) {
            this.callback = callback;
        }

        public void onComplete() {
            clearCommonCache();
            onCommonContactsSynced();
        }

        public void onError(InvocationError error) {
            endCommonLoad();
            if (callback != null) {
                callback.onFailure(error);
                Log.e("ConagerV2", error.getMessage(), error);
            }
            notifyError(error);
        }

        protected void notifyError(InvocationError error) {

        }

        protected abstract void onCommonContactsSynced();
    }

    /**
     * Called only when a sync succeeds. Clearing both flags releases waiting readers and stops
     * later non-forced loads from syncing again.
     */
    private void clearContactsCache() {
        contactsLoading = false;
        contactsCacheValid = false;
    }

    private void clearGroupsCache() {
        groupsCacheValid = false;
        groupsLoading = false;
    }

    private void clearDeptsCache() {
        deptsCacheValid = false;
        deptsLoading = false;
    }

    private void clearCommonCache() {
        commonCacheValid = false;
        commonLoading = false;
    }

    /**
     * Called on failure. Readers are released, but the sync stays due, so the next load retries.
     */
    private void endContactsLoad() {
        contactsLoading = false;
    }

    private void endGroupsLoad() {
        groupsLoading = false;
    }

    private void endDeptsLoad() {
        deptsLoading = false;
    }

    private void endCommonLoad() {
        commonLoading = false;
    }

    /**
     * Returns true when the sync is forced or still due, not already running, and a network is
     * available. For example, force false, due true, not loading and online gives true. Force true
     * while loading gives false, and the caller falls back to memory or to a database read that
     * waits for the running sync.
     */
    private boolean needsContactsRefresh(boolean forceRefresh) {
        boolean necessary = (forceRefresh || contactsCacheValid) && !contactsLoading;
        return necessary && NetworkUtils.isNetworkAvailable(context);
    }

    private boolean needsGroupsRefresh(boolean forceRefresh) {
        boolean necessary = (forceRefresh || groupsCacheValid) && !groupsLoading;
        return necessary && NetworkUtils.isNetworkAvailable(context);
    }

    private boolean needsDeptsRefresh(boolean forceRefresh) {
        boolean necessary = (forceRefresh || deptsCacheValid) && !deptsLoading;
        return necessary && NetworkUtils.isNetworkAvailable(context);
    }

    private boolean needsCommonRefresh(boolean forceRefresh) {
        boolean necessary = (forceRefresh || commonCacheValid) && !commonLoading;
        return necessary && NetworkUtils.isNetworkAvailable(context);
    }

    /**
     * In this class, database results and delayed memo replies are posted to the handler, while
     * the contacts memo in loadContactsFiltered is delivered directly on the caller's thread.
     */
    public interface DataCallback<T> {

        void onSuccess(T response);

        void onFailure(InvocationError error);
    }
}
