/*
 * Part of the backend stand-in: appeal handling by government users on the same appeal records (ld/slqk, ld/inquiry).
 */
package backend;

public class AppealsGov {

	static void register(Backend b) {
	}
}
