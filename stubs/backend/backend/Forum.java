/*
 * Part of the backend stand-in: the forum: boards, posts and replies (bbs).
 */
package backend;

public class Forum {

	static void register(Backend b) {
	}
}
