/*
 * Singleton front for the band hardware. The constructor reads the cached manufacturer string and
 * picks the matching DeviceUtils implementation, and most calls are forwarded to it. The card
 * methods build hex APDU strings, send them, accept a reply only if it ends in 9000, and parse the
 * data in front of that status. Static cardNum and cosumeCount are filled by readCard and
 * initialPurchase, and initialRecharge reads them, so those steps must run in that order.
 */
package cn.brinevio.oa.app.band.device;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.peltania.apdu.ApduCommand;
import cn.peltania.apdu.CardCommands;
import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.band.bean.BandDevice;
import cn.brinevio.oa.app.band.bean.BandInfos;
import cn.brinevio.oa.app.band.bean.BandRecord;
import cn.brinevio.oa.app.band.util.CacheTools;
import cn.brinevio.oa.app.band.util.Constant;
import cn.brinevio.oa.app.band.util.HexUtils;
import cn.brinevio.oa.app.utils.ToastUtils;

import com.garronex.BandLogs;
import com.garronex.engine.PaymentEngine;
import com.transport.band.BandResponse;

import java.util.ArrayList;
import java.util.List;

public class BandUtils implements APDUConstant, Constant, PaymentEngine.BandListener{
	
	private static BandUtils Instance;
	private static DeviceUtils utils;
	private static String cardNum;
	private static String cosumeCount;
	
	private BandUtils(){
		// The type is read once, when the instance is created, so a later saveType has no effect
		// until delInstance and getInstance build a new one. If no type matches, nothing is
		// assigned and utils keeps its earlier value.
		if ("WATCHDATA".equals(getType())) {
			utils = SharkeyUtils.getInstance();
		}else if("FULIYE".equals(getType())){
			utils = FuliyeUtils.getInstance();
		}else if("FENVETIX".equals(getType())){
			utils = FenvetixUtils.getInstance();
		}
	}
	
	public static BandUtils getInstance() {
		if (Instance == null) {
			Instance = new BandUtils();
		}
		return Instance;
	}
	
	public static void delInstance() {
		// Only the instance reference is cleared; the static utils, cardNum and cosumeCount keep
		// their values.
		if (Instance != null) {
			Instance = null;
		}
	}
	
	@Override
	public boolean init() {
		// The select command is only sent once the channel has opened; a failed open returns false
		// without sending anything.
		if(openChannel()){
			// Selects the same identifier that FENVETIX's openChannel receives. Success needs a
			// trailing 9000.
			return checkResp(send(INIT_APDU+"D1560000401000300000000200000000"));
		}else{
			return false;
		}
	}

	public boolean openChannel() {
		// FENVETIX opens its channel with an explicit identifier. Other types go through the shared
		// interface.
		if("FENVETIX".equals(getType()))
			return FenvetixUtils.getInstance().openChannel("D1560000401000300000000200000000");
		else
			return utils.openChannel();
	}

	public int queryQuantity() {
		return utils.queryQuantity();
	}
	
	@Override
	public void disconn() {
		utils.disConn();
	}

	@Override
	public boolean checkConn() {
		return utils.getConnStatus();
	}

	@Override
	public void conn(Handler handler) {
		BandDevice device = BandDevice.get();
		utils.conn(device, handler);
	}
	
	public void conn(BandDevice device, Handler handler) {
		utils.conn(device, handler);
	}
	
	@Override
	public String send(String apdu) {
		BandLogs.print("send:" + apdu);
		String result = utils.send(apdu);
		BandLogs.print("return:" + result);
		return result;
	}
	
	@Override
	public List<String> send(List<String> apdu) {
		// Unlike the single-command send, the list form writes no log lines.
		return utils.send(apdu);
	}

	@Override
	public void stopConn() {
		// For the other types this call does nothing.
		if ("WATCHDATA".equals(getType())) {
			SharkeyUtils.getInstance().stopConn();
		}
	}

	@Override
	public void release() {
		utils.closeChannel();
	}

