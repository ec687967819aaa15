/*
 * Orders beacons by ascending getDistance value using Double.compareTo, so that BeaconGetter keeps
 * the nearest beacons when it trims a batch.
 */
package cn.dorrenex;

import java.util.Comparator;

import org.altbeacon.beacon.Beacon;

final class DistanceComparator implements Comparator
{
  final BeaconGetter.BeaconRequestTask task;

  DistanceComparator(BeaconGetter.BeaconRequestTask task)
  {
    this.task = task;
  }

  @Override
  public final int compare(Object first, Object second) {
    Beacon b1 = (Beacon)first;
    Beacon b2 = (Beacon)second;
    Double d1 = b1.getDistance();
    Double d2 = b2.getDistance();
    return d1.compareTo(d2);
  }
}
