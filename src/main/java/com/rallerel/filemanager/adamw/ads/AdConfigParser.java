/*
 * Turns a downloaded JSON ad configuration into two lists of AdItem: promotional ads from the "tp"
 * array and listed apps from the "list" array. parseConfig must run first. It derives the base
 * apps and images URLs from AdConfig.dataUrl, stores them both in AdConfig and in this object, and
 * then hands each array to its parser, which uses those bases to turn bare file names into full
 * URLs. The get helpers read a field and fall back to a default on a missing key or an unreadable
 * value. Results pile up in the lists, so parsing the same object twice adds duplicates.
 */
package com.rallerel.filemanager.adamw.ads;

import android.text.TextUtils;

import com.rallerel.filemanager.ads.AdConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告配置读取
 */
public class AdConfigParser {
    /**
     * Base URL for icons and ad images, set by parseConfig. It stays null if AdConfig.dataUrl is
     * empty, and then no names get prefixed.
     */
    private String imagesUrl;
    /**
     * Base URL for APK downloads, set by parseConfig alongside imagesUrl.
     */
    private String appsUrl;

    private List appList;
    private List promoList;
    /**
     * Raw config bytes; parseConfig decodes them with the platform default charset.
     */
    private byte[] data;

    public AdConfigParser(byte[] data) {
        this.data = data;
        appList = new ArrayList();
        promoList = new ArrayList();
    }

    /**
     * Only a value that parses to a positive number replaces def. For example " 7 " gives 7, while
     * "0", "-3" or "abc" all give def.
     */
    public int getInt(JSONObject p, String name, int def) {
        int val = def;
        if (p != null && p.has(name)) {
            try {
                String sval = p.get(name).toString();
                sval = sval.trim();
                int tmp = Integer.parseInt(sval);
                if (tmp>0) val = tmp;
            } catch (JSONException e) {
            } catch (Exception e) {
            }
        }
        return val;
    }

    /**
     * A non-string value throws ClassCastException, which the second catch swallows, so def is
     * returned. An empty string also yields def.
     */
    public String getString(JSONObject p, String name, String def) {
        String val = def;
        if (p != null && p.has(name)) {
            try {
                String sval = (String) (p.get(name));
                if (!TextUtils.isEmpty(sval)) {
                    val = sval;
                }
            } catch (JSONException e) {
            } catch (Exception e) {
            }
        }
        return val;
    }

    /**
     * This is case-sensitive and checks only "1", "on" and "true". Any other present value, such
     * as "TRUE" or "0", gives false whatever def is. def survives only when the key is missing or
     * p is null.
     */
    public boolean getBoolean(JSONObject p, String name, boolean def) {
        boolean val = def;
        if (p != null && p.has(name)) {
            try {
                String sval = p.get(name).toString();
                sval = sval.trim();
                if (!"1".equals(sval) && !"on".equals(sval) && !"true".equals(sval)) {
                    val = false;
                } else {
                    val = true;
                }
            } catch (JSONException e) {
            } catch (Exception e) {
            }
        }
        return val;
    }

