package cn.brinevio.oa.app.paperscenter.bean;

/**
 * hasShared is an int flag and reads 0 until set.
 */
public class NewShare {
	private int hasShared;

	public int getHasShared() {
		return hasShared;
	}

	public void setHasShared(int hasShared) {
		this.hasShared = hasShared;
	}
}
