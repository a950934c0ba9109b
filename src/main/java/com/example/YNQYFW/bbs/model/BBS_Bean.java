/*
 * Serializable holder of four String fields, each public and also reachable through a getter and
 * setter pair.
 */
package com.example.YNQYFW.bbs.model;

import java.io.Serializable;

public class BBS_Bean implements Serializable
{

    /**
     * Public fields and their accessors read and write the same state, so code may use either one.
     */
    public String ID;
    public String BanKuaiName;
    public String BanKuaiMiaoShu;
    public String JiaoSeXianZhiList;

    public String getID()
    {
        return ID;
    }

    public void setID(String ID)
    {
        this.ID = ID;
    }

    public String getBanKuaiName()
    {
        return BanKuaiName;
    }

    public void setBanKuaiName(String BanKuaiName)
    {
        this.BanKuaiName = BanKuaiName;
    }

    public String getBanKuaiMiaoShu()
    {
        return BanKuaiMiaoShu;
    }

    public void setBanKuaiMiaoShu(String BanKuaiMiaoShu)
    {
        this.BanKuaiMiaoShu = BanKuaiMiaoShu;
    }

    public String getJiaoSeXianZhiList()
    {
        return JiaoSeXianZhiList;
    }

    public void setJiaoSeXianZhiList(String JiaoSeXianZhiList)
    {
        this.JiaoSeXianZhiList = JiaoSeXianZhiList;
    }
}
