/*
 * Pairs a user id with a customer name as a plain holder with getters and setters.
 */
package cn.brinevio.oa.app.beans;

public class CustUser {
    private long userid;
    private String custName;

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }
}
