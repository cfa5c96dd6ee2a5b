package stubserver;

/*
 * Stand-in server endpoints for the app's account jobs.
 */
public class AccountApi {

	static void register(StubServer server) {
	}
}
