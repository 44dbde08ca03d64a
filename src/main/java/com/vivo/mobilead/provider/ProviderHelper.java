/*
 * Wraps ContentResolver access to content URIs chosen by an integer type code, each built from a
 * decoded prefix with the adcodes string appended for some codes. queryValue reads one column of
 * the first row as a string, and insertBatch bulk-inserts rows. Both return null or false instead
 * of throwing when the type is unknown, the provider gives nothing back, or the call fails.
 */
package com.vivo.mobilead.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.protect.strings.codec.decoder.StringDecoder;
import app.protect.strings.codec.decoder.StringDecoder2;

public class ProviderHelper {
	/**
	 * Supplies the ContentResolver for both queries and inserts.
	 */
	private Context context;
	
	public ProviderHelper(Context context) {
		this.context = context;
	}
	// Reads the first row of the content URI selected by type; null when nothing was found
	public String queryValue(int type, String adcodes) {
		// Stays null for any type outside 0 to 5, so the method returns null without querying.
		Uri uri = null;
		switch (type) {
		case 0:
			uri = Uri.parse(StringDecoder2.decode(new byte[] {},245));
			break;
		case 1:
			// Types 1, 2 and 4 append adcodes as given; a null adcodes becomes the text "null".
			uri = Uri.parse(StringDecoder2.decode(new byte[] {},220)+adcodes);
			break;
		case 2:
			uri = Uri.parse(StringDecoder.decode(new byte[] {},24)+adcodes);
			break;
		case 3:
			uri = Uri.parse(StringDecoder2.decode(new byte[] {},13));
			break;
		case 4:
			uri = Uri.parse(StringDecoder2.decode(new byte[] {},122)+adcodes);
			break;
		case 5:
			uri = Uri.parse(StringDecoder.decode(new byte[] {},188));
			break;
		}
		if (uri == null) {
			return null;
		}
		Cursor cursor = null;
		try {
			// With no projection, selection or sort order, the provider's default columns and rows
			// come back.
			cursor = context.getContentResolver().query(uri, null, null, null, null);
			if (cursor == null) {
				DebugLog.logDebug(StringDecoder2.decode(new byte[] {},62), StringDecoder2.decode(new byte[] {},199));
				return null;
			}
			if (!cursor.moveToNext()) {
				return null;
			}
			// If the column is missing, getColumnIndex gives -1, and any resulting exception is
			// caught below as null.
			String value = cursor.getString(cursor.getColumnIndex(StringDecoder2.decode(new byte[] {},31)));
			return value;
		} catch (Exception e) {
			DebugLog.logError(StringDecoder2.decode(new byte[] {},83), StringDecoder2.decode(new byte[] {},87));
			return null;
		} finally {
			// Runs on every path, including the early returns, so the cursor is always released.
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	// Bulk-inserts the rows into the content URI selected by type; true when any row was inserted
	public boolean insertBatch(int type, String adcodes, ContentValues[] values) {
		Uri uri = null;
		// Only types 6 and 7 are valid here, so the query types 0 to 5 return false.
		switch (type) {
		case 6:
			uri = Uri.parse(StringDecoder.decode(new byte[] {},75)+adcodes);
			break;
		case 7:
			uri = Uri.parse(StringDecoder.decode(new byte[] {},148)+adcodes);
			break;
		}
		if (uri == null) {
			return false;
		}
		try {
			int instertSize = context.getContentResolver().bulkInsert(uri, values);
			DebugLog.logDebug(StringDecoder2.decode(new byte[] {},23), StringDecoder.decode(new byte[] {},53)+instertSize);
			// For example, 3 inserted rows give true and 0 give false.
			return instertSize!=0;
		} catch (Exception e) {
			DebugLog.logError(StringDecoder.decode(new byte[] {},47), StringDecoder2.decode(new byte[] {},222));
		}
		return false;
	}
}
