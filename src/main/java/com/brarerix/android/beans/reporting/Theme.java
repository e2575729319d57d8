/*
 * Groups one theme id with eleven ThemeDetails entries: title, widget, drawing, legend, link,
 * series, border, background, margin, padding and footer. Each has a plain getter and setter that
 * do no checks or copying. Any entry may therefore be null until it is set, and callers must
 * handle a missing entry themselves.
 */
package com.brarerix.android.beans.reporting;

public class Theme {
    /**
     * The only field that is not a ThemeDetails; like the others, it stays null until setId is
     * called.
     */
    private String id;
    private ThemeDetails title;
    private ThemeDetails widget;
    private ThemeDetails drawing;
    private ThemeDetails legend;
    private ThemeDetails link;
    private ThemeDetails series;
    private ThemeDetails border;
    private ThemeDetails background;
    /**
     * Margin, padding and footer are the same kind of value as the other parts, and their
     * accessors sit at the top of the class.
     */
    private ThemeDetails margin;
    private ThemeDetails padding;
    private ThemeDetails footer;

    /**
     * Returns the stored object itself, so changes made through it show up in this theme.
     */
    public ThemeDetails getMargin() {
        return margin;
    }

    public void setMargin(ThemeDetails margin) {
        this.margin = margin;
    }

    public ThemeDetails getPadding() {
        return padding;
    }

    public void setPadding(ThemeDetails padding) {
        this.padding = padding;
    }

    public ThemeDetails getFooter() {
        return footer;
    }

    public void setFooter(ThemeDetails footer) {
        this.footer = footer;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ThemeDetails getTitle() {
        return title;
    }

    public void setTitle(ThemeDetails title) {
        this.title = title;
    }

    public ThemeDetails getWidget() {
        return widget;
    }

    public void setWidget(ThemeDetails widget) {
        this.widget = widget;
    }

    public ThemeDetails getDrawing() {
        return drawing;
    }

    public void setDrawing(ThemeDetails drawing) {
        this.drawing = drawing;
    }

    public ThemeDetails getLegend() {
        return legend;
    }

    public void setLegend(ThemeDetails legend) {
        this.legend = legend;
    }

    public ThemeDetails getLink() {
        return link;
    }

    public void setLink(ThemeDetails link) {
        this.link = link;
    }

    public ThemeDetails getSeries() {
        return series;
    }

    public void setSeries(ThemeDetails series) {
        this.series = series;
    }

    public ThemeDetails getBorder() {
        return border;
    }

    public void setBorder(ThemeDetails border) {
        this.border = border;
    }

    public ThemeDetails getBackground() {
        return background;
    }

    public void setBackground(ThemeDetails background) {
        this.background = background;
    }
}
