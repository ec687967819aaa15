/*
 * Turns one pedometer record plus user height (cm) and weight (kg) into a SportsRes of distance
 * and calories. Type 2 records carry a single step total and go through StepBase, while type 1
 * records carry separate run and walk counts and go through StepTwoKind. In both branches the step
 * counts must be set before calcDistanceAndKCal, whose results are then copied out.
 */
package com.garbebex.sharkey.sdk.api.pedo;

import com.garbebex.sharkey.sdk.api.comm.bean.PedoData;
import com.garbebex.sharkey.sdk.api.pedo.bean.SportsRes;
import com.garbebex.sharkey.sdk.api.pedo.bean.StepBase;
import com.garbebex.sharkey.sdk.api.pedo.bean.StepTwoKind;

public class SharkeyPedoApiImpl implements ISharkeyPedoApi{

	/* (non-Javadoc)
	 * @see com.garbebex.sharkey.sdk.api.pedo.ISharkeyPedoApi#getSportsRes(com.garbebex.sharkey.sdk.api.comm.bean.PedoData, int, int)
	 */
	@Override
	public SportsRes getSportsRes(PedoData pedoData, int height, int weight) {
		// Zero is accepted here; the beans then report zero distance or zero calories instead of
		// failing.
		if (height < 0 || weight < 0){
			throw new IllegalArgumentException("height or weight cannot less than 0!");
		}
		//判断是运动类型(2)还是走路跑步类型(1)
		if (pedoData.getType() != 2 
				&& pedoData.getType() != 1){
			throw new IllegalArgumentException("PedoData type should be BASE_TYPE or WALK_RUN_TYPE!");
		}
		// For type 2 the run and walk fields of the result stay at their default 0.
		SportsRes sportsRes = new SportsRes();
		if (pedoData.getType() == 2){
			StepBase stepBase = new StepBase(height, weight);
			stepBase.setStepNumAll(pedoData.getAllNumData());
			stepBase.calcDistanceAndKCal();
			sportsRes.setDistance(stepBase.getStepDistance());
			sportsRes.setkCal(stepBase.getkCalStep());
		}else{
			StepTwoKind stepTwoKind = new StepTwoKind(height, weight);
			stepTwoKind.setRunStepNum(pedoData.getRunNumData());
			stepTwoKind.setWalkStepNum(pedoData.getWalkNumData());
			stepTwoKind.calcDistanceAndKCal();
			sportsRes.setDistance(stepTwoKind.getStepDistance());
			sportsRes.setkCal(stepTwoKind.getkCalStep());
			sportsRes.setDistanceRun(stepTwoKind.getRunStepDistance());
			sportsRes.setkCalRun(stepTwoKind.getRunStepKCal());
			sportsRes.setDistanceWalk(stepTwoKind.getWalkStepDistance());
			sportsRes.setkCalWalk(stepTwoKind.getWalkStepKCal());
		}
		return sportsRes;
	}

}
