package cn.brinevio.oa.app.band.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brinevio.oa.app.band.bean.BandDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Bands found by a scan: the name over the MAC address. Positions match the list given to
 * setDatas, which the device list fragment indexes on a tap.
 */
public class BandDeviceListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private List<BandDevice> devices = new ArrayList<BandDevice>();

    public BandDeviceListAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public void setDatas(List<BandDevice> devices) {
        this.devices = devices;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public BandDevice getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        BandDevice device = devices.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(device.getName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(device.getMac());
        return view;
    }
}
