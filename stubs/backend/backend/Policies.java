/*
 * Part of the backend stand-in: policies, news, saved policies and notices (hqzc, xxsd, my/ZCSC*, notices).
 */
package backend;

public class Policies {

	static void register(Backend b) {
	}
}
