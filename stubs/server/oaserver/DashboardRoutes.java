/*
 * OA server stand-in: the dashboard area's paths.
 */
package oaserver;

class DashboardRoutes {

    static void register(final OaServer server) {
    }
}
