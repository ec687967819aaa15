/*
 * Plain holder for a patrol person's role and user ids. equals compares only userId, so two
 * persons with the same userId but different roleIds are equal.
 */
package cn.brinevio.oa.app.patrol.bean;

import cn.brinevio.oa.app.beans.RouteUser;

/**
 * 巡检人员实体类
 */
public class PatrolPerson {
    private long roleId;
    private long userId;

    public PatrolPerson() {
    }

    /**
     * Copies only the user id, so roleId stays 0 until setRoleId is called.
     */
    public PatrolPerson(RouteUser user) {
        userId = user.getUserId();
    }

    public long getRoleId() {
        return roleId;
    }

    public long getUserId() {
        return userId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PatrolPerson person = (PatrolPerson) o;

        if (userId != person.userId) return false;

        return true;
    }

    @Override
    public String toString() {
        // Ends with a newline, so printing a list of persons puts each one on its own line.
        return "PatrolPerson{" +
                "roleId=" + roleId +
                ", userId=" + userId + "}\n";
    }
}
