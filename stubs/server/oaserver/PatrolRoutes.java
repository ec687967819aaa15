/*
 * OA server stand-in: the patrol area's paths.
 */
package oaserver;

class PatrolRoutes {

    static void register(final OaServer server) {
    }
}