    /**
     * Builds promo ads, whose required fields are url, adimg and a package name. An array element
     * that is not a JSONObject throws ClassCastException. This catch does not handle it, so it
     * escapes to parseConfig and ends the whole parse.
     */
    private void parsePromoArray(JSONArray p) {
        if (p == null || p.length() <= 0) return;
        for (int i = 0; i < p.length(); i++) {
            try {
                JSONObject o = (JSONObject) p.get(i);
                AdItem ai = new AdItem();
                ai.url = getString(o, "url", "");
                ai.adImage = getString(o, "adimg", "");
                ai.downloadUrl = getString(o, "dlink", "");
                if (TextUtils.isEmpty(ai.pname) && ai.url != null && ai.url.startsWith("market://details?id=")) {
                    ai.pname = ai.url.substring("market://details?id=".length());
                }
                // This runs before adImage is prefixed below, so the file name is derived from the
                // bare name. For example adimg "foo_tp.png" with no dlink gives appsUrl +
                // "/foo.apk".
                if (!TextUtils.isEmpty(appsUrl) && appsUrl.startsWith("http://")) {
                    if (!TextUtils.isEmpty(ai.downloadUrl)) {
                        ai.downloadUrl = appsUrl + "/" + ai.downloadUrl;
                    } else {
                        String fn = ai.adImage.replace("_tp.png", ".apk");
                        ai.downloadUrl = appsUrl + "/" + fn;
                    }
                }
                // icon is never read from the promo JSON, so this always takes the else branch. It
                // derives "foo_ic.png" from "foo_tp.png" under imagesUrl.
                if (!TextUtils.isEmpty(appsUrl) && appsUrl.startsWith("http://")) {
                    if (!TextUtils.isEmpty(ai.icon)) {
                        ai.icon = imagesUrl + "/" + ai.icon;
                    } else {
                        String fn = ai.adImage.replace("_tp.png", "_ic.png");
                        ai.icon = imagesUrl + "/" + fn;
                    }
                }

                // Prefixing adImage must come last, because the two blocks above reuse its bare
                // file name.
                if (!TextUtils.isEmpty(imagesUrl) && imagesUrl.startsWith("http://")) {
                    if (!TextUtils.isEmpty(ai.adImage)) {
                        ai.adImage = imagesUrl + "/" + ai.adImage;
                    }
                }
                // Entries with no url, adImage or pname are dropped silently.
                if (ai.isValidAd()) {
                    promoList.add(ai);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds listed apps. The defaults are version 100, category "Casual", download false and
     * weight 10. A version or weight of zero or less falls back to its default.
     */
    private void parseAppArray(JSONArray p) {
        if (p == null || p.length() <= 0) return;
        for (int i = 0; i < p.length(); i++) {
            try {
                JSONObject o = (JSONObject) p.get(i);
                AdItem ai = new AdItem();
                ai.icon = getString(o, "icon", "");
                ai.name = getString(o, "name", "");
                ai.desc = getString(o, "desc", "");
                ai.pname = getString(o, "pname", "");
                ai.url = getString(o, "url", "");
                ai.version = getInt(o, "version", 100);
                ai.category = getString(o, "category", "Casual");
                ai.download = getBoolean(o, "download", false);
                ai.weight = getInt(o, "weight", 10);

                // Fills pname from a Play Store url only when the JSON gave no "pname".
                if (TextUtils.isEmpty(ai.pname) && ai.url != null && ai.url.startsWith("market://details?id=")) {
                    ai.pname = ai.url.substring("market://details?id=".length());
                }
                // downloadUrl is never read from the JSON here, so it is always derived from the
                // bare icon name. "x_ic.png" becomes appsUrl + "/x.apk", and an empty icon gives
                // appsUrl + "/".
                if (!TextUtils.isEmpty(appsUrl) && appsUrl.startsWith("http://")) {
                    if (!TextUtils.isEmpty(ai.downloadUrl)) {
                        ai.downloadUrl = appsUrl + "/" + ai.downloadUrl;
                    } else {
                        String fn = ai.icon.replace("_ic.png", ".apk");
                        ai.downloadUrl = appsUrl + "/" + fn;
                    }
                }

                if (!TextUtils.isEmpty(imagesUrl) && imagesUrl.startsWith("http://")) {
                    if (!TextUtils.isEmpty(ai.icon)) {
                        ai.icon = imagesUrl + "/" + ai.icon;
                    } else {
                        ai.icon = imagesUrl + "/" + ai.pname + "_ic.png";
                    }
                }
                // Entries lacking url, name, pname or icon are dropped.
                if (ai.isComplete()) {
                    appList.add(ai);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the live internal list, not a copy.
     */
    public List getAppList() {
        return appList;
    }

    public List getPromoList() {
        return promoList;
    }

    /**
     * 将json配置的字符串转换为ad
     */
    public void parseConfig() {
        try {
            JSONObject p = new JSONObject(new String(data));
            // The parser overwrites the static title only when "title" is a non-empty string.
            AdConfig.featuredGamesTitle = getString(p, "title", AdConfig.featuredGamesTitle);
            if (!TextUtils.isEmpty(AdConfig.dataUrl)) {
                String strUrl = AdConfig.dataUrl;
                int pos = strUrl.lastIndexOf('/');
                if (pos > 0) {
                    strUrl = strUrl.substring(0, pos);
                }
                pos = strUrl.lastIndexOf('/');
                if (pos > 0) {
                    strUrl = strUrl.substring(0, pos);
                }

                AdConfig.appsUrl = strUrl + "/apps";
                this.appsUrl = AdConfig.appsUrl;
                AdConfig.imagesUrl = strUrl + "/" + "images";
                this.imagesUrl = AdConfig.imagesUrl;
            }
            // The arrays are parsed only after the base URLs are set, because both parsers read
            // this.appsUrl and this.imagesUrl.
            if (p.has("tp")) {
                JSONArray arr = p.getJSONArray("tp");
                parsePromoArray(arr);
            }
            if (p.has("list")) {
                JSONArray arr = p.getJSONArray("list");
                parseAppArray(arr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
