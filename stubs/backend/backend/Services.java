/*
 * Part of the backend stand-in: the service directory, department details and procedures (fwtd, blsx).
 */
package backend;

public class Services {

	static void register(Backend b) {
	}
}
