/*
 * Abstract contract for items that give search text and keep a selected flag.
 */
package cn.brinevio.oa.app.patrol.bean;

public abstract class IcanSearched {
    public abstract String getSearchString();

    public abstract boolean isSelected();

    public abstract void setSelected(boolean selected);
}
