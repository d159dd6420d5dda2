// Stand-in for LitePal's Connector: opens the SQLite database named in assets/litepal.xml.
package org.litepal.tablemanager;

import org.litepal.LitePalApplication;
import org.xmlpull.v1.XmlPullParser;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

public class Connector {

	private static SQLiteOpenHelper sHelper;

	public static synchronized SQLiteDatabase getDatabase() {
		if (sHelper == null) {
			Context context = LitePalApplication.getContext();
			String name = null;
			int version = 1;
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(context.getAssets().open("litepal.xml"), "UTF-8");
				for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
					if (e == XmlPullParser.START_TAG && "dbname".equals(parser.getName())) {
						name = parser.getAttributeValue(null, "value");
					} else if (e == XmlPullParser.START_TAG && "version".equals(parser.getName())) {
						version = Integer.parseInt(parser.getAttributeValue(null, "value"));
					}
				}
			} catch (Exception e) {
				throw new IllegalStateException("cannot read assets/litepal.xml", e);
			}
			if (name == null) {
				throw new IllegalStateException("no dbname in assets/litepal.xml");
			}
			// Create and upgrade do nothing here, so no tables are built from the litepal.xml
			// mappings, as LitePal builds them.
			sHelper = new SQLiteOpenHelper(context, name.endsWith(".db") ? name : name + ".db", null, version) {
				@Override
				public void onCreate(SQLiteDatabase db) {
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
		return sHelper.getWritableDatabase();
	}
}
