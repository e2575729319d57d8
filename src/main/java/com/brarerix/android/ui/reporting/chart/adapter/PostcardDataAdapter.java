/*
 * Turns a chart response into a list of postcards, one per distinct post or message id found in
 * the grouped rows. getChartMetadata chooses an inbound or outbound path from the report name of
 * the last group field. It then loads the matching lookup maps from ReportingCacheUtil into the
 * instance fields, and getProjectionDetails keys each row's measurement values by id. For every
 * id, a setter fills the postcard from the cached message or post (and its account), and
 * setPostcardFieldsForProjection formats the measurement values. The lookup maps, dataType and
 * measurementFunction are instance state, so they must be set before the per-postcard helpers read
 * them.
 */
package com.brarerix.android.ui.reporting.chart.adapter;

import android.text.TextUtils;

import com.brarerix.android.beans.Account;
import com.brarerix.android.beans.enums.AccountType;
import com.brarerix.android.beans.inbound.InboundMessage;
import com.brarerix.android.beans.inbound.InboundProfile;
import com.brarerix.android.beans.outbound.Attachment;
import com.brarerix.android.beans.outbound.Content;
import com.brarerix.android.beans.outbound.Media;
import com.brarerix.android.beans.outbound.Post;
import com.brarerix.android.beans.reporting.ChartField;
import com.brarerix.android.beans.reporting.ChartField.DocumentType;
import com.brarerix.android.beans.reporting.ChartOptions;
import com.brarerix.android.beans.reporting.ChartResponse;
import com.brarerix.android.beans.reporting.Group;
import com.brarerix.android.beans.reporting.Measurement;
import com.brarerix.android.beans.reporting.Projection;
import com.brarerix.android.beans.reporting.ResponseRowData;
import com.brarerix.android.beans.reporting.TimezoneInfo;
import com.brarerix.android.beans.reporting.WidgetChartType;
import com.brarerix.android.ui.reporting.Postcard;
import com.brarerix.android.ui.reporting.ReportingLookupFields;
import com.brarerix.android.ui.reporting.chart.metadata.PostcardMetadata;
import com.brarerix.android.ui.reporting.widget.ReportingUtil;
import com.brarerix.android.util.ReportingCacheUtil;
import com.brarerix.android.util.Utilities;
import com.brarerix.truffle.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTimeZone;

public class PostcardDataAdapter implements ChartDataAdapter<PostcardMetadata> {

	/**
	 * Cached outbound posts keyed by post id string, loaded in getChartMetadata before any
	 * postcard is built and read by setPostcardFieldsForOutboundPost.
	 */
	private Map<String, Object> mPostLookupValues;

	/**
	 * Cached inbound messages keyed by message id, loaded and read only on the inbound path.
	 */
	private Map<String, Object> mUnifiedIDLookupValues;

	/**
	 * Cached accounts keyed by the account id as a string, the same form
	 * String.valueOf(post.getAccountId()) produces.
	 */
	private Map<String, Object> mAccountLookupValues;

	/**
	 * Data type and measurement function of the first projection field, set by
	 * initializeDataTypeAndMeasurementFunction and shared by every value formatted in
	 * setPostcardFieldsForProjection.
	 */
	private String dataType;

	private String measurementFunction;

	/**
	 * Maps each row's id to its measurement values (display name to raw string), keeping row order
	 * through the LinkedHashMap. Returns null when the response, its fields or its data are
	 * missing, or when a row has a column with no chart field at that index. Example: fields
	 * [GROUP on the lookup field, PROJECTION m] and row ["123","45"] give {"123": {display name of
	 * m: "45"}}. A later row with the same id replaces the earlier values but keeps the first
	 * position.
	 */
	private static Map<String, Map<String, String>> getProjectionDetails(ChartResponse chartResponse,
																		 String lookupField) {

		Map<String, Map<String, String>> projectionDetails = new LinkedHashMap<>();

		if (chartResponse == null)
			return null;

		List<ChartField> requestGroupFieldList = chartResponse.getChartFields();
		if (CollectionUtils.isEmpty(requestGroupFieldList))
			return null;

		List<ResponseRowData> responseRowData = chartResponse.getData();
		if (CollectionUtils.isEmpty(responseRowData))
			return null;

		for (ResponseRowData rowData : responseRowData) {
			if (rowData == null)
				continue;

			List<String> row = rowData.getData();
			if (CollectionUtils.isEmpty(row))
				continue;

			int columnIndex = 0;
			String key = null;
			String fallBackKey = null;
			Map<String, String> projectionValues = new HashMap<>();

			for (String columnData : row) {
				ChartField chartField = ReportingUtil.getChartFieldAtIndex(requestGroupFieldList, columnIndex);
				// One unmatched column discards the whole result rather than just this row.
				if (chartField == null)
					return null;

				DocumentType documentType = chartField.getType();
				Object object = chartField.getObject();

				switch (documentType) {
					case GROUP:
						Group group = (Group) chartField.getObject();
						// The lookup field is an enum name, so a match needs the group's field
						// string to equal it exactly; fallBackKey ends as the last non-matching
						// group column of the row.
						if (group.getField().equals(lookupField)) {
							key = columnData;
						} else {
							fallBackKey = columnData;
						}
						break;

					case PROJECTION:
						Projection projection = (Projection) object;
						String measurementDisplayName, measurementName;
						measurementName = projection.getMeasurement();
						measurementDisplayName = ReportingUtil.getDisplayNameForMeasurement(
								chartField.getReportName(), measurementName);
						// An empty display name falls back to the raw measurement name so the
						// value still has a label.
						if ("".equals(measurementDisplayName)) {
							measurementDisplayName = measurementName;
						}
						projectionValues.put(measurementDisplayName, columnData);
						break;
				}
				columnIndex++;
			}

			// With no matching group column the id comes from the fallback; with no group column
			// at all the key stays null.
			if (TextUtils.isEmpty(key)) {
				key = fallBackKey;
			}

			projectionDetails.put(key, projectionValues);
		}

		return projectionDetails;
	}

