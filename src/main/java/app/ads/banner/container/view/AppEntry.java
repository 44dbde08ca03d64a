/*
 * Callback interface through which an overlay reports that it has closed.
 */
package app.ads.banner.container.view;

public interface AppEntry {
	/**
	 * 关闭事件
	 */
	public void onClose();
}
