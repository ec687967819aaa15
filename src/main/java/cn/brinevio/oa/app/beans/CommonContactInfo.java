package cn.brinevio.oa.app.beans;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 公共服务（常用）联系人，按企业保存
 */
@Table(name = "CommonContact")
public class CommonContactInfo extends Model {
    @Column(name = "Name")
    private String name;
    @Column(name = "Phone")
    private String phone;
    @Column(name = "Icon")
    private String icon;
    @Column(name = "CustId", index = true)
    private String custId;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getIcon() {
        return icon;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }
}
