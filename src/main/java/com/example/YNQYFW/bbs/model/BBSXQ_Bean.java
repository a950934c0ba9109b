/*
 * Holds the data for one post-detail response: a body list of BodyBean entries, each with string
 * fields for a post and an hflist of HflistBean replies. Every field is private and is reached
 * through a getter and setter pair. bbs_xqAdapter displays the HflistBean entries, reading
 * adminname, createtime, lcontent and imgs, and uses ID and adminname for the delete-on-long-press
 * path.
 */
package com.example.YNQYFW.bbs.model;

import java.io.Serializable;
import java.util.List;

public class BBSXQ_Bean implements Serializable
{
    /**
     * Null until setBody is called; callers that iterate it must handle that case.
     */
    private List<BodyBean> body;

    public List<BodyBean> getBody()
    {
        return body;
    }

    public void setBody(List<BodyBean> body)
    {
        this.body = body;
    }

    /**
     * One post: ten string fields with the same names as BBS_Bean2's fields, plus the post's reply
     * list.
     */
    public static class BodyBean
    {
        private String BanKuaiID;
        private String ContentStr;
        private String ID;
        private String PaiXu;
        private String TimeStr;
        private String TitleStr;
        private String UserName;
        private String zd1;
        private String ZuiHouTime;
        private String ZuiHouUser;
        /**
         * Replies to this post, in the order they were stored; null until setHflist is called.
         */
        private List<HflistBean> hflist;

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

        /**
         * Returns the stored list itself, not a copy, so an adapter holding it sees any later
         * changes made through this reference.
         */
        public List<HflistBean> getHflist()
        {
            return hflist;
        }

        public void setHflist(List<HflistBean> hflist)
        {
            this.hflist = hflist;
        }

        /**
         * One reply; ID is what the adapter sends for deletion, and adminname is compared with the
         * logged-in name to decide whether the delete dialog opens.
         */
        public static class HflistBean
        {
            private String ID;
            private String tzid;
            /**
             * Typed as Object, so it keeps whatever value the parser produces for it, whether a
             * string, a number or null, with no type fixed here.
             */
            private Object admintype;
            private String adminname;
            private String createtime;
            private String lcontent;
            /**
             * Image path; the adapter appends it to WebServiceUtil.getURL2() to build the URL it
             * loads.
             */
            private String imgs;

            public String getID()
            {
                return ID;
            }

            public void setID(String ID)
            {
                this.ID = ID;
            }

            public String getTzid()
            {
                return tzid;
            }

            public void setTzid(String tzid)
            {
                this.tzid = tzid;
            }

            public Object getAdmintype()
            {
                return admintype;
            }

            public void setAdmintype(Object admintype)
            {
                this.admintype = admintype;
            }

            public String getAdminname()
            {
                return adminname;
            }

            public void setAdminname(String adminname)
            {
                this.adminname = adminname;
            }

            public String getCreatetime()
            {
                return createtime;
            }

            public void setCreatetime(String createtime)
            {
                this.createtime = createtime;
            }

            public String getLcontent()
            {
                return lcontent;
            }

            public void setLcontent(String lcontent)
            {
                this.lcontent = lcontent;
            }

            public String getImgs()
            {
                return imgs;
            }

            public void setImgs(String imgs)
            {
                this.imgs = imgs;
            }
        }
    }
}
