/*
 * OA server stand-in: the attendance area's paths.
 */
package oaserver;

class AttendanceRoutes {

    static void register(final OaServer server) {
    }
}
