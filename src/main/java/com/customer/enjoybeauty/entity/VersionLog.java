/*
 * Holds one app version record as plain strings and ints: change log, creation and release times,
 * download link, package name, three version names, an ID and a version type. Each field starts as
 * null or 0 and changes only through its setter. No method checks, parses or compares the values,
 * so the times stay unparsed strings and any comparison between versions has to happen in the
 * caller.
 */
package com.customer.enjoybeauty.entity;

/**
 * 功        能：版本信息日志类
 */
public class VersionLog {
    /**
     * @param ChangeLog
     * @function 更新日志
     */
    private String ChangeLog;
    /**
     * @param CreateTime
     * @function 创建时间
     */
    private String CreateTime;
    /**
     * @param DownloadUrl
     * @function App 下载链接
     */
    private String DownloadUrl;
    /**
     * @param ID
     * @function ID
     */
    private int ID;
    /**
     * @param LastVersion
     * @function 上一版本VersionName
     */
    private String LastVersion;

    /**
     * A version string reached only through setNewVersion and getNewVersion; nothing in this class
     * links it to LastVersion or VersionName.
     */
    private String NewVersion;
    /**
     * @param PackageName
     * @function app 包名
     */
    private String PackageName;
    /**
     * @param ReleaseDate
     * @function 发布时间
     */
    private String ReleaseDate;
    /**
     * @param VersionName
     * @function 版本号
     */
    private String VersionName;
    /**
     * @param VersionType
     * @function 版本类型
     */
    private int VersionType;

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setNewVersion(String NewVersion) {
        this.NewVersion = NewVersion;
    }

    public void setLastVersion(String LastVersion) {
        this.LastVersion = LastVersion;
    }

    public void setVersionName(String VersionName) {
        this.VersionName = VersionName;
    }

    public void setReleaseDate(String ReleaseDate) {
        this.ReleaseDate = ReleaseDate;
    }

    /**
     * The parameter is lowercase, so the bare field name on the left still means the field and
     * needs no this; the four setters below rely on the same difference.
     */
    public void setChangeLog(String changelog) {
        ChangeLog = changelog;
    }

    public void setDownloadUrl(String downloadurl) {
        DownloadUrl = downloadurl;
    }

    public void setVersionType(int versiontype) {
        VersionType = versiontype;
    }

    public void setPackageName(String packagename) {
        PackageName = packagename;
    }

    public void setCreateTime(String createtime) {
        CreateTime = createtime;
    }

    public int getID() {
        return ID;
    }

    public String getNewVersion() {
        return NewVersion;
    }

    public String getLastVersion() {
        return LastVersion;
    }

    public String getVersionName() {
        return VersionName;
    }

    public String getReleaseDate() {
        return ReleaseDate;
    }

    public String getChangeLog() {
        return ChangeLog;
    }

    public String getDownloadUrl() {
        return DownloadUrl;
    }

    public int getVersionType() {
        return VersionType;
    }

    public String getPackageName() {
        return PackageName;
    }

    public String getCreateTime() {
        return CreateTime;
    }

}
