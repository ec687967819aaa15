package cn.brinevio.oa.app.beans;

import android.os.Parcel;
import android.os.Parcelable;

import io.teldalio.adapter.TreeNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门及其成员和子部门，组成组织架构树
 */
public class DeptDetailInfo implements TreeNode, Parcelable {
    private long id;
    private String name;
    private long parentId;
    private int orderIndex;
    private List<DeptDetailInfo> children;
    private List<DeptDetailUserInfo> members;
    private boolean isChecked;

    public DeptDetailInfo() {
    }

    /**
     * A copy of the department whose member and child lists are new lists of the same entries.
     */
    public DeptDetailInfo(DeptDetailInfo other) {
        this.id = other.id;
        this.name = other.name;
        this.parentId = other.parentId;
        this.orderIndex = other.orderIndex;
        this.isChecked = other.isChecked;
        this.children = other.children == null ? null : new ArrayList<DeptDetailInfo>(other.children);
        this.members = other.members == null ? null : new ArrayList<DeptDetailUserInfo>(other.members);
    }

    protected DeptDetailInfo(Parcel in) {
        id = in.readLong();
        name = in.readString();
        parentId = in.readLong();
        orderIndex = in.readInt();
        children = in.createTypedArrayList(CREATOR);
        members = in.createTypedArrayList(DeptDetailUserInfo.CREATOR);
        isChecked = in.readByte() != 0;
    }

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

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    public List<DeptDetailInfo> getChildren() {
        return children;
    }

    public void setChildren(List<DeptDetailInfo> children) {
        this.children = children;
    }

    public List<DeptDetailUserInfo> getMembers() {
        return members;
    }

    public void setMembers(List<DeptDetailUserInfo> members) {
        this.members = members;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    @Override
    public String getXTitle() {
        return name;
    }

    /**
     * The members first, then the sub-departments.
     */
    @Override
    public List<TreeNode> getXChildren() {
        List<TreeNode> nodes = new ArrayList<TreeNode>();
        if (members != null) {
            nodes.addAll(members);
        }
        if (children != null) {
            nodes.addAll(children);
        }
        return nodes;
    }

    /**
     * A deep copy: check marks set on the copy, its sub-departments or members leave this tree as
     * it is.
     */
    @Override
    public DeptDetailInfo clone() {
        Parcel parcel = Parcel.obtain();
        try {
            writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Override
    public String toString() {
        return "DeptDetailInfo{id=" + id + ", name='" + name + "'}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeLong(parentId);
        dest.writeInt(orderIndex);
        dest.writeTypedList(children);
        dest.writeTypedList(members);
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }

    public static final Creator<DeptDetailInfo> CREATOR = new Creator<DeptDetailInfo>() {
        @Override
        public DeptDetailInfo createFromParcel(Parcel in) {
            return new DeptDetailInfo(in);
        }

        @Override
        public DeptDetailInfo[] newArray(int size) {
            return new DeptDetailInfo[size];
        }
    };
}
