package com.rubengees.introduction;

import java.io.Serializable;

/**
 * One intro page: its title, description, background colour resource and image resource. Each
 * setter returns the page, so a page is built in one chain.
 */
public class d_2 implements Serializable {
    public String title;
    public String description;
    public int colour;
    public int image;

    public d_2 n(String title) {
        this.title = title;
        return this;
    }

    public d_2 l(String description) {
        this.description = description;
        return this;
    }

    public d_2 k(int colour) {
        this.colour = colour;
        return this;
    }

    public d_2 m(int image) {
        this.image = image;
        return this;
    }
}
