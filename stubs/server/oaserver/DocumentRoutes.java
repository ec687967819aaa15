/*
 * OA server stand-in: the documents area's paths.
 */
package oaserver;

class DocumentRoutes {

    static void register(final OaServer server) {
    }
}
