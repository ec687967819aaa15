/*
 * Holds the settings needed to reach a document store: a token, a store type, a server URL, a key
 * pair and a bucket name. Each value is set and read through plain accessors, with no checks.
 */
package cn.brinevio.oa.app.paperscenter.bean;

public class DocUser {
	
	/*
	 * AccessKeyId: 存储服务器Key
	 * AccessSecretKey:存储服务器秘钥
	 */
	
	private String yjtResDocToken;
	private int storeType;
	private String serverUrl;
	/**
	 * The capitalised field names differ from their camel-case accessors, so anything that maps by
	 * field name sees AccessKeyId and AccessSecretKey.
	 */
	private String AccessKeyId;
	private String AccessSecretKey;
	private String bucketName;

	
	
	public String getYjtResDocToken() {
		return yjtResDocToken;
	}
	public void setYjtResDocToken(String yjtResDocToken) {
		this.yjtResDocToken = yjtResDocToken;
	}
	public int getStoreType() {
		return storeType;
	}
	public void setStoreType(int storeType) {
		this.storeType = storeType;
	}
	public String getServerUrl() {
		return serverUrl;
	}
	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}
	public String getAccessKeyId() {
		return AccessKeyId;
	}
	/**
	 * Assigning without this. works here because the lowercase parameter name does not shadow the
	 * capitalised field.
	 */
	public void setAccessKeyId(String accessKeyId) {
		AccessKeyId = accessKeyId;
	}
	public String getAccessSecretKey() {
		return AccessSecretKey;
	}
	public void setAccessSecretKey(String accessSecretKey) {
		AccessSecretKey = accessSecretKey;
	}
	public String getBucketName() {
		return bucketName;
	}
	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}

}
