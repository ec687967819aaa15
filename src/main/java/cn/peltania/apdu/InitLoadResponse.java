/*
 * Splits the 16-byte initialize-load reply into fixed fields and gives out copies of them through
 * the getters, so callers cannot change the stored arrays.
 */
package cn.peltania.apdu;

import java.nio.ByteBuffer;

/**
 * 初始化加载命令的响应数据
 *
 */
public class InitLoadResponse {
	private byte[] reserved;
	private byte[] counter;
	private byte keyVersion;
	private byte algorithm;
	private byte[] cardChallenge;
	private byte[] mac;
	public InitLoadResponse(byte[] res) {
		reserved = new byte[4];
		counter = new byte[2];
		cardChallenge = new byte[4];
		mac = new byte[4];
		
		// The order is 4 bytes, 2 counter bytes, key version, algorithm, 4 challenge and 4 MAC
		// bytes; fewer than 16 bytes throws BufferUnderflowException.
		ByteBuffer rs = ByteBuffer.wrap(res);
		rs.get(reserved, 0, 4);
		rs.get(counter, 0, 2);
		keyVersion = rs.get();
		algorithm = rs.get();
		rs.get(cardChallenge, 0, 4);
		rs.get(mac, 0, 4);
	}
	
	public byte[] getRandomNumber() {
		// Returns a copy of the first four reply bytes, the ones stored in reserved.
		byte[] random = new byte[4];
		System.arraycopy(reserved, 0, random, 0, reserved.length);
		return random;
	}
	
	public byte[] getCounter() {
		byte[] cnt = new byte[2];
		System.arraycopy(counter, 0, cnt, 0, counter.length);
		return cnt;
	}
	
	public byte[] getCardChallenge() {
		byte[] cha = new byte[4];
		System.arraycopy(cardChallenge, 0, cha, 0, cardChallenge.length);
		return cha;
	}

	public byte[] getMac() {
		byte[] m = new byte[4];
		System.arraycopy(mac, 0, m, 0, mac.length);
		return m;
	}
}