	/**
	 * A null response has no post type, takes the outbound path and returns null there, as does an
	 * outbound response with no post id group; the inbound path returns metadata even when no rows
	 * match.
	 */
	@Override
	public PostcardMetadata getChartMetadata(ChartResponse chartResponse, WidgetChartType chartType) {

		PostcardMetadata postcardMetadata = new PostcardMetadata();

		List<Postcard> postcardList = new ArrayList<>();

		Map<String, Map<String, String>> projectionValuesByPostID = null;

		String postType = getPostType(chartResponse);

		// These three report names use the message lookup; every other post type, including null,
		// is handled as an outbound post report.
		if ("INBOUND_MESSAGE".equals(postType) || "GENERIC_SLA".equals(postType) || "SPRINKSIGHTS".equals(postType)) {

			String lookupField = getInboundMessageLookupValue(chartResponse.getFields());

			mUnifiedIDLookupValues = ReportingCacheUtil.getLookedUpValue(lookupField);

			projectionValuesByPostID = getProjectionDetails(chartResponse, lookupField);
			if (projectionValuesByPostID == null)
				projectionValuesByPostID = new HashMap<>();

			// getProjectionDetails can return null, which is treated here as no rows.
			for (String postID : projectionValuesByPostID.keySet()) {
				Postcard postcard = new Postcard();

				setPostcardFieldsForInboundPost(postID, postcard);

				setPostcardFieldsForProjection(projectionValuesByPostID, chartResponse, postID, postcard);

				postcardList.add(postcard);
			}
		} else {

			ReportingLookupFields reportingLookupField = getReportingLookupField(chartResponse);

			if (reportingLookupField == null)
				return null;

			String lookupField = reportingLookupField.name();

			mPostLookupValues = ReportingCacheUtil.getLookedUpValue(lookupField);
			projectionValuesByPostID = getProjectionDetails(chartResponse, lookupField);
			if (projectionValuesByPostID == null)
				projectionValuesByPostID = new HashMap<>();
			// Accounts are loaded before the loop because setPostcardFieldsForOutboundPost reads
			// them to fill the profile fields.
			mAccountLookupValues = ReportingCacheUtil.getLookedUpValue(ReportingLookupFields.ACCOUNT_ID.name());

			for (String postID : projectionValuesByPostID.keySet()) {
				Postcard postcard = new Postcard();

				setPostcardFieldsForOutboundPost(postID, postcard);

				setPostcardFieldsForProjection(projectionValuesByPostID, chartResponse, postID, postcard);

				postcardList.add(postcard);
			}
		}

		postcardMetadata.setPostcardList(postcardList);

		return postcardMetadata;
	}

