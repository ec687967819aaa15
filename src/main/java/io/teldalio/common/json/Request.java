/*
 * Empty public class under the json package, with no members.
 */
package io.teldalio.common.json;

public class Request {
}
