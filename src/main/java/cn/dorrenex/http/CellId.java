/*
 * Bean for the serving cell's codes, carried in HttpData and turned into JSON by Gson, which by
 * default uses the field names as keys, so renaming a field changes the payload. Values are
 * strings such as those CellInfo returns.
 */
package cn.dorrenex.http;

public class CellId {

	// region
	private String area_code;

	/**
	 * The sample payload in IBeaconHttpClient sets this and cell_id to the same value.
	 */
	private String cell_code;

	private String cell_id;

	private String country_code; // MCC

	/**
	 * Holds a network type name such as "NETWORK_TYPE_LTE".
	 */
	private String mode;

	private String network_code; // MNC

	public CellId() {
		super();
	}

	public String getArea_code() {
		return this.area_code;
	}

	public String getCell_code() {
		return this.cell_code;
	}

	public String getCell_id() {
		return cell_id;
	}

	public String getCountry_code() {
		return this.country_code;
	}

	public String getMode() {
		return this.mode;
	}

	public String getNetwork_code() {
		return this.network_code;
	}

	public void setArea_code(String area_code) {
		this.area_code = area_code;
	}

	public void setCell_code(String cell_code) {
		this.cell_code = cell_code;
	}

	public void setCell_id(String cell_id) {
		this.cell_id = cell_id;
	}

	public void setCountry_code(String country_code) {
		this.country_code = country_code;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setNetwork_code(String network_code) {
		this.network_code = network_code;
	}
}
