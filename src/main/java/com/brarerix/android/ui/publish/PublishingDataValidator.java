/*
 * Checks publishing requests built in the compose flow and returns a localized error string for
 * the first rule broken, or null when the request passes. Each public entry point picks a request
 * type and chains private checks, each returning at its first failure, so the order of calls
 * decides which message the user sees. Typical checks cover accounts, content, scheduled date,
 * campaign, approval policy and required custom properties. App-wide settings come from
 * BootstrapUtil, such as whether approval is mandatory and which custom fields are required, and
 * messages are resolved through ResourceUtils. The class holds no state.
 */
package com.brarerix.android.ui.publish;

import com.brarerix.android.R;
import com.brarerix.android.api.dto.EditApproveRequest;
import com.brarerix.android.api.dto.MessageDTO;
import com.brarerix.android.api.dto.MessageUpdateDTO;
import com.brarerix.android.api.dto.PostUpdateRequestDTO;
import com.brarerix.android.beans.enums.ApprovalOption;
import com.brarerix.android.beans.enums.ChannelType;
import com.brarerix.android.beans.generic.ChannelInfo;
import com.brarerix.android.beans.generic.ChannelSpecificMessageData;
import com.brarerix.android.beans.outbound.Approval;
import com.brarerix.android.beans.outbound.Content;
import com.brarerix.android.beans.outbound.Taxonomy;
import com.brarerix.android.beans.properties.CustomField;
import com.brarerix.android.util.BootstrapUtil;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.util.TextUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishingDataValidator {
	
	// Posting.
	
	public static String validateNewPostRequest(MessageDTO messageDTO) {
		// Posting runs the same full rule set as validateNewApprovalRequest; both go through
		// validateNewPost.
		String errorMessage = validateNewPost(messageDTO);
		return errorMessage;
	}
	
	public static String validateNewApprovalRequest(MessageDTO messageDTO) {
		String errorMessage = validateNewPost(messageDTO);
		return errorMessage;
	}
	
	/**
	 * Drafts are checked more loosely than posts: content, at least one account and a campaign,
	 * with no scheduled date, approval or custom-property checks. Content is checked before
	 * accounts here, so a draft missing both reports the empty-message error.
	 */
	public static String validateNewDraftRequest(MessageDTO messageDTO) {
		String errorMessage = validateContent(messageDTO);
		if (errorMessage != null) {
			return errorMessage;
		}
		if (CollectionUtils.isEmpty(messageDTO.getAccountIds())) {
			errorMessage = getStringFromResource(R.string.error_select_account);
			return errorMessage;
		}
		Taxonomy taxonomy = messageDTO.getTaxonomy();
		if (taxonomy == null || taxonomy.getCampaignId() == null || taxonomy.getCampaignId().length() == 0) {
			errorMessage = getStringFromResource(R.string.error_select_campaign);
			return errorMessage;
		}
		errorMessage = null;
		return errorMessage;
	}
	
	/**
	 * Edits go through the PostUpdateRequestDTO overload, which judges content by the common
	 * message only and checks no account list.
	 */
	public static String validateEditPostRequest(PostUpdateRequestDTO postUpdateRequestDTO) {
		String errorMessage = validateUpdatePost(postUpdateRequestDTO);
		return errorMessage;
	}
	
	/**
	 * Runs the update checks first and only then requires a note for the approver, so a request
	 * failing both reports only the update error.
	 */
	public static String validateApprovalUpdateRequest(MessageUpdateDTO messageUpdateDTO) {
		String errorMessage = validateUpdatePost(messageUpdateDTO);
		if (errorMessage != null) {
			return errorMessage;
		}
		errorMessage = validateApprovalUpdate(messageUpdateDTO);
		return errorMessage;
	}

	/**
	 * Edit-and-approve requests carry their own content, date, campaign and comment, so they are
	 * checked here directly. Only the common message counts as content; per-channel content is not
	 * consulted. The comment is required only when the caller passes commentIsMandatory as true.
	 */
	public static String validateUpdateAndApproveRequest(EditApproveRequest editApproveRequest, boolean commentIsMandatory) {
		String errorMessage;
		Content contentDTO = editApproveRequest.getContent();
		if (contentDTO == null || TextUtils.isEmpty(contentDTO.getMessage())) {
			errorMessage = getStringFromResource(R.string.error_message_empty);
			return errorMessage;
		}

		errorMessage = validateScheduledDate(editApproveRequest.getScheduledDate());
		if (errorMessage != null) {
			return errorMessage;
		}
		
		Taxonomy taxonomyDTO = editApproveRequest.getTaxonomy();
		if (taxonomyDTO == null || taxonomyDTO.getCampaignId() == null || taxonomyDTO.getCampaignId().length() == 0) {
			errorMessage = getStringFromResource(R.string.error_select_campaign);
			return errorMessage;
		}
		
		if (commentIsMandatory && TextUtils.isEmpty(editApproveRequest.getComment())) {
			errorMessage = getStringFromResource(R.string.error_select_approval_notes);
			return errorMessage;
		}
		
		return null;
	}
	
	/**
	 * Updating a draft uses exactly the new-draft rules.
	 */
	public static String validateDraftUpdateRequest(MessageDTO messageDTO) {
		return validateNewDraftRequest(messageDTO);
	}
	
	/**
	 * Scheduling a draft must meet the full new-post rules; MessageUpdateDTO is accepted where
	 * validateNewPost expects a MessageDTO.
	 */
	public static String validateDraftAndScheduleRequest(MessageUpdateDTO messageUpdateDTO) {
		return validateNewPost(messageUpdateDTO);
	}
	
	/**
	 * Returns the first matching error: a missing approval, then a missing comment for any option
	 * other than NONE, then a missing approver user for USER or a missing path for APPROVAL_PATH.
	 * Because the comment check comes first, a USER selection with neither comment nor user yields
	 * the note error. The USER and APPROVAL_PATH messages join a localized prefix, the option's
	 * display name and a second localized message.
	 */
	private static String validateApproval(Approval approvalDTO) {
		String errorMessage = null;
		if (approvalDTO == null) {
			errorMessage = getStringFromResource(R.string.error_select_approval_policy);
		} else if (approvalDTO.getApprovalOption() != ApprovalOption.NONE && TextUtils.isEmpty(approvalDTO.getComment())) {
			errorMessage = ResourceUtils.stringFromResource(R.string.error_add_note_for_approver);
		} else if (approvalDTO.getApprovalOption() == ApprovalOption.USER && approvalDTO.getApproverUserId() == null) {
			errorMessage = getStringFromResource(R.string.you_have_selected) + ApprovalOption.USER.getDisplayName() + ". " +
					getStringFromResource(R.string.error_select_user);
		} else if (approvalDTO.getApprovalOption() == ApprovalOption.APPROVAL_PATH && approvalDTO.getApprovalPathId() == null) {
			errorMessage = getStringFromResource(R.string.you_have_selected) + ApprovalOption.APPROVAL_PATH.getDisplayName() + ". " +
					getStringFromResource(R.string.error_select_approval_path);
		}
		return errorMessage;
	}
	
	/**
	 * Full check for a new post. Accounts are checked before content, so a request missing both
	 * reports the account error. After the campaign check an approval must be present, and when
	 * BootstrapUtil reports approval as mandatory, NONE is rejected. Custom properties come last
	 * and read the same taxonomy that passed the campaign check, so it is not null there.
	 */
	private static String validateNewPost(MessageDTO messageDTO) {
		if (CollectionUtils.isEmpty(messageDTO.getAccountIds())) {
			return getStringFromResource(R.string.error_select_account);
		}
			
		String errorMessage = validateContent(messageDTO);
		if (errorMessage != null) {
			return errorMessage;
		}
		errorMessage = validateScheduledDate(messageDTO.getScheduledDate());
		if (errorMessage != null) {
			return errorMessage;
		}
	
		Taxonomy taxonomyDTO = messageDTO.getTaxonomy();
		if (taxonomyDTO == null || taxonomyDTO.getCampaignId() == null || taxonomyDTO.getCampaignId().length() == 0) {
			errorMessage = ResourceUtils.stringFromResource(R.string.error_select_campaign);
			return errorMessage;
		}
	
		Approval approvalInputDTO = messageDTO.getApproval();
		if (approvalInputDTO == null) {
			errorMessage = getStringFromResource(R.string.error_select_approval_policy);
			return errorMessage;
		}
		ApprovalOption approvalOption = approvalInputDTO.getApprovalOption();
	
		if (BootstrapUtil.isApprovalMandatory() && approvalOption == ApprovalOption.NONE) {
			errorMessage = getStringFromResource(R.string.error_select_approval_option_mandatory);
			return errorMessage;
		}
		if (approvalOption == ApprovalOption.NONE) {
			errorMessage = validateApproval(messageDTO.getApproval());
			if (errorMessage != null) {
				return errorMessage;
			}
		}
	
		errorMessage = validateCustomProperties(messageDTO.getTaxonomy());
		return errorMessage;
	}
	
	/**
	 * Same sequence as validateNewPost without the account check, and with content judged only by
	 * the common message through the PostUpdateRequestDTO overload of validateContent.
	 */
	private static String validateUpdatePost(PostUpdateRequestDTO postUpdateRequestDTO) {
		String errorMessage = validateContent(postUpdateRequestDTO);
		if (errorMessage != null) {
			return errorMessage;
		}
		
		errorMessage = validateScheduledDate(postUpdateRequestDTO.getScheduledDate());
		if (errorMessage != null) {
			return errorMessage;
		}

		Taxonomy taxonomyDTO = postUpdateRequestDTO.getTaxonomy();
		if (taxonomyDTO == null || taxonomyDTO.getCampaignId() == null ||  taxonomyDTO.getCampaignId().length() == 0) {
			errorMessage = getStringFromResource(R.string.error_select_campaign);
			return errorMessage;
		}

		Approval approvalInputDTO = postUpdateRequestDTO.getApproval();
		if (approvalInputDTO == null) {
			errorMessage = getStringFromResource(R.string.error_select_approval_policy);
			return errorMessage;
		}
		ApprovalOption approvalOption = approvalInputDTO.getApprovalOption();

		if (BootstrapUtil.isApprovalMandatory() && approvalOption == ApprovalOption.NONE) {
			errorMessage = getStringFromResource(R.string.error_select_approval_option_mandatory);
			return errorMessage;
		}
		if (approvalOption == ApprovalOption.NONE) {
			errorMessage = validateApproval(postUpdateRequestDTO.getApproval());
			if (errorMessage != null) {
				return errorMessage;
			}
		}

		errorMessage = validateCustomProperties(postUpdateRequestDTO.getTaxonomy());
		return errorMessage;
	}
	
	/**
	 * Checks accounts, content, date and campaign only; approval and custom properties are not
	 * looked at, and validateApprovalUpdateRequest adds the approval-note check afterwards.
	 */
	private static String validateUpdatePost(MessageUpdateDTO messageUpdateDTO) {
		if (CollectionUtils.isEmpty(messageUpdateDTO.getAccountIds())) {
			return getStringFromResource(R.string.error_select_account);
		}
		String errorMessage = validateContent(messageUpdateDTO);
		if (errorMessage != null) {
			return errorMessage;
		}
		errorMessage = validateScheduledDate(messageUpdateDTO.getScheduledDate());
		if (errorMessage != null) {
			return errorMessage;
		}

		Taxonomy taxonomyDTO = messageUpdateDTO.getTaxonomy();
		if (taxonomyDTO == null || taxonomyDTO.getCampaignId() == null || taxonomyDTO.getCampaignId().length() == 0) {
			errorMessage = getStringFromResource(R.string.error_select_campaign);
			return errorMessage;
		}
		return null;
	}

    /**
     * Looser than validateContent: the request passes when the common message is non-empty or at
     * least one channel has a non-empty message. For example, with no common message and channels
     * holding null data, an empty message and "hi", the loop skips the first two, stops at the
     * third and returns null; only when no text exists anywhere is the empty-message error
     * returned.
     */
    public static String validatePossibleDraftRequest(MessageDTO messageDTO) {
        Content content = messageDTO.getContent();
        boolean valid;
        boolean channelContentEmpty = true;

        valid = content != null && !TextUtils.isEmpty(content.getMessage());
        if (!valid) {
            List<ChannelSpecificMessageData<Content>> channels = messageDTO.getChannelSpecificContentList();
            if (channels != null && !CollectionUtils.isEmpty(channels)) {
                for (ChannelSpecificMessageData<Content> channel : channels) {
                    Content channelContent;

                    channelContent = channel.getData();
                    if (channelContent == null) continue;
                    if (TextUtils.isEmpty(channelContent.getMessage())) continue;

                    channelContentEmpty = false;
                    break;
                }
            }
        }

        return !valid && channelContentEmpty ? getStringFromResource(R.string.error_message_empty) : null;
    }

    /**
     * Checks only the workflow screen's fields: date, campaign, approval policy and custom
     * properties; content and accounts are not looked at.
     * PublishingWorkflowFragment.onValidateData calls it and treats null as valid.
     */
    public static String validateWorkflowData(PublishingData publishingData) {
		String errorMessage = validateScheduledDate(publishingData.getScheduledDate());
		if (errorMessage != null) {
			return errorMessage;
		}

		Taxonomy taxonomyDTO = publishingData.getTaxonomy();
		if (taxonomyDTO == null || taxonomyDTO.getCampaignId() == null ||  taxonomyDTO.getCampaignId().length() == 0) {
			errorMessage = getStringFromResource(R.string.error_select_campaign);
			return errorMessage;
		}

		Approval approvalInputDTO = publishingData.getApproval();
		if (approvalInputDTO == null) {
			errorMessage = getStringFromResource(R.string.error_select_approval_policy);
			return errorMessage;
		}
		ApprovalOption approvalOption = approvalInputDTO.getApprovalOption();

		if (BootstrapUtil.isApprovalMandatory() && approvalOption == ApprovalOption.NONE) {
			errorMessage = getStringFromResource(R.string.error_select_approval_option_mandatory);
			return errorMessage;
		}
		if (approvalOption == ApprovalOption.NONE) {
			errorMessage = validateApproval(publishingData.getApproval());
			if (errorMessage != null) {
				return errorMessage;
			}
		}

		errorMessage = validateCustomProperties(taxonomyDTO);
		return errorMessage;
	}
	
	/**
	 * A null date is an error and -1 skips the past check; any other value is taken as epoch
	 * milliseconds and compared with the current clock. The difference is cut to whole seconds by
	 * integer division, which truncates toward zero, so a time 500 ms in the past gives -500 /
	 * 1000 = 0 and passes, while 1500 ms in the past gives -1 and fails.
	 */
	private static String validateScheduledDate(Long scheduledDate) {
		String errorMessage = null;
		if (scheduledDate == null) {
			errorMessage = getStringFromResource(R.string.error_select_scheduled_date);
		} else if (scheduledDate != null && scheduledDate != -1) {
			long currentTime = new Date().getTime();
			long secondsLeft = (scheduledDate - currentTime) / 1000;
			if (secondsLeft < 0) {
				errorMessage = getStringFromResource(R.string.error_message_scheduled_in_past);
			}
		}
		return errorMessage;
	}

	/**
	 * Content passes when the common message is non-empty; otherwise a non-empty channel list is
	 * needed and every entry must have data with a non-empty message, so one blank channel fails
	 * the whole request.
	 */
	private static String validateContent(MessageDTO messageDTO) {
		Content content = messageDTO.getContent();
		boolean valid;
		
		valid = content != null && !TextUtils.isEmpty(content.getMessage());
		if (!valid) {
			List<ChannelSpecificMessageData<Content>> channels = messageDTO.getChannelSpecificContentList();
			if (channels == null || CollectionUtils.isEmpty(channels)) {
				return getStringFromResource(R.string.error_message_empty);
			}
			// Without a common message every channel needs its own content.
			for (ChannelSpecificMessageData<Content> channel : channels) {
				Content channelContent = channel.getData();
				if (channelContent == null) {
					return getStringFromResource(R.string.error_message_empty);
				}
				if (TextUtils.isEmpty(channelContent.getMessage())) {
					return getStringFromResource(R.string.error_message_empty);
				}
			}
		}

		// Length limits are looked up but not enforced.
		Long messageType = messageDTO.getMessageType();
		Map<String, Integer> maxCharacterLengthsForChannelByMessageType = BootstrapUtil.getMaxCharacterLengthsForChannelByMessageType(messageType);
		Map<String, Integer> maxCharacterLengthsForChannelByMessageTypeNoCopy = new HashMap<String, Integer>(maxCharacterLengthsForChannelByMessageType);

		Taxonomy taxonomy = messageDTO.getTaxonomy();
		if (taxonomy != null) {
			String urlShortnerDomain = taxonomy.getUrlShortnerDomain();
		}

		List<ChannelSpecificMessageData<Content>> channelsAndContent = messageDTO.getChannelSpecificContentList();
		if (channelsAndContent != null) {
			for (ChannelSpecificMessageData<Content> channelAndContent : channelsAndContent) {
				ChannelInfo channelInfo = channelAndContent.getChannelInfo();
				Content channelContent = channelAndContent.getData();
				ChannelType channelType = channelInfo.getChannelType();
			}
		}

		return null;
	}

	/**
	 * Update requests count only the common message; per-channel content is not consulted.
	 */
	private static String validateContent(PostUpdateRequestDTO postUpdateRequestDTO) {
		Content content = postUpdateRequestDTO.getContent();
		if (content == null || TextUtils.isEmpty(content.getMessage())) {
			return getStringFromResource(R.string.error_message_empty);
		}
		return null;
	}
	
	/**
	 * Passes only when an approval exists and its comment is non-empty; a missing approval and an
	 * empty comment give the same message.
	 */
	private static String validateApprovalUpdate(MessageUpdateDTO messageUpdateDTO) {
		Approval approvalInputDTO = messageUpdateDTO.getApproval();
		if (approvalInputDTO != null) {
			String comment = approvalInputDTO.getComment();
			if (!TextUtils.isEmpty(comment)) {
				return null;
			}
		}
		return getStringFromResource(R.string.error_add_note_for_approver);
	}

	/**
	 * Reads both property maps from the taxonomy, so the taxonomy must not be null; each caller
	 * has already rejected a null taxonomy in its campaign check.
	 */
	private static String validateCustomProperties(Taxonomy taxonomyDTO) {
		Map<String, List<String>> clientCustomProperties = taxonomyDTO.getClientCustomProperties();
		Map<String, List<String>> partnerCustomProperties = taxonomyDTO.getPartnerCustomProperties();
		String errorMessage = validateCustomProperties(clientCustomProperties, partnerCustomProperties);
		return errorMessage;
	}
	
	/**
	 * Each required outbound custom field must have an entry: global-asset fields are looked up by
	 * field name in the partner map and all other fields in the client map. If loading the field
	 * definitions throws, the exception is caught and the list stays null, so no field is checked
	 * and the method returns null. The first required field without a value returns the error
	 * message, which is built once before the loop.
	 */
	private static String validateCustomProperties(Map<String, List<String>> clientCustomPropertiesByFieldName, Map<String, List<String>> partnerCustomPropertiesByFieldName) {
		String errorMessage = getStringFromResource(R.string.error_populate_mandatory_custom_properties);

		List<CustomField> messageCustomFields = null;
		try {
			messageCustomFields = BootstrapUtil.getOutboundMessageCustomFields();
		}
		catch (Exception e) {
		}
		
		if (messageCustomFields != null) {
			boolean isGlobalAsset;
			for (CustomField outboundMessageCustomField : messageCustomFields) {
				if (outboundMessageCustomField.isRequired()) {
					isGlobalAsset = outboundMessageCustomField.isGlobalAsset();
					if (isGlobalAsset) {
						boolean partnerGlobalCustomPropertyIsMandatory = hasMandatoryValuePopulated(partnerCustomPropertiesByFieldName, outboundMessageCustomField.getFieldName());
						if (!partnerGlobalCustomPropertyIsMandatory) {
							return errorMessage;
						} 
					} else {
						boolean clientCustomPropertyIsMandatory = hasMandatoryValuePopulated(clientCustomPropertiesByFieldName, outboundMessageCustomField.getFieldName());
						if (!clientCustomPropertyIsMandatory) {
							return errorMessage;
						}
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * A field counts as populated when the map has its key with a non-null list; an empty list
	 * still counts, so a map holding "Region" mapped to an empty list passes for Region, while a
	 * missing key or a null map fails.
	 */
	private static boolean hasMandatoryValuePopulated(Map<String, List<String>> customPropertyNames, String fieldName) {
		if (customPropertyNames != null && customPropertyNames.containsKey(fieldName)) {
			return customPropertyNames.get(fieldName) != null;
		} else {
			return false;
		}
	}

	/**
	 * Central place where string ids are resolved to text; the few checks that call ResourceUtils
	 * directly get the same result.
	 */
	private static String getStringFromResource(int stringResourceID) {
		return ResourceUtils.stringFromResource(stringResourceID);
	}
}
