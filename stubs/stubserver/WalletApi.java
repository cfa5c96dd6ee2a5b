package stubserver;

/*
 * Stand-in server endpoints for the app's wallet jobs.
 */
public class WalletApi {

	static void register(StubServer server) {
	}
}
