/*
 * Holds one attachment entry, a display name and a path that a caller joins to SERVICE_URL2 to
 * reach the stored file; plain accessors only.
 */
package com.example.YNQYFW.xxsd.model;

import java.io.Serializable;

/**
 * An attachment of a policy (/app/policy/select, subbody): its name and the stored file's path under SERVICE_URL2.
 */
public class XXSD_XQ_Subbody_Bean implements Serializable {

	private String name;
	private String path;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

}
