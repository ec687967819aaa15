/*
 * Defines the controller's steps as fixed instances compared by their code, plus the step lists a
 * controller walks in order; nextStep returns the entry after this step in a given list.
 */
package com.newland.me.module.emv;

import java.util.ArrayList;
import java.util.List;

public class EmvStep {
    static EmvStep START = new EmvStep(0);

    static EmvStep ICC_READY = new EmvStep(1);

    static EmvStep NC_READY = new EmvStep(2);

    static EmvStep CARD_DETECTED = new EmvStep(3);

    static EmvStep PROCESSING = new EmvStep(4);

    static EmvStep CONFIRM_PENDING = new EmvStep(5);

    static EmvStep SECOND_ISSUANCE = new EmvStep(6);

    static EmvStep FINISHED = new EmvStep(7);

    static EmvStep ONLINE = new EmvStep(8);
    private int stepCode;

    EmvStep(int stepCode) {
        this.stepCode = stepCode;
    }

    public static List<EmvStep> getProcessingSteps() {
        List<EmvStep> res = new ArrayList<EmvStep>();
        res.add(START);
        res.add(PROCESSING);

        return res;
    }

    public static List<EmvStep> getNcSteps() {
        List<EmvStep> res = new ArrayList<EmvStep>();
        res.add(START);
        res.add(NC_READY);

        return res;
    }

    public static List<EmvStep> getOnlineSteps() {
        List<EmvStep> res = new ArrayList<EmvStep>();
        res.add(START);
        res.add(ONLINE);
        return res;
    }

    /**
     * Counts entries up to and including the first one with the same code, then returns the entry
     * at that count. With START, PROCESSING, START gives PROCESSING and PROCESSING gives null. A
     * step not in the list also gives null, because the count reaches the list size.
     */
    public EmvStep nextStep(List<EmvStep> stepList) {
        EmvStep res = null;
        int index = 0;
        for (EmvStep step : stepList) {
            index++;
            if (step.stepCode == this.stepCode) {
                break;
            }
        }

        if (index < stepList.size()) {
            res = stepList.get(index);
        }

        return res;
    }

    /**
     * Equality and hash use stepCode only, which lets steps serve as HashMap keys in the
     * controller.
     */
    public boolean equals(Object obj) {
        boolean res = obj == this;
        if (!res) {
            res = obj instanceof EmvStep;
            if (res) {
                res = ((EmvStep) obj).stepCode == this.stepCode;
            }
        }

        return res;
    }

    public int hashCode() {
        return this.stepCode;
    }
}
