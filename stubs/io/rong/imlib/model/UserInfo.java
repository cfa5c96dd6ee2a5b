package io.rong.imlib.model;

import android.net.Uri;

/*
 * Stand-in for UserInfo of the RongCloud IM SDK (a chat service; no registry serves it): the id,
 * name and picture of a chat user, as the app's RongIM.UserInfoProvider builds it.
 */
public class UserInfo {

	/**
	 * No getters here; the SDK's UserInfo offers getUserId, getName and getPortraitUri.
	 */
	private final String userId;
	private final String name;
	private final Uri portraitUri;

	public UserInfo(String userId, String name, Uri portraitUri) {
		this.userId = userId;
		this.name = name;
		this.portraitUri = portraitUri;
	}

	@Override
	public String toString() {
		return "UserInfo{" + userId + ", " + name + ", " + portraitUri + "}";
	}
}
