/*
 * Holds one ad's display, link, tracking and tuning values as a serializable bean. Text and URL
 * fields start as null, while the Integer fields start with fixed non-null values such as 0, 1, 2,
 * 50, 320 or -1. Values are read and written through final getters and setters, and copy builds a
 * second instance field by field. Strings and boxed numbers are immutable, so sharing them between
 * the two instances is harmless, but the two HashMap fields end up as one map seen by both
 * objects.
 */
package com.jalnotra.ad;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Being final, the class cannot be subclassed, so copy always returns exactly this type; every
 * declared field type, HashMap included, implements Serializable, though map entries must be
 * serializable too for writing to succeed.
 */
public final class AdData implements Serializable {
	private String imageUrl =null;        // 图片URL
	private String adText =null;          // 文字广告内容
	private String clickUrl =null;        // 点击地址
	private String downloadUrl =null;     // 下载地址
	private String packageName =null;     // 包名
	private String adTitle=null;          // 广告标题
	private String adInfo =null;          // 广告描述
	/**
	 * Starts at 0 rather than null, so getAdType returns a usable number unless setAdType was
	 * handed null.
	 */
	private Integer adType =0;            // 广告类型
	private String landingUrl =null;      // 落地页URL
	private String impressionUrl =null;   // 展示地址
	private String developer =null;       // 开发者
	private String brand =null;           // 品牌
	private String privacyUrl =null;      // 隐私地址
	private String versionName =null;     // 版本名
	private String sizeText =null;
	private String fileSize =null;        // 文件大小
	private String summary =null;
	private String buttonText =null;

	private Integer width =0;
	private String sourceName =null;
	private String shortDesc =null;
	private Integer height =0;
	private String ctaText =null;
	private String subTitle =null;
	private String extraInfo =null;
	private Integer duration =0;

	private String trackUrl =null;

	private String reportUrl =null;
	private String deeplink =null;     // 深度地址

	/**
	 * Defaults to 50, and screenWidth to 320, the only two Integer defaults above 2 in the class.
	 */
	private Integer refreshInterval =50;
	private Integer screenWidth =320;
	/**
	 * Starts at -1, as do priority and the eight Integer fields from platform to fillMode.
	 */
	private Integer adIndex =-1;

	private Integer priority =-1;

	private String md5 =null;
		
	private Integer clickCount =0;
	private String channelId =null;
	/**
	 * Defaults to 1, unlike closeType, loadMode and the other 0-valued Integer fields.
	 */
	private Integer showType =1;
	private String sign =null;

	private String token =null;

	/**
	 * Raw HashMap, so keys and values come back as Object and readers must cast them.
	 */
	private HashMap extras =null;

	private HashMap headers =null;

	private Integer closeType =0;

	private Integer pageIndex =0;

	private String mediaUrl =null;
	/**
	 * The only Long field, starting at 0L.
	 */
	private Long lastUpdateTime =0L;

	/**
	 * retryCount and bidType both start at 2.
	 */
	private Integer retryCount =2;
	private Integer loadMode =0;

	private String appId =null;

	private Integer orientation =0;
	private Integer templateId =0;

	private Integer linkType =0;

	private Integer bidType =2;

	private Integer platform =-1;
	private Integer pollInterval =-1;

	private Integer validSeconds =-1;
	private Integer delayMs =-1;

	private Integer sdkVersion =-1;
	private Integer cacheLevel =-1;

	private Integer layoutStyle =-1;
	private Integer fillMode =-1;


