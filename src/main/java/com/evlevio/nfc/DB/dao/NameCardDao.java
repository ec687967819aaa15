/*
 * Maps NameCard objects to and from rows of the tt_namecard table through the helper shared in
 * BaseDao. Every method takes a closeAfter flag: when true it opens the helper first and closes it
 * in finally, even on early return or exception; when false it leaves the open state to the
 * caller. Exceptions are caught and printed, so callers get a failure code or a list of the cards
 * built so far instead of a throw. Both queries read the same fifteen columns and build each
 * NameCard in the constructor's argument order.
 */
package com.evlevio.nfc.DB.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.evlevio.nfc.DB.Pojo.NameCard;
import com.evlevio.nfc.DB.core.DbCodes;
import com.evlevio.nfc.DB.core.NameCardColumns;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

public class NameCardDao extends BaseDao {

	/**
	 * Returns the row id from the helper's insert, or DbCodes.FAILED when nameCard is null or the
	 * insert throws; the null check comes before the try, so no open or close happens in that
	 * case.
	 */
	public static long insertNameCard(Context context, NameCard nameCard,
			boolean closeAfter) {
		long result = DbCodes.FAILED;
		if (nameCard == null) {
			return result;
		}
		try {
			if (closeAfter) {
				getDatabase(context).open();
			}
			// ID is not put, so the NameCard's own id is not written on insert.
			ContentValues values = new ContentValues();
			values.put(NameCardColumns.NAME, nameCard.getName());
			values.put(NameCardColumns.PHOTO, nameCard.getPhoto());
			values.put(NameCardColumns.COMPANY, nameCard.getCompany());
			values.put(NameCardColumns.POSITION, nameCard.getPosition());
			values.put(NameCardColumns.MOBILE, nameCard.getMobile());
			values.put(NameCardColumns.TELEPHONE, nameCard.getTelephone());
			values.put(NameCardColumns.EMAIL, nameCard.getEmail());
			values.put(NameCardColumns.ADDRESS, nameCard.getAddress());
			values.put(NameCardColumns.FAX, nameCard.getFax());
			values.put(NameCardColumns.WEBSITE, nameCard.getWebsite());
			values.put(NameCardColumns.POSTCODE, nameCard.getPostcode());
			values.put(NameCardColumns.REMARK, nameCard.getRemark());
			values.put(NameCardColumns.TYPE, nameCard.getType());
			values.put(NameCardColumns.STATUS, nameCard.getStatus());

			// BaseDao.insert uses the static field directly, which is set here only if closeAfter
			// was true or an earlier getDatabase call created it.
			result = insert("tt_namecard", values);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		} finally {
			if (closeAfter) {
				getDatabase(context).close();
			}
		}
		return result;
	}

	/**
	 * Returns the helper's update result, or DbCodes.FAILED for a null nameCard or on exception.
	 */
	public static int updateNameCard(Context context, NameCard nameCard,
			boolean closeAfter) {
		int result = DbCodes.FAILED;
		if (nameCard == null) {
			return result;
		}
		try {
			if (closeAfter) {
				getDatabase(context).open();
			}
			ContentValues values = new ContentValues();
			// ID is written back too, with the same value that the where clause matches on.
			values.put(NameCardColumns.ID, nameCard.getId());
			values.put(NameCardColumns.NAME, nameCard.getName());
			values.put(NameCardColumns.PHOTO, nameCard.getPhoto());
			values.put(NameCardColumns.COMPANY, nameCard.getCompany());
			values.put(NameCardColumns.POSITION, nameCard.getPosition());
			values.put(NameCardColumns.MOBILE, nameCard.getMobile());
			values.put(NameCardColumns.TELEPHONE, nameCard.getTelephone());
			values.put(NameCardColumns.EMAIL, nameCard.getEmail());
			values.put(NameCardColumns.ADDRESS, nameCard.getAddress());
			values.put(NameCardColumns.FAX, nameCard.getFax());
			values.put(NameCardColumns.WEBSITE, nameCard.getWebsite());
			values.put(NameCardColumns.POSTCODE, nameCard.getPostcode());
			values.put(NameCardColumns.REMARK, nameCard.getRemark());
			values.put(NameCardColumns.TYPE, nameCard.getType());
			values.put(NameCardColumns.STATUS, nameCard.getStatus());

			// Builds the where clause; for id 5 it becomes the ID column followed by =? with the
			// argument array ["5"].
			String sql = "";
			List<String> params = new ArrayList<String>();
			if (nameCard.getId() != null) {
				if (!"".equals(sql)) {
					sql += " and ";
				}
				sql += NameCardColumns.ID + "=?";
				params.add(String.valueOf(nameCard.getId()));

			}
			result = getDatabase(context).update("tt_namecard", values,
					sql, params.toArray(new String[0]));
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		} finally {
			if (closeAfter) {
				getDatabase(context).close();
			}
		}
		return result;
	}

