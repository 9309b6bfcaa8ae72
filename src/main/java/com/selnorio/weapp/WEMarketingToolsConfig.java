/*
 * Supplies the keys, product identifiers, URLs and preferences name that WEMarketingTools reads;
 * an empty GetJar app token skips GetJar setup, and GetJar purchases also need a non-empty
 * encryption key.
 */
package com.selnorio.weapp;

public interface WEMarketingToolsConfig {
	public String getBase64PublicKey();
	public String getIAPFullVersionUnlockSKU();
	public String getIAPFullVersionUnlockName();
	public String getAppsFlyerKey();
	public String getFlurryKey();
	public String getSharedPreferencesName();
	public String getRateMyAppURL();
	public String getFacebookLikeURL();
	public String getTellAFriendURL();
	public String getChartboostAppID();
	public String getChartboostAppSignature();
	public String getGetJarAppToken();
	public String getGetJarEncryptionKey();
}
