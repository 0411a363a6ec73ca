/*
 * Operations shared by the banner view and the popup activity, so the JavaScript bridge can drive
 * either one with the same calls.
 */
package ir.talriza;

import android.content.Context;

public interface AdHost {

	public void setAdId(String adId);
	
	public void setVisible(boolean visible);

	public void refresh();

	public void refreshIfActive();

	public Context getContext();

	public String getToken();

	public String getAdId();
	
}
