/*
 * Wraps one SQLite file as a per-application singleton. getInstance rebinds when
 * AlberenConstants.appContext belongs to another application, and openDB reopens the connection
 * after closeDB. Ads arrive through insertBannerDetail, insertBannerMapping and the zone tables,
 * creatives through insertCreativeDetails and the download-state updates. getBannerDetail joins
 * banner_detail, creative_detail and banner_mapping to pick one eligible ad by weight into
 * BannerDetail. Expiries are millisecond text, cast to integers and compared with
 * System.currentTimeMillis. Inserts map positional arguments onto a column array, so argument
 * order must match it. Returned cursors are the caller's to close.
 */
package alberen.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * The SDK's SQLite store: ad metadata (banner_detail), caps and display settings per banner
 * (banner_mapping), zones and their creatives (zone_table, md5_mapping), downloaded creatives
 * (creative_detail), mediation channels (mediation_detail), the installed-app list (app_list) and
 * the profile configuration (configuration). APCStructure keeps the runtime configuration in the
 * same file. A creative is ready when its status is "3".
 */
public class Database {

	/**
	 * The file name the helper opens; APCStructure's table lives in the same file.
	 */
	public static final String DATABASE_NAME = "alberen_sdk_database";
	/**
	 * Passed to the helper; onCreate builds the tables only when the file is new.
	 */
	private static final int DATABASE_VERSION = 1;

	/** Columns of banner_detail, in the order of insertBannerDetail's parameters. */
	static final String[] BANNER_COLUMNS = { "image_index", "image_url", "image_path", "image_expiry",
			"image_content_type", "image_height", "image_click", "image_log", "image_type", "image_bannerId",
			"image_zoneId", "image_video_track", "image_click_track", "vd_track_start", "vd_track_first",
			"vd_track_second", "vd_track_mid", "vd_track_complete", "image_md5_banner", "image_creative_type",
			"image_ad_from", "image_status", "image_display_type", "image_counter", "image_campain_banner",
			"native_title", "native_sub_title", "native_rating", "native_bottom", "native_pkgname",
			"native_earnvalue", "native_description", "native_tc", "native_status" };
	/** Columns of banner_mapping, in the order of insertBannerMapping's parameters. */
	static final String[] MAPPING_COLUMNS = { "banner_id", "banner_session_cap", "banner_day_cap",
			"banner_session_counter", "banner_day_counter", "banner_weight", "banner_status", "banner_extra",
			"banner_expiry", "banner_skip_time", "banner_skip_text", "banner_prefetch", "banner_click_time",
			"banner_ratio", "banner_local_targeting", "banner_cross_time" };
	/** Columns of creative_detail, in the order of insertCreativeDetails' parameters. */
	static final String[] CREATIVE_COLUMNS = { "Creative_url", "Creative_file_path", "Creative_size",
			"Creative_expiry", "Md5", "Creative_height", "Creative_type", "Creative_bannerId", "Creative_status",
			"Counter", "Creative_created", "campain50", "campain250", "campain50_path", "campain250_path",
			"cmp50status", "cmp250status", "cmpmainstatus", "content_type50", "content_type250", "source_type",
			"pre_fetching" };
	/** Columns of mediation_detail, in the order of insertMediationBannerDetail's parameters. */
	static final String[] MEDIATION_COLUMNS = { "url", "meta_expiry_time", "creative_expiry_time", "weight",
			"day_capping", "session_capping", "banner_id", "type", "content_type", "source_type", "height", "width",
			"zone_height", "zone_width", "zone_id", "cn", "extra_info", "pf", "PId", "extra" };

	private static Database instance;
	/**
	 * The application context this instance belongs to; getInstance compares it by identity.
	 */
	private final Context mContext;
	private DatabaseHelper mDbHelper;
	/**
	 * Opened lazily by openDB and shared by every method. After closeDB, the next openDB opens a
	 * new connection.
	 */
	private SQLiteDatabase sqliteDB;

	private Database(Context context) {
		mContext = context;
	}

