/*
 * Shows one user's details: the name, one labelled row per field configured for the client, a sex
 * icon and an avatar. setData clears the old rows and sorts the session's item list by show index.
 * It then fills each row with resolveValue, which reads either the user's custom item with the
 * same id or the field of DeptDetailUserInfo named by the item's param name. Phone, tel and
 * all-digit values get tap actions for SMS, dialing or a number dialog. The avatar is either a
 * name-based text avatar or an image loaded asynchronously by the app's image loader.
 */
package cn.brinevio.oa.app.contactlist.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.beans.DeptDetailUserInfo;
import cn.brinevio.oa.app.beans.UserItemInfo;
import cn.brinevio.oa.app.beans.UserItemValueInfo;
import cn.brinevio.oa.app.contactlist.cache.ContactManager;
import cn.brinevio.oa.app.contactlist.pinyin.ContactActions;
import cn.brinevio.oa.app.dialog2.NumberOperateDialog;
import cn.brinevio.oa.app.image.ImageLoader;
import cn.brinevio.oa.app.utils.AvatarColorUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

//查看用户详细信息的容器
public class ContactDetailView extends LinearLayout {

    private LayoutInflater inflater;
    private Context context;
    private TextView nameView;
    private LinearLayout itemContainer;
    private RelativeLayout contentLayout;
    private LinearLayout rootLayout;
    private ImageView avatarIcon;
    private TextView avatarTextView;
    private ImageView sexIcon;
    /**
     * Every row built by setData is appended here in display order; nothing in this class removes
     * entries from it.
     */
    private final List<ContactInfoRow> rows = new ArrayList();

    public ContactDetailView(Context context) {
        super(context);
        this.init(context);
    }

