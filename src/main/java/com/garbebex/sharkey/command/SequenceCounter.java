package com.garbebex.sharkey.command;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * @ClassName: SequenceCounter
 * @Description: 计数器
 * 
 */
public class SequenceCounter {
	
	private static final Lock LOCK = new ReentrantLock();
	
	private static final int START = 1;
	
	private static final int STEP = 2;
	
	private static final int LIMIT = 226;
	
	private static AtomicInteger counter = new AtomicInteger(START);
	
	/**
	 * @Function: SequenceCounter.nextValue
	 * @Description: 递增并获取序列号，到达上限后从2重新开始
	 * @return byte      返回类型
	 */
	public static byte nextValue(){
		LOCK.lock();
		try {
			if (!counter.compareAndSet(LIMIT, STEP)) {
				counter.incrementAndGet();
			}
			return counter.byteValue();
		} finally {
			LOCK.unlock();
		}
	}

	/**
	 * @Function: SequenceCounter.currentValue
	 * @Description: 获取当前序列号
	 * @return byte      返回类型 不递增
	 */
	public static byte currentValue() {
		byte seq = 0;
		LOCK.lock();
		try {
			seq = counter.byteValue();
		} finally {
			LOCK.unlock();
		}
		return seq;
	}
}
