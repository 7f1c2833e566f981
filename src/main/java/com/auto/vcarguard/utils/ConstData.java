/*
 * Holds constants shared across the app: Chinese UI messages, string keys, single-letter codes,
 * unit labels, query prefixes, a server base address, and a city table split into two
 * index-aligned arrays.
 */
package com.auto.vcarguard.utils;

public class ConstData {
	/**
	 * Messages giving car-wash advice and the rain outlook for the next two days.
	 */
	public static final String NOT_WASHING = "不适宜洗车";
	public static final String WASHING = "适宜洗车";
	public static final String NOT_RAIN = "未来两天持续无雨";
	public static final String RAIN = "未来两天天气不佳";
	public static final int MAX_LENGTH = 15;
	/**
	 * Snake-case string keys, whose values are lowercase names rather than display text.
	 */
	public static final String ESTIMATE_MAINTENANCE_DATE = "estimate_maintenance_date";
	public static final String HISTORY_TOTAL = "history_total";
	/**
	 * The text of the share message, with the label and subject for the share action below it.
	 */
	public static final String CONTENT = "我正在使用一个手机软件，能自动查询违章、常见故障应对、保养车辆建议、记录爱车费用等，用户体验很好，推荐给你  http://www.app.example/";
	public static final String SHARE = "分享";
	public static final String SHARE_SUBJECT = "分享车之友";
	public static final String WELCOME = "感谢您对我们的支持";
	public static final String PUBLISH = "版本:";
	public static final String MONTH_ADD_OIL = "month_add_oil";
	public static final String OIL_CONSUMPTION = "oil_consumption";
	public static final String MONTH_INSURANCE = "month_insurance";
	public static final String MONTH_ROAD_FEE = "month_road_fee";
	public static final String MONTH_STOP_FEE = "month_stop_fee";
	public static final String FLAG = "flag";
	public static final String MONTH = "month";
	public static final String TIMES = "times";
	public static final String NEXT_MAINTENANCE_MILE = "next_maintenance_mile";
	public static final String PRE_MAINTENANCE_MILE = "previous_maintenance_mile";
	public static final String LAST_MAINTENANCE_DATE = "last_maintenance_date";
	public static final String RESOURCES = "resources";
	public static final String RESOURCE = "resource";
	/**
	 * Confirmation prompts for delete, save and update.
	 */
	public static final String IS_DELETE = "确定删除?";
	public static final String IS_SAVE = "确定保存?";
	public static final String IS_UPDATE = "确定更新?";
	public static final String NAME = "name";
	/**
	 * Single-letter codes held under the names INSURANCE, OIL, ROAD and STOP. Each value is
	 * distinct, so comparing them tells the four apart.
	 */
	public static final String INSURANCE = "i";
	public static final String KONZHI = "控制";
	/**
	 * Unit labels for kilometres, yuan and litres.
	 */
	public static final String MILE = "公里";
	public static final String OIL = "o";
	public static final String ROAD = "r";
	public static final String MONEY = "元";
	public static final String STOP = "s";
	public static final String SHEN = "升";
	/**
	 * Both prefixes end at the weather parameter. They differ in the hl value, and the second one
	 * already ends with three commas.
	 */
	public static final String queryString_intput = "http://www.google.com/ig/api?hl=zh_cn&weather=";
	public static final String queryString = "http://www.google.com/ig/api?hl=zh-cn&weather=,,,";
	/**
	 * Paired with city by index: both arrays hold 37 entries, so cityCode[i] belongs to city[i],
	 * and index 0 goes with 北京. Each entry is two comma-separated integers. Keep the two arrays in
	 * the same order when adding or removing a city.
	 */
	public static final String[] cityCode = { "39930000,116279998",
		"31399999,121470001", "39099998,117169998", "29520000,106480003",
		"39669998,118150001", "38029998,114419998", "38900001,121629997",
		"45750000,126769996", "20030000,110349998", "43900001,125220001",
		"28229999,112870002", "30670000,104019996", "26079999,119279998",
		"23129999,113319999", "26579999,106720001", "30229999,120169998",
		"31870000,117230003", "40819999,111680000", "36680000,116980003",
		"25020000,102680000", "29657589,91132050", "36040000,103879997",
		"28600000,115919998", "32000000,118800003", "22819999,108349998",
		"36069999,120330001", "22549999,114099998", "41770000,123430000",
		"37779998,112550003", "43779998,87620002", "30620000,114129997",
		"34299999,108930000", "36619998,101769996", "24479999,118080001",
		"34279998,117150001", "38479999,106220001", "34720001,113650001" };
	public static final String[] city = { "北京", "上海", "天津", "重庆", "唐山",
		"石家庄", "大连", "哈尔滨", "海口", "长春", "长沙", "成都", "福州", "广州",
		"贵阳", "杭州", "合肥", "呼和浩特", "济南", "昆明", "拉萨", "兰州", "南昌",
		"南京", "南宁", "青岛", "深圳", "沈阳", "太原", "乌鲁木齐", "武汉", "西安",
		"西宁", "厦门", "徐州", "银川", "郑州" };
	/**
	 * Ends in a slash, so a relative path appended to it needs no leading slash.
	 */
	public static final String BASE_URL="http://server.example:8080/";
	
}
