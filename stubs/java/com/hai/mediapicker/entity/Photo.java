// Stand-in for the mediapicker module (com.hai.mediapicker.entity.Photo): a picked photo file.
package com.hai.mediapicker.entity;

public class Photo {
    private final String path;

    public Photo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return "Photo{path='" + path + "'}";
    }
}
