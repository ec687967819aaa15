/*
 * Parses the header block of a JSON response into sequenceID, status and respDesc. toObject can be
 * called on any instance, even an empty one, and returns a new object, leaving the receiver
 * unchanged.
 */
package cn.brinevio.oa.app.band.bean;

import cn.brinevio.oa.app.app.prefs.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class RespHeaderInfo {
	private String sequenceID;
	private String status;
	private String respDesc;

	public RespHeaderInfo() {
	};

	private RespHeaderInfo(String seqId, String stat, String desc) {
		sequenceID = seqId;
		status = stat;
		respDesc = desc;
	}
	
	public RespHeaderInfo toObject(JSONObject jsonObject) throws JSONException{
		AppLogger.log("response的json字符串为:"+ jsonObject.toString());
		// getString throws JSONException when a key is missing, so all three keys must be present.
		return new RespHeaderInfo(jsonObject.getString("sequenceID"),
                jsonObject.getString("status"), jsonObject.getString("respDesc"));
	}
	public RespHeaderInfo toObject(String jsonString) throws JSONException{
		// The raw string is parsed first, so malformed JSON throws JSONException before anything
		// is logged.
		JSONObject jsonObject = new JSONObject(jsonString);
		AppLogger.log("response的json字符串为:"+ jsonObject.toString());
		return new RespHeaderInfo(jsonObject.getString("sequenceID"),
				jsonObject.getString("status"), jsonObject.getString("respDesc"));
	}

	public String getSequenceID() {
		return sequenceID;
	}

	public void setSequenceID(String sequenceID) {
		this.sequenceID = sequenceID;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRespDesc() {
		return respDesc;
	}

	public void setRespDesc(String respDesc) {
		this.respDesc = respDesc;
	}

}
