package com.mirror.utils;

/**
 * The app's one holder of the signed-in user's details. The sign-in that hands the photo link in
 * is a service outside this project.
 */
public class UserObject {

	private static UserObject instance;

	private String instagramPhotoLink;

	public static synchronized UserObject getInstance() {
		if (instance == null) {
			instance = new UserObject();
		}
		return instance;
	}

	public String getInstagramPhotoLink() {
		return instagramPhotoLink;
	}

	public void setInstagramPhotoLink(String instagramPhotoLink) {
		this.instagramPhotoLink = instagramPhotoLink;
	}
}
