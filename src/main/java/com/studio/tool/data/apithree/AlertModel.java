/*
 * Holds one weather alert as read from JSON and passes it between Android components as a
 * Parcelable. Gson fills the 23 String fields by matching the exact JSON keys in their
 * @SerializedName annotations, and callers read or change them through plain getters and setters.
 * Parceling writes the fields in one fixed order and the Parcel constructor reads them back in
 * that same order, with CREATOR calling that constructor. Because each value is a String,
 * timestamps, priority and codes are kept exactly as received and nothing is parsed or checked.
 */
package com.studio.tool.data.apithree;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Every field is a nullable String, and both the JSON mapping and the parcel format depend on the
 * field set, so any field added or removed must be changed in writeToParcel, the Parcel
 * constructor and its annotation together.
 */
public class AlertModel implements Parcelable {

    /**
     * The keys in these annotations must match the response text exactly, including case; the Java
     * field names can change freely without affecting JSON parsing.
     */
    @SerializedName("alert_index")
    private String alertIndex;

    @SerializedName("alert_id")
    private String alertId;

    @SerializedName("alert_source")
    private String alertSource;

    @SerializedName("alert_type")
    private String alertType;

    @SerializedName("dfp_alert_name")
    private String dfpAlertName;

    @SerializedName("alert_condition")
    private String alertCondition;

    @SerializedName("alert_ad_type")
    private String alertAdType;

    @SerializedName("alert_place_name")
    private String alertPlaceName;

    @SerializedName("alert_heading")
    private String alertHeading;

    @SerializedName("alert_summary")
    private String alertSummary;

    @SerializedName("alert_discussion")
    private String alertDiscussion;

    @SerializedName("alert_location")
    private String alertLocation;

    @SerializedName("alert_imp")
    private String alertImp;

    /**
     * This key and the two after it mix snake case with camel case, so they must be copied
     * character for character; a fully snake-cased key would not match and the field would stay
     * null.
     */
    @SerializedName("alert_recommendedAction")
    private String alertRecommendedAction;

    @SerializedName("alert_areaDesc")
    private String alertAreaDesc;

    @SerializedName("alert_issuedBy")
    private String alertIssuedBy;

    @SerializedName("alert_place_code")
    private String alertPlaceCode;

    @SerializedName("alert_province_code")
    private String alertProvinceCode;

    /**
     * The local and GMT timestamps are kept as separate raw strings, so callers decide which one
     * to show and how to parse it.
     */
    @SerializedName("alert_timestamp_local")
    private String alertTimestampLocal;

    @SerializedName("alert_timestamp_gmt")
    private String alertTimestampGmt;

    @SerializedName("alert_priority")
    private String alertPriority;

    @SerializedName("alert_summary_formatted")
    private String alertSummaryFormatted;

    @SerializedName("alert_discussion_formatted")
    private String alertDiscussionFormatted;

    /**
     * Gson can build the object through this empty constructor and then set fields by reflection,
     * so fields missing from the JSON stay null.
     */
    public AlertModel() {

    }

    public String getAlertAdType() {
        return alertAdType;
    }

    public String getAlertAreaDesc() {
        return alertAreaDesc;
    }

    public String getAlertCondition() {
        return alertCondition;
    }

    public String getAlertDiscussion() {
        return alertDiscussion;
    }

    public String getAlertDiscussionFormatted() {
        return alertDiscussionFormatted;
    }

    public String getAlertHeading() {
        return alertHeading;
    }

    public String getAlertId() {
        return alertId;
    }

    public String getAlertImp() {
        return alertImp;
    }

    public String getAlertIndex() {
        return alertIndex;
    }

    public String getAlertIssuedBy() {
        return alertIssuedBy;
    }

    public String getAlertLocation() {
        return alertLocation;
    }

    public String getAlertPlaceCode() {
        return alertPlaceCode;
    }

    public String getAlertPlaceName() {
        return alertPlaceName;
    }

    public String getAlertPriority() {
        return alertPriority;
    }

    public String getAlertProvinceCode() {
        return alertProvinceCode;
    }

    public String getAlertRecommendedAction() {
        return alertRecommendedAction;
    }

    public String getAlertSource() {
        return alertSource;
    }

    public String getAlertSummary() {
        return alertSummary;
    }

    public String getAlertSummaryFormatted() {
        return alertSummaryFormatted;
    }

    public String getAlertTimestampGmt() {
        return alertTimestampGmt;
    }

    public String getAlertTimestampLocal() {
        return alertTimestampLocal;
    }

    public String getAlertType() {
        return alertType;
    }

    public String getDfpAlertName() {
        return dfpAlertName;
    }

    public void setAlertAdType(String alertAdType) {
        this.alertAdType = alertAdType;
    }

    public void setAlertAreaDesc(String alertAreaDesc) {
        this.alertAreaDesc = alertAreaDesc;
    }

    public void setAlertCondition(String alertCondition) {
        this.alertCondition = alertCondition;
    }

    public void setAlertDiscussion(String alertDiscussion) {
        this.alertDiscussion = alertDiscussion;
    }

