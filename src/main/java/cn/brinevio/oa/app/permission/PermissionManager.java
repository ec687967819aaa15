/*
 * Keeps the permission codes granted to the current user and answers feature checks from them.
 * setCodes replaces everything: it copies the map of code to sub-codes, records every key, and
 * sorts each key into up to five groups by the leading digits of its decimal form. For an external
 * user, as reported by UserSession, the single-code and group checks return true without looking
 * at any codes. Otherwise they test membership or whether a group is non-empty.
 */
package cn.brinevio.oa.app.permission;

import android.util.Log;
import android.view.View;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.account.UserSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能权限管理类
 */
public class PermissionManager {
    private static PermissionManager INSTANCE = new PermissionManager();

    private final List<Long> groupOneCodes = new ArrayList<>();
    private final List<Long> groupTwoCodes = new ArrayList<>();
    private final List<Long> groupThreeCodes = new ArrayList<>();
    private final List<Long> groupFourCodes = new ArrayList<>();
    private final List<Long> groupFiveCodes = new ArrayList<>();
    private final List<Long> allCodes = new ArrayList<>();

    private Map<Long, List<Long>> subCodesByCode = new HashMap<>();

    private String[] groupOnePrefixes = new String[] { "27", "28", "34", "35", "43" };
    private String[] groupTwoPrefixes = new String[] { "39" };
    private String[] groupThreePrefixes = new String[] { "12", "13", "20" };
    private String[] groupFourPrefixes = new String[] { "22" };
    private String[] groupFivePrefixes = new String[] { "6" };


    private PermissionManager() {
        // The classify methods use binarySearch, which needs sorted arrays, so the prefix tables
        // are sorted once here.
        Arrays.sort(groupOnePrefixes);
        Arrays.sort(groupTwoPrefixes);
        Arrays.sort(groupThreePrefixes);
        Arrays.sort(groupFourPrefixes);
        Arrays.sort(groupFivePrefixes);
    }

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    public boolean hasPermission(long code) {
        boolean has = true;
        // External users skip the lookup, so they pass every check even before setCodes runs. Only
        // real lookups are logged.
        if (!isPermissionCheckBypassed()) {
            has = allCodes.contains(code);
            Log.i("Permission", "PermissionCode:" + code + "-----status:" + has);
        }
        return has;
    }


    /**
     * 有权限显示，否则隐藏
     *
     * @param permissionCode 一级权限
     * @param view           根据权限显示或隐藏的
     */
    public void setViewVisibility(long permissionCode, View view) {
        if (view != null) {
            if (hasPermission(permissionCode)) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }



    /**
     * Returns the stored list for the code, or null when the code has no entry, so callers must
     * handle null.
     */
    public List<Long> getSubCodes(long permissionCode) {
        List<Long> subCodes = new ArrayList<Long>();
        if (subCodesByCode != null) {
            subCodes = subCodesByCode.get(permissionCode);
        }
        return subCodes;
    }

    public boolean hasGroupOnePermission() {
        return groupOneCodes.size() != 0 || isPermissionCheckBypassed();
    }

    public boolean hasGroupTwoPermission() {
        return groupTwoCodes.size() != 0 || isPermissionCheckBypassed();
    }

    public boolean hasGroupThreeOrFourPermission() {
        return hasGroupThreePermission() || hasGroupFourPermission();
    }

    public boolean hasGroupThreePermission() {
        return groupThreeCodes.size() != 0 || isPermissionCheckBypassed();
    }

    public boolean hasGroupFourPermission() {
        return groupFourCodes.size() != 0 || isPermissionCheckBypassed();
    }

    public boolean hasGroupFivePermission() {
        return groupFiveCodes.size() != 0 || isPermissionCheckBypassed();
    }

    private void classifyGroupsOneAndTwo(Long code) {
        // substring 可能有 exception
        String prefix = String.valueOf(code).substring(0, 2);
        // The two checks are independent tests of the same two-digit prefix. For example, 2701
        // gives "27" and joins group one, while 3901 gives "39" and joins group two.
        if (Arrays.binarySearch(groupOnePrefixes, prefix) >= 0) {
            groupOneCodes.add(code);
        }
        if (Arrays.binarySearch(groupTwoPrefixes, prefix) >= 0) {
            groupTwoCodes.add(code);
        }
    }

    private void classifyGroupsThreeAndFour(Long code) {
        String prefix = String.valueOf(code).substring(0, 2);
        if (Arrays.binarySearch(groupThreePrefixes, prefix) >= 0) {
            groupThreeCodes.add(code);
        }

        if (Arrays.binarySearch(groupFourPrefixes, prefix) >= 0) {
            groupFourCodes.add(code);
        }
    }

    private void classifyGroupFive(Long code) {
        // Group five uses only the first digit, so 6, 61 and 6999 all join it. A negative code
        // gives a prefix starting with "-" and joins no group.
        String prefix = String.valueOf(code).substring(0, 1);
        if (Arrays.binarySearch(groupFivePrefixes, prefix) >= 0) {
            groupFiveCodes.add(code);
        }
    }

    /**
     * 清除旧权限后，按权限码前缀重新分组
     */
    public void setCodes(Map<Long, List<Long>> permissions) {
        // All old codes and groups are cleared first. With a null argument the manager ends up
        // holding no codes, so a user who is not external then fails every check.
        if (subCodesByCode != null) {
            subCodesByCode.clear();
        }
        groupOneCodes.clear();
        groupThreeCodes.clear();
        groupFiveCodes.clear();
        allCodes.clear();

        groupTwoCodes.clear();
        groupFourCodes.clear();

        if (permissions != null) {
            // The map is copied, so later changes to the caller's map do not alter the stored
            // keys. The sub-code lists themselves are still shared with the caller.
            this.subCodesByCode = new HashMap<>(permissions);
            for (Map.Entry<Long, List<Long>> entry : subCodesByCode.entrySet()) {
                Long key = entry.getKey();
                allCodes.add(key);
                classifyGroupsOneAndTwo(key);
                classifyGroupsThreeAndFour(key);
                classifyGroupFive(key);
            }
        }
    }

    private boolean isPermissionCheckBypassed() {
        return UserSession.isExternalUser(MainApplication.getContext());
    }

}
