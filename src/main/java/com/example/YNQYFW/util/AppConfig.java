/*
 * Builds every server endpoint URL the app uses from one base address. The base is read from the
 * ynqyfw.server system property, with a fixed default if it is not set, and each other field
 * appends a fixed path to it. All fields are public, static and mutable, and they are computed
 * during class initialization, so the first access to any field fixes every URL. Several fields
 * resolve to the same path, for example the two appeal insert fields and the two BBS index fields.
 */
package com.example.YNQYFW.util;

/**
 * Holds no instance state; callers read the static fields directly, for example
 * AppConfig.loginstr. Assigning httpurl after the class has loaded leaves every derived URL
 * unchanged, because each was concatenated once during initialization. To point at another server,
 * set the system property before any field is first read.
 */
public class AppConfig {

    public static String httpurl=System.getProperty("ynqyfw.server", "https://oa.example:8009/");
    //登录
    public static String loginstr=httpurl+"/app/login";
    //发改诉求
    public static String fwzxnstr=httpurl+"/app/appeal/select/list";
    //发改诉求1
    public static String fwzxnstr1=httpurl+"/app/appeal/select/list1";
    //发布发改诉求
    public static String fwzxsave=httpurl+"/app/appeal/insert";
    //诉求详情
    public static String fwzxsqxq=httpurl+"/app/appeal/select";
    //服务体系
    public static String fwtdstr=httpurl+"/app/appeal/select/allappealcategorydepartment";
    //服务体系二级
    public static String fwtd2str=httpurl+"/app/department/select/details";
    //事项办理
    public static String sxblstr=httpurl+"/app/Department/BSZNList";
    //事项办理二级
    public static String sxbl2str=httpurl+"/app/Department/BSZNDetails";
    //信息速递
    public static String xxsdlist=httpurl+"/app/policy/select/list";
    //信息速递区县
    public static String xxsdq1=httpurl+"/app/policy/select/department";
    //信息速递等级
    public static String xxsddq2=httpurl+"/app/dome/select/allPolicyLevel";
    //信息速递详情
    public static String xxsdxq=httpurl+"/app/policy/select";
    //信息速递收藏
    public static String xxsdxqsc=httpurl+"/app/policysc/select/shoucang";
    //获取置顶政策
    public static String hqzcstr=httpurl+"/app/policy/select/top";
    //收藏列表
    public static String stsc=httpurl+"/app/policysc/select/list";
    //收藏
    public static String sc=httpurl+"/app/policysc/insert";
    //取消收藏
    public static String qxsc=httpurl+"/app/policysc/del";
    //获取政策级别
    public static String hqzcjs=httpurl+"/app/policy/select/flxz";
    //获取地区
    public static String hqzcjd=httpurl+"/app/industry/select/allarea";
    //诉求回复回复
    public static String sqhfhf=httpurl+"/app/appeal/update";
    //诉求回复拒绝
    public static String sqhfjj=httpurl+"/app/appeal/UpdateEnd";
    //诉求回复转交人员
    public static String sqhfzjry=httpurl+"/app/appeal/select/allappealcategorydepartment";
    //诉求回复转交
    public static String sqhfzj=httpurl+"/app/appeal/zhuanjiao";
    //诉求回复协助处办
    public static String sqhfcb=httpurl+"/app/appeal/CB";
    //企业
    public static String qylist=httpurl+"/app/userinfo/select/list";
    //企业1
    public static String qylist1=httpurl+"/app/userinfo/select/list1";
    //企业信息详情
    public static String qyxxxq=httpurl+"/app/userinfo/select";
    //企业信息看板
    public static String qyxxkj=httpurl+"/app/industry/select/all";
    //政策导区
    public static String qddq=httpurl+"/app/department/select/departmentgroup";
    //政策导区
    public static String qddqgs=httpurl+"/app/userinfo/select/relationlist";
    //完善企业信息
    public static String qyxxUpdate=httpurl+"/app/Login/Update";
    //评价
    public static String savepj=httpurl+"/app/appeal/updatescore";
    //评价
    public static String saveybpj=httpurl+"/app/appeal/UpdateLogScore";
    //注册
    public static String zc=httpurl+"/app/register";
    //问企访务列表
    public static String bbslist=httpurl+"/app/BBS/Index";
    //问企访务板块
    public static String bbslist2=httpurl+"/app/BBS/TieZiList";
    //问企访务发帖
    public static String bbssave=httpurl+"/app/BBS/TieZiUpdate";
    //问企访务新增板块
    public static String wqfwaddbk=httpurl+"/app/BBS/BanKuaiUpdate";
    //帖子详情
    public static String bbsxq=httpurl+"/app/BBS/TieZiDetails";
    //帖子回复
    public static String bbshf=httpurl+"/app/BBS/TieZiReply";
    //删除回复
    public static String bbshfsc=httpurl+"/app/BBS/TieZiReplyDelete";
    //删除帖子
    public static String bbstzsc=httpurl+"/app/BBS/TieZiDelete";
    //删除板块
    public static String bksc=httpurl+"/app/BBS/BanKuaiDelete";
    //问企访务列表
    public static String bbsld=httpurl+"/app/BBS/Index";
    //信息编辑
    public static String xxbj=httpurl+"/app/userinfo/select/EditInfo";
    //申请发布
    public static String fwzxxjnew=httpurl+"/app/appeal/insert";
    //待办数量
    public static String dbcount=httpurl+"/app/appeal/GetDBCount";
    //找回密码
    public static String resetpwd=httpurl+"/app/resetPassword";
    //协助办理
    public static String xiezu=httpurl+"/app/appeal/Xiezhu";
    //退回诉求
    public static String THUIH = httpurl + "/app/appeal/Tuihui";
    //删除回复
    public static String DeleteReplay = httpurl + "/app/appeal/DeleteReplay";
}
