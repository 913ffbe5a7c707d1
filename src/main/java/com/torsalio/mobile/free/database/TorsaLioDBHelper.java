/*
 * Stores run, per-day tally and summary records in a local SQLite database of three tables, and
 * reads them back as lists of ContentValues keyed by column name. One helper instance is shared
 * through getInstance, and SQLiteOpenHelper runs onCreate to build the tables the first time the
 * database is opened. Each writer begins a transaction, inserts or updates, marks it successful,
 * then ends it and closes the database in finally, so an exception rolls the change back and the
 * method returns false. Each reader copies every matching row into a fresh ContentValues and, on
 * an exception, returns the rows gathered so far. Every method closes the database on exit, so the
 * next call opens it again.
 */
package com.torsalio.mobile.free.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TorsaLioDBHelper extends SQLiteOpenHelper {

    /**
     * Lazily built shared helper; getInstance creates it on the first call and returns the same
     * object on every later call, so the Context passed on later calls is ignored.
     */
    private static TorsaLioDBHelper instance = null;
    /**
     * File name given to SQLiteOpenHelper by the constructor; it is public and not final, so a
     * change made before the first construction decides which database file is opened.
     */
    public static String DB_NAME = "QUOdb";

    /**
     * Returns the shared helper, creating it with the given context only while instance is still
     * null.
     */
    public static TorsaLioDBHelper getInstance(Context context) {
        System.out.println("scanresult DB created 1");
        if (instance == null)
            instance = new TorsaLioDBHelper(context);

        return instance;
    }
    /**
     * Schema for the run table: run_no is an autoincrement key, and the column names, spelling
     * included, must match the strings used in insertRunValues, getTorsaLioRun and
     * updateRunValues, because getColumnIndex returns -1 for an unknown name.
     */
    private static final String CREATE_TORSALIO_RUN_UPLOAD = " CREATE TABLE IF NOT EXISTS table_run_upload" +
            "(run_no INTEGER PRIMARY KEY AUTOINCREMENT," +
            "created_date TEXT," +
            "run_type TEXT," +
            "value INTEGER," +
            "tally_count_per_first_run INTEGER," +
            "tally_count_per_next_run INTEGER," +
            "session_time_for_first_run INTEGER," +
            "session_time_for_fsecond_run INTEGER," +
            "session_time_for_third_run INTEGER," +
            "session_time_for_fouth_run INTEGER," +
            "session_time_for_fifth_run INTEGER," +
            "day_run_count INTEGER," +
            "target_tally_count TEXT)";

    /**
     * Schema for the per-day tally table; tally_count is declared TEXT, but updateTallyCountPerDay
     * adds to it as a number and reads it with getInt.
     */
    private static final String CREATE_TORSALIO_TALLY_COUNT_PER_DAY = " CREATE TABLE IF NOT EXISTS table_tally_count_per_day" +
            "(run_no INTEGER PRIMARY KEY AUTOINCREMENT," +
            "created_date TEXT," +
            "tally_count TEXT," +
            "location TEXT," +
            "sheep_type TEXT," +
            "notes TEXT," +
            "others TEXT)";

    /**
     * Schema for the summary table; notes is declared INTEGER and holds the tally count, while
     * tally_count is TEXT and holds the average time written by insertTallyForSummery.
     */
    private static final String CREATE_TORSALIO_SUMMERY = " CREATE TABLE IF NOT EXISTS table_tally_summery" +
            "(run_no INTEGER PRIMARY KEY AUTOINCREMENT," +
            "created_date TEXT," +
            "notes INTEGER," +
            "tally_count TEXT)";

    /**
     * Version 1 is passed to the superclass, so onUpgrade is called only if that number is raised
     * in a later build.
     */
    public TorsaLioDBHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    /**
     * Called by SQLiteOpenHelper only when the database file does not yet exist; the IF NOT EXISTS
     * clauses let each statement run without error even if its table is already there.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TORSALIO_RUN_UPLOAD);
        System.out.println("****nuke007****  : DB created 1");
        db.execSQL(CREATE_TORSALIO_TALLY_COUNT_PER_DAY);
        System.out.println("****nuke007****  : DB created 2");
        db.execSQL(CREATE_TORSALIO_SUMMERY);
        System.out.println("****nuke007****  : DB created 3");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /*
     * Transaction to insert local values into the run table
     */
    public Boolean insertRunValues(String dateText, int value, int targetValue,
                                   String runType, int tallyCountForFirstRun,
                                   int tallyCountForNextRun,
                                   int sessionTimeForFirstRun,
                                   int sessionTimeForSecondRun,
                                   int sessionTimeForThirdRun,
                                   int sessionTimeForFourthRun,
                                   int sessionTimeForFifthRun,
                                   int day_run_count) {

        // Writes one row into table_run_upload inside a transaction; run_no is not supplied, so
        // SQLite assigns the next autoincrement value.
        System.out.println("insertRunValues get called 0");
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            System.out.println("insertRunValues get called 1 " + dateText);
            System.out.println("insertRunValues get called 2 " + value);
            System.out.println("insertRunValues get called 3 " + targetValue);
            System.out.println("insertRunValues get called 4 " + runType);
            System.out.println("insertRunValues get called 5 " + tallyCountForFirstRun);
            System.out.println("insertRunValues get called 5 " + tallyCountForNextRun);
            System.out.println("insertRunValues get called 6 " + sessionTimeForFirstRun);
            System.out.println("insertRunValues get called 7 " + sessionTimeForSecondRun);
            System.out.println("insertRunValues get called 8 " + sessionTimeForThirdRun);
            System.out.println("insertRunValues get called 9 " + sessionTimeForFourthRun);
            System.out.println("insertRunValues get called 10 " + sessionTimeForFifthRun);
            System.out.println("insertRunValues get called 11 " + day_run_count);
            ContentValues values = new ContentValues();
            // target_tally_count is a TEXT column, so the int is stored under text affinity.
            // getTorsaLioRun converts it back with getInt.
            values.put("target_tally_count", targetValue);
            values.put("created_date", dateText);
            values.put("run_type", runType);
            values.put("tally_count_per_first_run", tallyCountForFirstRun);
            values.put("tally_count_per_next_run", tallyCountForNextRun);
            values.put("session_time_for_first_run", sessionTimeForFirstRun);
            values.put("session_time_for_fsecond_run", sessionTimeForSecondRun);
            values.put("session_time_for_third_run", sessionTimeForThirdRun);
            values.put("session_time_for_fouth_run", sessionTimeForFourthRun);
            values.put("session_time_for_fifth_run", sessionTimeForFifthRun);
            // The value column is INTEGER, so this int is stored as an integer, unlike
            // target_tally_count above.
            values.put("value", value);
            values.put("day_run_count", day_run_count);
            // insert reports a failed row by returning -1 rather than throwing, and the returned
            // id is not examined here, so a true result means only that no exception was raised.
            db.insert("table_run_upload", null, values);
            System.out.println("insertRunValues get called 11 ");
            // Only after this call does endTransaction in finally commit; if an exception skips
            // it, endTransaction rolls the insert back.
            db.setTransactionSuccessful();
            System.out.println("insertRunValues get called 12 ");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("insertRunValues get called 13 " + e);
            return false;
        }
        finally {
            System.out.println("insertRunValues get called 14 ");
            if (db != null) {
                System.out.println("insertRunValues get called 15 ");
                // The transaction is ended before the database is closed, also after an
                // exception. Closing first would leave the transaction open on the handle.
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * Adds tallyCountText to the stored tally for dateText, or creates the day's row when none
     * exists; the location, sheep type, notes and other fields are replaced with the new values
     * rather than merged.
     */
    public Boolean updateTallyCountPerDay(String dateText, String tallyCountText, String location, String sheepType, String notes, String others) {

        System.out.println("updateTallyCountPerDay get called 0");
        SQLiteDatabase db = this.getReadableDatabase();
        db.beginTransaction();
        try {
            System.out.println("updateTallyCountPerDay get called 1 " + dateText);
            System.out.println("updateTallyCountPerDay get called 2 " + tallyCountText);
            System.out.println("updateTallyCountPerDay get called 2.5 " + location);
            System.out.println("updateTallyCountPerDay get called 2.6 " + sheepType);
            System.out.println("updateTallyCountPerDay get called 2.7 " + notes);
            System.out.println("updateTallyCountPerDay get called 2.8 " + others);
            // A non-numeric or empty text makes parseInt throw NumberFormatException, which the
            // catch turns into a false result before any row is touched.
            int tallyCount = Integer.parseInt(tallyCountText);
            final SimpleDateFormat dateformat = new SimpleDateFormat("MM/dd/yyyy");
            final String dateValue = dateformat.format(Calendar.getInstance().getTime());
            System.out.println("checking date " + dateValue);
            // Rows are matched on the exact created_date string, so the caller must pass dates in
            // the same form each time; dateValue above is only logged and plays no part in the
            // match.
            String[] dateArgs = {dateText};
            System.out.println("updateTallyCountPerDay get called 3 " + dateValue);
            Cursor cursor = db.query("table_tally_count_per_day", null, "created_date=?", dateArgs, null, null, null);

            System.out.println("updateTallyCountPerDay get called 4 ");
            // In the usual case the database returned by getReadableDatabase is already writable,
            // so this returns the same open database and the write below runs inside the
            // transaction begun above.
            SQLiteDatabase writableDb = this.getWritableDatabase();
            // Only the first matching row is read; its count is the base for the new total.
            if(cursor.getCount() > 0) {
                System.out.println("updateTallyCountPerDay get called 5 ");
                cursor.moveToFirst();
                ContentValues values = new ContentValues();
                // The TEXT tally value is converted by getInt, so a stored "12" reads as 12.
                int prevTallyCount = cursor.getInt(cursor.getColumnIndex("tally_count"));
                String prevDate = cursor.getString(cursor.getColumnIndex("created_date"));
                String prevLocation = cursor.getString(cursor.getColumnIndex("location"));
                String prevSheepType = cursor.getString(cursor.getColumnIndex("sheep_type"));
                String prevNotes = cursor.getString(cursor.getColumnIndex("notes"));
                String prevOthers = cursor.getString(cursor.getColumnIndex("others"));
                System.out.println("updateTallyCountPerDay get called 6 " + prevTallyCount);
                System.out.println("updateTallyCountPerDay get called 7 " + prevDate);
                System.out.println("updateTallyCountPerDay get called 8 " + prevLocation);
                System.out.println("updateTallyCountPerDay get called 9 " + prevSheepType);
                System.out.println("updateTallyCountPerDay get called 10 " + prevNotes);
                System.out.println("updateTallyCountPerDay get called 11 " + prevOthers);
                values.put("created_date", prevDate);
                // The sum is stored, not the increment: with 12 already stored and tallyCountText
                // "5", the column becomes 17.
                values.put("tally_count", (prevTallyCount + tallyCount));
                System.out.println("updateTallyCountPerDay get called 12 " + (prevTallyCount + tallyCount));
                values.put("location", location);
                System.out.println("updateTallyCountPerDay get called 13 " + location);
                values.put("sheep_type", sheepType);
                values.put("notes", notes);
                values.put("others", others);
                // The WHERE clause matches every row with this date, so if several rows share it,
                // all of them receive the total computed from the first row.
                writableDb.update("table_tally_count_per_day", values, "created_date=?", dateArgs);
            } else {
                System.out.println("updateTallyCountPerDay get called 16 ");
                ContentValues values = new ContentValues();
                values.put("created_date", dateText);
                values.put("tally_count", tallyCount);
                values.put("location", location);
                values.put("sheep_type", sheepType);
                values.put("notes", notes);
                values.put("others", others);

                writableDb.insert("table_tally_count_per_day", null, values);
            }
            // The cursor is closed before commit; on the exception path the catch returns without
            // reaching this line.
            cursor.close();
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("updateTallyCountPerDay get called 22 " + e);
            return false;
        }
        finally {
            System.out.println("updateTallyCountPerDay get called 23 ");
            if (db != null) {
                System.out.println("updateTallyCountPerDay get called 24 ");
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * Returns every run row as a ContentValues keyed by the same column names used when inserting;
     * an empty table gives an empty list, not null.
     */
    public List<ContentValues> getTorsaLioRun() {

        System.out.println(" getTorsaLioRun get called 1 ");
        List<ContentValues> runArray = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = this.getReadableDatabase();
            // No ORDER BY is given, so the row order is whatever SQLite returns.
            cursor = db.query("table_run_upload", null, null, null, null, null, null);
            System.out.println(" getTorsaLioRun get called 2 ");
            if(cursor != null) {
                System.out.println(" getTorsaLioRun get called 3");
                while(cursor.moveToNext()) {
                    System.out.println(" getTorsaLioRun get called 4");
                    ContentValues values = new ContentValues();
                    // run_no is read and returned as a String even though the column is INTEGER,
                    // so callers such as those passing it to updateRunValues receive text.
                    String run_no = cursor.getString(cursor.getColumnIndex("run_no"));
                    String createdDate = cursor.getString(cursor.getColumnIndex("created_date"));
                    String runType = cursor.getString(cursor.getColumnIndex("run_type"));
                    int value = cursor.getInt(cursor.getColumnIndex("value"));
                    // target_tally_count is a TEXT column; getInt converts the stored text back to
                    // a number.
                    int targetValue = cursor.getInt(cursor.getColumnIndex("target_tally_count"));
                    int tallyCountForFirstRun = cursor.getInt(cursor.getColumnIndex("tally_count_per_first_run"));
                    int tallyCountForNextRun = cursor.getInt(cursor.getColumnIndex("tally_count_per_next_run"));
                    int sessionTimeForFirstRun = cursor.getInt(cursor.getColumnIndex("session_time_for_first_run"));
                    int sessionTimeForSecondRun = cursor.getInt(cursor.getColumnIndex("session_time_for_fsecond_run"));
                    int sessionTimeForThirdRun = cursor.getInt(cursor.getColumnIndex("session_time_for_third_run"));
                    int sessionTimeForFourthRun = cursor.getInt(cursor.getColumnIndex("session_time_for_fouth_run"));
                    int sessionTimeForFifthRun = cursor.getInt(cursor.getColumnIndex("session_time_for_fifth_run"));
                    int day_run_count = cursor.getInt(cursor.getColumnIndex("day_run_count"));
                    values.put("run_no", run_no);
                    values.put("created_date", createdDate);
                    values.put("run_type", runType);
                    values.put("value", value);
                    values.put("target_tally_count", targetValue);
                    values.put("tally_count_per_first_run", tallyCountForFirstRun);
                    values.put("tally_count_per_next_run", tallyCountForNextRun);
                    values.put("session_time_for_first_run", sessionTimeForFirstRun);
                    values.put("session_time_for_fsecond_run", sessionTimeForSecondRun);
                    values.put("session_time_for_third_run", sessionTimeForThirdRun);
                    values.put("session_time_for_fouth_run", sessionTimeForFourthRun);
                    values.put("session_time_for_fifth_run", sessionTimeForFifthRun);
                    values.put("day_run_count",day_run_count);
                    runArray.add(values);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(" getTorsaLioRun get called 5 " + e);
        } finally {
            System.out.println(" getTorsaLioRun get called 6 ");
            if (cursor != null) {
                System.out.println(" getTorsaLioRun get called 7 ");
                cursor.close();
            }
            if (db != null) {
                System.out.println(" getTorsaLioRun get called 8 ");
                db.close();
            }
        }
        return runArray;
    }

    /**
     * Returns every per-day row but copies only run_no, created_date and tally_count; the
     * location, sheep type, notes and other columns are left out, unlike
     * getTallyCountBetweenDates.
     */
    public List<ContentValues> getTallyCountperDay() {

        System.out.println(" getTallyCountperDay get called 1 ");
        List<ContentValues> tallyArray = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = this.getReadableDatabase();
            cursor = db.query("table_tally_count_per_day", null, null, null, null, null, null);
            System.out.println(" getTallyCountperDay get called 2 ");
            if(cursor != null) {
                System.out.println(" getTallyCountperDay get called 3");
                while(cursor.moveToNext()) {
                    System.out.println(" getTallyCountperDay get called 4");
                    ContentValues values = new ContentValues();
                    String run_no = cursor.getString(cursor.getColumnIndex("run_no"));
                    String createdDate = cursor.getString(cursor.getColumnIndex("created_date"));
                    // tally_count is read as a String here, so callers receive the stored text
                    // rather than an int.
                    String tallyCount = cursor.getString(cursor.getColumnIndex("tally_count"));
                    System.out.println(" getTallyCountperDay get called 5 " + run_no);
                    System.out.println(" getTallyCountperDay get called 6 " + createdDate);
                    System.out.println(" getTallyCountperDay get called 7 " + tallyCount);
                    values.put("run_no", run_no);
                    values.put("created_date", createdDate);
                    values.put("tally_count", tallyCount);
                    tallyArray.add(values);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(" getTallyCountperDay get called 8 " + e);
        } finally {
            System.out.println(" getTallyCountperDay get called 9 ");
            if (cursor != null) {
                System.out.println(" getTallyCountperDay get called 10 ");
                cursor.close();
            }
            if (db != null) {
                System.out.println(" getTallyCountperDay get called 8 ");
                db.close();
            }
        }
        return tallyArray;
    }

    /**
     * Returns the per-day rows whose created_date lies between startDate and endDate, with all
     * seven columns as strings.
     */
    public List<ContentValues> getTallyCountBetweenDates(String startDate,String endDate) {
        System.out.println(" getTallyCountBetweenDates get called 01 : " +startDate);
        System.out.println(" getTallyCountBetweenDates get called 02 : " +endDate);
        List<ContentValues> tallyArray = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        try {
            sqLiteDatabase = this.getReadableDatabase();
            // BETWEEN on a TEXT column compares the strings in order and includes both ends, so
            // "b" matches a range of "a" to "c" and also the bounds themselves; dates match
            // correctly only when their string order follows date order.
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM table_tally_count_per_day WHERE created_date BETWEEN ?  AND ?", new String[]{startDate, endDate});
            System.out.println(" getTallyCountBetweenDates get called 1 "+cursor);
            System.out.println(" getTallyCountBetweenDates get called 2 ");
            if(cursor != null) {
                System.out.println(" getTallyCountBetweenDates get called 3");
                while(cursor.moveToNext()) {
                    System.out.println(" getTallyCountBetweenDates get called 4");
                    ContentValues values = new ContentValues();
                    String run_no = cursor.getString(cursor.getColumnIndex("run_no"));
                    String createdDate = cursor.getString(cursor.getColumnIndex("created_date"));
                    String tallyCount = cursor.getString(cursor.getColumnIndex("tally_count"));
                    String location = cursor.getString(cursor.getColumnIndex("location"));
                    String sheeptype = cursor.getString(cursor.getColumnIndex("sheep_type"));
                    String notes = cursor.getString(cursor.getColumnIndex("notes"));
                    String others = cursor.getString(cursor.getColumnIndex("others"));
                    System.out.println(" getTallyCountBetweenDates get called 5 " + run_no);
                    System.out.println(" getTallyCountBetweenDates get called 6 " + createdDate);
                    System.out.println(" getTallyCountBetweenDates get called 7 " + tallyCount);
                    System.out.println(" getTallyCountBetweenDates get called 8 " + location);
                    System.out.println(" getTallyCountBetweenDates get called 9 " + sheeptype);
                    System.out.println(" getTallyCountBetweenDates get called 10 " + notes);
                    System.out.println(" getTallyCountBetweenDates get called 11 " + others);
                    values.put("run_no", run_no);
                    values.put("created_date", createdDate);
                    values.put("tally_count", tallyCount);
                    values.put("location", location);
                    values.put("sheep_type", sheeptype);
                    values.put("notes", notes);
                    values.put("others", others);
                    tallyArray.add(values);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(" getTallyCountBetweenDates get called 8 " + e);
        } finally {
            System.out.println(" getTallyCountBetweenDates get called 9 ");
            if (cursor != null) {
                System.out.println(" getTallyCountBetweenDates get called 10 ");
                cursor.close();
            }
            if (sqLiteDatabase != null) {
                System.out.println(" getTallyCountBetweenDates get called 8 ");
                sqLiteDatabase.close();
            }
        }
        return tallyArray;
    }

    /**
     * Sets day_run_count of the row with the given run_no to dayRunCount; the new value replaces
     * the old one rather than adding to it.
     */
    public Boolean updateRunValues(String run_no, int dayRunCount) {

        System.out.println("updateRunValues get called 0");
        SQLiteDatabase db = this.getReadableDatabase();
        db.beginTransaction();
        try {
            System.out.println("updateRunValues get called 1 " + run_no);
            System.out.println("updateRunValues get called 2 " + dayRunCount);
            String[] runNoArgs = {run_no};
            // run_no is bound as a string argument; SQLite converts it for comparison with the
            // INTEGER key, so "3" finds row 3.
            Cursor cursor = db.query("table_run_upload", null, "run_no=?", runNoArgs, null, null, null);
            System.out.println("updateRunValues get called 3 ");
            SQLiteDatabase writableDb = this.getWritableDatabase();
            // When no row has this run_no, nothing is written and the method still returns true.
            if(cursor.getCount() > 0) {
                System.out.println("updateRunValues get called 4 ");
                cursor.moveToFirst();
                ContentValues values = new ContentValues();
                int prevDayRunCount = cursor.getInt(cursor.getColumnIndex("day_run_count"));
                System.out.println("updateRunValues get called 5 " + prevDayRunCount);
                // A stored count of 2 updated with dayRunCount 5 becomes 5; the previous value is
                // only logged.
                values.put("day_run_count", dayRunCount);
                writableDb.update("table_run_upload", values, "run_no=?", runNoArgs);
            }
            cursor.close();
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("updateRunValues get called 6 " + e);
            return false;
        }
        finally {
            System.out.println("updateRunValues get called 7 ");
            if (db != null) {
                System.out.println("updateRunValues get called 8 ");
                db.endTransaction();
                db.close();
            }
        }
    }

    /*
     * Transaction to insert local values into the summary table
     */
    public Boolean insertTallyForSummery(String dateText, int tallyCount, float avgTime) {

        System.out.println("insertTallyForSummery get called 0");
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            System.out.println("insertTallyForSummery get called 1 " + dateText);
            System.out.println("insertTallyForSummery get called 2 " + tallyCount);
            System.out.println("insertTallyForSummery get called 3 " + avgTime);
            ContentValues values = new ContentValues();
            values.put("created_date", dateText);
            // The int tally count is stored in the INTEGER notes column, not in tally_count;
            // getTallyForSummery reads it back from notes.
            values.put("notes", tallyCount);
            // The float average time goes into the TEXT column tally_count. getTallyForSummery
            // reads it back with getInt.
            values.put("tally_count", avgTime);
            db.insert("table_tally_summery", null, values);
            System.out.println("insertTallyForSummery get called 11 ");
            db.setTransactionSuccessful();
            System.out.println("insertTallyForSummery get called 12 ");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("insertTallyForSummery get called 13 " + e);
            return false;
        }
        finally {
            System.out.println("insertTallyForSummery get called 14 ");
            if (db != null) {
                System.out.println("insertTallyForSummery get called 15 ");
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * Returns every summary row whose created_date equals dateText exactly, with notes and
     * tally_count as ints.
     */
    public List<ContentValues> getTallyForSummery(String dateText) {

        System.out.println(" getTallyForSummery get called 1 ");
        List<ContentValues> tallyArray = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            String[] dateArgs = {dateText};
            db = this.getReadableDatabase();
            cursor = db.query("table_tally_summery", null, "created_date=?", dateArgs, null, null, null);
            System.out.println(" getTallyForSummery get called 2 ");
            if(cursor != null) {
                System.out.println(" getTallyForSummery get called 3");
                while(cursor.moveToNext()) {
                    System.out.println(" getTallyForSummery get called 4");
                    ContentValues values = new ContentValues();
                    String run_no = cursor.getString(cursor.getColumnIndex("run_no"));
                    String createdDate = cursor.getString(cursor.getColumnIndex("created_date"));
                    int notes = cursor.getInt(cursor.getColumnIndex("notes"));
                    // tally_count holds the float average time as text, and getInt converts it to
                    // an integer, so the fractional part does not come back to the caller.
                    int tallyCount = cursor.getInt(cursor.getColumnIndex("tally_count"));
                    values.put("run_no", run_no);
                    values.put("created_date", createdDate);
                    values.put("notes", notes);
                    values.put("tally_count", tallyCount);
                    tallyArray.add(values);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(" getTallyForSummery get called 5 " + e);
        } finally {
            System.out.println(" getTallyForSummery get called 6 ");
            if (cursor != null) {
                System.out.println(" getTallyForSummery get called 7 ");
                cursor.close();
            }
            if (db != null) {
                System.out.println(" getTallyForSummery get called 8 ");
                db.close();
            }
        }
        return tallyArray;
    }

    /**
     * Removes every summary row whose created_date equals dateText; deleting zero rows still
     * counts as success and returns true, since rowDeleted is only logged.
     */
    public boolean deleteSummary(String dateText) {
        System.out.println("deleteSummary 1 " + dateText);
        String[] dateArgs = {dateText};
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            // The delete is committed only after setTransactionSuccessful; an exception makes
            // endTransaction roll it back and the method return false.
            int rowDeleted = db.delete("table_tally_summery", "created_date=?", dateArgs);
            db.setTransactionSuccessful();
            System.out.println("deleteSummary 2 " + rowDeleted);
            return true;
        } catch (Exception e) {
            System.out.println("deleteSummary 3 " + e);
            return false;
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }
}