	@Override
	public String recharge(String terminalNo, String date, String issueData) {
		// The fields are appended in the order terminalNo, date, issueData, with no length checks,
		// so callers must pass hex of the exact widths the card expects.
		String apdu = RECHARGE_APDU + terminalNo + date + issueData;
		return send(apdu);
	}
    
    @Override
	public void startConn(Handler handler) {
		// The progress message with what 12 is sent before the connection is tried, and is sent
		// even when the type matches none of the three branches.
		updateUI("正在连接你的手环", handler);
		if ("WATCHDATA".equals(getType())) {
			SharkeyUtils.getInstance().conn(BandDevice.get(), handler);
		} else if("FULIYE".equals(getType())){
			FuliyeUtils.getInstance().conn(BandDevice.get(), handler);
		}else if("FENVETIX".equals(getType())){
			FenvetixUtils.getInstance().conn(BandDevice.get(), handler);
		}
	}
    
    public boolean initialPurchase()
    {
    	boolean result = false;
    	String apdu=INITIAL_PURCHASE_APDU;
    	String output=send(apdu);
    	if(!checkResp(output))
    		return result;
    	else
    	{
    		// Takes characters 8 to 11 of the reply (bytes 4 and 5), so the reply must hold at
    		// least 12 hex characters.
    		cosumeCount=output.substring(8, 12);
    		result = true;
    	}
    	return result;
    }
    
    //读卡
    public boolean readCard(){
    	boolean readCardApdu1Result=false;
    	readCardApdu1Result=checkResp(send(READ_CARD_FIRST_APDU));
    	if(readCardApdu1Result)
    	{
    		String card=send(READ_CARD_SECOND_APDU);
    		if(checkResp(card))
    		{
    			// The card number is the first 16 hex characters, that is 8 bytes, of the reply.
    			cardNum=card.substring(0, 16);
    			return true;
    		}
    	}
    	return false;
    }
    
    @Override
    public BandResponse initialRecharge(String date,String terminalNo,String amount)
    {
    	// The command is built as prefix, then amount, then a single "0", then date. It is only
    	// sent after readCard and initialPurchase both succeed; a failure at any step returns
    	// null.
    	String apdu = INITIAL_RECHARGE_APDU + amount + "0" + date;
    	
    	if (readCard()) {
			if (initialPurchase()) {
				String output = send(apdu);
				if (checkResp(output)) {
					BandResponse res = new BandResponse(output);
					res.setCardNum(cardNum);
					res.setConsumeCount(cosumeCount);
					return res;
				} else {
					return null;
				}
			} else {
				return null;
			}
		} else {
			return null;
		}
    }
    
    //查询余额
    public float getBalance() {
    	String apdu = QUERY_BALANCE_APDU;
    	String balance = send(apdu);
    	if (!checkResp(balance)) {
			return -1;
		}
    	balance = subResp(balance);
    	// For example, the reply "000003E89000" strips to "000003E8", which is 1000, and 1000 /
    	// 100 gives 10.0. Failure returns -1.
    	return Integer.parseInt(balance, 16) / 100.0f;
    }
    
    public boolean verify(String password) {
		byte cla = (byte) 0x00;
		byte ins = (byte) 0x20;
		byte p1 = (byte) 0x00;
		byte p2 = (byte) 0x00;
		byte[] password1 = CardCommands.parseHex(password);
		// The length byte is the byte count of the password, so "000000" parses to 3 bytes and
		// gives p3 = 3.
		byte p3 = (byte) password1.length;
		ApduCommand apdu = new ApduCommand(cla, ins, p1, p2, p3, password1);
		BandLogs.print(apdu.toString());
		String result = send(apdu.toString());
		BandLogs.print(result);
		return checkResp(result);
	}
    
  //查询电子现金余额
    public float getEdBalance() {
    	// Verification must succeed before the electronic cash balance is read; -1 means either
    	// the verify or the query failed.
    	if (!verify("000000")) {
			return -1;
		}
    	float result = -1;
    	String apdu = QUERY_ED_BALANCE_APDU;
    	String balance = send(apdu);
    	BandLogs.print(balance);
    	if (checkResp(balance)) {
			result = Integer.parseInt(subResp(balance), 16) / 100.0f;
    	}
    	return result;
    }
    
