/*
 * Patrol hooks for the background check-in flow of BaseCheckInService: only InspectInfo items are
 * submitted, through PatrolApi, and every UI state is shown by opening PatrolActivity with a
 * numeric mode and a message.
 */
package cn.brinevio.oa.app.patrol.service;

import cn.brinevio.oa.app.beans.InspectInfo;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.checkin.service.BaseCheckInService;
import cn.brinevio.oa.app.checkin.interfaces.ICheckInType;
import cn.brinevio.oa.app.patrol.activitys.PatrolActivity;
import cn.brinevio.oa.app.patrol.api.PatrolApi;

import io.teldalio.common.http.Listener;

/**
 * <P>巡查后台打卡服务
 */
public class PatrolService extends BaseCheckInService {
	
	@Override
	protected void submit(ICheckInType checkInType,Listener<Response<ICheckInType>> listener) {
		// Other ICheckInType kinds are not submitted, and the listener is never called for them.
		if (checkInType instanceof InspectInfo) {
			PatrolApi.submit(listener, (InspectInfo) checkInType);
		}
	}
	
	/**
	 * Modes passed to PatrolActivity in this class: 1 is loading with a message, 2 is a result
	 * text taken from the response or the item, and 3 is empty with no message.
	 */
	@Override
	protected void showEmpty() {
		PatrolActivity.start(getApplicationContext(), 3,null);
	}

	@Override
	protected void showLoading(String message) {
		PatrolActivity.start(getApplicationContext(), 1,message);
	}
	
	@Override
	protected void showResponse(Response<ICheckInType> response) {
		PatrolActivity.start(getApplicationContext(),2,response.getDescription());		
	}

	@Override
	protected void showResult(ICheckInType checkInType) {
		PatrolActivity.start(getApplicationContext(),2,checkInType.getResultDesc());	
	}

}
