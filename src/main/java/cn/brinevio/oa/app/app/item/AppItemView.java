/*
 * Base for app list rows. It holds the context, app info, bound position, recycled view, parent
 * and an AppAction controller. Callers set up the row with bind or attach, create the controller
 * with initController, then call createView, which subclasses override to inflate or reuse their
 * layout.
 */
package cn.brinevio.oa.app.app.item;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brinevio.oa.app.app.action.AppAction;
import cn.brinevio.oa.app.app.action.AppActionFactory;
import cn.brinevio.oa.app.beans.AppInfo;

public class AppItemView {

	protected Context context;
    protected ViewGroup parent;
    protected AppInfo info;
    protected int position;
    protected View view;
    protected Bundle savedState;
    protected AppAction controller;
	protected LayoutInflater inflater;

	public AppItemView(Context context, AppInfo info) {
		this.context = context;
		this.info = info;
		// The inflater comes from the context by default; attach replaces it with the one the
		// caller supplies.
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * @param view The item view,previous Item view
	 */
	public AppItemView bind(int position, View view, ViewGroup parent) {
		// view may be null, which tells subclasses to inflate a new row. The method returns this
		// so calls can be chained.
		this.position = position;
		this.view = view;
		this.parent = parent;
		return this;
	}

	/**
	 * @param savedState 当前item的状态值
	 */
	public void attach(LayoutInflater inflater, ViewGroup parent, Bundle savedState) {
		this.inflater = inflater;
		this.parent = parent;
		this.savedState = savedState;
	}

	/**
	 * 创建视图
	 */
	public View createView() {
		// The base class builds no view; only subclasses return one.
		return null;
	}
	
	public AppItemView initController(int position, int actionType){
		// The controller gets its own position and action type, which need not match the position
		// stored by bind; AppDetailsFragment passes Integer.MAX_VALUE here.
		controller = AppActionFactory.create(context, info, position, actionType);
		return this;
	}
}
