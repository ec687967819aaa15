/*
 * Eagerly created singleton holding the app key; setAppKey must run before getAppKey, which throws
 * a RuntimeException while the key is null or empty.
 */
package cn.dorrenex.device;

public final class SdkConfig {

	private static SdkConfig instance = new SdkConfig();

	private String appKey;

	private SdkConfig() {
	}

	public final static SdkConfig getInstance() {
		return instance;
	}
	
	public final void setAppKey(String appKey) {
		this.appKey = appKey;
	}
	
	public final String getAppKey() throws RuntimeException {
		if (appKey == null || appKey.length() <= 0) {
			throw new RuntimeException("the app key is empty!");
		} else {
			return appKey;
		}
	}
}
