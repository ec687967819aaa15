/*
 * Declares PushListener, an interface with no members, so it serves only as a type.
 */
package cn.brinevio.oa.app.push;

public interface PushListener {

  
}
