/*
 * Lists content kinds. Images, videos and files each come in a plain form and a _FROM_URL form.
 */
package com.brarerix.android.beans.sam;

public enum ContentType {
    IMAGE,
    IMAGE_FROM_URL,
    VIDEO,
    VIDEO_FROM_URL,
    FILE,
    FILE_FROM_URL;
}
