/*
 * Checks the on-device rules for comment votes and news likes, and that a news item serializes.
 * Each test uses the Robolectric application as its context. Flags are read back through
 * DBS.getInstance, so the models and the assertions see the same store.
 */
package com.LanroDor;

import android.content.Context;

import com.LanroDor.data.DBS;
import com.LanroDor.models.Comment;
import com.LanroDor.models.News;
import com.LanroDor.models.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ArticleRulesTest extends Screens {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Every test comment gets id 7, so two Comment objects built here share one vote record.
     */
    private static Comment comment(int likes, int dislikes) {
        Comment c = new Comment();
        c.setId(7);
        c.setLikecomment(likes);
        c.setDislikecomment(dislikes);
        return c;
    }

    private static String counts(Comment c) {
        return c.getLikecomment() + "/" + c.getDislikecomment();
    }

    /** J8: a comment holds at most one vote on the device; switching or re-voting moves the counts. */
    @Test
    public void commentHoldsOneVote() {
        DBS db = DBS.getInstance(app);
        Comment c = comment(4, 2);
        // Disliking from 4/2 returns the new dislike count, 3. The like that follows returns 5 and
        // takes the dislike back, giving 5/2.
        assertEquals(3, c.dislikeComment(app));
        assertTrue(db.isCommentDisliked(7));
        assertEquals(5, c.likeComment(app));
        assertEquals("5/2", counts(c));
        assertTrue(db.isCommentLiked(7) && !db.isCommentDisliked(7));
        c.likeComment(app);
        assertEquals("5/2", counts(c));
        assertFalse(db.isCommentLiked(8));

        // Starts at 5/2 while the store still holds the like for id 7 from above, so disliking
        // moves it to 4/3.
        Comment again = comment(5, 2);
        again.dislikeComment(app);
        assertEquals("4/3", counts(again));
        // Clearing drops the recorded dislike, so 4/3 becomes 4/2; the second call finds no vote
        // and changes nothing.
        again.cleanLikes(app);
        assertEquals("4/2", counts(again));
        assertFalse(db.isCommentLiked(7) || db.isCommentDisliked(7));
        again.cleanLikes(app);
        assertEquals("4/2", counts(again));
    }

    /** J9: a liked news is kept by id until it is unliked. */
    @Test
    public void likedNewsKeptById() {
        News n = new News();
        n.setId(9);
        News other = new News();
        other.setId(10);
        assertFalse(n.DbIsNewsLiked(app));
        n.DbLikeNews(app);
        assertTrue(n.DbIsNewsLiked(app));
        // Liking id 9 leaves id 10 unliked.
        assertFalse(other.DbIsNewsLiked(app));
        n.DbDisLikeNews(app);
        assertFalse(n.DbIsNewsLiked(app));
    }

    /** A news is Serializable, so one holding a comment with its user is written whole. */
    @Test
    public void newsWithCommentsSerializes() throws Exception {
        News n = new News();
        Comment c = comment(1, 0);
        c.setUser(new User());
        n.getComments().add(c);
        // writeObject throws NotSerializableException if any object it reaches is not
        // Serializable, so passing shows that the news, the comment and the user all are.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(n);
    }
}
