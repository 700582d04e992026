/*
 * Places a bundled SQLite file from the app assets at a caller-chosen path and answers read-only
 * queries about quiz questions and their answer statistics. prepareDatabase must run before any
 * query, because every query opens the copied file by path instead of going through
 * SQLiteOpenHelper's own database. prepareDatabase copies the file when it is missing, or deletes
 * it and copies it again when the version stored inside is lower than DATABASE_VERSION. Each query
 * method opens its own connection, reads one cursor, and closes both before returning.
 */
package com.garbetro.kreszmuszakikviz.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.garbetro.kreszmuszakikviz.database.entities.Question;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper implements IDatabaseHelper {

    private static final String TAG = "DatabaseHelper";

    /**
     * pathToSaveDBFile has no extension. The actual database file is
     * pathToSaveDBFileWithExtension, for example "/x/kresz" with the file at "/x/kresz.db".
     */
    private String pathToSaveDBFile;
    private String pathToSaveDBFileWithExtension;
    private final Context myContext;

    private static final String DATABASE_NAME = "kreszmuszakikviz.db";
    /**
     * Compared with dbVersion.version_id in the copied file to decide whether the bundled asset
     * should replace it.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_NAME = "questions";
    private static final String TABLE_NAME_STATISTICS = "answerStatistics";


    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets
     * and resources.
     *
     * @param context
     */
    public DatabaseHelper(Context context, String pathToSaveDBFile) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.myContext = context;
        this.pathToSaveDBFile = pathToSaveDBFile;
        this.pathToSaveDBFileWithExtension = this.pathToSaveDBFile + ".db";
    }

    /**
     * Left empty because tables are not created here. The schema arrives with the copied asset
     * file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Copies the bundled database to the target path if it is missing or older than the
     * bundled version.
     */
    public void prepareDatabase() throws IOException {
        // Only file existence is checked at this point. The version is read from inside the file
        // just below.
        boolean dbExist = checkDataBase();
        if (dbExist) {
            Log.d(TAG, "Database exists.");
            // With DATABASE_VERSION 1, a stored version of 0 triggers a fresh copy, and a stored
            // version of 1 keeps the existing file.
            if(DATABASE_VERSION > getVersionId()) {
                Log.d(TAG, "Database version is higher than old.");
                // The old file is removed before copying. IOExceptions from the copy are logged
                // here and not passed to the caller.
                deleteDb();
                try {
                    copyDataBase();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        } else {
            try {
                copyDataBase();
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {
        //check if database exists
        boolean isDatabaseExisting = false;

        try {
            File databaseFile = new File(pathToSaveDBFileWithExtension);
            isDatabaseExisting = databaseFile.exists();
        } catch (SQLiteException e) {
            Log.d(TAG, e.getMessage());
        }

        return isDatabaseExisting;
    }

    /**
     * Copies your database from your local assets -folder to the just created empty database in
     * the system folder, from where it can be accessed and handled.
     * This is done by transferring bytestream.
     */
    private void copyDataBase() throws IOException {
        OutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            File file = new File(pathToSaveDBFile);
            // mkdirs creates the extensionless path and any missing parents, which also ensures
            // that the directory holding the .db file exists.
            if (!file.exists()) {
                file.mkdirs();
            }
            // Open the empty db as the output stream
            outputStream = new FileOutputStream(pathToSaveDBFileWithExtension);

            //Open your local db as the input stream
            inputStream = myContext.getAssets().open("sqlite/" + DATABASE_NAME);

            int length;
            // Copies the asset in 1 KB chunks. read returns -1 at the end of the stream, which
            // ends the loop. FileOutputStream truncates any existing file first.
            byte[] buffer = new byte[1024];
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            inputStream.close();
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            throw e;
        }
    }

    public void deleteDb() {
        File file = new File(pathToSaveDBFileWithExtension);
        if(file.exists()) {
            file.delete();
            Log.d(TAG, "Database deleted.");
        }
    }

    @Override
    public List<Question> getAllQuestions() {
        // Reads every row of questions into Question objects, keeping the column order of the
        // SELECT.
        SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(pathToSaveDBFileWithExtension,
                null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT id, question, answerA, answerB, answerC," +
                " comment FROM " + TABLE_NAME, null);

        //1. id 2. question 3. answerA 4. answerB 5. answerC 6. comment
        List<Question> questions = new ArrayList<>();
        while(cursor.moveToNext()) {
            Question question = new Question();
            question.setId(cursor.getInt(0));
            question.setQuestion(cursor.getString(1));
            question.setAnswerA(cursor.getString(2));
            question.setAnswerB(cursor.getString(3));
            question.setAnswerC(cursor.getString(4));
            question.setComment(cursor.getString(5));
            questions.add(question);
        }
        cursor.close();

        sqLiteDatabase.close();

        return questions;
    }

    @Override
    public int getNumberOfQuestions() {
        SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(pathToSaveDBFileWithExtension,
                null, SQLiteDatabase.OPEN_READONLY);
        // COUNT(*) always yields exactly one row, so the single moveToNext is enough.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT COUNT(*) FROM " + TABLE_NAME, null);
        cursor.moveToNext();
        int value = cursor.getInt(0);
        cursor.close();

        sqLiteDatabase.close();

        return value;
    }

    @Override
    public String getQuestionById(int id) {
        SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(pathToSaveDBFileWithExtension,
                null, SQLiteDatabase.OPEN_READONLY);
        // LIMIT 1 takes the first matching row. The id must exist, otherwise the cursor has no
        // current row and getString throws.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT question FROM " + TABLE_NAME
                + " WHERE id LIKE " + id + " LIMIT 1", null);
        cursor.moveToNext();
        String value = cursor.getString(0);
        cursor.close();

        sqLiteDatabase.close();

        return value;
    }

    @Override
    public String getAnswerAById(int id) {
        SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(pathToSaveDBFileWithExtension,
                null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT answerA FROM " + TABLE_NAME + " WHERE id LIKE "
                + id + " LIMIT 1", null);
        cursor.moveToNext();
        String value = cursor.getString(0);
        cursor.close();

        sqLiteDatabase.close();

        return value;
    }

    @Override
    public String getAnswerBById(int id) {
        SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(pathToSaveDBFileWithExtension,
                null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT answerB FROM " + TABLE_NAME + " WHERE id LIKE "
                + id + " LIMIT 1", null);
        cursor.moveToNext();
        String value = cursor.getString(0);
        cursor.close();

        sqLiteDatabase.close();

        return value;
    }

    @Override
    public String getAnswerCById(int id) {
        SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(pathToSaveDBFileWithExtension,
                null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT answerC FROM " + TABLE_NAME + " WHERE id LIKE "
                + id + " LIMIT 1", null);
        cursor.moveToNext();
        String value = cursor.getString(0);
        cursor.close();

        sqLiteDatabase.close();

        return value;
    }

    @Override
    public boolean isCorrectAnswer(int id, String answer) {
        // The correct option is stored in column answerA, so correctness is exact text equality
        // with it. A null answer throws.
        return answer.equals(getAnswerAById(id));
    }

    @Override
    public Question getQuestion(int id) {
        SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(pathToSaveDBFileWithExtension,
                null, SQLiteDatabase.OPEN_READONLY);
        // SELECT * is read by position, so the table's columns must be in the order id, question,
        // answerA, answerB, answerC, comment.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_NAME
                + " WHERE id LIKE " + id + " LIMIT 1", null);
        cursor.moveToNext();
        Question question = new Question();
        question.setId(cursor.getInt(0));
        question.setQuestion(cursor.getString(1));
        question.setAnswerA(cursor.getString(2));
        question.setAnswerB(cursor.getString(3));
        question.setAnswerC(cursor.getString(4));
        question.setComment(cursor.getString(5));
        cursor.close();

        sqLiteDatabase.close();

        return question;
    }

    @Override
    public String[] getQuestionById(int[] ids) {
        SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(pathToSaveDBFileWithExtension,
                null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor;
        // The result is aligned with ids by index. An empty array runs no queries and returns an
        // empty array, and a repeated id repeats its text.
        String[] questions = new String[ids.length];

        // All lookups share one open connection, with a separate cursor for each id that is closed
        // before the next.
        for(int i = 0; i < ids.length; i++) {
            cursor = sqLiteDatabase.rawQuery("SELECT " + "question" + " FROM " + TABLE_NAME
                    + " WHERE id = " + ids[i], null);
            cursor.moveToNext();
            questions[i] = cursor.getString(0);
            cursor.close();
        }

        sqLiteDatabase.close();

        return questions;
    }

    @Override
    public int getCorrectAnswerCountById(int id) {
        SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(pathToSaveDBFileWithExtension,
                null, SQLiteDatabase.OPEN_READONLY);
        // answerStatistics is keyed by the same id as questions. As with the other lookups, a
        // missing row makes the read throw.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT correct_answers FROM "+ TABLE_NAME_STATISTICS
                +" WHERE id LIKE " + id + " LIMIT 1", null);
        cursor.moveToNext();
        int value = cursor.getInt(0);
        cursor.close();

        sqLiteDatabase.close();

        return value;
    }

    @Override
    public int getWrongAnswerCountById(int id) {
        SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(pathToSaveDBFileWithExtension,
                null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT wrong_answers FROM "+ TABLE_NAME_STATISTICS
                +" WHERE id LIKE " + id + " LIMIT 1", null);
        cursor.moveToNext();
        int value = cursor.getInt(0);
        cursor.close();

        sqLiteDatabase.close();

        return value;
    }

    @Override
    public int getCountOfAnswersById(int id) {
        SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(pathToSaveDBFileWithExtension,
                null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT answer_count FROM "+ TABLE_NAME_STATISTICS
                +" WHERE id LIKE " + id + " LIMIT 1", null);
        cursor.moveToNext();
        int value = cursor.getInt(0);
        cursor.close();

        sqLiteDatabase.close();

        return value;
    }

    private int getVersionId() {
        // Defaults to DATABASE_VERSION, so if the version cannot be read, prepareDatabase treats
        // the file as current and keeps it.
        int ret=DATABASE_VERSION;
        try {
            SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(pathToSaveDBFileWithExtension,
                    null, SQLiteDatabase.OPEN_READONLY);
            // dbVersion is expected to hold the version in its first row. Errors from opening or
            // querying are caught below and leave the default.
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT version_id FROM dbVersion", null);
            cursor.moveToFirst();
            ret = cursor.getInt(0);
            cursor.close();

            sqLiteDatabase.close();
        } catch(SQLException e) {
            Log.d(TAG, e.getMessage());
        }

        return ret;
    }
}
