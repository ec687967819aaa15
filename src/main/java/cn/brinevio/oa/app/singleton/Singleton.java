/*
 * Holds one eagerly created instance returned by getInstance, while the private constructor blocks
 * others.
 */
package cn.brinevio.oa.app.singleton;

public class Singleton {

    private static Singleton instance = new Singleton();

    private Singleton() {
    }

    public static Singleton getInstance() {
        return instance;
    }

}
