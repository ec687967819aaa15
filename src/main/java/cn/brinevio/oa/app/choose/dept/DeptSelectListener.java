/*
 * Callback for a department picker: reports clicks and check changes on department and user rows,
 * with a partial-check flag for departments.
 */
package cn.brinevio.oa.app.choose.dept;

import cn.brinevio.oa.app.beans.DeptDetailInfo;
import cn.brinevio.oa.app.beans.DeptDetailUserInfo;

public interface DeptSelectListener {

    void onDeptClicked(DeptDetailInfo info);

    void onDeptChecked(DeptDetailInfo info, boolean isChecked, boolean isIndeterminate);

    void onUserClicked(DeptDetailUserInfo info);

    void onUserChecked(DeptDetailUserInfo info, boolean isChecked);
}
