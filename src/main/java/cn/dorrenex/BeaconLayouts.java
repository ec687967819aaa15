package cn.dorrenex;

import java.util.Arrays;
import java.util.List;

/**
 * Advertisement layouts the scanner parses: the iBeacon frame (UUID, major, minor, tx power).
 */
final class BeaconLayouts {

    static List<String> getLayouts() {
        return Arrays.asList("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24");
    }
}
