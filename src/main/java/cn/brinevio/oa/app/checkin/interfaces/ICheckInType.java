/*
 * Contract for a check-in record that can be parceled and shown as a dated record, exposing result
 * text, colors, code and type, plus setters for user, ICC id and position details.
 */
package cn.brinevio.oa.app.checkin.interfaces;

import android.os.Parcelable;

import cn.brinevio.oa.app.widget.RecordWidget;

import java.util.Date;

public interface ICheckInType extends Parcelable, RecordWidget.DatedRecord {

    int getDescColor();

    String getResultDesc();

    int getResultColor();

    int getResultCode();

    String getType();

    void setUserId(long userId);

    void setIccId(String iccId);

    void setPositionData(String positionData);

    void setActrualPOI(String actrualPOI);

    @Override
    Date getDate();

    void setPositionDesc(String positionDesc);

}
