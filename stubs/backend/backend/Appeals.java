/*
 * Part of the backend stand-in: enterprise appeals: the appeal records and their reply log, as the enterprise side uses them (fwzx, my/MYSQ).
 */
package backend;

public class Appeals {

	static void register(Backend b) {
	}
}