	//复制一个对象供外部使用（HashMap 字段共享引用）
	public static AdData copy(AdData src){
		// dest starts from the field defaults, then each of the 60 fields is overwritten from src,
		// so no default survives unless src holds it; a null src throws NullPointerException at
		// the first read.
		AdData dest = new AdData();
		dest.width = src.width;
		dest.developer = src.developer;
		dest.fileSize = src.fileSize;
		dest.impressionUrl = src.impressionUrl;
		dest.refreshInterval = src.refreshInterval;
		dest.landingUrl = src.landingUrl;
		dest.brand = src.brand;
		dest.adInfo = src.adInfo;
		dest.sizeText = src.sizeText;
		dest.downloadUrl = src.downloadUrl;
		dest.shortDesc = src.shortDesc;
		dest.sourceName = src.sourceName;
		dest.clickUrl = src.clickUrl;
		dest.height = src.height;
		dest.packageName = src.packageName;
		dest.versionName = src.versionName;
		dest.adText = src.adText;
		dest.privacyUrl = src.privacyUrl;
		dest.adType = src.adType;
		dest.screenWidth = src.screenWidth;
		dest.adIndex = src.adIndex;
		dest.priority = src.priority;
		dest.clickCount = src.clickCount;
		dest.lastUpdateTime = src.lastUpdateTime;
		dest.token = src.token;
		dest.subTitle = src.subTitle;
		dest.ctaText = src.ctaText;
		dest.duration = src.duration;
		dest.pageIndex = src.pageIndex;
		dest.extraInfo = src.extraInfo;
		dest.sign = src.sign;
		// Only the map references are copied, so an entry put into either map after copying shows
		// up through both src and dest.
		dest.headers = src.headers;
		dest.extras = src.extras;
		dest.summary = src.summary;
		dest.imageUrl = src.imageUrl;

		dest.reportUrl = src.reportUrl;
		dest.trackUrl = src.trackUrl;
		dest.channelId = src.channelId;
		dest.mediaUrl = src.mediaUrl;
		dest.showType = src.showType;
		dest.closeType = src.closeType;
		dest.buttonText = src.buttonText;
		dest.adTitle = src.adTitle;
		dest.retryCount = src.retryCount;
		dest.md5 = src.md5;
		dest.loadMode = src.loadMode;
		dest.deeplink = src.deeplink;
		dest.templateId = src.templateId;
		dest.appId = src.appId;
		dest.orientation = src.orientation;
		dest.linkType = src.linkType;
		dest.bidType = src.bidType;
		dest.cacheLevel = src.cacheLevel;
		dest.sdkVersion = src.sdkVersion;
		dest.validSeconds = src.validSeconds;
		dest.delayMs = src.delayMs;
		dest.platform = src.platform;
		dest.pollInterval = src.pollInterval;
		dest.fillMode = src.fillMode;
		dest.layoutStyle = src.layoutStyle;
		return dest;
	}

	/**
	 * Returns -1 on a fresh instance.
	 */
	public final Integer getLayoutStyle() {
		return layoutStyle;
	}

	public final String getMediaUrl() {
		return mediaUrl;
	}


	/**
	 * Returns the live map, not a snapshot, so changes made by the caller alter this object and
	 * any copy still sharing the map.
	 */
	public final HashMap getExtras() {
		return extras;
	}

	public final void setLayoutStyle(Integer layoutStyle) {
		this.layoutStyle = layoutStyle;
	}


	/**
	 * A null argument replaces the 0L default, and a caller unboxing the value afterwards would
	 * throw NullPointerException.
	 */
	public final void setLastUpdateTime(Long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public final void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}


	/**
	 * Stores the caller's map without copying it; passing null makes getExtras return null.
	 */
	public final void setExtras(HashMap extras) {
		this.extras = extras;
	}


	public final Integer getFillMode() {
		return fillMode;
	}

	public final String getDeeplink() {
		return deeplink;
	}

	/**
	 * Same sharing as getExtras: the returned map is the stored one.
	 */
	public final HashMap getHeaders() {
		return headers;
	}

	public final void setFillMode(Integer fillMode) {
		this.fillMode = fillMode;
	}

	public final void setDeeplink(String deeplink) {
		this.deeplink = deeplink;
	}

	/**
	 * Keeps the caller's reference, so later changes the caller makes to that map are seen here.
	 */
	public final void setHeaders(HashMap headers) {
		this.headers = headers;
	}




	/**
	 * Boxed return: assigning it to an int throws NullPointerException if setSdkVersion was given
	 * null; otherwise it is -1 until set.
	 */
	public final Integer getSdkVersion() {
		return sdkVersion;
	}

	public final String getTrackUrl() {
		return trackUrl;
	}

