/*
 * Holds string constants used elsewhere as a log tag, as keys for month and day values, and as
 * action and setting names.
 */
package com.pellavel.cam.util;

public class DataType {

	// Tag for log
	public static final String Tag = "Pellavel";

	public static final String MONTH_VALUE_KEY = "monthValue";
	public static final String DATA_DAY_KEY = "dataDay";
	public static final String MONTH_ALL_KEY = "monthAll";
	public static final String DAY_ALL_KEY = "dayAll";
	
	public static final String VEDIO_VPBF = "set.vedio.vpbf";
	public static final String DELET_CAMERA = "action.delet_camera";

	public static final String UPDATE_NUM = "update.num";
	public static final String UPDATE_NUM_TOTAL = "update.num.total";
	
}
