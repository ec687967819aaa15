package com.garbebex.sharkey.sdk.api.pedo.bean;

import java.util.Date;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Derives distance from height and calories from weight. Set the steps first, then call
 * calcDistanceAndKCal; until then distance and calories read 0.
 */
public class StepBase {

	private static final Logger LOGGER = LoggerFactory.getLogger(StepBase.class.getSimpleName());
	
	/**
	 * Together with STEP_RATIO this gives a step length of 0.28 × height in cm, e.g. 170 cm → 47.6
	 * cm.
	 */
	protected static final float DEFAULT_STEP_LEN_WEIGHT	= 28f / 10f;	//步长系数
	protected static final float DEFAULT_WALK_WEIGHT		= 4f / 5f;		//慢走的步幅加权系数
	protected static final float STEP_RATIO 				= 1f / 10f;		//步长与身高的系数
	protected static final float DEFAULT_KCAL_WEIGHT		= 3f / 4f;		//卡路里系数
	protected static final float RUN_WALK_STEP_RATIO	 	= 3f / 2f;		//跑步与走路步幅的比值
	/**
	 * calcStepTime does not read these two; it uses the literal 6.6 (9 × 0.2 + 6 × 0.8). Changing
	 * them does not change the time.
	 */
	protected static final float RUN_SPEED					= 9f;			//跑步速度(千米/小时)
	protected static final float WALK_SPEED					= 6f;			//走路速度(千米/小时)
	
	/**
	 * 用户身高
	 */
	protected int userHeight;
	
	/**
	 * 用户体重
	 */
	protected int userWeight;
	
	/**
	 * 计步总数
	 */
	private int stepNumAll;
	
	/**
	 * 计步记录日期
	 */
	private Date stepDate;
	
	/**
	 * 计步总时长(分钟)
	 */
	private int stepTime;
	
	/**
	 * 计步总距离(千米)
	 */
	private float stepDistance;
	
	/**
	 * 计步总卡路里
	 */
	private int kCalStep;
	
	private boolean sportInfoSet;
	
	//没有步数标识
	public static final int NO_ALL_STEP = -1000;
	/**
	 * 构造函数 
	 * @param userHeight 身高，单位cm
	 * @param userWeight 体重，单位kg
	 */
	public StepBase(int userHeight, int userWeight){
		this.userHeight = userHeight;
		this.userWeight = userWeight;
	}
	
	/**
	 * 得到计步步数
	 * @return 计步步数
	 */
	public int getStepNumAll() {
		return stepNumAll;
	}
	
	/**
	 * 设置计步步数
	 * @param stepNumAll 计步步数
	 */
	public void setStepNumAll(int stepNumAll){
		this.stepNumAll = stepNumAll;
	}
	
	/**
	 * 得到计步记录日期
	 * @return 计步记录日期
	 */
	public Date getStepDate(){
		return stepDate;
	}
	
	/**
	 * 设置计步记录日期
	 * @param stepDate 计步记录日期
	 */
	public void setStepDate(Date stepDate){
		this.stepDate = stepDate;
	}
	
	/**
	 * 得到计步总时长
	 * @return 计步总时长，单位：分钟
	 */
	public int getStepTime() {
		return stepTime;
	}
	
	/**
	 * 设置计步总时长
	 * @param stepTime 计步总时长，单位：分钟
	 */
	public void setStepTime(int stepTime){
		this.stepTime = stepTime;
	}
	
	/**
	 * 得到总计步距离
	 * @return 总计步距离， 单位：千米
	 */
	public float getStepDistance() {
		return stepDistance;
	}
	
	/**
	 * 设置总计步距离
	 * @param stepDistance 总计步距离， 单位：千米
	 */
	public void setStepDistance(float stepDistance){
		this.stepDistance = stepDistance;
	}
	
	/**
	 * 得到总计步卡路里长度
	 * @return 总计步卡路里
	 */
	public int getkCalStep() {
		return kCalStep;
	}
	
	/**
	 * 设置总计步卡路里长度
	 * @param kCalStep 总计步卡路里
	 */
	public void setkCalStep(int kCalStep){
		this.kCalStep = kCalStep;
	}
	
	/**
	 * 计算距离
	 * @param stepLen 步长，单位：厘米
	 * @param stepNum 步数
	 * @return 距离，单位：千米
	 */
	protected float calcDistance(float stepLen, int stepNum) {
		return calcTheDistance(stepLen, stepNum);
	}
	
