/*
 * Stand-in for the Facebook SDK's GameRequestContent: message, title and optional recipient filter
 * of a game request.
 */
package com.facebook.share.model;

public class GameRequestContent {
    public enum Filters { APP_USERS, APP_NON_USERS }

    private final String message;
    private final String title;
    private final Filters filters;

    private GameRequestContent(Builder b) {
        message = b.message;
        title = b.title;
        filters = b.filters;
    }

    public String getMessage() { return message; }

    public String getTitle() { return title; }

    public Filters getFilters() { return filters; }

    /**
     * Keeps only message, title and filters, though the SDK's builder also takes recipients, data
     * and an action type.
     */
    public static class Builder {
        private String message;
        private String title;
        private Filters filters;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setFilters(Filters filters) {
            this.filters = filters;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
