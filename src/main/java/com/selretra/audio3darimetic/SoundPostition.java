package com.selretra.audio3darimetic;

/**
 * 
 * 用于标示声音的3D模型
 * 
 */
public class SoundPostition {
	private float radius;
	private float theta;
	private float phi;
	/**
	 * time and model stay 0 unless the five-argument constructor or their setters set them.
	 */
	private int time;
	private int model;
	/**
	 * 构造角度为0的3D语音模型
	 */
	public SoundPostition() {
		radius = 0;
		theta = 0;
		phi = 0;
	}

	/**
	 * 构造相应距离和角度的矢量模型
	 * 
	 * @param radius
	 *            与听者的距离
	 * @param theta
	 *            左右角度
	 * @param phi
	 *            俯仰角度
	 */
	public SoundPostition(float radius, float theta, float phi) {
		this.radius = radius;
		this.theta = theta;
		this.phi = phi;
	}

	/**
	 * Unlike the setters, the constructors store theta and phi as given, without wrapping or
	 * clamping.
	 */
	public SoundPostition(int time, float radius, float theta, float phi, int model) {
		this.time = time;
		this.radius = radius;
		this.theta = theta;
		this.phi = phi;
		this.model = model;
	}
	
	/**
	 * 设置时间
	 * @param time
	 */
	public void setTime(int time) {
		this.time = time;
	}
	/**
	 * 获得时间
	 * @return
	 */
	public int getTime() {
		return time;
	}
	
	
	/**
	 * 设置距离
	 * 
	 * @param radius
	 */
	public void setRadius(float radius) {
		this.radius = radius;
	}

	/**
	 * 获得距离
	 * 
	 * @return
	 */
	public float getRadius() {
		return this.radius;
	}

	/**
	 * 设置角度
	 * 
	 * @param theta
	 */
	public void setTheta(float theta) {
		
		// 调整角度，保证角度为大于0的角度
		while (theta < 0) {
			theta += 360;
		}
		// Together with the loop above, -30 becomes 330 and 725 becomes 5; exactly 360 is left as
		// 360.
		while (theta > 360) {
			theta -= 360;
		}
		this.theta = theta;
	}

	/**
	 * 获得角度
	 * 
	 * @return
	 */
	public float getTheta() {
		return this.theta;
	}

	/**
	 * 设置角度
	 * 
	 * @param phi
	 */
	public void setPhi(float phi) {
		
		if(phi>90)
			phi = 90;
		if(phi<-40)
			phi = -40;
		
		this.phi = phi;
	}

	/**
	 * 获得角度
	 * 
	 * @return
	 */
	public float getPhi() {
		return this.phi;
	}

	
	public void setModel(int model) {
		this.model = model;
	}
	
	public int getModel(){
		return this.model;
	}
}
