/*
 * Stand-in for the Facebook SDK's Sharer: holds the Result of a completed share (the post id).
 */
package com.facebook.share;

public interface Sharer {
    class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        public String getPostId() { return postId; }
    }
}
