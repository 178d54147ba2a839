/*
 * Holds the touch bookkeeping for one drag gesture; DragTouchListener writes it and animateToEdge
 * reads it. It keeps the last three positions with timestamps and derives speed, horizontal
 * direction and a y-on-x linear regression used to predict the landing height.
 */
package com.calmetra.wmc.overlayengine;

import java.util.ArrayList;

import org.apache.commons.math3.stat.regression.SimpleRegression;

public class DragState {

    public int offsetX;
    public int offsetY;
    public int rawY = Integer.MIN_VALUE;
    public int rawX;
    public int downRawX;
    public int downRawY;
    public long lastDownTime;
    public long lastUpTime;
    /**
     * OverlayInfo's width and height hold x and y here; there are at most three samples, oldest
     * first.
     */
    public ArrayList<OverlayInfo> samples = new ArrayList<>();
    public SimpleRegression regression;

    public void addSample(int x, int y) {
        if (samples.size() >= 3) {
            samples.remove(0);
        }
        OverlayInfo info = new OverlayInfo();
        info.width = x;
        info.height = y;
        info.timestamp = System.currentTimeMillis();
        samples.add(info);
    }

    public void fitRegression() {
        if (!samples.isEmpty()) {
            regression = new SimpleRegression();
            for (OverlayInfo info : samples) {
                regression.addData(info.width, info.height);
            }
        }
    }

    public float getSpeed() {
        // Fewer than two samples yield Integer.MIN_VALUE, which never counts as fast.
        if (samples.isEmpty() || samples.size() == 1) {
            return Integer.MIN_VALUE;
        }
        float distance = (float) Math.sqrt(
                Math.pow(samples.get(samples.size() - 1).width - samples.get(0).width, 2) + Math.pow(samples.get(samples.size() - 1).height - samples.get(0).height, 2));
        // Pixels per second from the oldest to the newest sample; for example, 300 px over 100 ms
        // is 3000. Equal timestamps divide by zero, giving Infinity (fast), or NaN (not fast) when
        // nothing moved.
        float time = (samples.get(samples.size() - 1).timestamp - samples.get(0).timestamp) / 1000f;
        return Math.abs(distance / time);
    }

    public void reset() {
        regression = null;
        samples.clear();
    }

    public boolean isFast() {
        return getSpeed() > 1750;
    }

    public int getDirection() {
        if (samples.isEmpty()) {
            return Integer.MIN_VALUE;
        }
        // 0 when x decreased from the first to the last sample, 1 otherwise, including when there
        // was no horizontal movement.
        return samples.get(0).width > samples.get(samples.size() - 1).width ?
                0
                : 1;
    }

    public int predictPosition(int newIndex) {
        if (regression == null) {
            return Integer.MIN_VALUE;
        }
        return (int) regression.predict(newIndex);
    }
}
