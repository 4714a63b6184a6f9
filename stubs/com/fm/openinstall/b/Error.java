package com.fm.openinstall.b;

/**
 * Stand-in for the OpenInstall SDK: an error in place of app data.
 */
public class Error {

    private final String message;

    public Error(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "Error{" + message + '}';
    }
}
