/*
 * Holds the same post-login data as PostLoginInfo, but built on DashBoardItemV2. It adds two
 * lists, one of table apps and one of recommended ThirdPartyAppInfo entries. It is a plain mutable
 * holder with no Parcelable support and no checks. Each getter returns the stored reference, which
 * stays null if it was never set.
 */
package cn.brinevio.oa.app.beans;

import cn.brinevio.oa.app.dashboardV2.bean.DashBoardItemV2;
import cn.brinevio.oa.app.dashboardV2.bean.ThirdPartyAppInfo;

import java.util.List;
import java.util.Map;

public class PostLoginInfoV2 {

	private boolean areaDecouplingStatus;
	// 应用数据
	private ListSlice<DashBoardItemV2> modules;
	/**
	 * 对应模块和区域权限矩阵 区域ids：{模块id:[模块id],模块id：[模块id],}
	 */
	private Map<Long, List<Long>> permissionScopes;

	// 列表应用数据
	private List<DashBoardItemV2> tableApps;
	// 推荐应用数据
	private List<ThirdPartyAppInfo> recommendedApps;

	public PostLoginInfoV2() {
	}

	public boolean isAreaDecouplingStatus() {
		return areaDecouplingStatus;
	}

	public void setAreaDecouplingStatus(boolean areaDecouplingStatus) {
		this.areaDecouplingStatus = areaDecouplingStatus;
	}

	public ListSlice<DashBoardItemV2> getModules() {
		return modules;
	}

	public void setModules(ListSlice<DashBoardItemV2> modules) {
		this.modules = modules;
	}

	/**
	 * Returns the map itself, not a copy, so a caller's changes to it are seen through this
	 * object.
	 */
	public Map<Long, List<Long>> getPermissionScopes() {
		return permissionScopes;
	}

	public void setPermissionScopes(Map<Long, List<Long>> permissionScopes) {
		this.permissionScopes = permissionScopes;
	}

	public List<DashBoardItemV2> getTableApps() {
		return tableApps;
	}

	public void setTableApps(List<DashBoardItemV2> tableApps) {
		this.tableApps = tableApps;
	}

	public List<ThirdPartyAppInfo> getRecommendedApps() {
		return recommendedApps;
	}

	public void setRecommendedApps(List<ThirdPartyAppInfo> recommendedApps) {
		this.recommendedApps = recommendedApps;
	}

}
