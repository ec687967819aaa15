/*
 * Error codes delivered through ScanListener.onError. Each pairs a numeric code with a Chinese
 * message, with SUCCESS using 0 and ERR_UNKNOWN using -1.
 */
package cn.dorrenex;

public enum ErrorCode {
    ERR_ANDROID_BELOW_43(1, "Android版本低于4.3"), ERR_BLUETOOTH_BELOW_4(2, "蓝牙版本低于4.0"),
    ERR_BLUETOOTH_CLOSED(3, "蓝牙处于关闭状态"), ERR_PHONE_NET_CLOSED(4, "网络处于关闭状态"),
    ERR_SCAN_TIMEOUT(5, "iBeacon扫描超时"), ERR_NET_TIMEOUT(6, "网络连接超时"), ERR_SCAN_FAILED(7, "iBeacon扫描失败"), ERR_UNKNOWN(-1, "未知错误"),SUCCESS(0, "成功");

    private int code;
    private String message;

    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
