/*
 * Shared constants for the band features: preference file and key names, eight-character status
 * strings, service-type codes, request codes paired with server URLs, handler message codes and
 * error codes. Interface fields are implicitly public, static and final, so every entry is a
 * constant that callers read directly from the interface.
 */
package cn.brinevio.oa.app.band.util;

public interface Constant {

  String DEBUG_TAG = "YJT_BLE";

  String NAME = "name";

  String MAC = "mac";

  String MANUFACTURER = "manufacturer";

  String VERSION = "version";

  String SER_NUM = "serNum";

  String TYPE = "type";

  /**
   * Status values are eight-character strings compared as text, and the PERSONAL, LOSS_REPORT and
   * SYNC statuses below use the same width.
   */
  public static final String SUCCESS_STATUS = "00000000";
  public static final String FAIL_STATUS = "00000001";

  // 服务类型
  String TYPE_NAME = "typeName";

  // 创建个人化数据下载通道
  public static final int REQ_SERVICE_PERSO = 0x01;

  // 创建非个人化数据下载通道
  public static final int REQ_SERVICE_UNPERSO = 0x02;

  // 创建个人化数据状态同步通道
  public static final int REQ_SERVICE_APP_STATE_SYNC = 0x03;

  // 创建个人化数据申请通道
  public static final int REQ_SERVICE_PERSO_AUTH = 0x04;

  // 创建非个人化数据申请通道
  public static final int REQ_SERVICE_UNPERSO_AUTH = 0x05;

  // 创建更新用户信息通道
  public static final int REQ_SERVICE_UPDATE_STATE = 0x06;

  // 请求头信息
  String REQ_HEADER_INFO_JSON_STR = "reqHeaderInfo";

  // 设备身份认证请求
  public static final int DEVICE_AUTH = 0x7D1;

  // 设备身份认证URL
  public static final String DEVICE_AUTH_ACTION = Constant.YJT_URL + "/blueUser/deviceBind";

  // 设备查询请求
  public static final int DEVICE_QUERY = 0x3E9;

  // 设备查询URL
  public static final String DEVICE_QUERY_ACTION = Constant.YJT_URL + "/blueUser/deviceQuery";

  // 申请数据请求
  public static final int DEVICE_APPLY_PERSONAL_DATA = 0xBB9;

  // 申请个人化数据URL
  public static final String DEVICE_APPLY_PERSONAL_DATA_ACTION = Constant.YJT_URL + "/blueUser/devicePerso";

  // 数据返回结果请求
  public static final int DEVICE_CARD_RES_RESULT = 0xBBA;

  /**
   * Like the other action URLs, this one is built from YJT_URL. The forward reference compiles
   * because YJT_URL is a compile-time constant. Changing YJT_URL moves all four endpoints
   * together.
   */
  public static final String DEVICE_CARD_RED_RESULT_ACTION = Constant.YJT_URL + "/blueUser/deviceApduResult";

  String SHARKEY_APP_ACTION = "com.garbebex.sharkeyII";

  //成功
  int CONNECT_SUCCESS = 0x18;

  int START_SCAN = 0x0B;

  /**
   * Error codes in this interface are negative, while the success, progress and unit codes are
   * zero or positive.
   */
  int DEVICE_NOT_CONNECT_ERROR = -0X02;

  int PAIR_FAIL_ERROR = -0X6A;

  int TIME_OUT_ERROR = -0X6B;

  long WAIT_TIMES = 10000;

  int SERVICE_DATA_ERROR = -0X03;

  int UNKNOW_ERROR = -0X0A;

  int START_CONNECT_SHARKEY = 0x0D;

  String APDU_INDEX = "apduIndex";

  String FULIYE = "FULIYE";

  String HENGBAO = "HENGBAO";

  String FENVETIX = "FENVETIX";

  String WATCHDATA = "WATCHDATA";

  /**
   * The base address for the four action URLs declared above.
   */
  String YJT_URL = "https://www.office-portal.example/portal";

  // 本地缓存索引
  String LOCAL_CACHE_INFO = "LocalCacheInfo";

  String YJT_SC_URL = "http://www.office-portal.example:9090/portal";

  String TEST_URL = "http://203.0.113.20:9191/sptsm-business";

  String YJT_TEST_URL = "http://test.office-portal.example:9090/portal";

  String BASE_URL = "http://203.0.113.10:9090/sptsm-business";

  int ERROR = -100;

  int FINISH = 20;

  int DATA_NULL_ERROR = -1;

  /**
   * Not the same as Error.CONNECT_ERROR, which is -7, so the two cannot be swapped.
   */
  int CONNECT_ERROR = -101;

  int SEQUENCE_ID_NULL_ERROR = -4;

  int SEQUENCE_ID_NOT_MATCH_ERROR = -5;

  int PAIR_SUCCESS = 0x16;

  int UNIT_YUAN_DEFAULT = 0x01;

  int UNIT_TIMES_DEFAULT = 0x02;

  int UNIT_TOSET = 0x00;

  int UNIT_YUAN = 0x03;

  int UNIT_TIMES = 0x04;

  int UPDATE_PROGRESS_DIALOG = 0x0C;

  int UPDATE_PROGRESS_BAR = 0x0E;

  int UPDATE_PROGRESS_BAR_TEXT = 0x0F;

  int UPDATE_USER_STATE_SUCCESS = 0x17;

  int PERSONAL_SUCCESS = 0x15;

  /**
   * Keys that CommonTools.getSequenceID uses in LOCAL_CACHE_INFO: TIMES holds the counter, and
   * this one holds the last ID produced.
   */
  String LAST_SEQUANCE_ID = "lastSequanceID";

  String TIMES = "times";

  String AID = "D1560000401000300000000200000000";

  // 个人化成功通知服务器
  public static final String PERSONAL_SUCCESS_STATUS = "02000000";

  public static final String PERSONAL_FAIL_STATUS = "02000001";

  public static final String LOSS_REPORT_STATUS = "00000011";

  // 同步个人化状态
  public static final String SYNC_SUCCESS_STATUS = "02000003";

  // 设备信息缓存表
  public static final String DEVICE_INFO_TABLE = "BandDevice";
}
