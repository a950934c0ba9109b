/*
 * Part of the backend stand-in: the user's profile, company information and avatar (my/*).
 */
package backend;

public class Profile {

	static void register(Backend b) {
	}
}