	/**
	 * 计算距离
	 * @param stepLen 步长，单位：厘米
	 * @param stepNum 步数
	 * @return 距离，单位：千米，保留一位小数
	 */
	private static float calcTheDistance(float stepLen, int stepNum) {
		float distance;
		//每两步按三个步长累计
		if ((stepNum % 2) == 0) {
			// Dividing by 100000 turns cm into km. The int division runs first: 10000 steps at
			// 52.36 cm → 5000 × 3 × 52.36 = 785400 cm → 7.854 km.
			distance = stepNum / 2 * 3 * stepLen / 100000f;
		}else{
			// An odd step count adds one extra step length to the pairs.
			distance = (stepNum / 2 * 3 + 1) * stepLen / 100000f;
		}
		// Rounds half up to one decimal place: 7.854 → 7.9.
		distance = Math.round(distance * 10) / 10f;
		LOGGER.debug("distance is :{}", distance);
		return distance;
	}
	
	/**
	 * 计算卡路里
	 * @param distance 距离，单位：千米
	 * @return
	 */
	protected float calcKcal(float distance){
		return calcKcal(distance, userWeight);
	}
	
	/**
	 * 计算卡路里
	 * @param distance 距离，单位：千米
	 * @param weight 体重，单位：KG
	 * @return
	 */
	public static float calcKcal(float distance, int weight){
		float heatkcal = 1.036f;
		// Example: 60 kg over 7.9 km → 60 × 7.9 × 1.036 × 0.75 ≈ 368.3. Callers cast this to int,
		// giving 368.
		return weight * distance * heatkcal * DEFAULT_KCAL_WEIGHT;
	}
	
	/**
	 * 计算一般情况下的步长
	 * @return 步长
	 */
	protected float getCommonStepLen(){
		return getCommonStepLen(userHeight);
	}
	
	/**
	 * 计算一般情况下的步长
	 * @param userHeight 身高，单位：cm
	 * @return
	 */
	private static float getCommonStepLen(int userHeight){
		float stepLen = userHeight * STEP_RATIO * DEFAULT_STEP_LEN_WEIGHT;
		return stepLen;
	}
	
	/**
	 * 根据步数，计算距离和卡路里
	 */
	public void calcDistanceAndKCal(){
		// Height 0 zeroes only the distance and weight 0 zeroes only the calories. When both are
		// 0, both results are 0.
		if (userWeight == 0 && userHeight == 0){
			stepDistance = 0;
			kCalStep = 0;
		}else{
			if (userHeight == 0){
				stepDistance = 0;
			}else{
				// The weighted length is 1.5 × 0.2 + 0.8 = 1.1 × stepLen, e.g. 47.6 cm → 52.36 cm.
				float stepLen = getCommonStepLen();
				LOGGER.debug("stepLen:{}", stepLen);
				//按慢走与跑步步幅加权得到平均步长
				stepDistance = calcDistance(stepLen * RUN_WALK_STEP_RATIO * (1 - DEFAULT_WALK_WEIGHT) + DEFAULT_WALK_WEIGHT * stepLen, stepNumAll);
			}
			// Must run after the distance step, because calories come from the already rounded
			// stepDistance.
			if (userWeight == 0){
				kCalStep = 0;
			}else{
				kCalStep = (int)calcKcal(stepDistance);
			}
		}
	}
	
	/**
	 * 转换日期格式
	 * @param pattern 格式："yyyy/MM/dd"
	 * @return 符合格式的字符串
	 */
	public String getDateFormat(String pattern){
		return getDateFormat(this.stepDate, pattern);
	}
	
	/**
	 * 转换日期格式
	 * @param date 原始日期
	 * @param pattern 格式："yyyy/MM/dd"
	 * @return 符合格式的字符串
	 */
	private static String getDateFormat(Date date, String pattern){
		return DateFormatUtils.format(date, pattern);
	}
	
	/**
	 * 计算距离
	 * @param userHeight 用户身高，单位：CM
	 * @param stepNum 步数
	 * @return 距离：单位：千米
	 */
	public static float calcDistance(int userHeight, int stepNum){
		// Same weighting as calcDistanceAndKCal. A height of 0 gives 0 km here by itself.
		float stepLen = getCommonStepLen(userHeight);
		return calcTheDistance(stepLen * RUN_WALK_STEP_RATIO * (1 - DEFAULT_WALK_WEIGHT) 
				+ DEFAULT_WALK_WEIGHT * stepLen, stepNum);
	}
	
	/**
	 * 计算运动时间
	 * @param distance 距离， 单位：千米
	 * @return 时间，单位：分钟
	 */
	public static int calcStepTime(float distance){
		//走路与跑步的加权平均速度(千米/小时)
		int time = (int) (distance / 6.6000004f * 60);
		// Example: 3.3 km → 30 minutes. Parts of a minute are dropped.
		return time;
	}

	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	public boolean isSportInfoSet() {
		return sportInfoSet;
	}

	public void setSportInfoSet(boolean sportInfoSet) {
		this.sportInfoSet = sportInfoSet;
	}
}
