/*
 * Builds the header block of an outgoing JSON request from an spID and a sequence id. The version
 * is fixed at "1.0" unless setVersion changes it.
 */
package cn.brinevio.oa.app.band.bean;

import cn.brinevio.oa.app.app.prefs.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqHeaderInfo {
	private String spID;
	private String version;
	private String sequenceID;
	
	public ReqHeaderInfo(String spId, String seqId) {
		spID = spId;
		version = "1.0";
		sequenceID = seqId;
	}	
	
	public String getSpID() {
		return spID;
	}

	public void setSpID(String spID) {
		this.spID = spID;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getSequenceID() {
		return sequenceID;
	}

	public void setSequenceID(String sequenceID) {
		this.sequenceID = sequenceID;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("spID", spID);
		jsonObject.put("version", version);
		jsonObject.put("sequenceID", sequenceID);
		// Every call logs the full header JSON through AppLogger before returning it.
		AppLogger.log("ReqHeaderInfo的json字符串为："+ jsonObject.toString());
		return jsonObject;
	}
}
