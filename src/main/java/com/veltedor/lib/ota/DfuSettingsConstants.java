package com.veltedor.lib.ota;

/**
 * String constants are settings keys; int constants are their defaults.
 */
public interface DfuSettingsConstants {

	/**
	 * Default value for {@link #SETTINGS_MBR_SIZE}.
	 */
	public final static int SETTINGS_DEFAULT_MBR_SIZE = 0x00001000;

	/**
	 * Settings key for the number of packets.
	 */
	public final static String SETTINGS_NUMBER_OF_PACKETS = "settings_number_of_packets";

	/**
	 * Default value for {@link #SETTINGS_NUMBER_OF_PACKETS}.
	 */
	public final static int SETTINGS_NUMBER_OF_PACKETS_DEFAULT = 10;

	/**
	 * Settings key for enabling Packet Receipt Notifications.
	 */
	public final static String SETTINGS_PACKET_RECEIPT_NOTIFICATION_ENABLED = "settings_packet_receipt_notification_enabled";

	/**
	 * Settings key for the MBR size.
	 */
	public final static String SETTINGS_MBR_SIZE = "settings_mbr_size";

}
