package io.rong.imlib;

/*
 * Stand-in for RongIMClient of the RongCloud IM SDK (a chat service; no registry serves it): only the
 * connect callback and its error code, which io.rong.imkit.RongIM answers.
 */
public class RongIMClient {

	private RongIMClient() {
	}

	/** Told, on the main thread, how RongIM.connect ended. */
	public abstract static class ConnectCallback {

		public abstract void onTokenIncorrect();

		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);
	}

	public enum ErrorCode {
		/** connect was called before RongIM.init. */
		NOT_INITIALIZED(-1);

		private final int value;

		ErrorCode(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}
}
