package stubserver;

/*
 * Stand-in server endpoints for the app's car models, news and traffic-fine jobs.
 */
public class CarApi {

	static void register(StubServer server) {
	}
}
