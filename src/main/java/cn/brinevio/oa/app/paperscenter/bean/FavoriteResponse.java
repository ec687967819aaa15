/*
 * Holds a single int, isFavorited, which stays 0 until it is set.
 */
package cn.brinevio.oa.app.paperscenter.bean;

public class FavoriteResponse {
	private int isFavorited;

	public int getIsFavorited() {
		return isFavorited;
	}

	public void setIsFavorited(int isFavorited) {
		this.isFavorited = isFavorited;
	}
}
