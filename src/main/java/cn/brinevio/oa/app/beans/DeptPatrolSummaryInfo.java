/*
 * Describes a tree of departments for patrol statistics. Each node has an id and a name, its child
 * departments as nested instances of the same class, and its members as PatrolSummaryInfo entries.
 * toString prints the children and members through their own toString, so the whole subtree
 * appears in one string.
 */
package cn.brinevio.oa.app.beans;

import java.util.List;

/**
 * 部门巡检统计信息，含子部门和成员
 *
 */
public class DeptPatrolSummaryInfo {
    private long id;
    private String name;
    private List<DeptPatrolSummaryInfo> children;
    private List<PatrolSummaryInfo> members;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DeptPatrolSummaryInfo> getChildren() {
        return children;
    }

    public void setChildren(List<DeptPatrolSummaryInfo> children) {
        this.children = children;
    }

    public List<PatrolSummaryInfo> getMembers() {
        return members;
    }

    public void setMembers(List<PatrolSummaryInfo> members) {
        this.members = members;
    }

    @Override
    public String toString() {
        return "DeptPatrolSummaryInfo{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", children=" + children +
                ", members=" + members +
                '}';
    }
}
