package com.brilerex.agripros;

/**
 * Which tabs this build offers, and the Facebook sign-in state of one activity.
 */
public class Variables {
	public boolean hasTwitter = true;
	public boolean hasFacebook = true;
	public boolean hasPhotos = true;
	public boolean loggingIntoFacebook = false;
	public boolean loggedIntoFacebook = false;
}
