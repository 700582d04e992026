/*
 * Checks how DatabaseHelper prepares its file and reads questions. prepareDatabase() copies the
 * bundled database when no file exists or when the existing file's dbVersion is older, and keeps a
 * file that is current. oldFile() writes a question-less database with a chosen version, so the
 * question count afterwards shows whether the file was replaced (25) or kept (0).
 */
package com.garbetro.kreszmuszakikviz.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.garbetro.kreszmuszakikviz.database.entities.Question;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The path has no ".db"; the helper and oldFile both add it.
     */
    private final String path = context.getDatabasePath("kreszmuszakikviz").getAbsolutePath();

    /** Leaves a database with no questions and the given version where the bundled one goes. */
    private void oldFile(int version) {
        // The databases directory may not exist yet, and SQLite cannot create a file there without
        // it.
        new File(path).getParentFile().mkdirs();
        // Deleting any earlier file makes openOrCreateDatabase start from an empty database.
        new File(path + ".db").delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path + ".db", null);
        // The tables match the ones the helper reads, but the questions table gets no rows.
        db.execSQL("CREATE TABLE questions (id INTEGER, question TEXT, answerA TEXT, answerB TEXT, answerC TEXT, comment TEXT)");
        db.execSQL("CREATE TABLE dbVersion (version_id INTEGER)");
        db.execSQL("INSERT INTO dbVersion VALUES (?)", new Object[]{version});
        db.close();
    }

    @Test
    public void prepareCopiesTheBundledFileWhenMissingOrOlder() throws Exception {
        DatabaseHelper helper = new DatabaseHelper(context, path);
        // A fresh helper does not create the file before prepareDatabase runs.
        assertFalse(new File(path + ".db").exists());
        helper.prepareDatabase();
        assertEquals(25, helper.getNumberOfQuestions());

        // A file at version 0 counts as older and is replaced by the 25-question copy.
        oldFile(0);
        helper.prepareDatabase();
        assertEquals(25, helper.getNumberOfQuestions());
    }

    @Test
    public void prepareKeepsACurrentFile() throws Exception {
        // A file at version 1 is not older than the bundled one, so it is kept and its empty table
        // gives 0.
        oldFile(1);
        DatabaseHelper helper = new DatabaseHelper(context, path);
        helper.prepareDatabase();
        assertEquals(0, helper.getNumberOfQuestions());
    }

    @Test
    public void queriesReadTheBundledQuestions() throws Exception {
        DatabaseHelper helper = new DatabaseHelper(context, path);
        helper.prepareDatabase();
        // Question 5 has two answers, so its answerC holds "-".
        Question question = helper.getQuestion(5);
        assertEquals(5, question.getId());
        assertEquals("Szabad-e a forró motor hűtőfolyadék-tartályának fedelét kinyitni?", question.getQuestion());
        assertEquals("-", question.getAnswerC());
        assertEquals(question.getAnswerA(), helper.getAnswerAById(5));
        // isCorrectAnswer accepts answerA's text and rejects answerB's.
        assertTrue(helper.isCorrectAnswer(5, question.getAnswerA()));
        assertFalse(helper.isCorrectAnswer(5, question.getAnswerB()));
    }
}