    public void setAlertDiscussionFormatted(String alertDiscussionFormatted) {
        this.alertDiscussionFormatted = alertDiscussionFormatted;
    }

    public void setAlertHeading(String alertHeading) {
        this.alertHeading = alertHeading;
    }

    public void setAlertId(String alertId) {
        this.alertId = alertId;
    }

    public void setAlertImp(String alertImp) {
        this.alertImp = alertImp;
    }

    public void setAlertIndex(String alertIndex) {
        this.alertIndex = alertIndex;
    }

    public void setAlertIssuedBy(String alertIssuedBy) {
        this.alertIssuedBy = alertIssuedBy;
    }

    public void setAlertLocation(String alertLocation) {
        this.alertLocation = alertLocation;
    }

    public void setAlertPlaceCode(String alertPlaceCode) {
        this.alertPlaceCode = alertPlaceCode;
    }

    public void setAlertPlaceName(String alertPlaceName) {
        this.alertPlaceName = alertPlaceName;
    }

    public void setAlertPriority(String alertPriority) {
        this.alertPriority = alertPriority;
    }

    public void setAlertProvinceCode(String alertProvinceCode) {
        this.alertProvinceCode = alertProvinceCode;
    }

    public void setAlertRecommendedAction(String alertRecommendedAction) {
        this.alertRecommendedAction = alertRecommendedAction;
    }

    public void setAlertSource(String alertSource) {
        this.alertSource = alertSource;
    }

    public void setAlertSummary(String alertSummary) {
        this.alertSummary = alertSummary;
    }

    public void setAlertSummaryFormatted(String alertSummaryFormatted) {
        this.alertSummaryFormatted = alertSummaryFormatted;
    }

    public void setAlertTimestampGmt(String alertTimestampGmt) {
        this.alertTimestampGmt = alertTimestampGmt;
    }

    public void setAlertTimestampLocal(String alertTimestampLocal) {
        this.alertTimestampLocal = alertTimestampLocal;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    public void setDfpAlertName(String dfpAlertName) {
        this.dfpAlertName = dfpAlertName;
    }

    /**
     * Returns 0 because the model holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of these writes is the parcel format: alertIndex goes first and
     * alertDiscussionFormatted goes last, 23 strings in all. The Parcel constructor reads them
     * back by position, so swapping any two lines here without doing the same there would silently
     * put values into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.alertIndex);
        dest.writeString(this.alertId);
        dest.writeString(this.alertSource);
        dest.writeString(this.alertType);
        dest.writeString(this.dfpAlertName);
        dest.writeString(this.alertCondition);
        dest.writeString(this.alertAdType);
        dest.writeString(this.alertPlaceName);
        dest.writeString(this.alertHeading);
        dest.writeString(this.alertSummary);
        dest.writeString(this.alertDiscussion);
        dest.writeString(this.alertLocation);
        dest.writeString(this.alertImp);
        dest.writeString(this.alertRecommendedAction);
        dest.writeString(this.alertAreaDesc);
        dest.writeString(this.alertIssuedBy);
        dest.writeString(this.alertPlaceCode);
        dest.writeString(this.alertProvinceCode);
        dest.writeString(this.alertTimestampLocal);
        dest.writeString(this.alertTimestampGmt);
        dest.writeString(this.alertPriority);
        dest.writeString(this.alertSummaryFormatted);
        dest.writeString(this.alertDiscussionFormatted);
    }

    /**
     * Reads the 23 strings back in exactly the order writeToParcel wrote them. A field written as
     * null comes back as null from readString, so null values survive the round trip.
     */
    protected AlertModel(Parcel in) {
        this.alertIndex = in.readString();
        this.alertId = in.readString();
        this.alertSource = in.readString();
        this.alertType = in.readString();
        this.dfpAlertName = in.readString();
        this.alertCondition = in.readString();
        this.alertAdType = in.readString();
        this.alertPlaceName = in.readString();
        this.alertHeading = in.readString();
        this.alertSummary = in.readString();
        this.alertDiscussion = in.readString();
        this.alertLocation = in.readString();
        this.alertImp = in.readString();
        this.alertRecommendedAction = in.readString();
        this.alertAreaDesc = in.readString();
        this.alertIssuedBy = in.readString();
        this.alertPlaceCode = in.readString();
        this.alertProvinceCode = in.readString();
        this.alertTimestampLocal = in.readString();
        this.alertTimestampGmt = in.readString();
        this.alertPriority = in.readString();
        this.alertSummaryFormatted = in.readString();
        this.alertDiscussionFormatted = in.readString();
    }

    /**
     * Android looks up this static CREATOR field when it unparcels an AlertModel; without it,
     * reading the object back from a Bundle or Intent fails.
     */
    public static final Creator<AlertModel> CREATOR = new Creator<AlertModel>() {
        @Override
        public AlertModel createFromParcel(Parcel source) {
            return new AlertModel(source);
        }

        @Override
        public AlertModel[] newArray(int size) {
            return new AlertModel[size];
        }
    };
}
