/*
 * An additional icon that also names the package it stands for.
 */
package cn.brinevio.oa.app.app.activity;

public interface AdditionalPackage extends AdditionalIcon {

    public String getPackageName();

}
