/*
 * Stand-in for RongIM of the RongCloud IM SDK (a chat service; no registry serves it, and there is
 * no chat server here). init() marks the client ready; connect() answers on the main thread:
 * onTokenIncorrect for an empty token, onError before init, otherwise onSuccess with a user id made
 * from the token ("im-" and the token's hash in hex). The user info provider is kept (there is no
 * cache to configure); a private chat opens no screen and is only written to the log, and kept as a
 * conversation ({target user id, title}, newest first) for the conversation list stand-in
 * (io.rong.imkit.fragment.ConversationListFragment).
 */
package io.rong.imkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

public class RongIM {

	private static final String TAG = "RongIM";
	private static final RongIM INSTANCE = new RongIM();
	private static volatile boolean initialized = false;
	private static UserInfoProvider userInfoProvider;
	private static final List<String[]> conversations = new ArrayList<String[]>();

	/** Looks up a chat user's name and picture by id. */
	public interface UserInfoProvider {
		UserInfo getUserInfo(String userId);
	}

	private RongIM() {
	}

	public static RongIM getInstance() {
		return INSTANCE;
	}

	public static void init(Context context) {
		// The context is ignored; the SDK's init reads the app key from the manifest.
		initialized = true;
	}

	public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (token == null || token.length() == 0) {
					callback.onTokenIncorrect();
				} else if (!initialized) {
					callback.onError(RongIMClient.ErrorCode.NOT_INITIALIZED);
				} else {
					callback.onSuccess("im-" + Integer.toHexString(token.hashCode()));
				}
			}
		});
	}

	public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
		// The provider is stored but never asked here, whereas the SDK calls it for the names and
		// pictures it shows.
		userInfoProvider = provider;
	}

	public void startPrivateChat(Context context, String targetUserId, String title) {
		Log.i(TAG, "private chat with " + targetUserId + " (" + title + ")");
		synchronized (conversations) {
			for (int i = conversations.size() - 1; i >= 0; i--) {
				if (String.valueOf(targetUserId).equals(conversations.get(i)[0])) {
					conversations.remove(i);
				}
			}
			conversations.add(0, new String[] { String.valueOf(targetUserId), title });
		}
	}

	/** The conversations of the private chats started so far, newest first: {target user id, title}. */
	public static List<String[]> getConversations() {
		synchronized (conversations) {
			return new ArrayList<String[]>(conversations);
		}
	}
}
