package com.renbevia.fantasysports.help;

/**
 * One section of the local help pages (enter contest, create contest, create lineup): a title, its
 * text and the picture that goes with it.
 */
public class HelpSection {
    private String title;
    private String details;
    private int drawableResId;

    public HelpSection(String title, String details, int drawableResId) {
        this.title = title;
        this.details = details;
        this.drawableResId = drawableResId;
    }
}
