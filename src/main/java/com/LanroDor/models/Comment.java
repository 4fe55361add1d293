/*
 * Holds one comment with like and dislike counts kept in step with a local vote record in DBS.
 * likeComment and dislikeComment first undo any earlier vote through cleanLikes, then raise their
 * own count and record the new vote, so a new vote takes the place of an earlier one. addComment
 * hands a new comment to DAO.
 */
package com.LanroDor.models;

import android.content.Context;

import com.LanroDor.data.DAO;
import com.LanroDor.data.DBS;

import java.io.Serializable;

public class Comment implements Serializable {
    private int id;
    private User user;
    /**
     * Both counts start at 0 and are changed only by the vote methods and setters.
     */
    private int likecomment = 0;
    private int dislikecomment = 0;
    private String name;
    private String comment;
    private String ago;

    public Comment() {

    }

    public Comment(String name, String comment, String ago) {
        this.name = name;
        this.comment = comment;
        this.ago = ago;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getLikecomment() {
        return likecomment;
    }

    public void setLikecomment(int likecomment) {
        this.likecomment = likecomment;
    }

    public int getDislikecomment() {
        return dislikecomment;
    }

    public void setDislikecomment(int dislikecomment) {
        this.dislikecomment = dislikecomment;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getAgo() {
        return ago;
    }

    public void setAgo(String ago) {
        this.ago = ago;
    }

    /**
     * Example: likes 5 and dislikes 2, with a stored dislike. cleanLikes makes dislikes 1 and
     * removes the record, then likes becomes 6 and flag 1 records a like, returning 6. Liking
     * again takes likes to 5 in cleanLikes and back to 6, so a repeated like does not raise the
     * count.
     */
    public int likeComment(Context context) {
        cleanLikes(context);
        setLikecomment(getLikecomment() + 1);
        DBS.getInstance(context).likeComment(getId(), 1);

        return getLikecomment();
    }

    public int dislikeComment(Context context) {
        cleanLikes(context);
        setDislikecomment(getDislikecomment() + 1);
        // Flag 0 stores a dislike through the same likeComment call that stores likes with 1.
        DBS.getInstance(context).likeComment(getId(), 0);

        return getDislikecomment();
    }


    /**
     * Liked and disliked are checked separately, and each one found lowers its count by one before
     * unlikeComment removes the record.
     */
    public void cleanLikes(Context context) {
        if (DBS.getInstance(context).isCommentLiked(getId())) {
            setLikecomment(getLikecomment() - 1);
            DBS.getInstance(context).unlikeComment(getId());
        }

        if (DBS.getInstance(context).isCommentDisliked(getId())) {
            setDislikecomment(getDislikecomment() - 1);
            DBS.getInstance(context).unlikeComment(getId());
        }
    }

    public static void addComment(User user, String comment, String username, String newsid, Context context) throws Exception {
        // Exceptions from DAO reach the caller unchanged.
        DAO.addComment(user, comment, username, newsid, context);
    }
}
