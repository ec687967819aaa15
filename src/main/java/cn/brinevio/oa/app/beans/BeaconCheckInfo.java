/*
 * Wraps a BeaconResult together with a checked flag that starts false and changes only through
 * setIsChecked. Replacing the wrapped result does not reset the flag.
 */
package cn.brinevio.oa.app.beans;

import cn.dorrenex.BeaconResult;

public class BeaconCheckInfo {

    private BeaconResult wrapperResultInfo;
    private boolean isChecked = false;

    public BeaconCheckInfo(BeaconResult wrapperResultInfo) {
        this.wrapperResultInfo = wrapperResultInfo;
    }

    public BeaconResult getWrapperResultInfo() {
        return wrapperResultInfo;
    }

    public void setWrapperResultInfo(BeaconResult wrapperResultInfo) {
        this.wrapperResultInfo = wrapperResultInfo;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