	/**
	 * Fills the postcard's projection map for one id. Numeric strings are formatted by
	 * ReportingUtil.resolveProjectionValue with the shared dataType and measurementFunction, the
	 * response timezone and the chart options. Non-numeric or null values, and numbers that
	 * resolve to an empty string, are kept raw: "abc" is stored as "abc", while "45" is stored as
	 * the resolver's text for 45.0.
	 */
	private void setPostcardFieldsForProjection(Map<String, Map<String, String>> projectionValuesByPostID,
												ChartResponse chartResponse, String postID, Postcard postcard) {
		Map<String, String> projectionNameVsResolvedValueMap = new HashMap<String, String>();
		Map<String, String> projectionNameVsProjectionValueMap = projectionValuesByPostID.get(postID);

		// Recomputed for every postcard although it depends only on the response; all projections
		// here are formatted with the first projection's settings.
		initializeDataTypeAndMeasurementFunction(chartResponse);

		TimezoneInfo timezoneInfo = chartResponse.getTimezoneInfo();
		ChartOptions chartOptions = chartResponse.getChartOptions();
		DateTimeZone dateTimeZone = DateTimeZone.forID(timezoneInfo.getId());

		for (String projectionField : projectionNameVsProjectionValueMap.keySet()) {
			String projectionValue = projectionNameVsProjectionValueMap.get(projectionField);

			Double projectionValueInDouble = null;
			
			try {
				projectionValueInDouble = Double.valueOf(projectionValue);
			} catch(Exception e) {
			/*
			 * Non-numeric values are kept as they are.
			 */
			}

			if (projectionValueInDouble == null) {
				projectionNameVsResolvedValueMap.put(projectionField, projectionValue);
				continue;
			}

			String resolveProjectionValue = ReportingUtil.resolveProjectionValue(dataType, projectionValueInDouble,
					dateTimeZone, measurementFunction, chartOptions);

			if (com.brarerix.truffle.util.TextUtils.isEmpty(resolveProjectionValue)) {
				resolveProjectionValue = projectionValue;
			}

			projectionNameVsResolvedValueMap.put(projectionField, resolveProjectionValue);
		}

		postcard.setProjectionValues(projectionNameVsResolvedValueMap);
	}

	/**
	 * Reads only the first PROJECTION field and returns after it; if that measurement is not
	 * found, dataType and measurementFunction keep what an earlier call left, or null on a fresh
	 * adapter.
	 */
	private void initializeDataTypeAndMeasurementFunction(ChartResponse chartResponse) {
		if (chartResponse != null) {
			List<ChartField> chartFields = chartResponse.getChartFields();

			if (!CollectionUtils.isEmpty(chartFields)) {

				for (ChartField chartField : chartFields) {
					DocumentType type = chartField.getType();

					switch (type) {
						case PROJECTION:
							Projection projection = (Projection) chartField.getObject();
							Measurement measurement = ReportingUtil.getMeasurementForMeasurementName(
									chartField.getReportName(), projection.getMeasurement());
							if (measurement != null) {
								measurementFunction = projection.getMeasurementFunction();
								dataType = measurement.getDataType();
							}
							return;
					}
				}

			}
		}
	}

	/**
	 * Copies channel, creation time, permalink, title, message, first photo and account profile
	 * from the cached Post. If the post lookup is empty or lacks this id, the postcard ends up
	 * with only its projection values.
	 */
	private void setPostcardFieldsForOutboundPost(String postID, Postcard postcard) {
		if (Utilities.isEmpty(mPostLookupValues))
			return;

		Object postObject = mPostLookupValues.get(postID);

		if (postObject == null)
			return;

		Post post = (Post) postObject;

		AccountType accountType = post.getAccountType();

		postcard.setChannelType(accountType.getChannelType());

		// post.getCreatedDate() is read as epoch milliseconds and converted to a Date.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(post.getCreatedDate());

		postcard.setCreationTime(calendar.getTime());
		postcard.setPermalink(post.getPermalink());

		Content postContent = post.getContent();

		String accountID = String.valueOf(post.getAccountId());

		if (mAccountLookupValues != null && mAccountLookupValues.containsKey(accountID)) {
			setPostcardFieldsFromAccount(accountID, postcard);
		}

		if (postContent != null) {

			postcard.setPostTitle(postContent.getTitle());
			postcard.setPostMessage(postContent.getMessage());

			Attachment postAttachment = postContent.getAttachment();

			if (postAttachment != null) {

				// A typed attachment is needed to choose a media kind; only PHOTO sets the media
				// URL, taken from the first media item.
				if (postAttachment.getType() == null)
					return;

				List<Media> attachmentMedia = postAttachment.getMediaList();

				if (attachmentMedia != null && attachmentMedia.size() > 0) {
					switch (postAttachment.getType()) {
						case PHOTO:

							postcard.setMediaSourceURL(attachmentMedia.get(0).getSource());
							break;
					}
				}
			}
		}
	}

