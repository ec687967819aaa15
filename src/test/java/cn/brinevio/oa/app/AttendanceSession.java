package cn.brinevio.oa.app;

/**
 * Lets the attendance tests (another package) log in the way StartTest does.
 */
public final class AttendanceSession {

    private AttendanceSession() {
    }

    public static void logIn(String phone, String password) throws Exception {
        StartTest.logIn(phone, password);
    }
}