    //获取交易记录
    public List<BandRecord> getTrans() {
    	List<BandRecord> list = new ArrayList<BandRecord>();
    	List<String> records = getTransRecord();
    	for (String r : records) {
			BandRecord record = new BandRecord(r, 3);
			list.add(record);
		}
    	return list;
    }
    
    public List<String> getTransRecord() {
    	List<String> list = new ArrayList<String>();
		try {
	    	List<String> apdus = new ArrayList<String>();
			String apdu = QUERY_TRANS_APDU;
			// The command is turned into bytes so that its third byte can be replaced; for i = 1
			// the command becomes 00B201C417.
			byte[] b = HexUtils.HexString2Bytes(apdu);
			// 依次读取前10条记录
			for (int i = 1; i <= 10; i++) {
				b[2] = (byte) i;
				apdus.add(HexUtils.bytes2HexString(b));
			}
			// All ten commands go out in one list send.
			List<String> resps = send(apdus);
			for (String r : resps) {
				// Replies without 9000 are dropped, and any exception returns what was collected
				// so far, so the list can hold fewer than ten entries or none.
				if (checkResp(r)) {
					list.add(r);
				}
			}
		} catch (Exception e) { 
			BandLogs.print(e.toString());
		}
    	return list;
    }
    
    //查询余额、电子现金余额以及交易记录
    public BandInfos readBle() {
    	int figure = 1;
		// Each read stands alone: a failed balance gives -1 in BandInfos and does not stop the
		// reads that follow.
		float bleBalance = getBalance();
		float edBalance = getEdBalance();
        BandLogs.print(edBalance);
        List<BandRecord> bandList = new ArrayList<BandRecord>();
		List<String> resps = getTransRecord();
		for (String r : resps) {
			BandLogs.print(r.toString());
			bandList.add(new BandRecord(r, 3));
		}
		BandInfos infos = new BandInfos(bandList, figure, bleBalance, edBalance);
    	return infos;
	}
    
    //验证返回的APDU结束符是否为9000
    public static boolean checkResp(String resp) {
		boolean flag = false;
		if (!TextUtils.isEmpty(resp)) {
			// For example, "01029000" passes because of its last four characters, exactly "9000"
			// passes, and "6A82", null or "" fail.
			if (resp.length() > 4) {
				resp = resp.substring(resp.length() - 4, resp.length());
				if (resp.equals("9000")) {
					flag = true;
				}
			} else {
				if (resp.equals("9000")) {
					flag = true;
				}
			}
		}
		return flag;
	}
    
    //截取返回的APDU
    public static String subResp(String resp) {
		String result = resp;
		// Replies of four characters or fewer come back unchanged, so "9000" stays "9000" and is
		// not turned into an empty string.
		if (resp.length() > 4) {
			result = resp.substring(0, resp.length() - 4);
		}
		return result;
	}
    
	public static String getType() {
		// Callers compare this against the exact strings WATCHDATA, FULIYE and FENVETIX.
		return CacheTools.getStrCache(MainApplication.getContext(), "manufacturer");
	}
	
	public static void saveType(String manufacturer) {
		CacheTools.setStrCache(MainApplication.getContext(), "manufacturer", manufacturer);
	}
	
	public static boolean checkBluetoothState () {
		// Returns false both when there is no adapter and when it is switched off, but the toast
		// is shown only when there is no adapter.
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (null == bluetoothAdapter) {
            ToastUtils.showToast("请检查你的手机是否具备蓝牙模块");
            return false;
        }
        return bluetoothAdapter.isEnabled();
	}

	private void updateUI(String txt, Handler handler) {
		Message msg = Message.obtain();
		// The caller's handler must treat what 12 as a status update whose obj is the message
		// string.
		msg.what = 12;
		msg.obj = txt;
		handler.sendMessage(msg);
	}
}