	/**
	 * Inbound counterpart of setPostcardFieldsForOutboundPost: the cached InboundMessage supplies
	 * the message fields and its sender profile supplies name, image and profile URL. An id
	 * missing from the lookup leaves the postcard with projection values only.
	 */
	private void setPostcardFieldsForInboundPost(String postID, Postcard postcard) {
		Object inboundObject = mUnifiedIDLookupValues.get(postID);

		if (inboundObject == null)
			return;

		InboundMessage inboundMessage = (InboundMessage) inboundObject;

		postcard.setChannelType(inboundMessage.getChannelType());
		postcard.setCreationTime(inboundMessage.getCreatedTime());
		postcard.setPermalink(inboundMessage.getPermalink());
		postcard.setPostTitle(inboundMessage.getTitle());
		postcard.setPostMessage(inboundMessage.getMessage());

		InboundProfile senderProfile = inboundMessage.getSenderProfile();

		postcard.setProfileName(senderProfile.getName());
		postcard.setProfileImageUrl(senderProfile.getProfileImgUrl());
		postcard.setProfileUrl(senderProfile.getProfileUrl());

		List<com.brarerix.android.beans.inbound.Media> attachmentMedia = inboundMessage.getMediaList();

		if (attachmentMedia != null && attachmentMedia.size() > 0) {

			com.brarerix.android.beans.inbound.Media media = attachmentMedia.get(0);

			// Only the first media item is examined; a null item or type ends here, and only a
			// PHOTO sets the media URL.
			if (media == null || media.getMediaType() == null)
				return;

			switch (media.getMediaType()) {
				case PHOTO:
					postcard.setMediaSourceURL(media.getPicture());
					break;
			}
		}
	}

	/**
	 * The caller first checks that the account id is in mAccountLookupValues; screen name, image
	 * and account URL become the postcard's profile fields.
	 */
	private void setPostcardFieldsFromAccount(String accountID, Postcard postcard) {

		Object accountObject = mAccountLookupValues.get(accountID);

		if (accountObject == null)
			return;

		Account account = (Account) accountObject;

		postcard.setProfileName(account.getScreenName());
		postcard.setProfileImageUrl(account.getProfileImgUrl());
		postcard.setProfileUrl(account.getAccountUrl());
	}

	/**
	 * Returns the report name of the last group field in the response.
	 * 
	 * @param chartResponse
	 * @return the report name, or null if there is none
	 */
	public String getPostType(ChartResponse chartResponse) {
		// getChartMetadata compares this name with three inbound report names to choose its path.
		String result = null;

		if (chartResponse != null) {
			List<ChartField> requestGroupFieldList = chartResponse.getChartFields();

			if (!CollectionUtils.isEmpty(requestGroupFieldList)) {
				String postType = null;
				DocumentType documentType = null;

				for (ChartField chartField : requestGroupFieldList) {
					documentType = chartField.getType();

					if (DocumentType.GROUP.equals(documentType)) {
						postType = chartField.getReportName();
					}
				}

				result = postType;
			}
		}

		return result;
	}

	/**
	 * Returns the first post id lookup field among the group fields of the response.
	 * 
	 * @param chartResponse
	 * @return the lookup field, or null if there is none
	 */
	private ReportingLookupFields getReportingLookupField(ChartResponse chartResponse) {
		ReportingLookupFields fields = null;

		if (chartResponse == null)
			return fields;

		List<ChartField> requestGroupFieldList = chartResponse.getChartFields();
		if (CollectionUtils.isEmpty(requestGroupFieldList))
			return fields;

		for (ChartField chartField : requestGroupFieldList) {
			DocumentType documentType = chartField.getType();

			switch (documentType) {

				case GROUP:
					Group group = (Group) chartField.getObject();

					// Groups are tried in order; one whose field maps to a non-post lookup is
					// passed over, and null is returned when none of the three post id kinds
					// appears.
					fields = ReportingLookupFields.of(group.getField());
					if (fields != null) {
						switch (fields) {
							case PARENT_POST_ID:
							case POST_ID:
							case REPLY_POST_ID:
								return fields;
						}
					}
					break;
			}
		}
		return null;
	}

	/**
	 * Finds the first group whose field maps to one of four message id lookups and returns the
	 * enum name. That name is both the ReportingCacheUtil key and the string getProjectionDetails
	 * compares with group fields. Returns null when the list is empty or no group matches.
	 */
	private String getInboundMessageLookupValue(List<ChartField> chartFields) {
		String lookupValue = null;

		if (CollectionUtils.isEmpty(chartFields))
			return lookupValue;

		for (ChartField chartField : chartFields) {
			DocumentType documentType = chartField.getType();

			if (documentType.equals(DocumentType.GROUP)) {
				Group group = (Group) chartField.getObject();

				ReportingLookupFields lookupFields = ReportingLookupFields.of(group.getField());

				if (lookupFields != null) {
					switch (lookupFields) {
						case ES_MESSAGE_ID:
						case SIGNAL_ID:
						case REPLY_SIGNAL_ID:
						case UNIFIED_MESSAGE_ID:
							return lookupFields.name();
					}
				}
			}
		}

		return lookupValue;
	}
}
