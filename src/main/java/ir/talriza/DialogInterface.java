/*
 * Registered as the "dialog" JavaScript object in the popup, holding only its activity.
 */
package ir.talriza;

final class DialogInterface {
	
	final AdadActivity activity;

	DialogInterface(AdadActivity activity) {
		this.activity = activity;
	}
	
}
