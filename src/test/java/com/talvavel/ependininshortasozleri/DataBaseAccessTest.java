/*
 * Checks likes and the language filter against a database built from the bundled script, as on a
 * fresh install. Clearing the singleton mid-test makes the next db() open a new helper on the same
 * file, as after a restart.
 */
package com.talvavel.ependininshortasozleri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataBaseAccessTest {
    @Before
    public void freshInstall() {
        DataBaseAccess.instance = null;
    }

    private static DataBaseAccess db() {
        return DataBaseAccess.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void likeIsStoredReadBackAfterARestartAndCleared() {
        // Position 1 in the default language 0 is the second story; the single liked result below
        // relies on nothing being liked at install.
        Model story = db().getAllModels().get(1);
        story.setLike(1);
        db().updateModelLike(story);

        DataBaseAccess.instance = null;
        List<Model> liked = db().getAllLikedModels();
        assertEquals(1, liked.size());
        assertEquals(story.getId(), liked.get(0).getId());
        assertEquals(1, liked.get(0).getLike());

        story.setLike(0);
        db().updateModelLike(story);
        assertTrue(db().getAllLikedModels().isEmpty());
    }

    @Test
    public void languageGivesThatLanguagesStoriesAndLikedList() {
        Model english = db().getAllModels().get(0);
        english.setLike(1);
        db().updateModelLike(english);

        // Language 2 is tr, for which the script gives two stories.
        db().updateLanguage(2);
        List<Model> turkish = db().getAllModels();
        assertEquals(2, turkish.size());
        assertEquals("Fener Bekçisi", turkish.get(0).getTitle());
        assertEquals(2, turkish.get(1).getLanguage());
        // The English like from above is filtered out, because the liked query binds the stored
        // language too.
        assertTrue(db().getAllLikedModels().isEmpty());

        turkish.get(1).setLike(1);
        db().updateModelLike(turkish.get(1));
        assertEquals("İnatçı Tohum", db().getAllLikedModels().get(0).getTitle());
        assertEquals(1, db().getAllLikedModels().size());
    }
}
