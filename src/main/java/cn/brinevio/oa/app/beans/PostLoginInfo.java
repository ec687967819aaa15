/*
 * Groups data returned after login: whether area decoupling is on, the dashboard modules as a
 * ListSlice, and a map from a Long key to a list of Long ids for permission scopes. It has no
 * behaviour beyond getters and setters and is not Parcelable.
 */
package cn.brinevio.oa.app.beans;

import java.util.List;
import java.util.Map;

public class PostLoginInfo {

	private boolean areaDecouplingStatus;
	private ListSlice<DashBoardItem> modules;
	private Map<Long, List<Long>> permissionScopes;

	public PostLoginInfo() {
	}

	public boolean isAreaDecouplingStatus() {
		return areaDecouplingStatus;
	}

	public void setAreaDecouplingStatus(boolean areaDecouplingStatus) {
		this.areaDecouplingStatus = areaDecouplingStatus;
	}

	public ListSlice<DashBoardItem> getModules() {
		return modules;
	}

	public void setModules(ListSlice<DashBoardItem> modules) {
		this.modules = modules;
	}

	public Map<Long, List<Long>> getPermissionScopes() {
		return permissionScopes;
	}

	public void setPermissionScopes(Map<Long, List<Long>> permissionScopes) {
		this.permissionScopes = permissionScopes;
	}

}
