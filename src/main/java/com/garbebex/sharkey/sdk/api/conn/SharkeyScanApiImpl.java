/*
 * Starts a BLE scan limited to the supported device types and relays the results to an
 * IScanListener. Each device found is mapped to a Sharkey and reported with SCAN_ING_STATUS. Link
 * types 1 to 3 from the scanner report a null device with SCAN_OVER_STATUS. create returns a new
 * instance on every call, and each scan replaces the stored listener and scanner.
 */
package com.garbebex.sharkey.sdk.api.conn;

import com.garbebex.sharkey.device.BleDeviceInfo;
import com.garbebex.sharkey.device.DeviceInfo;
import com.garbebex.sharkey.ble.link.ConnStatusListener;
import com.garbebex.sharkey.ble.BleScanner;
import com.garbebex.sharkey.contract.DataStoreImpl;
import com.garbebex.sharkey.contract.IntListSource;
import com.garbebex.sharkey.sdk.api.SharkeyBeanMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SharkeySDK 扫描实现
 * 1.配置 SharkeySDK 自身的扫描算法<br>
 * 2.将扫描结果 map 到 Sharkey Artifact <br>
 *
 */
public class SharkeyScanApiImpl implements ConnStatusListener, ISharkeyScanApi {

	private static final Logger logger = LoggerFactory.getLogger(SharkeyScanApiImpl.class.getSimpleName());
	private BleScanner scanner;
	private IScanListener scanListener;
	//扫描可咨询的设备Type种类列表
	private IntListSource deviceFilter = new DataStoreImpl();

	public static ISharkeyScanApi create() {
		return new SharkeyScanApiImpl();
	}

	@Override
	public void scan(IScanListener listener) {
		// A null listener is rejected before anything is stored or started.
		if (listener == null) {
			throw new IllegalArgumentException("IScanListener is null!");
		}
		this.scanListener = listener;
		scanner = new BleScanner(buildDeviceTypeMap(), listener.exceptMac(),this);
		scanner.startScan();
	}

	/**
	 * 扫描可咨询的设备Type种类列表
	 */
	private Map<String, Integer> buildDeviceTypeMap(){
		// Keyed by device alias; when two supported devices share an alias, the later one's type
		// overwrites the earlier.
		Map<String, Integer> deviceTypeMap = new HashMap<String, Integer>();
		List<BleDeviceInfo> list = BleDeviceInfo.loadAll();
		List<Integer> typeList = deviceFilter.getIntegers();
		for(BleDeviceInfo device : list) {
			// Only types listed by deviceFilter are kept; for example, if the filter lists 3, a
			// loaded device of type 5 is left out of the map.
			if (typeList.contains(device.getType())) {
				deviceTypeMap.put(device.getAlias(), device.getType());
			}
		}
		return deviceTypeMap;
	}
	
	@Override
	public void setHook(DeviceInfo dev) {
		logger.info("onScanDevice: name:{}; type:{}", dev.getToken(), dev.getProductType());
		// Relies on scan having set scanListener before the scanner reports any device.
		scanListener.onScan(SharkeyBeanMapper.toSharkey(dev), IScanListener.SCAN_ING_STATUS);
	}

	@Override
	public void setConnStatus(int linkType) {
		switch (linkType) {
		// Link types 1, 2 and 3 all end the scan report with a null device, so listeners must
		// handle null; any other value is ignored.
		case 1:
		case 2:
		case 3:
			scanListener.onScan(null, IScanListener.SCAN_OVER_STATUS);
			break;
		default:
			break;
		}
	}

}
