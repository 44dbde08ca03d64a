package app.ads.banner.container.view;

import ads.mediation.base.AdShowParams;

/**
 * Overlay ad contract: register a close listener, show with display parameters, handle clicks, and
 * destroy all resources.
 */
public interface OverlayLayoutHolder {


	void setListener(AppEntry listener);

	/**
	 * 展示广告
	 * @param adShowParams 广告展示参数
	 */
	void showAd(AdShowParams adShowParams);
	/**
	 * 点击事件
	 *
	 */
	void onClick();
	/**
	 * 销毁广告和资源
	 *
	 */
	public void destroy();
}
