package com.garbebex.sharkey.session;

/**
 * Holds one process-wide channel state in static fields. open sets OPEN plus the key, and close
 * sets CLOSE and clears the key.
 */
public class SessionHolder {
	
	//单实例模式
	private SessionHolder instance;
	
	//通道状态，close_state,open_state
	private static State2 state;
	
	//通道唯一key值，close->null,open->xxx
	private static String channelKey;
	
	/**
	 * 构造
	 */
	private SessionHolder() {
		// Every construction resets the shared static state to closed, even if a channel was open.
		state = State2.CLOSE_STATE;
		channelKey = null;
	}

	/**
	 * 获取实例
	 * @return SessionHolder
	 */
	public SessionHolder getInstance() {
		if (instance != null) {
			return instance;
		}else {
			instance = new SessionHolder();
			return instance;
		}
	}

	/**
	 * 获取通道状态
	 * @return State2 OPEN_STATE = 0;CLOSE_STATE  = 1;
	 */
	public static State2 getState() {
		return state;
	}

	/**
	 * 打开通道
	 * @param channelKey 
	 */
	public static void open(String channelKey){
		state = State2.OPEN_STATE;
		SessionHolder.channelKey=channelKey;
	}
	
	/**
	 * 关闭通道
	 */
	public static void close(){
		state = State2.CLOSE_STATE;
		channelKey=null;
	}
	
	/**
	 * 获取通道key唯一值
	 * @return channelKey 通道唯一key open->xxx close->null
	 */
	public static String getChannelKey() {
		return channelKey;
	}

	/**
	 * 通道状态枚举类
	 */
	public enum State2 {
		OPEN_STATE, CLOSE_STATE, 
	}

	

}
