/*
 * Keeps the SDK's runtime configuration as the apc_runtime table in Database's file, with one TEXT
 * column per name in COLUMNS. Database's onCreate runs createTable. insertAPCData writes a row
 * from positional values, updateApcData rewrites named columns in place, and getRuntimeData reads
 * them back. getInstance hands out one lazily made object with no fields of its own.
 */
package alberen.sdk;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The runtime configuration's one-row table (apc_runtime) in the SDK's database. Its columns are
 * the names that APC and SessionManager read, in the order of insertAPCData's arguments.
 */
public class APCStructure {

	/**
	 * The order of this array fixes the table's column order and also which argument of
	 * insertAPCData lands in which column. Inserting or moving a name shifts every later value
	 * into a different column.
	 */
	static final String[] COLUMNS = { "ad_to_close_after", "skip_to_appear_after", "skip_text_launch_splash",
			"skip_text_exit_splash", "launch_splash_not_click", "exit_splash_not_click", "ad_placement_launch_splash",
			"ad_placement_exit_splash", "video_in_landscape_mode", "banner_expiry_time", "creative_expiry_time",
			"min_num_banners_video", "min_num_banners_inter", "min_num_banners_image", "min_num_banners_text",
			"ad_text", "ad_text_delay", "ad_fetch_timeout", "xml_retry_limit", "start_zone", "end_zone", "top_zone",
			"bottum_zone", "debug_mode", "max_memory_used", "ok_counter", "error_counter", "ok_sleep", "error_sleep",
			"header_zone_id", "footer_zone_id", "image_zone_id", "inter_zone_id", "text_zone_id", "video_zone_id",
			"runtime_base_url", "auto_refresh_rate", "cachedeletion_timer", "youtubedelay_timer", "isqueueavailable",
			"isbtnposition", "max_num_banners_video", "max_num_banners_inter", "max_num_banners_image",
			"max_num_banners_text", "is_crash_tracking_active", "is_failure_tracking_active",
			"cache_delete_time_stamp", "profile_url", "profile_update_timestamp", "profile_retry_interval",
			"profile_retry_count", "mute", "browser", "theme", "aj200ok", "ajfail", "banner_retry_download",
			"pvideo_download", "session_timeout", "mediation_fetch_if_meta_less_than_or_equal_to",
			"mediation_minimum_count", "mediation_maximum_count", "session_fetcher", "excluded_session",
			"logo_position", "session_time_bt_2ad", "session_duration", "session_expiry", "user_day_cap",
			"master_thread", "medition_thread", "user_session_cap", "apc_url_change_from_runtime",
			"aj_url_change_from_runtime", "is_app_list_send", "is_video_resume", "is_service_running",
			"aj_hittime_gap", "is_getgmail_id", "geo_fetching_sleep_time", "export_database_name",
			"aj_foreground_hittime_gap", "aj_background_hittime_gap", "is_loaction_fetch_from_gps", "sdk_priority" };

	private static APCStructure instance;

	/**
	 * The object is created on the first call and reused after that.
	 */
	public static APCStructure getInstance() {
		if (instance == null) {
			instance = new APCStructure();
		}
		return instance;
	}

	static String createTable() {
		// Joining with " TEXT, " and appending " TEXT" gives every column TEXT type: {"a","b"}
		// becomes "CREATE TABLE apc_runtime (a TEXT, b TEXT)".
		return "CREATE TABLE apc_runtime (" + String.join(" TEXT, ", COLUMNS) + " TEXT)";
	}

	public Cursor getRuntimeData() {
		// The caller owns the returned cursor and must close it.
		return Database.getInstance().openDB().rawQuery("SELECT * FROM apc_runtime", null);
	}

	/** Stores the configuration's row: one value per column, in COLUMNS' order. */
	public void insertAPCData(String... values) {
		ContentValues row = new ContentValues();
		// values needs at least COLUMNS.length entries, or values[i] throws
		// ArrayIndexOutOfBoundsException; extra entries are ignored. Each call adds a row rather
		// than replacing the existing one.
		for (int i = 0; i < COLUMNS.length; i++) {
			row.put(COLUMNS[i], values[i]);
		}
		Database.getInstance().openDB().insert("apc_runtime", null, row);
	}

	/** Writes the given columns' new values into the row; other keys are not columns and are left out. */
	public void updateApcData(HashMap<String, String> data) {
		ContentValues row = new ContentValues();
		for (Map.Entry<String, String> entry : data.entrySet()) {
			// Each key is checked with a linear scan of a list view over COLUMNS.
			if (Arrays.asList(COLUMNS).contains(entry.getKey())) {
				row.put(entry.getKey(), entry.getValue());
			}
		}
		// The null where clause updates every row. If no key matches a column, row is empty and
		// SQLiteDatabase.update throws IllegalArgumentException.
		Database.getInstance().openDB().update("apc_runtime", row, null, null);
	}
}
