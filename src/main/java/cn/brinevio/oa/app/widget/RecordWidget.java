package cn.brinevio.oa.app.widget;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Dated records grouped into one section per day, the latest day first; within a day the records
 * keep the order they were added in. Records without a date go to a last section whose date is
 * null. Subclasses draw the day headers and the rows.
 */
public abstract class RecordWidget extends SectionListAdapter {

    /** A record shown under the day of its date. */
    public interface DatedRecord {
        Date getDate();
    }

    private final List<Date> days = new ArrayList<Date>();
    private final List<List<DatedRecord>> sections = new ArrayList<List<DatedRecord>>();

    public void clear() {
        days.clear();
        sections.clear();
    }

    public void addEntries(List<? extends DatedRecord> records) {
        if (records == null) {
            return;
        }
        for (DatedRecord record : records) {
            add(record);
        }
    }

    private void add(DatedRecord record) {
        Date day = dayOf(record.getDate());
        int i = 0;
        while (i < days.size() && compare(days.get(i), day) > 0) {
            i++;
        }
        if (i == days.size() || compare(days.get(i), day) != 0) {
            days.add(i, day);
            sections.add(i, new ArrayList<DatedRecord>());
        }
        sections.get(i).add(record);
    }

    /** Later days sort first; the null day sorts last. */
    private static int compare(Date a, Date b) {
        if (a == null || b == null) {
            return a == b ? 0 : (a == null ? -1 : 1);
        }
        return a.compareTo(b);
    }

    private static Date dayOf(Date date) {
        if (date == null) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** The day of a section (midnight), or null for records without a date. */
    public Date getSectionDate(int section) {
        return days.get(section);
    }

    @Override
    public int getSectionCount() {
        return days.size();
    }

    @Override
    public int getItemCountAtSection(int section) {
        return sections.get(section).size();
    }

    @Override
    public Object getSection(int section) {
        return days.get(section);
    }

    @Override
    public Object getItem(int section, int position) {
        return sections.get(section).get(position);
    }
}
