package com.zbar.lib.image;

/**
 * 从一帧亮度数据中截取一块，转为可生成 Bitmap 的 ARGB 灰度像素
 */
public class PixelFrame {
	private final byte[] data;
	private final int dataWidth;
	private final int left;
	private final int top;
	private final int width;
	private final int height;
	private final boolean reverseHorizontal;

	public PixelFrame(byte[] data, int dataWidth, int dataHeight, int left, int top, int width, int height,
			boolean reverseHorizontal) {
		if (left + width > dataWidth || top + height > dataHeight) {
			throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
		}
		this.data = data;
		this.dataWidth = dataWidth;
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
		this.reverseHorizontal = reverseHorizontal;
	}

	public int[] getPixels() {
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			int row = (top + y) * dataWidth + left;
			for (int x = 0; x < width; x++) {
				int column = reverseHorizontal ? width - 1 - x : x;
				int grey = data[row + column] & 0xff;
				pixels[y * width + x] = 0xFF000000 | (grey * 0x00010101);
			}
		}
		return pixels;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