	/** The store of the application that AlberenConstants.appContext belongs to (another one's is closed). */
	public static synchronized Database getInstance() {
		// Comparing application contexts means calls from different activities of the same app
		// share one instance. A null appContext throws NullPointerException here.
		Context context = AlberenConstants.appContext.getApplicationContext();
		if (instance == null || instance.mContext != context) {
			// Closes the replaced instance's connection before a store is made for the other
			// application.
			closeDB();
			instance = new Database(context);
		}
		return instance;
	}

	public static void closeDB() {
		try {
			// This only closes the connection; the instance stays, so a later openDB reopens the
			// same file.
			if (instance != null && instance.sqliteDB != null && instance.sqliteDB.isOpen()) {
				instance.sqliteDB.close();
			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "closeDB()", "", "", "", "", "Database", 0);
		}
	}

	/** Opens the database, again after closeDB. */
	synchronized SQLiteDatabase openDB() throws SQLException {
		if (mDbHelper == null) {
			mDbHelper = new DatabaseHelper(mContext);
		}
		// The first getWritableDatabase on a new file creates it and runs onCreate.
		if (sqliteDB == null || !sqliteDB.isOpen()) {
			sqliteDB = mDbHelper.getWritableDatabase();
		}
		return sqliteDB;
	}

	/**
	 * Pairs columns[i] with values[i] as text through String.valueOf: an int 0 becomes "0" and a
	 * null becomes "null". Fewer values than columns throws ArrayIndexOutOfBoundsException.
	 */
	private static ContentValues values(String[] columns, Object... values) {
		ContentValues row = new ContentValues();
		for (int i = 0; i < columns.length; i++) {
			row.put(columns[i], String.valueOf(values[i]));
		}
		return row;
	}

	/**
	 * The current time in milliseconds as a string, the form the expiry columns are compared
	 * against after CAST.
	 */
	private static String now() {
		return "" + System.currentTimeMillis();
	}

	// ---------------------------------------------------------------- ad metadata

	public void insertBannerDetail(String index, String bannerUrl, String path, String expiry, String contentType,
			String height, String clickUrl, String logUrl, String type, String bannerId, String zoneId,
			String videoTrackUrl, String clickTrackUrl, String startUrls, String firstQuartileUrls,
			String midPointUrls, String thirdQuartileUrls, String completeUrls, String md5, String creativeType,
			String adFrom, String status, String displayType, int counter, String campainBanner, String nativeTitle,
			String nativeSubTitle, String nativeRating, String nativeBottom, String nativePkgName,
			String nativeEarnValue, String nativeDescription, String nativeTc, String nativeStatus) {
		try {
			// Position decides the column, so midPointUrls goes into vd_track_second and
			// thirdQuartileUrls into vd_track_mid. CONFLICT_REPLACE on the unique
			// (image_md5_banner, image_zoneId) pair makes the same creative in the same zone
			// overwrite its earlier row.
			openDB().insertWithOnConflict("banner_detail", null, values(BANNER_COLUMNS, index, bannerUrl, path, expiry,
					contentType, height, clickUrl, logUrl, type, bannerId, zoneId, videoTrackUrl, clickTrackUrl,
					startUrls, firstQuartileUrls, midPointUrls, thirdQuartileUrls, completeUrls, md5, creativeType,
					adFrom, status, displayType, counter, campainBanner, nativeTitle, nativeSubTitle, nativeRating,
					nativeBottom, nativePkgName, nativeEarnValue, nativeDescription, nativeTc, nativeStatus),
					SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "insertBannerDetail()", "", "", zoneId, "", "Database", 0);
		}
	}

