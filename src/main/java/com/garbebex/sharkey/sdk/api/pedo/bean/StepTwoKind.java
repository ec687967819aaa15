/*
 * Splits a pedometer record into walking and running steps, computes distance and calories for
 * each, then rolls them into the totals held by StepBase. Callers set the walk and run step
 * counts, and optionally the times, then call calcDistanceAndKCal; the distance and calorie
 * getters return zeros until that call. The running stride is 1.5 times the height-based common
 * stride, and calories come from StepBase.calcKcal applied to each distance.
 */
package com.garbebex.sharkey.sdk.api.pedo.bean;

public class StepTwoKind extends StepBase {

	/**
	 * 散步的步数
	 */
	private int walkStepNum;
	
	/**
	 * 散步的时长(分钟)
	 */
	private int walkStepTime;
	
	/**
	 * 散步的距离(千米)
	 */
	private float walkStepDistance;
	
	/**
	 * 散步消耗的卡路里
	 */
	private int walkStepKCal;
	
	/**
	 * 跑步的步数
	 */
	private int runStepNum;
	
	/**
	 * 跑步的时长(分钟)
	 */
	private int runStepTime;
	
	/**
	 * 跑步的距离(千米)
	 */
	private float runStepDistance;
	
	/**
	 * 跑步消耗的卡路里
	 */
	private int runStepKCal;
	
	/**
	 * 构造函数
	 * @param userHeight 用户身高，单位：CM
	 * @param userWeight 用户体重，单位：KG
	 */
	public StepTwoKind(int userHeight, int userWeight) {
		super(userHeight, userWeight);
	}
	
	/**
	 * 得到散步步数
	 * @return 散步步数
	 */
	public int getWalkStepNum() {
		return walkStepNum;
	}

	/**
	 * 设置散步步数
	 * @param walkStepNum 散步步数
	 */
	public void setWalkStepNum(int walkStepNum) {
		this.walkStepNum = walkStepNum;
	}

	/**
	 * 得到散步时长
	 * @return 散步时长，单位：分钟
	 */
	public int getWalkStepTime() {
		return walkStepTime;
	}

	/**
	 * 设置散步时长
	 * @param walkStepTime 散步时长，单位：分钟
	 */
	public void setWalkStepTime(int walkStepTime) {
		this.walkStepTime = walkStepTime;
	}

	/**
	 * 得到散步消耗卡路里
	 * @return 散步消耗卡路里，单位：千卡
	 */
	public int getWalkStepKCal() {
		return walkStepKCal;
	}


	/**
	 * 得到跑步步数
	 * @return 跑步步数
	 */
	public int getRunStepNum() {
		return runStepNum;
	}

	/**
	 * 设置跑步步数
	 * @param runStepNum 跑步步数
	 */
	public void setRunStepNum(int runStepNum) {
		this.runStepNum = runStepNum;
	}

	/**
	 * 得到跑步时长
	 * @return 跑步时长，单位：分钟
	 */
	public int getRunStepTime() {
		return runStepTime;
	}

	/**
	 * 设置跑步时长
	 * @param runStepTime 跑步时长，单位：分钟
	 */
	public void setRunStepTime(int runStepTime) {
		this.runStepTime = runStepTime;
	}

	/**
	 * 得到跑步消耗卡路里
	 * @return 跑步消耗卡路里，单位：千卡
	 */
	public int getRunStepKCal() {
		return runStepKCal;
	}

	
	/**
	 * 得到散步距离
	 * @return
	 */
	public float getWalkStepDistance() {
		return walkStepDistance;
	}

	/**
	 * 得到跑步距离
	 * @return 跑步距离
	 */
	public float getRunStepDistance() {
		return runStepDistance;
	}
	
	@Override
	public void calcDistanceAndKCal() {
		// Overwrites any total step count or time set on the base directly, so after this call the
		// base totals equal the two parts.
		setStepNumAll(walkStepNum + runStepNum);
		setStepTime(walkStepTime + runStepTime);
		if (userWeight == 0 && userHeight == 0){
			walkStepDistance = 0;
			runStepDistance = 0;
			walkStepKCal = 0;
			runStepKCal = 0;

		}else{
			if (userHeight == 0){
				walkStepDistance = 0;
				runStepDistance = 0;
			}else{
				float stepLen = getCommonStepLen();
				// Example: height 170 cm gives a stride of 170 × 0.1 × 2.8 = 47.6 cm; 1000 walk
				// steps count as 1500 strides, which is 0.714 km, rounded to 0.7.
				walkStepDistance = calcDistance(stepLen, walkStepNum);
				runStepDistance = calcDistance(stepLen * RUN_WALK_STEP_RATIO, runStepNum);
			}
			if (userWeight == 0){
				walkStepKCal = 0;
				runStepKCal = 0;
			}else{
				// Calories use the already rounded distance, so 0.7 km at 60 kg gives 60 × 0.7 ×
				// 1.036 × 0.75 ≈ 32.6, truncated to 32.
				float walkKCal = calcKcal(walkStepDistance);
				walkStepKCal = (int)walkKCal;
				float runKCal = calcKcal(runStepDistance);
				runStepKCal = (int)runKCal;
			}
		}
		// Each part was already rounded, but adding floats can bring back extra digits, so the
		// total is rounded to one decimal again.
		setStepDistance(Math.round((walkStepDistance + runStepDistance) * 10) / 10f);
		// This is a sum of truncated parts, so it can be up to 1 lower than truncating the summed
		// calories.
		setkCalStep(walkStepKCal + runStepKCal);
	}

	public void setWalkStepDistance(float walkStepDistance) {
		this.walkStepDistance = walkStepDistance;
	}

	public void setWalkStepKCal(int walkStepKCal) {
		this.walkStepKCal = walkStepKCal;
	}

	public void setRunStepDistance(float runStepDistance) {
		this.runStepDistance = runStepDistance;
	}

	public void setRunStepKCal(int runStepKCal) {
		this.runStepKCal = runStepKCal;
	}
}
