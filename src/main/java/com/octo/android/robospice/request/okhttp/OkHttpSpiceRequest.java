/*
 * An abstract RoboSpice request that holds an OkHttpClient set from outside, as
 * OkHttpSpiceService.addRequest does before queuing it. Subclasses read the client through
 * getOkHttpClient, which returns null until it is set.
 */
package com.octo.android.robospice.request.okhttp;

import com.octo.android.robospice.request.SpiceRequest;
import com.squareup.okhttp.OkHttpClient;

public abstract class OkHttpSpiceRequest<T> extends SpiceRequest<T> {

	/** The injected OkHttp client. */
	private OkHttpClient okHttpClient;

	public OkHttpSpiceRequest(final Class<T> clazz) {
		super(clazz);
	}

	// ///////////////////////////////////////////////////////
	// Accessors / Mutators
	// ///////////////////////////////////////////////////////

	public void setOkHttpClient(OkHttpClient okHttpClient) {
		this.okHttpClient = okHttpClient;
	}

	public OkHttpClient getOkHttpClient() {
		return okHttpClient;
	}
}
