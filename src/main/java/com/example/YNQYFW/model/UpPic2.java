/*
 * Describes one attachment record: its group and sequence number, its file name, type and content,
 * who maintained it and when, its full path, and the location text and coordinates attached to it.
 * Fields are private, with plain setters and getters that do no validation. Because it is
 * Serializable, a record travels with its content string when it is serialized.
 */
package com.example.YNQYFW.model;

import java.io.Serializable;

public class UpPic2 implements Serializable {

	/**
	 * GRPID and XH are ints, so both read 0 until set. Together they give the group an attachment
	 * belongs to and its position within that group.
	 */
	private int ZLXXFJ_GRPID;//关联ID
	private int ZLXXFJ_XH;//序号
	private String ZLXXFJ_FileName;//文件名称
	private String ZLXXFJ_FileType;//文件类型
	/**
	 * The whole file content is held as one String, so its size adds directly to memory use and to
	 * anything the bean is serialized into.
	 */
	private String ZLXXFJ_FileContent;//文件内容
	private String ZLXXFJ_WHRID;//维护人id
	private String ZLXXFJ_WHR;//维护人
	private String ZLXXFJ_WHSJ;//维护时间
	private String ZLXXFJ_FullName;//文件全路径
	private String ZLXXFJ_WZ;//位置信息
	private String ZLXXFJ_JD;//经度
	private String ZLXXFJ_WD;//纬度

	public void setZLXXFJ_GRPID(int ZLXXFJ_GRPID) {
		this.ZLXXFJ_GRPID = ZLXXFJ_GRPID;
	}

	public int getZLXXFJ_GRPID() {
		return ZLXXFJ_GRPID;
	}

	public void setZLXXFJ_XH(int ZLXXFJ_XH) {
		this.ZLXXFJ_XH = ZLXXFJ_XH;
	}

	public int getZLXXFJ_XH() {
		return ZLXXFJ_XH;
	}

	public void setZLXXFJ_FileName(String ZLXXFJ_FileName) {
		this.ZLXXFJ_FileName = ZLXXFJ_FileName;
	}

	public String getZLXXFJ_FileName() {
		return ZLXXFJ_FileName;
	}

	public void setZLXXFJ_FileType(String ZLXXFJ_FileType) {
		this.ZLXXFJ_FileType = ZLXXFJ_FileType;
	}

	public String getZLXXFJ_FileType() {
		return ZLXXFJ_FileType;
	}

	public void setZLXXFJ_FileContent(String ZLXXFJ_FileContent) {
		this.ZLXXFJ_FileContent = ZLXXFJ_FileContent;
	}

	public String getZLXXFJ_FileContent() {
		return ZLXXFJ_FileContent;
	}

	public void setZLXXFJ_WHRID(String ZLXXFJ_WHRID) {
		this.ZLXXFJ_WHRID = ZLXXFJ_WHRID;
	}

	public String getZLXXFJ_WHRID() {
		return ZLXXFJ_WHRID;
	}

	public void setZLXXFJ_WHR(String ZLXXFJ_WHR) {
		this.ZLXXFJ_WHR = ZLXXFJ_WHR;
	}

	public String getZLXXFJ_WHR() {
		return ZLXXFJ_WHR;
	}

	public void setZLXXFJ_WHSJ(String ZLXXFJ_WHSJ) {
		this.ZLXXFJ_WHSJ = ZLXXFJ_WHSJ;
	}

	public String getZLXXFJ_WHSJ() {
		return ZLXXFJ_WHSJ;
	}

	public void setZLXXFJ_FullName(String ZLXXFJ_FullName) {
		this.ZLXXFJ_FullName = ZLXXFJ_FullName;
	}

	public String getZLXXFJ_FullName() {
		return ZLXXFJ_FullName;
	}

	public void setZLXXFJ_WZ(String ZLXXFJ_WZ) {
		this.ZLXXFJ_WZ = ZLXXFJ_WZ;
	}

	public String getZLXXFJ_WZ() {
		return ZLXXFJ_WZ;
	}

	public void setZLXXFJ_JD(String ZLXXFJ_JD) {
		this.ZLXXFJ_JD = ZLXXFJ_JD;
	}

	public String getZLXXFJ_JD() {
		return ZLXXFJ_JD;
	}

	public void setZLXXFJ_WD(String ZLXXFJ_WD) {
		this.ZLXXFJ_WD = ZLXXFJ_WD;
	}

	public String getZLXXFJ_WD() {
		return ZLXXFJ_WD;
	}

}
