/*
 * Uploads one batch of ranged beacons through IBeaconHttpClient on a background thread, together
 * with cell, device and time details, and hands the matched results to a ScanListener. A single
 * static instance holds the shared state. request starts a BeaconRequestTask only when no request
 * is running, and the task clears the requesting flag when it finishes. cancel marks the running
 * task as cancelled so its answer is dropped, and a task also drops its answer when a newer task
 * has replaced it as current. When maxBeacons is positive, each batch is trimmed to the nearest
 * beacons before upload.
 */
package cn.dorrenex;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.dorrenex.device.CellInfo;
import cn.dorrenex.device.SdkConfig;
import cn.dorrenex.http.BeaconData;
import cn.dorrenex.http.CellId;
import cn.dorrenex.http.HttpData;
import cn.dorrenex.http.IBeaconHttpClient;
import cn.dorrenex.http.Response;
import cn.dorrenex.http.ResultInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.logging.LogManager;

final class BeaconGetter
{
  /**
   * Zero means no limit. run trims only when this value is positive and the batch holds at least
   * that many beacons.
   */
  private static int maxBeacons = 0;
  private static BeaconGetter instance = new BeaconGetter();
  private static int filterApp = 1;
  private boolean cancelled;
  private boolean requesting;
  /**
   * The one task whose response may still be delivered. It is volatile because run reads it on its
   * own thread after the network call.
   */
  private volatile BeaconRequestTask current;

  private BeaconGetter() {}

  public static void cancel() {
    instance.requesting = false;
    instance.cancelled = true;
  }

  public static void setMaxBeacons(int count) {
    maxBeacons = count;
  }

  public static void request(Context context, ScanListener listener, Collection<Beacon> collection) {
    BeaconGetter.BeaconRequestTask task;

    // Overlapping batches are dropped, not queued: while requesting is true the new batch only
    // produces a warning in the log.
    if (instance.requesting) {
      if (LogManager.isVerboseLoggingEnabled())
        Log.w("IbeaconGetter", "a request is running!");
    }else {
      task = instance.new BeaconRequestTask(context, listener, collection);
      instance.current = task;
      instance.requesting = true;
      instance.cancelled = false;
      new Thread(task).start();
    }
  }

  final class BeaconRequestTask implements Runnable
  {
    private ScanListener listener;
    private List<Beacon> beacons;
    private HttpData data = new HttpData();

    public BeaconRequestTask(Context context, ScanListener listener, Collection<Beacon> collection) {
      this.listener = listener;
      // Copies the collection so that run can sort and trim it without changing the caller's
      // collection.
      this.beacons = new java.util.ArrayList<Beacon>(collection);
      CellInfo cellInfo = CellInfo.getInstance(context);
      CellId cellId = new CellId();
      // When no cell info is available, an empty CellId is still attached to the upload.
      if (cellInfo != null){
        cellId.setArea_code(cellInfo.getLac());
        cellId.setCell_code(cellInfo.getCid());
        cellId.setCell_id(cellInfo.getCid());
        cellId.setCountry_code(cellInfo.getMcc());
        cellId.setMode(cellInfo.getNetworkTypeName());
        cellId.setNetwork_code(cellInfo.getCdmaSystemId());
      }
      data.setCellid(cellId);

      data.setIMEI(((TelephonyManager)context.getSystemService("phone")).getDeviceId());
      data.setKey(SdkConfig.getInstance().getAppKey());
      data.setMAC(((WifiManager)context.getSystemService("wifi")).getConnectionInfo().getMacAddress());
      Calendar calendar = Calendar.getInstance();
      data.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime()));
      data.setFilterApp(filterApp);
    }

    /**
     * Pairs results by position: the i-th ResultInfo goes with the i-th beacon in upload order.
     * Beacons beyond the answer's size get no result, so 3 beacons and 2 infos give 2 results.
     */
    private List<BeaconResult> matchResults(List<ResultInfo> infos) {
      List<BeaconResult> results = new java.util.ArrayList<BeaconResult>();
      int i = 0;
      Iterator<Beacon> iterator = beacons.iterator();
      while (iterator.hasNext()) {
        Beacon beacon = iterator.next();
        if (i < infos.size()) {
          ResultInfo info = infos.get(i);
          results.add(new BeaconResult(info, beacon));
          i++;
        }
      }
      return results;
    }

    public final void run()
    {
      // Example: with maxBeacons 2 and 5 beacons, the list is sorted by ascending distance and the
      // 2 nearest are kept. With 1 beacon nothing is trimmed, and the upload still goes ahead.
      if ((maxBeacons > 0) && (maxBeacons <= beacons.size())) {
        Collections.sort(beacons, new DistanceComparator(this));
        beacons = beacons.subList(0, maxBeacons);
      }

      List<BeaconData> beaconData = new ArrayList<BeaconData>();
      if ((beacons != null) && (beacons.size() != 0)) {
        for (Beacon beacon : beacons) {
          beaconData.add(new BeaconData(beacon));
        }
      }

      data.setBeacons(beaconData);

      Response response = IBeaconHttpClient.doRequest(data);

      // Returns without touching requesting, because cancel has already cleared it or a newer task
      // now owns it.
      if (cancelled || current != this) return;

      // A connect_timeout result is reported as ERR_NET_TIMEOUT instead of as a result list.
      if ((response != null) && (response.getResult().equals("connect_timeout")))
      {
        listener.onError(ErrorCode.ERR_NET_TIMEOUT);
        requesting = false;
      } else {
        // A missing response or a missing info list is delivered as an empty result list, so the
        // listener still hears back.
        if ((response == null) || (response.getInfo() == null)){
          if (listener != null) {
            listener.onResults(new ArrayList<BeaconResult>());
          }
          requesting = false;
          return;
        }

        List<BeaconResult> results = matchResults(response.getInfo());
        requesting = false;

        if (listener != null)
          listener.onResults(results);
      }
    }
  }
}
