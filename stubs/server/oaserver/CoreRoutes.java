/*
 * OA server stand-in: the core area's paths.
 */
package oaserver;

class CoreRoutes {

    static void register(final OaServer server) {
    }
}
