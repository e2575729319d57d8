/*
 * Three recommendation priority levels; ordinals run HIGH 0, MEDIUM 1, LOW 2.
 */
package com.brarerix.android.beans.paid;

public enum RecommendationPriority {
    HIGH, MEDIUM, LOW
}
