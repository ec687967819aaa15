/*
 * OA server stand-in: the band area's paths.
 */
package oaserver;

class BandRoutes {

    static void register(final OaServer server) {
    }
}
