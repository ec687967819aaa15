/*
 * Lists common contacts as rows with a name and an icon, backed by a list supplied through
 * setContacts. getView reuses rows through a view holder and calls loadAvatar, which shows the
 * default drawable and then fetches the icon over HTTP when loadImages is on. The response is
 * decorated by BitmapUtils.decorateAvatar and applied only if the row's tag still holds the MD5
 * key of that URL. A failed load applies the decorated default instead.
 */
package cn.brinevio.oa.app.contactlist.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.beans.CommonContactInfo;
import cn.brinevio.oa.app.api.HttpRequest2;
import cn.brinevio.oa.app.utils.BitmapUtils;

import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;
import io.teldalio.common.utils.MD5Utils;

import java.util.Collections;
import java.util.List;

public class PublicServiceAdapter extends BaseAdapter {
    /**
     * Starts as an empty immutable list, so getCount is zero until setContacts is called.
     */
    private List<CommonContactInfo> contacts = Collections.emptyList();
    private Context context;
    /**
     * When false, rows keep the default drawable and no request is made; applyBitmap and
     * getDefaultBitmap check it again.
     */
    private boolean loadImages;

    public PublicServiceAdapter(Context context, boolean loadImages) {
        this.context = context;
        this.loadImages = loadImages;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int i) {
        return contacts.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it does not stay tied to a contact across setContacts
        // calls.
        return i;
    }

    /**
     * Stores the caller's list by reference, and getView reads it again on every bind.
     */
    public void setContacts(List<CommonContactInfo> contacts) {
        this.contacts = contacts;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        PublicServiceViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.contactlist_public_service_item, null);
            holder = new PublicServiceViewHolder();
            holder.nameView = (TextView) view
                    .findViewById(R.id.public_service_item_name);
            holder.iconView = (ImageView) view
                    .findViewById(R.id.public_service_item_icon);
            view.setTag(holder);
        }
        // The holder is always read from the tag, whether the view was just inflated or recycled.
        holder = (PublicServiceViewHolder) view.getTag();


        CommonContactInfo contact = contacts.get(position);
        holder.nameView.setText(contact.getName());

        loadAvatar(contact.getIcon(), holder.iconView,
                R.drawable.contactlist_contact_icon_default);

        return view;
    }

    private void loadAvatar(String avatar, final ImageView imageView, final int defaultResId) {
        imageView.setImageResource(defaultResId);
        if (!loadImages) {
            return;
        }
        if (TextUtils.isEmpty(avatar)) {
            imageView.setTag(null);
            return;
        }
        // The tag is the MD5 of the URL rather than the URL itself. applyBitmap compares against
        // it, so a row rebound to another contact ignores the older response.
        String imageKey = MD5Utils.md5(avatar);
        imageView.setTag(imageKey);
        io.teldalio.common.http.Listener listener = new Listener() {
            @Override
            public void onResponse(Object result) {
                showBitmap((Bitmap) result);
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                showBitmap(null);
            }

            // Errors and null results both fall back to the default resource, which is decoded and
            // decorated the same way as a loaded avatar.
            public void showBitmap(Bitmap bitmap) {
                if (bitmap != null) {
                    applyBitmap(imageView, bitmap, imageKey);
                } else {
                    // 设置默认的头像
                    applyBitmap(imageView, getDefaultBitmap(defaultResId), imageKey);
                }
            }
        };
        HttpRequest2.loadImage(avatar, listener);
    }

    private Bitmap getDefaultBitmap(int resId) {
        Resources rs = context.getResources();
        // Returns null when images are off or resources are missing, and applyBitmap treats a null
        // bitmap as nothing to draw.
        if (!loadImages || rs == null) {
            return null;
        }
        return BitmapFactory.decodeResource(rs, resId);
    }

    private void applyBitmap(ImageView imageView, Bitmap result, String imageKey) {
        if (!loadImages) {
            return;
        }
        if (result != null && imageKey.equals(imageView.getTag())) {
            Bitmap roundBitmap = BitmapUtils.decorateAvatar(context, result);
            imageView.setImageBitmap(roundBitmap);
        }
    }

    private class PublicServiceViewHolder {
        TextView nameView;
        ImageView iconView;
    }
}
