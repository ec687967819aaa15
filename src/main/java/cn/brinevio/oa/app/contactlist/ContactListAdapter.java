/*
 * Binds a list of MachineContactInfo entries to list rows of two kinds: type 1 is a contact row
 * with an avatar, "name(phone)" text and a divider, and any other type is an index row that shows
 * only the name. getView reuses a recycled row only if its ViewHolder was built for the same type;
 * otherwise it inflates a new row through createItemView, and then bindItemView fills it. A
 * contact's avatar is read from the Contacts provider by photo id and passed through
 * BitmapUtils.toAvatar, with a default drawable as the fallback. The divider is tagged with the
 * previous entry, so updateDividerVisibility can hide it when that entry is of another type.
 */
package cn.brinevio.oa.app.contactlist;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.enterprise.contact.MachineContactInfo;
import cn.brinevio.oa.app.utils.BitmapUtils;

import java.util.Collections;
import java.util.List;

public class ContactListAdapter extends BaseAdapter {

    private Context context;
    private ContentResolver contentResolver;

    /**
     * Starts empty, so getCount returns 0 until setContacts runs. setContacts stores the caller's
     * list reference as it is, so getView reads that list directly.
     */
    private List<MachineContactInfo> contacts = Collections.emptyList();

    public ContactListAdapter(Context context) {
        super();
        this.context = context;
        this.contentResolver = context.getContentResolver();
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        int type = contacts.get(position).getType();
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = createItemView(type, holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled row built for the other type lacks this type's child views (an index row has
        // no iconView or nameView), so a new row is inflated instead of rebinding it.
        if (holder.viewType != type) {
            holder = new ViewHolder();
            convertView = createItemView(type, holder);
        }
        // The divider's tag holds the entry one position up. For position 0 the tag is not set
        // here, so it keeps whatever the row already carried.
        if (position > 0 && holder.dividerView != null) {
            holder.dividerView.setTag(contacts.get(position - 1));
        }
        bindItemView(holder, type, position);
        return convertView;
    }

    public List<MachineContactInfo> getContacts() {
        return contacts;
    }

    public void setContacts(List<MachineContactInfo> contacts) {
        this.contacts = contacts;
    }

    private View createItemView(int type, ViewHolder holder) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View convertView;
        if (type == 1) {
            convertView = inflater.inflate(R.layout.contactlist_contact_item, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.contact_item_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.contact_item_name);
            holder.dividerView = convertView.findViewById(R.id.divider);
        } else {
            convertView = inflater.inflate(R.layout.contactlist_contact_item_index, null);
            holder.indexView = (TextView) convertView.findViewById(R.id.contact_item_index);
        }
        holder.viewType = type;
        convertView.setTag(holder);
        return convertView;
    }

    private void bindItemView(ViewHolder holder, int type, int position) {
        if (type == 1) {
            // A photo id of 0 or less means there is no photo, so the default icon is set without
            // querying the provider.
            if (contacts.get(position).getPhotoId() > 0) {
                loadContactPhoto(contacts.get(position).getPhotoId(), holder.iconView, R.drawable.contactlist_contact_icon_default);
            } else {
                holder.iconView.setImageResource(R.drawable.contactlist_contact_icon_default);
            }
            // Shows the name with the phone in parentheses, e.g. name "Wang" and phone "1234" give
            // "Wang(1234)".
            holder.nameView.setText(contacts.get(position).getName() + "(" + contacts.get(position).getPhone()+")");
            updateDividerVisibility(holder);
        } else {
            holder.indexView.setText(contacts.get(position).getName());
        }
    }

    private void loadContactPhoto(long photoId, ImageView imageView, int defaultPhotoResId) {
        // Set first so the default icon stays if the query returns no cursor or no matching row.
        imageView.setImageResource(defaultPhotoResId);
        String selection = "_id = " + photoId;
        // The row is selected by its _id equal to photoId, and in ContactsContract.Data the data15
        // column holds a photo row's image bytes.
        String[] projection = new String[]{"data15"};
        Cursor cursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, projection, selection, null, null);
        if (cursor == null) return;
        try {
            if (!cursor.moveToFirst()) return;
            byte[] photoData = cursor.getBlob(0);

            Bitmap bitmap;
            if (photoData != null) {
                bitmap = BitmapFactory.decodeByteArray(photoData, 0, photoData.length);
                setPhoto(imageView, bitmap);
            } else {
                // When the row has no image bytes, the default drawable is decoded into a bitmap
                // so it also goes through toAvatar, unlike the plain resource set above.
                bitmap = loadDefaultBitmap(defaultPhotoResId);
                setPhoto(imageView, bitmap);
            }
        } finally {
            cursor.close();
        }
    }

    private Bitmap loadDefaultBitmap(int defaultPhotoResId) {

        Resources r = context.getResources();
        if (r == null) return null;
        return BitmapFactory.decodeResource(r, defaultPhotoResId);
    }

    private void setPhoto(ImageView imageView, Bitmap photo) {
        // A null bitmap, from a failed decode or missing resources, leaves the image that was
        // already set, which is the default icon.
        if (photo != null) {
            photo = BitmapUtils.toAvatar(context, photo);
            imageView.setImageBitmap(photo);
        }
    }

    private void updateDividerVisibility(ViewHolder holder) {
        // With no tag, visibility stays as it was. Example: the entry above is an index row (type
        // 0) and this row is type 1, so the divider is GONE; two contact rows in a row leave it
        // VISIBLE.
        if (holder.dividerView.getTag() != null) {
            int lastItemViewType = ((MachineContactInfo) holder.dividerView.getTag()).getType();
            if (lastItemViewType != holder.viewType) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stored as the row view's tag. viewType records which layout the row was built for, and only
     * that layout's view fields are set.
     */
    private class ViewHolder {
        private int viewType;
        private ImageView iconView;
        private TextView nameView;
        private TextView indexView;
        private View dividerView;
    }
}
