/*
 * Holds one caption track's language, name and URL, with value equality over all three fields.
 */
package com.brarerix.android.ui.publish.quickpublish.beans;

/**
 * A caption track of a YouTube video, carried in the media property "youtubeCaptions".
 */
public class YoutubeCaption {

    private String language;
    private String name;
    private String url;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof YoutubeCaption)) {
            return false;
        }
        YoutubeCaption that = (YoutubeCaption) o;
        // Each field is compared null-safely, so two captions whose fields are all null are equal.
        return (language == null ? that.language == null : language.equals(that.language))
                && (name == null ? that.name == null : name.equals(that.name))
                && (url == null ? that.url == null : url.equals(that.url));
    }

    @Override
    public int hashCode() {
        // Null fields count as 0 and each step multiplies by 31, keeping hashCode consistent with
        // equals; a caption with all fields null hashes to 0.
        int result = language == null ? 0 : language.hashCode();
        result = 31 * result + (name == null ? 0 : name.hashCode());
        result = 31 * result + (url == null ? 0 : url.hashCode());
        return result;
    }
}
