package stubserver;

/*
 * Stand-in server endpoints for the app's shop jobs.
 */
public class ShopApi {

	static void register(StubServer server) {
	}
}
