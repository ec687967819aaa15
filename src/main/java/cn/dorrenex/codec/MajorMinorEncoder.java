/*
 * Declares how a major and minor string pair is turned into a two-element int array of codes.
 */
package cn.dorrenex.codec;

public interface MajorMinorEncoder {
	int[] encode(String major, String minor);
}
