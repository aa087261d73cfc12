package com.dravora.yunji.MagicPen;

/**
 * 设置
 * 
 */

public class Config {

	/**
	 * True if autofocus should be enabled if available.
	 */
	public static final boolean AOTO_FOCUS = true;

	/**
	 * True if a beep sound should be played if decode/scanning is complete.
	 */
	public static final boolean KEY_PLAY_BEEP = false;

	/**
	 * True if a vibrate effect should be played if decode/scanning is complete.
	 */
	public static final boolean KEY_VIBRATE = true;

	/**
	 * True if the camera light should be on for decode/scanning.
	 */
	public static boolean KEY_FRONT_LIGHT = false;

	/**
	 * True if 1D barcodes (UPC, EAN, Code 39, Code 128) should be decoded.
	 */
	public static final boolean KEY_DECODE_1D = false;

	/**
	 * True if QR codes should be decoded.
	 */
	public static final boolean KEY_DECODE_QR = false;

	/**
	 * True if Data Matrix codes should be decoded.
	 */
	public static final boolean KEY_DECODE_DATA_MATRIX = false;

	/**
	 * True to disable continuous focus mode.
	 */
	public static final boolean KEY_DISABLE_CONTINUOUS_FOCUS = true;


}
