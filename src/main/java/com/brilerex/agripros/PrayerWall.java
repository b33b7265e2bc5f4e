package com.brilerex.agripros;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBRangeKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

import java.util.List;

/**
 * One prayer of the wall. Every prayer is stored under the hash key "11"; the range key is the time it
 * was posted, in milliseconds. The five Replies lists are parallel, one entry a reply.
 */
@DynamoDBTable(tableName = "PrayerWall")
public class PrayerWall {
	private String prayerDate;
	private long prayerDateMilli;
	private List<String> repliesDetails;
	private List<String> repliesName;
	private List<String> repliesCreatorID;
	private List<String> repliesWarningID;
	private List<String> repliesDate;

	@DynamoDBHashKey(attributeName = "PrayerDate")
	public String getPrayerDate() {
		return prayerDate;
	}

	public void setPrayerDate(String prayerDate) {
		this.prayerDate = prayerDate;
	}

	@DynamoDBRangeKey(attributeName = "PrayerDateMilli")
	public long getPrayerDateMilli() {
		return prayerDateMilli;
	}

	public void setPrayerDateMilli(long prayerDateMilli) {
		this.prayerDateMilli = prayerDateMilli;
	}

	@DynamoDBAttribute(attributeName = "RepliesDetails")
	public List<String> getRepliesDetails() {
		return repliesDetails;
	}

	public void setRepliesDetails(List<String> repliesDetails) {
		this.repliesDetails = repliesDetails;
	}

	@DynamoDBAttribute(attributeName = "RepliesName")
	public List<String> getRepliesName() {
		return repliesName;
	}

	public void setRepliesName(List<String> repliesName) {
		this.repliesName = repliesName;
	}

	@DynamoDBAttribute(attributeName = "RepliesCreatorID")
	public List<String> getRepliesCreatorID() {
		return repliesCreatorID;
	}

	public void setRepliesCreatorID(List<String> repliesCreatorID) {
		this.repliesCreatorID = repliesCreatorID;
	}

	@DynamoDBAttribute(attributeName = "RepliesWarningID")
	public List<String> getRepliesWarningID() {
		return repliesWarningID;
	}

	public void setRepliesWarningID(List<String> repliesWarningID) {
		this.repliesWarningID = repliesWarningID;
	}

	@DynamoDBAttribute(attributeName = "RepliesDate")
	public List<String> getRepliesDate() {
		return repliesDate;
	}

	public void setRepliesDate(List<String> repliesDate) {
		this.repliesDate = repliesDate;
	}
}
