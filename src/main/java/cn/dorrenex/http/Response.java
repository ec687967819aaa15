/*
 * Gson target for the server's reply: a result string plus per-beacon ResultInfo entries; locally
 * built failure responses set only result.
 */
package cn.dorrenex.http;

import java.util.List;

public class Response {

	private List<ResultInfo> info;

	private String result;

	public List<ResultInfo> getInfo() {
		return info;
	}

	public String getResult() {
		return this.result;
	}

	public void setInfo(List<ResultInfo> info) {
		this.info = info;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
