package com.nordalia.slimewallpaper.utils;

import java.util.ArrayList;

/**
 * A list of names and a place in it. NextString() and PrevString() move one place forward or
 * back, wrapping round at both ends, and return the name at the new place. The place starts
 * before the first name, so the first NextString() returns the first name.
 */
public class CircularArray {
    private ArrayList<String> items;
    private int position = -1;

    public CircularArray(ArrayList<String> items) {
        this.items = items;
    }

    public String NextString() {
        // An empty list throws ArithmeticException here.
        position = (position + 1) % items.size();
        return items.get(position);
    }

    public String PrevString() {
        // Adding size keeps % from going negative: from place 0 of three names, (0 - 1 + 3) % 3 =
        // 2.
        position = (position - 1 + items.size()) % items.size();
        return items.get(position);
    }
}
