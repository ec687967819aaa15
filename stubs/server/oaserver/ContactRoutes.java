/*
 * OA server stand-in: the contacts area's paths.
 */
package oaserver;

class ContactRoutes {

    static void register(final OaServer server) {
    }
}
