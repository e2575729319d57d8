package com.brarerix.android.beans.suggestion;

/**
 * States of a suggestion: saved as a draft, or queued for its suggestion queues.
 */
public enum SuggestionStatus {
    /**
     * SuggestionUpdate holds one of these, and its field stays null until set.
     */
    DRAFT, QUEUED
}
