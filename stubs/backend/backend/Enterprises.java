/*
 * Part of the backend stand-in: the enterprise directory and lookup (ld/qycx, ld/fwcx).
 */
package backend;

public class Enterprises {

	static void register(Backend b) {
	}
}
