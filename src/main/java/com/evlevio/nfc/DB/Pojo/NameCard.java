package com.evlevio.nfc.DB.Pojo;

/**
 * One row of tt_namecard. A new card has a null id until it is stored.
 */
public class NameCard {
    private Integer id;
    private String name;
    private byte[] photo;
    private String company;
    private String position;
    private String mobile;
    private String telephone;
    private String email;
    private String address;
    private String fax;
    private String website;
    private String postcode;
    private String remark;
    private short type;
    private int status;

    public NameCard(Integer id, String name, byte[] photo, String company, String position, String mobile, String telephone, String email, String address, String fax, String website, String postcode, String remark, short type, int status) {
        this.id = id;
        this.name = name;
        this.photo = photo;
        this.company = company;
        this.position = position;
        this.mobile = mobile;
        this.telephone = telephone;
        this.email = email;
        this.address = address;
        this.fax = fax;
        this.website = website;
        this.postcode = postcode;
        this.remark = remark;
        this.type = type;
        this.status = status;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public byte[] getPhoto() {
        return photo;
    }

    public String getCompany() {
        return company;
    }

    public String getPosition() {
        return position;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public String getFax() {
        return fax;
    }

    public String getWebsite() {
        return website;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getRemark() {
        return remark;
    }

    public short getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }
}
