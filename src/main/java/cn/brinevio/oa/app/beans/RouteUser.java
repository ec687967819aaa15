package cn.brinevio.oa.app.beans;

/**
 * 巡检员（或可选为巡检员的联系人）；selected只是列表里的勾选状态
 */
public class RouteUser {

    private long userId;
    private String name;
    private String phone;
    private String avatar;
    private boolean selected;

    public static RouteUser fromContactInfoV2(ContactInfoV2 contact) {
        RouteUser user = new RouteUser();
        user.userId = contact.getContactId();
        user.name = contact.getName();
        user.phone = contact.getPhone();
        user.avatar = contact.getAvatar();
        return user;
    }

    public long getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * 同一个用户（userId相同）即相等，联系人和服务器给的巡检员由此对上
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return userId == ((RouteUser) o).userId;
    }

    @Override
    public int hashCode() {
        return (int) (userId ^ (userId >>> 32));
    }
}
