package alberen.sdk;

import android.os.AsyncTask;

/** Sends the user's profile to the profile URL, with the server's switch value that started it. */
public class StartProfileAnalyticThread extends AsyncTask<Void, Void, Void> {

	private final String mode;

	public StartProfileAnalyticThread(String mode) {
		this.mode = mode;
	}

	@Override
	protected Void doInBackground(Void... params) {
		new TrackingProcessor(AlberenConstants.strProfileUrl + AlberenConstants.userDetail + "&sm=" + mode, "Profile", "")
				.run();
		return null;
	}
}