	/**
	 * Returns the cards whose NAME equals name, bound as the single ? argument; the list is empty
	 * on a null cursor or when an exception comes before any row is added.
	 */
	public static List<NameCard> queryNameCardsByName(Context context,
			String name, boolean closeAfter) {
		List<NameCard> myDatas = new ArrayList<NameCard>();
		try {
			if (closeAfter) {
				getDatabase(context).open();
			}
			String columns[] = { NameCardColumns.ID, NameCardColumns.NAME,
					NameCardColumns.PHOTO, NameCardColumns.COMPANY, NameCardColumns.POSITION,
					NameCardColumns.MOBILE, NameCardColumns.TELEPHONE, NameCardColumns.EMAIL,
					NameCardColumns.ADDRESS, NameCardColumns.FAX, NameCardColumns.WEBSITE,
					NameCardColumns.POSTCODE, NameCardColumns.REMARK, NameCardColumns.TYPE,
					NameCardColumns.STATUS };

			String sql = NameCardColumns.NAME + "=?";
			List<String> params = new ArrayList<String>();
			params.add(name);
			Cursor c = getDatabase(context).query("tt_namecard",
					columns, sql, params.toArray(new String[0]), null, null,
					null, null);
			// Returning here still runs finally, so the helper is closed when closeAfter is true.
			if (c == null) {
				return myDatas;
			}
			// Starts on the first row, then each pass reads one row and advances, for getCount
			// passes; with zero rows the loop body never runs.
			c.moveToFirst();
			for (int i = 0; i < c.getCount(); i++) {
				// Columns are looked up by name, so their order in the columns array does not
				// matter; TYPE is read as a short, ID and STATUS as ints, PHOTO as raw bytes.
				NameCard nameCard = new NameCard(
						c.getInt(c.getColumnIndex(NameCardColumns.ID)), c
								.getString(c.getColumnIndex(NameCardColumns.NAME)),
						c.getBlob(c.getColumnIndex(NameCardColumns.PHOTO)), c
								.getString(c.getColumnIndex(NameCardColumns.COMPANY)),
						c.getString(c.getColumnIndex(NameCardColumns.POSITION)), c
								.getString(c.getColumnIndex(NameCardColumns.MOBILE)),
						c.getString(c.getColumnIndex(NameCardColumns.TELEPHONE)), c
								.getString(c.getColumnIndex(NameCardColumns.EMAIL)),
						c.getString(c.getColumnIndex(NameCardColumns.ADDRESS)), c
								.getString(c.getColumnIndex(NameCardColumns.FAX)),
						c.getString(c.getColumnIndex(NameCardColumns.WEBSITE)), c
								.getString(c.getColumnIndex(NameCardColumns.POSTCODE)),
						c.getString(c.getColumnIndex(NameCardColumns.REMARK)), c
								.getShort(c.getColumnIndex(NameCardColumns.TYPE)),
						c.getInt(c.getColumnIndex(NameCardColumns.STATUS)));
				myDatas.add(nameCard);
				c.moveToNext();
			}
			c.close();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		} finally {
			if (closeAfter) {
				getDatabase(context).close();
			}
		}
		return myDatas;
	}

	/**
	 * Matches modeId against the ID column; with 7 the clause binds "7", and with null the clause
	 * stays empty and no argument is passed.
	 */
	public static List<NameCard> queryNameCardsById(Context context,
			Integer modeId, boolean closeAfter) {
		List<NameCard> myDatas = new ArrayList<NameCard>();
		try {
			if (closeAfter) {
				getDatabase(context).open();
			}
			String columns[] = { NameCardColumns.ID, NameCardColumns.NAME,
					NameCardColumns.PHOTO, NameCardColumns.COMPANY, NameCardColumns.POSITION,
					NameCardColumns.MOBILE, NameCardColumns.TELEPHONE, NameCardColumns.EMAIL,
					NameCardColumns.ADDRESS, NameCardColumns.FAX, NameCardColumns.WEBSITE,
					NameCardColumns.POSTCODE, NameCardColumns.REMARK, NameCardColumns.TYPE,
					NameCardColumns.STATUS };

			String sql = "";
			List<String> params = new ArrayList<String>();
			if (modeId != null) {
				if (!"".equals(sql)) {
					sql += " and ";
				}
				sql += NameCardColumns.ID + "=?";
				params.add(String.valueOf(modeId));
			}
			Cursor c = getDatabase(context).query("tt_namecard",
					columns, sql, params.toArray(new String[0]), null, null,
					null, null);
			if (c == null) {
				return myDatas;
			}
			// The count is read once into len, then rows are walked the same way as in the name
			// query.
			int len = c.getCount();
			c.moveToFirst();
			for (int i = 0; i < len; i++) {
				NameCard nameCard = new NameCard(
						c.getInt(c.getColumnIndex(NameCardColumns.ID)), c
								.getString(c.getColumnIndex(NameCardColumns.NAME)),
						c.getBlob(c.getColumnIndex(NameCardColumns.PHOTO)), c
								.getString(c.getColumnIndex(NameCardColumns.COMPANY)),
						c.getString(c.getColumnIndex(NameCardColumns.POSITION)), c
								.getString(c.getColumnIndex(NameCardColumns.MOBILE)),
						c.getString(c.getColumnIndex(NameCardColumns.TELEPHONE)), c
								.getString(c.getColumnIndex(NameCardColumns.EMAIL)),
						c.getString(c.getColumnIndex(NameCardColumns.ADDRESS)), c
								.getString(c.getColumnIndex(NameCardColumns.FAX)),
						c.getString(c.getColumnIndex(NameCardColumns.WEBSITE)), c
								.getString(c.getColumnIndex(NameCardColumns.POSTCODE)),
						c.getString(c.getColumnIndex(NameCardColumns.REMARK)), c
								.getShort(c.getColumnIndex(NameCardColumns.TYPE)),
						c.getInt(c.getColumnIndex(NameCardColumns.STATUS)));
				myDatas.add(nameCard);
				c.moveToNext();
			}
			c.close();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		} finally {
			if (closeAfter) {
				getDatabase(context).close();
			}
		}
		// Returned even if an exception stopped the walk, holding the cards built up to that
		// point.
		return myDatas;
	}
}