	public final void setSdkVersion(Integer sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public final void setTrackUrl(String trackUrl) {
		this.trackUrl = trackUrl;
	}


	public final Integer getCacheLevel() {
		return cacheLevel;
	}

	public final String getReportUrl() {
		return reportUrl;
	}

	/**
	 * Overwrites the -1 default; any Integer, including null, is accepted without checks.
	 */
	public final void setCacheLevel(Integer cacheLevel) {
		this.cacheLevel = cacheLevel;
	}



	public final void setReportUrl(String reportUrl) {
		this.reportUrl = reportUrl;
	}


	public final Integer getPlatform() {
		return platform;
	}

	public final String getShortDesc() {
		return shortDesc;
	}

	/**
	 * No range check is made, so any value, including null or negative numbers, is stored as
	 * given.
	 */
	public final void setPlatform(Integer platform) {
		this.platform = platform;
	}

	public final void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public final Integer getPollInterval() {
		return pollInterval;
	}

	public final String getCtaText() {
		return ctaText;
	}

	public final void setPollInterval(Integer pollInterval) {
		this.pollInterval = pollInterval;
	}

	public final void setShortDesc(String shortDesc) {
		this.shortDesc = shortDesc;
	}

	public final Integer getValidSeconds() {
		return validSeconds;
	}

	public final String getSubTitle() {
		return subTitle;
	}

	/**
	 * Replaces the -1 default with no validation.
	 */
	public final void setValidSeconds(Integer validSeconds) {
		this.validSeconds = validSeconds;
	}

	public final void setCtaText(String ctaText) {
		this.ctaText = ctaText;
	}

	public final String getAdInfo() {
		return adInfo;
	}

	public final String getAdText() {
		return adText;
	}

	public final String getAdTitle() {
		return adTitle;
	}

	public final String getAppId() {
		return appId;
	}

	public final Integer getDelayMs() {
		return delayMs;
	}

	public final String getExtraInfo() {
		return extraInfo;
	}

	public final void setDelayMs(Integer delayMs) {
		this.delayMs = delayMs;
	}

	public final void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	/**
	 * Returns 2 on a fresh instance.
	 */
	public final Integer getBidType() {
		return bidType;
	}

	public final String getButtonText() {
		return buttonText;
	}

	public final void setBidType(Integer bidType) {
		this.bidType = bidType;
	}

	public final void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public final Integer getOrientation() {
		return orientation;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	/**
	 * Replaces the 0 default; the value is stored as given.
	 */
	public final void setOrientation(Integer orientation) {
		this.orientation = orientation;
	}

	public final void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}

	public final Integer getTemplateId() {
		return templateId;
	}

	public final String getClickUrl() {
		return clickUrl;
	}

	/**
	 * Replaces the 0 default with no validation.
	 */
	public final void setTemplateId(Integer templateId) {
		this.templateId = templateId;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final Integer getLoadMode() {
		return loadMode;
	}

	public final String getDownloadUrl() {
		return downloadUrl;
	}

	/**
	 * Stores the value as given, null included.
	 */
	public final void setLoadMode(Integer loadMode) {
		this.loadMode = loadMode;
	}

	public final void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public final Integer getCloseType() {
		return closeType;
	}

	public final String getPackageName() {
		return packageName;
	}

	/**
	 * Replaces the 0 default with no validation.
	 */
	public final void setCloseType(Integer closeType) {
		this.closeType = closeType;
	}

	public final void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public final Integer getPageIndex() {
		return pageIndex;
	}

	public final String getLandingUrl() {
		return landingUrl;
	}

	public final void setPageIndex(Integer pageIndex) {
		this.pageIndex = pageIndex;
	}

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * Returns 2 on a fresh instance.
	 */
	public final Integer getRetryCount() {
		return retryCount;
	}

	public final String getImpressionUrl() {
		return impressionUrl;
	}

	public final void setRetryCount(Integer retryCount) {
		this.retryCount = retryCount;
	}

	public final void setLandingUrl(String landingUrl) {
		this.landingUrl = landingUrl;
	}

	/**
	 * Returns 50 on a fresh instance.
	 */
	public final Integer getRefreshInterval() {
		return refreshInterval;
	}

	public final String getDeveloper() {
		return developer;
	}

	public final void setRefreshInterval(Integer refreshInterval) {
		this.refreshInterval = refreshInterval;
	}

	public final void setImpressionUrl(String impressionUrl) {
		this.impressionUrl = impressionUrl;
	}

	/**
	 * Returns 320 on a fresh instance.
	 */
	public final Integer getScreenWidth() {
		return screenWidth;
	}

	public final String getPrivacyUrl() {
		return privacyUrl;
	}

	public final void setScreenWidth(Integer screenWidth) {
		this.screenWidth = screenWidth;
	}

	public final void setPrivacyUrl(String privacyUrl) {
		this.privacyUrl = privacyUrl;
	}

	/**
	 * width and height both start at 0 and are set independently.
	 */
	public final Integer getWidth() {
		return width;
	}

	public final String getVersionName() {
		return versionName;
	}

	public final void setWidth(Integer width) {
		this.width = width;
	}

	public final void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public final Integer getHeight() {
		return height;
	}

	public final String getSummary() {
		return summary;
	}

	public final void setHeight(Integer height) {
		this.height = height;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final void setAdInfo(String adInfo) {
		this.adInfo = adInfo;
	}

	public final void setAdText(String adText) {
		this.adText = adText;
	}

	public final void setAdTitle(String adTitle) {
		this.adTitle = adTitle;
	}

	public final void setAppId(String appId) {
		this.appId = appId;
	}

	/**
	 * Returns 0 on a fresh instance, or whatever setAdType last stored.
	 */
	public final Integer getAdType() {
		return adType;
	}

	public final void setDuration(Integer duration) {
		this.duration = duration;
	}

	/**
	 * Null is accepted and replaces the 0 default, after which getAdType returns null.
	 */
	public final void setAdType(Integer adType) {
		this.adType = adType;
	}

}
