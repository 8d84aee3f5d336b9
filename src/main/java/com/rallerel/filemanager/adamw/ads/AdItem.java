/*
 * Plain data holder for one ad or listed app, filled field by field by AdConfigParser. The two
 * validity checks reflect what each list needs. Listed apps need a name and icon, while promos
 * need an ad image. Both need a url and package name.
 */
package com.rallerel.filemanager.adamw.ads;

import android.text.TextUtils;

/**
 * 广告应用基本信息
 */
public class AdItem {
    /**
     * 应用名字
     */
    public String name;
    /**
     * 概要说明
     */
    public String desc;
    /**
     * icon名字
     */
    public String icon;
    /**
     * 下载地址
     */
    public String downloadUrl;
    /**
     * 包名
     */
    public String pname;
    /**
     * 市场链接
     */
    public String url;
    /**
     * 数字版本标志
     */
    public int version;
    /**
     * 分类
     *
     */
    public String category;
    /**
     * 是否可以下载
     */
    public boolean download;
    /**
     * 概率因子
     */
    public int weight;
    /**
     * 广告图片
     */
    public String adImage;

    /**
     * The test AdConfigParser applies before adding an entry to the app list. It ignores
     * downloadUrl, desc and adImage.
     */
    public boolean isComplete() {
        return ((!TextUtils.isEmpty(url)) && (!TextUtils.isEmpty(name)) && (!TextUtils.isEmpty(pname)) && (!TextUtils.isEmpty(icon)));
    }

    /**
     * The test for promo entries. name and icon are not required.
     */
    public boolean isValidAd() {
        return ((!TextUtils.isEmpty(url)) && (!TextUtils.isEmpty(adImage)) && (!TextUtils.isEmpty(pname)));
    }

    /**
     * The keys reuse the JSON names "adimg" and "dlink" for adImage and downloadUrl.
     */
    @Override
    public String toString() {
        StringBuilder buff = new StringBuilder();
        buff.append("{").append("icon=").append(icon).append(",");
        buff.append("desc=").append(desc).append(",");
        buff.append("name=").append(name).append(",");
        buff.append("pname=").append(pname).append(",");
        buff.append("url=").append(url).append(",");
        buff.append("version=").append(version).append(",");
        buff.append("adimg=").append(adImage).append(",");
        buff.append("dlink=").append(downloadUrl).append(",");
        buff.append("weight=").append(weight);
        buff.append("}");
        return buff.toString();
    }
}
