/*
 * Serializable holder of the same ten String fields as BBSXQ_Bean.BodyBean, without a reply list.
 * Each field is public and also has a getter and setter pair. All the fields are Strings, so Java
 * serialization of an instance needs nothing more.
 */
package com.example.YNQYFW.bbs.model;

import java.io.Serializable;

public class BBS_Bean2 implements Serializable
{

    /**
     * Because the fields are public, a direct assignment and the matching setter change the same
     * value, and a getter returns whichever was written last.
     */
    public String BanKuaiID;
    public String ContentStr;
    public String ID;
    public String PaiXu;
    public String TimeStr;
    public String TitleStr;
    public String UserName;
    public String zd1;
    public String ZuiHouTime;
    public String ZuiHouUser;

    public String getBanKuaiID()
    {
        return BanKuaiID;
    }

    public void setBanKuaiID(String BanKuaiID)
    {
        this.BanKuaiID = BanKuaiID;
    }

    public String getContentStr()
    {
        return ContentStr;
    }

    public void setContentStr(String ContentStr)
    {
        this.ContentStr = ContentStr;
    }

    public String getID()
    {
        return ID;
    }

    public void setID(String ID)
    {
        this.ID = ID;
    }

    public String getPaiXu()
    {
        return PaiXu;
    }

    public void setPaiXu(String PaiXu)
    {
        this.PaiXu = PaiXu;
    }

    public String getTimeStr()
    {
        return TimeStr;
    }

    public void setTimeStr(String TimeStr)
    {
        this.TimeStr = TimeStr;
    }

    public String getTitleStr()
    {
        return TitleStr;
    }

    public void setTitleStr(String TitleStr)
    {
        this.TitleStr = TitleStr;
    }

    public String getUserName()
    {
        return UserName;
    }

    public void setUserName(String UserName)
    {
        this.UserName = UserName;
    }

    public String getZd1()
    {
        return zd1;
    }

    public void setZd1(String zd1)
    {
        this.zd1 = zd1;
    }

    public String getZuiHouTime()
    {
        return ZuiHouTime;
    }

    public void setZuiHouTime(String ZuiHouTime)
    {
        this.ZuiHouTime = ZuiHouTime;
    }

    public String getZuiHouUser()
    {
        return ZuiHouUser;
    }

    public void setZuiHouUser(String ZuiHouUser)
    {
        this.ZuiHouUser = ZuiHouUser;
    }
}
