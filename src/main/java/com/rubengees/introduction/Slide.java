package com.rubengees.introduction;

import java.io.Serializable;

/**
 * One intro page: its title, description, background colour resource and image resource. Each
 * setter returns the page, so a page is built in one chain.
 */
public class Slide implements Serializable {
    public String title;
    public String description;
    public int colour;
    public int image;

    public Slide withTitle(String title) {
        this.title = title;
        return this;
    }

    public Slide withDescription(String description) {
        this.description = description;
        return this;
    }

    public Slide withColorResource(int colour) {
        this.colour = colour;
        return this;
    }

    public Slide withImage(int image) {
        this.image = image;
        return this;
    }
}
