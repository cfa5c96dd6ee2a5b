package stubserver;

/*
 * Stand-in server endpoints for the app's forum jobs.
 */
public class ForumApi {

	static void register(StubServer server) {
	}
}