    public ContactDetailView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.init(context);
    }

    @TargetApi(11)
    public ContactDetailView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.init(context);
    }

    /**
     * Inflates the layout with this view as its parent before bindViews runs, because findViewById
     * only finds the inflated children once they are attached.
     */
    private void init(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.inflater.inflate(R.layout.view_contact_layout, this);
        this.bindViews();
    }

    private void bindViews() {
        this.itemContainer = (LinearLayout) this.findViewById(R.id.ll_container);
        this.contentLayout = (RelativeLayout) this.findViewById(R.id.rl_content);
        this.rootLayout = (LinearLayout) this.findViewById(R.id.ll_root);
        this.nameView = (TextView) this.findViewById(R.id.tv_name);
        this.avatarIcon = (ImageView) this.findViewById(R.id.iv_icon);
        this.avatarTextView = (TextView) this.findViewById(R.id.avatar_no_icon);
        this.sexIcon = (ImageView) this.findViewById(R.id.iv_sex);
    }

    /**
     * info must be non-null; repeated calls replace the displayed rows because the container is
     * emptied first.
     */
    public void setData(final DeptDetailUserInfo info) {
        this.itemContainer.removeAllViews();
        this.nameView.setText(info.getName());

        // The session's client items decide which fields appear and in what order; when the list
        // is null no rows are built, but the name, sex and avatar are still set.
        List clientItems = UserSession.getClientItems(this.context);
        if (clientItems != null) {
            // Sorts in place in ascending show index, e.g. items with indices 3, 1, 2 are shown in
            // the order 1, 2, 3.
            Collections.sort(clientItems, new ShowIndexComparator());
        }

        List customItems = info.getCustomItems();
        if (clientItems != null) {
            for (int pos = 0; pos < clientItems.size(); pos++) {
                final UserItemInfo item = (UserItemInfo) clientItems.get(pos);
                // Sex and name already have their own views, so those items get no row.
                if (!"sex".equals(item.getParamName()) && !"name".equals(item.getParamName())) {
                    final ContactInfoRow row = new ContactInfoRow(this.context);
                    row.setValue("手机", info.getPhone());
                    String name = item.getName(); //名字
                    final String value = this.resolveValue(item, customItems, info); //值
                    row.setValue(name, value);
                    // A phone row gets an action only when its value is non-empty and is not the
                    // text "null".
                    if ("phone".equals(item.getParamName()) && !TextUtils.isEmpty(value) && !TextUtils.equals("null", value)) {
                        // A hidden number is shown as 保密 and gets neither the SMS icon nor a click
                        // listener.
                        if (ContactManager.getInstance().isHiddenPhone(value)) {
                            row.setValue(name, "保密");
                        } else {
                            row.setValue(name, value);
                            // The listener is attached to the value text and sends an SMS to the
                            // captured value when tapped.
                            row.setIcon(R.drawable.ic_contact_detail_sms, new View.OnClickListener() {
                                public void onClick(View view) {
                                    sendSms(value);
                                }
                            });
                        }
                    } else if ("tel".equals(item.getParamName()) && !TextUtils.isEmpty(value) && !TextUtils.equals("null", value)) {
                        // Dialing uses the same value that is displayed, so a tel row with an
                        // empty value gets no icon.
                        row.setIcon(R.drawable.ic_contact_detail_tel, new View.OnClickListener() {
                            public void onClick(View view) {
                                dial(value);
                            }
                        });
                    } else if (!TextUtils.isEmpty(value) && this.isNumeric(value)) {//数字
                        row.setValueOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                // The dialog needs an Activity, so a tap does nothing when the
                                // view was created with a context of another kind.
                                if(context != null && context instanceof Activity){
                                    NumberOperateDialog.getInstance((Activity)context).show(value);
                                }
                            }
                        });
                    } else {
                        // Rows with no action show no trailing drawable.
                        row.clearIcon();
                    }

                    this.rows.add(row);
                    this.itemContainer.addView(row);
                }
            }
        }

        this.setSex(info.getSex());

        final String avatar = info.getAvatar();
        final String userName = info.getName();
        // Without an avatar URL the image view becomes INVISIBLE, which keeps its space, and the
        // text avatar built from the user name is shown in its place.
        if (TextUtils.isEmpty(avatar)) {
            this.avatarIcon.setVisibility(View.INVISIBLE);
            this.avatarTextView.setVisibility(View.VISIBLE);
            AvatarColorUtils.showNameAvatar(this.avatarTextView, this.avatarIcon, userName);
        } else {
            // The load is asynchronous; on failure the default contact icon is shown instead.
            MainApplication.getImageLoader().loadImage(avatar, new ImageLoader.ImageLoadListener() {
                public void onSuccess(ImageLoader.ImageResult GrabResult) {
                    avatarIcon.setImageBitmap(GrabResult.getBitmap());
                }

                public void onError(ImageLoader.ImageResult GrabResult) {
                    avatarIcon.setImageResource(R.drawable.contactlist_contact_icon_default);
                }
            });
            this.rootLayout.setVerticalGravity(16);
        }
    }

    /**
     * With an empty param name, returns the value of the first custom item whose item id equals
     * the item's id, or "" if none matches. Otherwise it reads the field with that name declared
     * on the runtime class of userInfo. Inherited fields are not found by getDeclaredField, and a
     * missing field prints a stack trace and yields "". A null field gives "", and a non-String
     * field is converted with String.valueOf, e.g. an int 25 gives "25".
     */
    private String resolveValue(UserItemInfo item, List<UserItemValueInfo> customItems, DeptDetailUserInfo userInfo) {

        String value = "";
        if (TextUtils.isEmpty(item.getParamName())) {
            Iterator i = customItems.iterator();

            while (i.hasNext()) {
                UserItemValueInfo customItem = (UserItemValueInfo) i.next();
                if (customItem.getItemId() == item.getId()) {
                    value = customItem.getValue();
                    break;
                }
            }
        } else {
            try {
                Field field = userInfo.getClass().getDeclaredField(item.getParamName());
                // Required so that private fields of the bean can be read.
                field.setAccessible(true);
                Object fieldValue = field.get(userInfo);
                if (fieldValue == null) {
                    value = "";
                } else if (fieldValue instanceof String) {
                    value = (String) fieldValue;
                } else {
                    value = String.valueOf(fieldValue);
                }
            } catch (NoSuchFieldException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (IllegalAccessException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        return value;
    }

    /**
     * 0 selects the male icon and 1 the female icon; any other value leaves the current image
     * unchanged.
     */
    private void setSex(int sex) {
        if (sex == 0) {
            this.sexIcon.setImageResource(R.drawable.sex_male);
        } else if (sex == 1) {
            this.sexIcon.setImageResource(R.drawable.sex_female);
        }

    }

    /**
     * An empty number is ignored, so no call is started.
     */
    private void dial(String number) {
        if (!TextUtils.isEmpty(number)) {
            ContactActions.callPhone(this.context, number);
        }

    }

    /**
     * An empty number is ignored, so no SMS screen is opened.
     */
    private void sendSms(String number) {
        if (!TextUtils.isEmpty(number)) {
            ContactActions.sendSms(this.context, number);
        }

    }

    /**
     * True only when the whole string is ASCII digits 0-9: "123" is true, "12-3" and "1 2" are
     * false, and "" is true. The pattern is compiled again on every call.
     */
    public boolean isNumeric(String text) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(text).matches();
    }

    /**
     * Orders client items by ascending show index, so lower indices appear higher in the list.
     */
    private class ShowIndexComparator implements Comparator<UserItemInfo> {
        private ShowIndexComparator() {
        }

        public int compare(UserItemInfo first, UserItemInfo second) {
            return first.getShowIndex() - second.getShowIndex();
        }

    }
}
