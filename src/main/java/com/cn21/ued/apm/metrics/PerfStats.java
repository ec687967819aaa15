/*
 * Collects measurements for one timed run of a named class and module: start and end times, CPU
 * time, sample and frame counts, memory used and peak, plus lists of CPU and memory samples. The
 * scalar fields are set and read directly and start at 0; the sample lists are created with the
 * object and only grow through the add methods. Nothing here derives one value from another, such
 * as a duration from startTime and endTime or a peak from the samples.
 */
package com.cn21.ued.apm.metrics;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * PerfStats:花费的时间. 测量的数据.
 * Measurement data when measure the elapsed.
 */
public final class PerfStats {

    private String className;
    private String moduleName;
    /**
     * All counters and times start at 0, so an unset value cannot be told apart from a real 0
     * reading.
     */
    private long startTime = 0;
    private long endTime = 0;
    private long cpuTime = 0;
    private long sampleCount = 0;
    private long minFrame = 0;
    private long maxFrame = 0;
    private long totalFrames = 0;
    private long droppedFrames = 0;
    private long memoryUsed = 0;
    private long memoryPeak = 0;

    public final long getStartTime() {
        return startTime;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final long getEndTime() {
        return endTime;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public final long getCpuTime() {
        return cpuTime;
    }

    public final void setCpuTime(long cpuTime) {
        this.cpuTime = cpuTime;
    }

    public final long getSampleCount() {
        return sampleCount;
    }

    public final void setSampleCount(long sampleCount) {
        this.sampleCount = sampleCount;
    }

    public final long getMinFrame() {
        return minFrame;
    }

    public final void setMinFrame(long minFrame) {
        this.minFrame = minFrame;
    }

    public final long getMaxFrame() {
        return maxFrame;
    }

    public final void setMaxFrame(long maxFrame) {
        this.maxFrame = maxFrame;
    }

    public final long getTotalFrames() {
        return totalFrames;
    }

    public final void setTotalFrames(long totalFrames) {
        this.totalFrames = totalFrames;
    }

    public final long getDroppedFrames() {
        return droppedFrames;
    }

    public final void setDroppedFrames(long droppedFrames) {
        this.droppedFrames = droppedFrames;
    }

    /**
     * Created once with the object and never replaced, so neither list is ever null; the getters
     * hand out these same lists, so a caller's changes to them change this object.
     */
    private List<Double> cpuSamples = new ArrayList<Double>();
    private List<Double> memorySamples = new ArrayList<Double>();

    public final String getModuleName() {
        return moduleName;
    }

    public final void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public final String getClassName() {
        return className;
    }

    public final void setClassName(String className) {
        this.className = className;
    }

    public final long getMemoryUsed() {
        return memoryUsed;
    }

    public final void setMemoryUsed(long memoryUsed) {
        this.memoryUsed = memoryUsed;
    }

    public final long getMemoryPeak() {
        return memoryPeak;
    }

    public final void setMemoryPeak(long memoryPeak) {
        this.memoryPeak = memoryPeak;
    }

    public final List<Double> getCpuSamples() {
        return cpuSamples;
    }

    /**
     * Appends each element in order, keeping duplicates and null elements; a null list makes the
     * loop throw NullPointerException, and passing getCpuSamples() itself throws
     * ConcurrentModificationException because the list grows while it is iterated.
     */
    public final void addCpuSamples(List<Double> samples) {
        for (Double sample : samples) {
            cpuSamples.add(sample);
        }
    }

    public final List<Double> getMemorySamples() {
        return memorySamples;
    }

    /**
     * Works like addCpuSamples on the memory list: adding [1.5, 2.0] to a list holding [1.5]
     * leaves [1.5, 1.5, 2.0].
     */
    public final void addMemorySamples(List<Double> samples) {
        for (Double sample : samples) {
            memorySamples.add(sample);
        }

    }

}
