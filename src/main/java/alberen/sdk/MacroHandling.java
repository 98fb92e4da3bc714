package alberen.sdk;

import java.net.URLEncoder;

/**
 * Fills the macros that ad URLs and markup carry: {device_id} becomes the advertising id,
 * URL-encoded in "url" mode and as it is in "html" mode.
 */
public class MacroHandling {

	public static String MacroReplacing(String text, String mode) {
		if (text == null) {
			return "";
		}
		String deviceId = AlberenConstants.strAdId;
		try {
			if (mode.equalsIgnoreCase("url")) {
				deviceId = URLEncoder.encode(deviceId, "UTF-8");
			}
		} catch (Exception e) {
		}
		return text.replace("{device_id}", deviceId);
	}
}