	/** Inserts a banner's caps and settings, or updates them and keeps its counters. */
	public void insertBannerMapping(String bannerId, int sessionCap, int dayCap, int sessionCounter, int dayCounter,
			int weight, String status, int extra, String expiry, String skipTime, String skipText, String preFetching,
			String clickTime, String ratio, String localTargeting, String crossTime) {
		try {
			ContentValues row = values(MAPPING_COLUMNS, bannerId, sessionCap, dayCap, sessionCounter, dayCounter,
					weight, status, extra, expiry, skipTime, skipText, preFetching, clickTime, ratio, localTargeting,
					crossTime);
			// row keeps every column for a fresh insert. settings drops the two counters, so
			// updating an existing banner leaves its session and day counts as they were.
			ContentValues settings = new ContentValues(row);
			settings.remove("banner_session_counter");
			settings.remove("banner_day_counter");
			// update returns 0 when no row has this banner_id, and only then is the full row, with
			// its counters, inserted.
			if (openDB().update("banner_mapping", settings, "banner_id = ?", new String[] { bannerId }) == 0) {
				openDB().insert("banner_mapping", null, row);
			}
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "insertBannerMapping()", "", "", "", "", "Database", 0);
		}
	}

	public void insertZoneIdTable(String zoneId, int counter, int weight) {
		ContentValues row = new ContentValues();
		row.put("zone_id", zoneId);
		row.put("zone_counter", counter);
		row.put("zone_weight", weight);
		// CONFLICT_IGNORE on the unique zone_id keeps an existing zone's counter and weight when
		// the zone is inserted again.
		openDB().insertWithOnConflict("zone_table", null, row, SQLiteDatabase.CONFLICT_IGNORE);
	}

	public void insertMD5Mapping(String zoneId, String md5) {
		ContentValues row = new ContentValues();
		row.put("zone_id", zoneId);
		row.put("md5", md5);
		// The unique (zone_id, md5) pair makes a repeated mapping a no-op.
		openDB().insertWithOnConflict("md5_mapping", null, row, SQLiteDatabase.CONFLICT_IGNORE);
	}

	/** Counts one more ready creative in each zone that shows the creative md5. */
	public void updateCounterZoneTable(String md5) {
		// A creative mapped to three zones raises each of those three counters by one; other zones
		// are unchanged.
		openDB().execSQL("UPDATE zone_table SET zone_counter = zone_counter + 1 WHERE zone_id IN "
				+ "(SELECT zone_id FROM md5_mapping WHERE md5 = ?)", new Object[] { md5 });
	}

	/** Marks the SDK's own ads expired: those the next ad list repeats get a new expiry. */
	public void updateMetaExpiry() {
		ContentValues row = new ContentValues();
		row.put("image_expiry", "0");
		// image_ad_from '0' marks the SDK's own ads, as in getBannerDetail. An expiry of "0" is
		// older than any now(), so deleteExpiryEntry removes those ads unless they are inserted
		// again first.
		openDB().update("banner_detail", row, "image_ad_from = '0'", null);
	}

	/** Deletes expired ads and the zones left without one. */
	public void deleteExpiryEntry() {
		SQLiteDatabase db = openDB();
		// The order matters: ads go first, then mappings whose md5 has no ad left, then zones with
		// no mapping left, each step seeing the last one's result. An expiry that is not numeric
		// casts to 0 and is deleted too.
		db.delete("banner_detail", "CAST(image_expiry AS INTEGER) < ?", new String[] { now() });
		db.delete("md5_mapping", "md5 NOT IN (SELECT image_md5_banner FROM banner_detail)", null);
		db.delete("zone_table", "zone_id NOT IN (SELECT zone_id FROM md5_mapping)", null);
	}

	public Cursor getAllZoneID() {
		// The caller must close the cursor.
		return openDB().rawQuery("SELECT zone_id FROM zone_table", null);
	}

	/** Deletes the metadata of expired ads. */
	public void removeMeta() {
		// Runs the expiry cleanup first so that mappings of banners just removed from
		// banner_detail go in the same pass.
		deleteExpiryEntry();
		openDB().delete("banner_mapping", "banner_id NOT IN (SELECT image_bannerId FROM banner_detail)", null);
	}

	/** Deletes expired creatives with their files. */
	public void removeCreative() {
		// Files are deleted before the rows so their paths can still be read. A file that is
		// already gone only makes File.delete return false.
		Cursor cursor = openDB().rawQuery("SELECT Creative_file_path FROM creative_detail "
				+ "WHERE CAST(Creative_expiry AS INTEGER) < ?", new String[] { now() });
		try {
			while (cursor.moveToNext()) {
				new File(cursor.getString(0)).delete();
			}
		} finally {
			cursor.close();
		}
		openDB().delete("creative_detail", "CAST(Creative_expiry AS INTEGER) < ?", new String[] { now() });
	}

	/**
	 * Clears the ad and creative tables only. mediation_detail, app_list, configuration,
	 * apc_runtime and the files on disk are kept.
	 */
	public void deleteAllTable() {
		SQLiteDatabase db = openDB();
		for (String table : new String[] { "banner_detail", "banner_mapping", "zone_table", "md5_mapping",
				"creative_detail" }) {
			db.delete(table, null, null);
		}
	}

	/** Counts one showing of the banner against its session and day caps. */
	public void updateBannerCounter(String bannerId) {
		// The counters are INTEGER columns defaulting to 0, see table(), so the increment works on
		// a fresh row.
		openDB().execSQL("UPDATE banner_mapping SET banner_session_counter = banner_session_counter + 1, "
				+ "banner_day_counter = banner_day_counter + 1 WHERE banner_id = ?", new Object[] { bannerId });
	}

	public void resetMetaSesionCounter(Context context) {
		ContentValues row = new ContentValues();
		// Resets every banner's session counter, whatever its id.
		row.put("banner_session_counter", 0);
		openDB().update("banner_mapping", row, null, null);
	}

	public void resetDayCounter(Context context) {
		ContentValues row = new ContentValues();
		// Resets every banner's day counter.
		row.put("banner_day_counter", 0);
		openDB().update("banner_mapping", row, null, null);
	}

	public Cursor countVideoShowInCreative(String zoneId) {
		// Gives each ad of the zone its day cap, day counter and origin; the caller closes the
		// cursor.
		return openDB().rawQuery("SELECT m.banner_day_cap, m.banner_day_counter, b.image_ad_from FROM banner_detail b "
				+ "JOIN banner_mapping m ON m.banner_id = b.image_bannerId WHERE b.image_zoneId = ?",
				new String[] { zoneId });
	}

	/** The number of mediation ads stored for the zone. */
	public int getMeditionCountByZoneId(String zoneId) {
		// Mediation ads are the ones whose image_ad_from is not '0'.
		Cursor cursor = openDB().rawQuery("SELECT COUNT(*) FROM banner_detail WHERE image_zoneId = ? "
				+ "AND image_ad_from <> '0'", new String[] { zoneId });
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	public boolean checkBannerforZone(String zoneId, String bannerId) {
		Cursor cursor = openDB().rawQuery("SELECT 1 FROM banner_detail WHERE image_zoneId = ? AND image_bannerId = ?",
				new String[] { zoneId, bannerId });
		try {
			// Any row found means the banner is stored for that zone.
			return cursor.getCount() > 0;
		} finally {
			cursor.close();
		}
	}

	/** The types of the ads whose creative is downloaded. */
	public Cursor getCachedBanner() {
		// DISTINCT lists each type once however many ads share it; the caller closes the cursor.
		return openDB().rawQuery("SELECT DISTINCT b.image_type FROM banner_detail b JOIN creative_detail c "
				+ "ON c.Md5 = b.image_md5_banner WHERE c.Creative_status = '3'", null);
	}

	public void removeVast(String bannerId) {
		// Removes the banner's rows in every zone; removeVastFromCreative does the same for its
		// creative rows.
		openDB().delete("banner_detail", "image_bannerId = ?", new String[] { bannerId });
	}

	public void removeVastFromCreative(String bannerId) {
		openDB().delete("creative_detail", "Creative_bannerId = ?", new String[] { bannerId });
	}

	/**
	 * Chooses an ad for the zone ("" = any zone) by weight among those with a downloaded creative,
	 * unexpired and under their caps, and fills BannerDetail with it. type "" is a full-screen ad,
	 * "audio" an audio ad, "banner" and "nativeAd" ads of that display type; adFrom "1" takes the
	 * SDK's own ads, "2" the mediation's. Returns the number of ads it chose from.
	 */
	public int getBannerDetail(String type, String zoneId, String adFrom) {
		Cursor cursor = null;
		try {
			String typeRule;
			// Any type other than audio, banner and nativeAd, "" included, falls to the last
			// branch, which leaves out native types and banner and native display types.
			if (type.equalsIgnoreCase("audio")) {
				typeRule = "b.image_type = 'audio'";
			} else if (type.equalsIgnoreCase("banner")) {
				typeRule = "b.image_display_type = 'banner'";
			} else if (type.equalsIgnoreCase("nativeAd")) {
				typeRule = "b.image_display_type = 'nativeAd'";
			} else {
				typeRule = "b.image_type <> 'native' AND b.image_display_type NOT IN ('banner', 'nativeAd')";
			}
			// zoneId is bound twice so that "" matches every zone. "(b.image_ad_from = '0') = (?
			// <> '2')" takes own ads for any adFrom but "2" and mediation ads only for "2". A cap
			// of 0 means no limit.
			cursor = openDB().rawQuery("SELECT * FROM banner_detail b "
					+ "JOIN creative_detail c ON c.Md5 = b.image_md5_banner "
					+ "JOIN banner_mapping m ON m.banner_id = b.image_bannerId "
					+ "WHERE c.Creative_status = '3' AND c.Creative_file_path <> '' AND " + typeRule
					+ " AND (? = '' OR b.image_zoneId = ?) AND (b.image_ad_from = '0') = (? <> '2')"
					+ " AND CAST(b.image_expiry AS INTEGER) > ? AND CAST(c.Creative_expiry AS INTEGER) > ?"
					+ " AND (m.banner_session_cap = 0 OR m.banner_session_counter < m.banner_session_cap)"
					+ " AND (m.banner_day_cap = 0 OR m.banner_day_counter < m.banner_day_cap)",
					new String[] { zoneId, zoneId, adFrom, now(), now() });
			int count = cursor.getCount();
			if (count == 0) {
				return 0;
			}
			int total = 0;
			while (cursor.moveToNext()) {
				// Each ad counts with weight at least 1, so zero or negative weights still get a
				// chance and total stays positive, as nextInt requires.
				total += Math.max(1, cursor.getInt(cursor.getColumnIndex("banner_weight")));
			}
			// For weights 3, 0 and 2, the counted weights are 3, 1 and 2, for a total of 6. A pick
			// of 4 falls to 1, then 0, then -2, so the third ad is chosen. Picks 0–2 choose the
			// first ad and 3 chooses the second.
			int pick = new Random().nextInt(total);
			// Rewinds to before the first row so the second pass sees every row again.
			cursor.moveToPosition(-1);
			while (cursor.moveToNext()) {
				pick -= Math.max(1, cursor.getInt(cursor.getColumnIndex("banner_weight")));
				if (pick < 0) {
					break;
				}
			}
			// pick is always below total, so the loop breaks on a row and the cursor points at the
			// chosen ad.
			fillBannerDetail(cursor);
			// Returns the number of candidates, not the chosen one's position.
			return count;
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "getBannerDetail()", "", "", zoneId, "", "Database", 0);
			return 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private static void fillBannerDetail(Cursor cursor) {
		HashMap<String, String> row = new HashMap<String, String>();
		for (int i = 0; i < cursor.getColumnCount(); i++) {
			// NULL columns become "", so the setters never receive null.
			row.put(cursor.getColumnName(i), cursor.isNull(i) ? "" : cursor.getString(i));
		}
		BannerDetail detail = BannerDetail.getInstance();
		detail.setBannerType(row.get("image_type"));
		detail.setBannerPath("file://" + row.get("Creative_file_path"));
		detail.setDownloadUrl(row.get("Creative_url"));
		detail.setClickUrl(row.get("image_click"));
		detail.setLogUrl(row.get("image_log"));
		detail.setClickTrackUrl(row.get("image_click_track"));
		detail.setVideoTackUrl(row.get("image_video_track"));
		detail.setVideoStartTackUrl(row.get("vd_track_start"));
		detail.setVideoFirstTackUrl(row.get("vd_track_first"));
		detail.setVideoSecondTackUrl(row.get("vd_track_second"));
		detail.setVideoMidTackUrl(row.get("vd_track_mid"));
		detail.setVideoCompleteTackUrl(row.get("vd_track_complete"));
		detail.setBannerId(row.get("image_bannerId"));
		detail.setZoneId(row.get("image_zoneId"));
		detail.setBannerHeight(row.get("image_height"));
		detail.setCanpainName(row.get("image_campain_banner"));
		detail.setCanpainPath50(row.get("campain50_path"));
		detail.setCanpainPath250(row.get("campain250_path"));
		detail.setCanpainType50(row.get("content_type50"));
		detail.setCanpainType250(row.get("content_type250"));
		detail.setBannerSkipTime(row.get("banner_skip_time"));
		detail.setBannerSkipText(row.get("banner_skip_text"));
		detail.setBannerPreFetch(row.get("banner_prefetch"));
		detail.setBannerClickTime(row.get("banner_click_time"));
		detail.setBannerRatio(row.get("banner_ratio"));
		detail.setBannerCondition(row.get("banner_local_targeting"));
		detail.setCrossTime(row.get("banner_cross_time"));
		detail.setNativeAdTitle(row.get("native_title"));
		detail.setNativeAdSubTitle(row.get("native_sub_title"));
		detail.setNativeAdRating(row.get("native_rating"));
		detail.setNativeAdBottomText(row.get("native_bottom"));
		detail.setNativeAdEarnvalue(row.get("native_earnvalue"));
		detail.setNativeAdClickUrl(row.get("image_click"));
		detail.setNativeAdCreativeUrl(row.get("Creative_file_path"));
	}

	// ---------------------------------------------------------------- creatives

	/** Inserts a creative unless it is stored already (its download state is kept). */
	public void insertCreativeDetails(String... values) {
		try {
			// Creative_refresh is not in CREATIVE_COLUMNS and starts at "0", so a new creative is
			// due for download at once. CONFLICT_IGNORE on the unique Md5 keeps an existing
			// creative's status and path.
			ContentValues row = values(CREATIVE_COLUMNS, (Object[]) values);
			row.put("Creative_refresh", "0");
			openDB().insertWithOnConflict("creative_detail", null, row, SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "insertCreativeDetails()", "", "", "", "", "Database", 0);
		}
	}

	/** The creatives of one kind ("video": video and audio; "web": the others) waiting for a download. */
	public Cursor getDownloadTypeCount(String kind) {
		// Lists creatives with status '0' whose retry time has come, leaving out html and native
		// types. Kind "video" matches video and audio, and any other kind matches the rest. GROUP
		// BY Md5 lists a creative once even when several zones show it.
		return openDB().rawQuery("SELECT c.Creative_url, c.Md5, b.image_ad_from, b.image_zoneId, "
				+ "b.image_content_type, c.campain50, c.campain250, b.image_type FROM creative_detail c "
				+ "JOIN banner_detail b ON b.image_md5_banner = c.Md5 WHERE c.Creative_status = '0' "
				+ "AND CAST(c.Creative_refresh AS INTEGER) <= ? AND b.image_type NOT IN ('html', 'native') "
				+ "AND (b.image_type IN ('video', 'audio')) = (? = 'video') GROUP BY c.Md5",
				new String[] { now(), kind });
	}

	public Cursor getCampaininBannerStatus(String md5) {
		return openDB().rawQuery("SELECT cmp50status, cmp250status, cmpmainstatus, content_type50, content_type250 "
				+ "FROM creative_detail WHERE Md5 = ?", new String[] { md5 });
	}

	/** Records the download of one of a creative's files: "banner50", "banner250" or "mainBanner". */
	public void updateCampinionBannerPath(String path, String md5, int status, String banner) {
		ContentValues row = new ContentValues();
		// Only the named file's path and status change. Any other banner value updates only
		// cmpmainstatus and leaves the paths as they are.
		if (banner.equalsIgnoreCase("banner50")) {
			row.put("campain50_path", path);
			row.put("cmp50status", "" + status);
		} else if (banner.equalsIgnoreCase("banner250")) {
			row.put("campain250_path", path);
			row.put("cmp250status", "" + status);
		} else {
			row.put("cmpmainstatus", "" + status);
		}
		openDB().update("creative_detail", row, "Md5 = ?", new String[] { md5 });
	}

	public void updateCreativePath(String path, String md5, int status) {
		ContentValues row = new ContentValues();
		row.put("Creative_file_path", path);
		row.put("Creative_status", "" + status);
		// The status is stored as text, so 3 becomes "3", matching the '3' checks in the queries.
		openDB().update("creative_detail", row, "Md5 = ?", new String[] { md5 });
	}

	public Cursor getfailedcreativeCounter(String md5) {
		return openDB().rawQuery("SELECT Counter FROM creative_detail WHERE Md5 = ?", new String[] { md5 });
	}

	/** Counts a failed download and sets when it is tried again. */
	public void updateCounterAndRefreshInetervalCreative(String nextTime, String md5) {
		// nextTime is the millisecond time from which getDownloadTypeCount lists the creative
		// again.
		openDB().execSQL("UPDATE creative_detail SET Counter = Counter + 1, Creative_refresh = ? WHERE Md5 = ?",
				new Object[] { nextTime, md5 });
	}

	/** Gives up a creative whose downloads keep failing. */
	public void updatestatusAfterTwoIndexHit(String md5) {
		ContentValues row = new ContentValues();
		// Status "2" is neither '0' nor '3', so the creative leaves the download list and is never
		// chosen for display.
		row.put("Creative_status", "2");
		openDB().update("creative_detail", row, "Md5 = ?", new String[] { md5 });
	}

	public Cursor getCreativeList() {
		// Gives every creative's path, expired or not; the caller closes the cursor.
		return openDB().rawQuery("SELECT Creative_file_path FROM creative_detail", null);
	}

	// ---------------------------------------------------------------- native ads

	/** Native ads of the zone ("" = any zone); adFrom as in getBannerDetail. */
	public Cursor getnativeBannerDetail(String type, String zoneId, String adFrom) {
		// Uses getBannerDetail's zone and origin rules but checks no expiry or caps, and matches
		// image_type exactly. Each creative appears once.
		return openDB().rawQuery("SELECT b.image_url, b.native_title, b.native_sub_title, b.native_rating, "
				+ "b.native_bottom, b.native_pkgname, b.native_earnvalue, b.native_description, b.native_tc, "
				+ "b.native_status, b.image_md5_banner, c.Creative_url, b.image_click, b.image_log, b.image_bannerId "
				+ "FROM banner_detail b JOIN creative_detail c ON c.Md5 = b.image_md5_banner WHERE b.image_type = ? "
				+ "AND (? = '' OR b.image_zoneId = ?) AND (b.image_ad_from = '0') = (? <> '2') "
				+ "AND c.Creative_status = '3' GROUP BY b.image_md5_banner", new String[] { type, zoneId, zoneId, adFrom });
	}

	public Cursor getMetaCreativeFromUrl(String md5) {
		return openDB().rawQuery("SELECT native_earnvalue, image_bannerId, image_click, image_log FROM banner_detail "
				+ "WHERE image_md5_banner = ?", new String[] { md5 });
	}

	public String getNativeClickUrl(String adId) {
		Cursor cursor = openDB().rawQuery("SELECT image_click FROM banner_detail WHERE image_md5_banner = ?",
				new String[] { adId });
		try {
			// Returns "" when no ad has that md5.
			return cursor.moveToFirst() ? cursor.getString(0) : "";
		} finally {
			cursor.close();
		}
	}

	public void updateNativeAdStatus(String adId, String status) {
		ContentValues row = new ContentValues();
		row.put("native_status", status);
		// Updates the rows of every zone that shows this md5.
		openDB().update("banner_detail", row, "image_md5_banner = ?", new String[] { adId });
	}

	// ---------------------------------------------------------------- mediation

	public void insertMediationBannerDetail(String... values) {
		// Each call adds a row, since _id autoincrements and no column is unique;
		// deleteAtapterData empties the table.
		openDB().insert("mediation_detail", null, values(MEDIATION_COLUMNS, (Object[]) values));
	}

	public void deleteAtapterData() {
		openDB().delete("mediation_detail", null, null);
	}

	/** Refills AlberenConstants.allAdapter with the zone's mediation channels other than Tyroo. */
	public void getMediationRunTime(String zoneId) {
		// Same query as getMediationRunTimeTyroo with the opposite type rule, so no channel of the
		// zone lands in both lists.
		fillAdapters(AlberenConstants.allAdapter, "type <> 'tyroo'", zoneId);
	}

	/** Refills AlberenConstants.allAdapterTyroo with the zone's Tyroo channels. */
	public void getMediationRunTimeTyroo(String zoneId) {
		fillAdapters(AlberenConstants.allAdapterTyroo, "type = 'tyroo'", zoneId);
	}

	private void fillAdapters(ArrayList<HashMap<String, String>> adapters, String typeRule, String zoneId) {
		Cursor cursor = openDB().rawQuery("SELECT PId, extra, url FROM mediation_detail WHERE zone_id = ? AND "
				+ typeRule, new String[] { zoneId });
		try {
			// The list is cleared only after the query succeeds, so a failing query leaves the
			// previous list. A zone with no channels gives an empty list.
			adapters.clear();
			while (cursor.moveToNext()) {
				HashMap<String, String> adapter = new HashMap<String, String>();
				adapter.put("placement_id", cursor.getString(0));
				adapter.put("extra_value", cursor.getString(1));
				adapter.put("url", cursor.getString(2));
				adapters.add(adapter);
			}
		} finally {
			cursor.close();
		}
	}

	// ---------------------------------------------------------------- profile

	/** Records an installed or removed app. */
	public void InsertInAppListProfileTable(Context context, String packageName, String value, String flag) {
		ContentValues row = new ContentValues();
		row.put("package_name", packageName);
		row.put("value", value);
		row.put("flag", flag);
		// Replacing on (package_name, value) keeps one row per pair, and the latest flag wins.
		openDB().insertWithOnConflict("app_list", null, row, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void UpdateConfigurationTableNewStructure(Context context, String key, String value, String flag,
			String extra1, String extra2) {
		ContentValues row = new ContentValues();
		row.put("config_key", key);
		row.put("config_value", value);
		row.put("flag", flag);
		row.put("extra1", extra1);
		row.put("extra2", extra2);
		// Keeps one row per config_key; a second write replaces the first.
		openDB().insertWithOnConflict("configuration", null, row, SQLiteDatabase.CONFLICT_REPLACE);
	}

	private static String table(String name, String[] columns, String more) {
		StringBuilder sql = new StringBuilder("CREATE TABLE " + name + " (");
		for (String column : columns) {
			// Columns ending in "counter" or "cap", plus banner_weight and Counter, become INTEGER
			// DEFAULT 0 and the rest TEXT. more follows the last comma, so it must not be empty or
			// the SQL ends in ", )".
			sql.append(column).append(column.endsWith("counter") || column.endsWith("cap")
					|| column.equals("banner_weight") || column.equals("Counter") ? " INTEGER DEFAULT 0, " : " TEXT, ");
		}
		return sql.append(more).append(")").toString();
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Builds every table, APCStructure's included, once for a new file.
			db.execSQL(table("banner_detail", BANNER_COLUMNS, "UNIQUE (image_md5_banner, image_zoneId)"));
			db.execSQL(table("banner_mapping", MAPPING_COLUMNS, "UNIQUE (banner_id)"));
			db.execSQL("CREATE TABLE zone_table (zone_id TEXT UNIQUE, zone_counter INTEGER, zone_weight INTEGER)");
			db.execSQL("CREATE TABLE md5_mapping (zone_id TEXT, md5 TEXT, UNIQUE (zone_id, md5))");
			db.execSQL(table("creative_detail", CREATIVE_COLUMNS, "Creative_refresh TEXT, UNIQUE (Md5)"));
			db.execSQL(table("mediation_detail", MEDIATION_COLUMNS, "_id INTEGER PRIMARY KEY AUTOINCREMENT"));
			db.execSQL("CREATE TABLE app_list (package_name TEXT, value TEXT, flag TEXT, UNIQUE (package_name, value))");
			db.execSQL("CREATE TABLE configuration (config_key TEXT UNIQUE, config_value TEXT, flag TEXT, "
					+ "extra1 TEXT, extra2 TEXT)");
			db.execSQL(APCStructure.createTable());
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
