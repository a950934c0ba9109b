/*
 * Part of the backend stand-in: field check-ins, likes, comments and the staff ranking (ld/qd, ld/zsxd).
 */
package backend;

public class CheckIns {

	static void register(Backend b) {
	}
}
