package cn.brinevio.oa.app.email.helper;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;

import cn.brinevio.oa.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮件地址输入框：输入"@"之后，按邮箱服务商表(R.xml.providers)里的域名提示补全
 */
public class EmailAutoCompleteTextView extends AutoCompleteTextView {

    private final List<String> domains = new ArrayList<String>();

    public EmailAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadDomains();
        setThreshold(1);
        setAdapter(new DomainAdapter(context));
    }

    private void loadDomains() {
        try {
            XmlResourceParser xml = getResources().getXml(R.xml.providers);
            int event;
            while ((event = xml.next()) != XmlResourceParser.END_DOCUMENT) {
                if (event == XmlResourceParser.START_TAG && "provider".equals(xml.getName())) {
                    String domain = xml.getAttributeValue(null, "domain");
                    if (domain != null && !domains.contains(domain)) {
                        domains.add(domain);
                    }
                }
            }
            xml.close();
        } catch (Exception e) {
            domains.clear();
        }
    }

    private class DomainAdapter extends ArrayAdapter<String> {

        private final Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<String> items = new ArrayList<String>();
                String text = constraint == null ? "" : constraint.toString();
                int at = text.indexOf('@');
                if (at > 0) {
                    String typed = text.substring(at + 1).toLowerCase(java.util.Locale.US);
                    for (String domain : domains) {
                        if (domain.startsWith(typed) && !domain.equals(typed)) {
                            items.add(text.substring(0, at + 1) + domain);
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = items;
                results.count = items.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                setNotifyOnChange(false);
                clear();
                addAll((List<String>) results.values);
                notifyDataSetChanged();
            }
        };

        DomainAdapter(Context context) {
            super(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<String>());
        }

        @Override
        public Filter getFilter() {
            return filter;
        }
    }
}
