package com.fm.openinstall.b;

/**
 * Stand-in for the OpenInstall SDK: an error in place of app data.
 */
public class b_2 {

    private final String message;

    public b_2(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "Error{" + message + '}';
    }
}
