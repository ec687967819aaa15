/*
 * Connects over Wi-Fi Direct to one known peer, then starts the file-receiving service. The
 * constructor registers a receiver for four P2P broadcast actions and opens a manager channel.
 * startDiscovery re-registers that receiver and starts peer discovery after one second. Peer-list
 * changes lead to connectToPeer. A connected broadcast sets the static connected flag and
 * unregisters the receiver. If a module IP is set, it then starts WifiReceiverService. The static
 * flag gates both discovery and peer handling.
 */
package com.evlevio.nfc.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WpsInfo;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Handler;
import android.widget.Toast;

import cn.brinevio.oa.app.R;
import com.evlevio.nfc.Service.WifiReceiverService;

import java.util.ArrayList;
import java.util.List;

public class WifiDirectSender {
	 IntentFilter filter;
	 WifiEventReceiver receiver;
	 WifiP2pManager.Channel channel;
	 WifiP2pManager manager;
	 Context context;
	 int fileCount;
	
	
	 List<WifiP2pDevice> peers = new ArrayList<WifiP2pDevice>();
	 /**
	  * Static, so shared by every instance; set true on connect success or a connected broadcast,
	  * false on a disconnected broadcast.
	  */
	 public static Boolean connected = Boolean.valueOf(false);
	 public static Boolean discovering = Boolean.valueOf(false);
	 ConnectionParams params;


	public WifiDirectSender(Context context,ConnectionParams params,int fileCount) {
		this.params = params;
		this.context = context;
		this.fileCount=fileCount;
		this.receiver = new WifiEventReceiver();

		this.filter = new IntentFilter();
		this.filter.addAction("android.net.wifi.p2p.STATE_CHANGED");
		this.filter.addAction("android.net.wifi.p2p.PEERS_CHANGED");
		this.filter.addAction("android.net.wifi.p2p.CONNECTION_STATE_CHANGE");
		this.filter.addAction("android.net.wifi.p2p.THIS_DEVICE_CHANGED");
		

		// Registered at once, so broadcasts are handled even before startDiscovery runs.
		context.registerReceiver(this.receiver, this.filter);

		this.manager = ((WifiP2pManager) context.getSystemService("wifip2p"));
		// The channel's callbacks run on the main looper.
		this.channel = this.manager.initialize(context, context.getMainLooper(), null);
	}

	public void startDiscovery() {
		// A no-argument Handler binds to the calling thread's looper, so this must be called from
		// a thread that has one, such as the main thread.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// Skips discovery if a connection already exists by the time the delay ends.
				if (!connected) {
					context.registerReceiver(receiver, filter);
					startPeerDiscovery(manager, channel);
				}
			}
		}, 1000L);
	}

	public class WifiEventReceiver extends BroadcastReceiver {

		public void onReceive(final Context context, Intent intent) {
			String action = intent.getAction();
			// Yields -1 when the extra is absent; only the STATE_CHANGED branch reads it.
			int state = intent.getIntExtra("wifi_p2p_state", -1);
			String currentThread = Thread.currentThread().getName();
			if ("android.net.wifi.p2p.STATE_CHANGED".equals(action)) {
				if (state == WifiP2pManager.WIFI_P2P_STATE_DISABLED) {
					Toast.makeText(context, context.getString(R.string.nfc_wifidirectorisclose), Toast.LENGTH_SHORT).show();
				}
			} else if ("android.net.wifi.p2p.PEERS_CHANGED".equals(action)) {
				if (manager != null) {
					manager.requestPeers(channel, new WifiP2pManager.PeerListListener() {
						public void onPeersAvailable(WifiP2pDeviceList peerList) {
							// Once connected, later peer updates neither replace the list nor
							// start another connect.
							if (!connected) {
								peers.clear();
								peers.addAll(peerList.getDeviceList());
								if (peers.size() != 0) {
									connectToPeer(context);
								}
							}
						}
					});
				}
			} else if ("android.net.wifi.p2p.CONNECTION_STATE_CHANGE".equals(action)) {
				if (manager == null) {
					return;
				}
				NetworkInfo networkInfo = intent.getParcelableExtra("networkInfo");
				if (networkInfo.isConnected()) {
					connected = Boolean.valueOf(true);
					// The connected flag is set before connection info arrives, so peer updates
					// stop immediately.
					manager.requestConnectionInfo(channel, new WifiP2pManager.ConnectionInfoListener() {
						public void onConnectionInfoAvailable(WifiP2pInfo info) {
							// From here on, P2P broadcasts are not handled until startDiscovery
							// registers the receiver again.
							context.unregisterReceiver(receiver);
							// An empty module IP means connect only, without starting the transfer
							// service.
							if (params.moduleIp.length() != 0) {
								startTransfer(context);
							}
						}
					});
				} else {
					connected = Boolean.valueOf(false);
				}
			} else if ("android.net.wifi.p2p.THIS_DEVICE_CHANGED".equals(action)) {
				;
			}
		}
	}

	private void connectToPeer(final Context context) {
		WifiP2pConfig config = new WifiP2pConfig();
		// Addresses are compared after lower-casing both, so upper- and lower-case hex forms count
		// as equal.
		for (int i = 0; i < this.peers.size(); i++) {
			WifiP2pDevice peer = this.peers.get(i);
			if (peer.deviceAddress.toLowerCase().equals(this.params.peerAddress.toLowerCase())) {
				config.deviceAddress = peer.deviceAddress;
				config.wps.setup = WpsInfo.PBC;
				break;
			}
			// Reaching the last peer without a match returns without connecting; the caller only
			// calls this with a non-empty list.
			if (i == this.peers.size() - 1)
				return;
		}
		this.manager.connect(this.channel, config, new WifiP2pManager.ActionListener() {
			// A new listener is created for each connect call, so this count covers one attempt
			// only.
			int failures = 0;

			public synchronized void onSuccess() {
				WifiDirectSender.connected = Boolean.valueOf(true);
			}
			
			// The first failure is silent; later ones show a retry message.
			public void onFailure(int errorCode) {
				if (this.failures++ == 0)
					return;
				Toast.makeText(context, context.getString(R.string.nfc_failed2connectretry), Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void startTransfer(Context context) {
		String wmIp = this.params.moduleIp;
		// Hands the module IP, a direction label and the file count to WifiReceiverService.
		Intent intent = new Intent(context, WifiReceiverService.class);
		intent.putExtra("wModuleIp", wmIp);
		intent.putExtra("receive2direction", context.getString(R.string.nfc_receive2direction));
		intent.putExtra("filesSize", this.fileCount);
		intent.setType("*/*");
		context.startService(intent);
	}

	private void startPeerDiscovery(WifiP2pManager manager, WifiP2pManager.Channel channel) {
		// Both outcomes are ignored; any peers found arrive later through PEERS_CHANGED
		// broadcasts.
		WifiP2pManager.ActionListener listener = new WifiP2pManager.ActionListener() {
			@Override
			public void onSuccess() { }
			@Override
			public void onFailure(int reasonCode) { }};
		
		discoverPeers(manager, channel, listener);
	}
	
	private void discoverPeers(WifiP2pManager manager, WifiP2pManager.Channel channel, WifiP2pManager.ActionListener listener) {
		manager.discoverPeers(channel, listener);
	}
}
