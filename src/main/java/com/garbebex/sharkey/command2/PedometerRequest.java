package com.garbebex.sharkey.command2;

import com.garbebex.sharkey.command.SharkeyCmd;

/**
 * @ClassName: PedometerRequest
 * @Description: 计步
 * 
 */
public class PedometerRequest extends SharkeyCmd<PedometerResponse> {

	public static final int TYPE_DIRECT = 1;

    public static final int TYPE_OFFSET_224 = 2;

    public static final int TYPE_OFFSET_208 = 3;

	private int value;// 值

	private int type;// 控制指令参数添加类别

	/**
	 * @param value
	 * @param type
	 */
	public PedometerRequest(final int value, final int type) {
		setValue(value);
		setType(type);
	}

	/* (non-Javadoc)
	 * @see com.garbebex.sharkey.command.SharkeyCmd#getCmdCode()
	 */
	@Override
	public byte getCmdCode() {
		return 0x03;
	}

	/* (non-Javadoc)
	 * @see com.garbebex.sharkey.command.SharkeyCmd#buildData()
	 */
	@Override
	public byte[] buildData() {
		byte[] data;
		switch (type) {
		case TYPE_DIRECT:
			data = new byte[] { (byte) value };
			break;
        case TYPE_OFFSET_224:
            data = new byte[] { (byte) (value + 0xE0) };
            break;
        case TYPE_OFFSET_208:
            data = new byte[] { (byte) (value + 0xD0) };
            break;
		default:
			throw new IllegalArgumentException("pedo type not support!");
		}
		return data;
	}

	/* (non-Javadoc)
	 * @see com.garbebex.sharkey.command.SharkeyCmd#getResponseClass()
	 */
	@Override
	protected Class<PedometerResponse> getResponseClass() {
		return PedometerResponse.class;
	}

	/**
	 * @return the value
	 */
	public int getValue() {
		return value;
	}

	/**
	 * @param value
	 *            the value to set
	 */
	public void setValue(final int value) {
		this.value = value;
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(final int type) {
		this.type = type;
	}

}
