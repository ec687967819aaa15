/*
 * Whether the package is installed, as ApkInstaller reports to AppAction.
 */
package cn.brinevio.oa.app.app.action;

public enum InstallState {
    INSTALLED, UNINSTALLED
}
