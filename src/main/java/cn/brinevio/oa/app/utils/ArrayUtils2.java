/*
 * Converts between boxed and primitive long arrays, lists and string arrays; the list-based
 * methods return empty results for null input, while toPrimitiveLongArray returns null.
 */
package cn.brinevio.oa.app.utils;

import java.util.ArrayList;
import java.util.List;

public class ArrayUtils2 {

	public static long[] toPrimitiveLongArray(Long[] value) {
		if (value == null) return null;
		
		long[] array = new long[value.length];
		for(int i = 0; i < value.length; i++){
			// Auto-unboxing throws NullPointerException if any element is null.
			array[i] = value[i];
		}
		return array;
	}
	
	public static long[] listToLongArray(List<Long> value) {
		if (null==value) return new long[0];
		return toPrimitiveLongArray(value.toArray(new Long[value.size()]));
	}

	public static String[] toStringArray(List<String> value){
		if (null==value) return new String[0];
		return value.toArray(new String[value.size()]);
	}

	/**
	 * 将long类型的数组转成list
	 */
	public static List<Long> toLongList(long[] value) {
		List<Long> list = new ArrayList<Long>();

		if (value != null) {
			for (int i = 0; i < value.length; i++) {
				list.add(value[i]);
			}
		}
		return list;
	}
}
