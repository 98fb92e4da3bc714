package com.app.pokktsdk.enums;

/** Which parts of the SDK the app uses, with the engine's integration_type value. */
public enum PokktIntegrationType {
	INTEGRATION_TYPE_ALL(0);

	public final int value;

	PokktIntegrationType(int value) {
		this.value = value;
	}
}
