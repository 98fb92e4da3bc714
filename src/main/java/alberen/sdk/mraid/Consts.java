package alberen.sdk.mraid;

/** MRAID placement types and ad view states. */
public class Consts {

	public enum PlacementType {
		Inline, Interstitial
	}

	public enum State {
		Default, Expanded, Resized
	}
}
