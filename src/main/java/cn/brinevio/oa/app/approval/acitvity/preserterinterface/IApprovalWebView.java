package cn.brinevio.oa.app.approval.acitvity.preserterinterface;

/**
 * 调用js的api
 */
public interface IApprovalWebView {
   /**
    * 拍照完毕后回调js
    * @param imgId
    * @param imgData
    */
	void callbackImage(String imgId, String imgData);
	
	/**
	 * 选择联系人完毕后回调js
	 * @param objStr
	 */
	void callbackContactList(String objStr);
	
	/**
	 * 获取当前imgId
	 * @return
	 */
	String callbackGetImgId();

}
