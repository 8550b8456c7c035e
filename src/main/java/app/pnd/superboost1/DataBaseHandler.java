/*
 * Opens a SQLite file named superboost.db at schema version 1 through the platform's open helper.
 * onCreate and onUpgrade both do nothing, so raising the version number leaves the file's contents
 * unchanged.
 */
package app.pnd.superboost1;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database helper. No table is used yet, and the file is opened only on first use.
 */
public class DataBaseHandler extends SQLiteOpenHelper {

	public DataBaseHandler(Context context) {
		super(context, "superboost.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
