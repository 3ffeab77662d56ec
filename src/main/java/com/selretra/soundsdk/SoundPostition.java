/*
 * Holds a sound position as radius, theta and phi, plus an int time and model. Only the setters
 * bound the angles, theta into 0..360 and phi into -40..90, while every constructor stores its
 * arguments unchanged.
 */
package com.selretra.soundsdk;

/**
 * 声音位置
 */

public class SoundPostition {

    private int time;
    private float radius;
    private float theta;
    private float phi;
    private int model;




    /**
     * Leaves time and model at their default of 0.
     */
    public SoundPostition() {
        this.radius = 0;
        this.theta = 0;
        this.phi = 0;
    }

    public SoundPostition(float radius, float theta, float phi) {
        this.radius = radius;
        this.theta = theta;
        this.phi = phi;
    }

    public SoundPostition(int time, float radius, float theta, float phi, int model) {
        this.time = time;
        this.radius = radius;
        this.theta = theta;
        this.phi = phi;
        this.model = model;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getTime() {
        return time;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public float getRadius() {
        return radius;
    }

    public void setTheta(float theta) {
        // Whole turns are added or removed, so -30 becomes 330 and 725 becomes 5, while 0 and 360
        // are both kept as given.
        while (theta < 0) {
            theta += 360;
        }
        while (theta > 360) {
            theta -= 360;
        }
        this.theta = theta;
    }

    public float getTheta() {
        return theta;
    }

    public void setPhi(float phi) {
        // Values above 90 are capped at 90, and those below -40 at -40.
        if(phi > 90) {
            phi = 90;
        }
        if(phi < -40) {
            phi = -40;
        }
        this.phi = phi;
    }

    public float getPhi() {
        return phi;
    }



    public void setModel(int model) {
        this.model = model;
    }

    public int getModel() {
        return model;
    }


}
