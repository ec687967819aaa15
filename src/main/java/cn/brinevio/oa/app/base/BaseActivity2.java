/*
 * An empty FragmentActivity subclass that adds no behavior of its own.
 */
package cn.brinevio.oa.app.base;

import android.support.v4.app.FragmentActivity;

public class BaseActivity2 extends FragmentActivity {

}
