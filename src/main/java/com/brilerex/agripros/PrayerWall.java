/*
 * Maps one prayer to an item of the DynamoDB table PrayerWall through DynamoDBMapper. Annotations
 * on the getters name each attribute and mark the hash and range keys, and the mapper uses the
 * setters to fill objects it reads. The five reply lists are parallel by index.
 */
package com.brilerex.agripros;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBRangeKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

import java.util.List;

/**
 * One prayer of the wall. Every prayer is stored under the hash key "11"; the range key is the time it
 * was posted, in milliseconds. PrayerDay is the date shown, PrayerCount how many are praying. The five
 * Replies lists are parallel, one entry a reply.
 */
@DynamoDBTable(tableName = "PrayerWall")
public class PrayerWall {
	/**
	 * This is the hash key. Every prayer that PrayerFragment saves or queries uses "11" here.
	 */
	private String prayerDate;
	/**
	 * This is the range key, the posting time in milliseconds. Descending queries on it return the
	 * newest prayers first.
	 */
	private long prayerDateMilli;
	private String prayerName;
	private String prayerType;
	/**
	 * This is the date text shown to users. It is separate from the key fields.
	 */
	private String prayerDay;
	private String prayerDetails;
	/**
	 * PrayerFragment raises this by one for each "Praying" press and saves it.
	 */
	private int prayerCount;
	/**
	 * This is set from MainActivity.newPrayerWarningCount when a prayer is posted.
	 */
	private int prayerWarningCount;
	/**
	 * This holds the posting device's ANDROID_ID.
	 */
	private String prayerCreatorID;
	/**
	 * The reply lists stay null until a reply is appended. Readers must check for null, as
	 * PrayerRepliesFragment does.
	 */
	private List<String> repliesDetails;
	private List<String> repliesName;
	private List<String> repliesCreatorID;
	/**
	 * PrayerRepliesFragment appends "None" here for each new reply.
	 */
	private List<String> repliesWarningID;
	private List<String> repliesDate;

	/**
	 * The hash key annotation sits on the getter, so the mapper reads and writes the key through
	 * this getter and its setter.
	 */
	@DynamoDBHashKey(attributeName = "PrayerDate")
	public String getPrayerDate() {
		return prayerDate;
	}

	public void setPrayerDate(String prayerDate) {
		this.prayerDate = prayerDate;
	}

	/**
	 * Prayers are sorted on this key within the shared hash key, so two prayers saved in the same
	 * millisecond would collide.
	 */
	@DynamoDBRangeKey(attributeName = "PrayerDateMilli")
	public long getPrayerDateMilli() {
		return prayerDateMilli;
	}

	public void setPrayerDateMilli(long prayerDateMilli) {
		this.prayerDateMilli = prayerDateMilli;
	}

	/**
	 * The mapper needs this setter to fill prayers it reads back, as it does for every annotated
	 * getter.
	 */
	@DynamoDBAttribute(attributeName = "PrayerName")
	public String getPrayerName() {
		return prayerName;
	}

	public void setPrayerName(String prayerName) {
		this.prayerName = prayerName;
	}

	@DynamoDBAttribute(attributeName = "PrayerType")
	public String getPrayerType() {
		return prayerType;
	}

	public void setPrayerType(String prayerType) {
		this.prayerType = prayerType;
	}

	@DynamoDBAttribute(attributeName = "PrayerDay")
	public String getPrayerDay() {
		return prayerDay;
	}

	public void setPrayerDay(String prayerDay) {
		this.prayerDay = prayerDay;
	}

	@DynamoDBAttribute(attributeName = "PrayerDetails")
	public String getPrayerDetails() {
		return prayerDetails;
	}

	public void setPrayerDetails(String prayerDetails) {
		this.prayerDetails = prayerDetails;
	}

	@DynamoDBAttribute(attributeName = "PrayerCount")
	public int getPrayerCount() {
		return prayerCount;
	}

	public void setPrayerCount(int prayerCount) {
		this.prayerCount = prayerCount;
	}

	@DynamoDBAttribute(attributeName = "PrayerWarningCount")
	public int getPrayerWarningCount() {
		return prayerWarningCount;
	}

	public void setPrayerWarningCount(int prayerWarningCount) {
		this.prayerWarningCount = prayerWarningCount;
	}

	@DynamoDBAttribute(attributeName = "PrayerCreatorID")
	public String getPrayerCreatorID() {
		return prayerCreatorID;
	}

	public void setPrayerCreatorID(String prayerCreatorID) {
		this.prayerCreatorID = prayerCreatorID;
	}

	/**
	 * A missing attribute is left null by the mapper rather than made an empty list.
	 */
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
