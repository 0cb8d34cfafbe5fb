/*
 * Copies a prebuilt SQLite file from the app assets to the app's database path on first use, then
 * reads and updates workout data in it. Each query and update method calls open() and then
 * close(). open() copies the asset if the file is missing and opens a read-write connection into
 * the shared db field. Rows from Exercises, Days and DayLevel become model objects, and each Days
 * row is joined by ex_id to its Exercises row. Status columns are set per day and exercise or per
 * day and level, and refreshLevel resets them to 0 for one level.
 */
package vn.zenvodor.free.pushupworkout.databasehelper;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;

import vn.zenvodor.free.pushupworkout.MyApplication;
import vn.zenvodor.free.pushupworkout.model.DayLevelModel;
import vn.zenvodor.free.pushupworkout.model.DayModel;
import vn.zenvodor.free.pushupworkout.model.ExerciseModel;

public class DatabaseHelper extends SQLiteOpenHelper {

	private static String DB_NAME = "30DaysAb.sqlite";

	/**
	 * Set by open(), cleared after a failed open, and closed by close(); every query method reads
	 * it between those two calls.
	 */
	private SQLiteDatabase db;
	private final Context context;

	private static String TABLE_EXERCISES = "Exercises";
	private static String TABLE_DAY = "Days";
	private static String TABLE_DAYLEVEL = "DayLevel";

	/**
	 * Constructor. Keeps a reference of the passed context.
	 */

	public DatabaseHelper(Context context) {
		// Version 1 with no cursor factory. onCreate and onUpgrade are empty because the schema
		// comes from the copied asset, not from SQL here.
		super(context, DB_NAME, null, 1);
		this.context = context;
	}

	/**
	 * Creates a empty database on the system and rewrites it with your own
	 * database.
	 * */
	public void create() throws IOException {
		boolean dbExist = doesDatabaseExist();
		if (!dbExist) {
			// By calling this method and empty database will be created into the
			// default system path
			// of your application so we are going to be able to overwrite that
			// database with our database.
			this.getReadableDatabase();
			try {
				copyDataBase();
			} catch (IOException e) {

				// The IOException is rethrown as an Error, which is not an Exception. It passes
				// through the catch blocks of open() and of the query methods, and their finally
				// blocks still run.
				throw new Error("Error copying database");
			}
		}
	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time
	 * you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private static boolean doesDatabaseExist() {
		// The copy and the opens use this same getDatabasePath file.
		ContextWrapper cw = new ContextWrapper(MyApplication.getAppContext());
		File dbFile = cw.getDatabasePath(DB_NAME);

		return dbFile.exists();

	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transferring byte stream.
	 * */
	private void copyDataBase() throws IOException {
		Log.i("Database", "New database is being copied to device!");
		// Copies in 1024-byte chunks; the loop stops when read returns -1 at end of stream or
		// returns 0.
		byte[] buffer = new byte[1024];
		OutputStream myOutput = null;
		int length;
		// Open your local db as the input stream
		InputStream myInput = null;
		try {
			myInput = MyApplication.getAppContext().getAssets().open(DB_NAME);
			// Open the empty db as the output stream
			myOutput = new FileOutputStream(context.getDatabasePath(DB_NAME));
			// transfer bytes from the inputfile to the outputfile
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			// Close the streams
			myOutput.close();
			myOutput.flush();
			myInput.close();
			Log.i("Database", "New database has been copied to device!");

		} catch (IOException e) {
			// A failed copy leaves no file behind, so the next open copies again, and create()
			// fails rather than open an empty or partial database.
			e.printStackTrace();
			context.getDatabasePath(DB_NAME).delete();
			throw e;
		}

	}

	/**
	 * On success db holds a new read-write connection and the result is true. A SQLException,
	 * including one raised while create() builds the empty file, clears db and yields false, so
	 * the caller skips its query.
	 */
	public boolean open() throws IOException {
		try {
			create();
			String myPath = context.getDatabasePath(DB_NAME).getPath();
			db = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READWRITE);
			return true;
		} catch (SQLException sqle) {
			db = null;
			return false;
		}
	}

	@Override
	public synchronized void close() {

		// Closes the connection from open() before the helper's own connection, which
		// getReadableDatabase may have opened in create().
		if (db != null)
			db.close();

		super.close();

	}

	/**
	 * Opens a separate connection that the caller owns and must close. It is not stored in db and
	 * does not copy the asset, so it returns null if the file is missing or cannot be opened.
	 */
	public SQLiteDatabase getReadWriteDB() {
		SQLiteDatabase db = null;
		try {
			String myPath = context.getDatabasePath(DB_NAME).getPath();
			db = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READWRITE);
		} catch (SQLException sqle) {

		}
		return db;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Returns all Exercises rows as models in cursor order, or an empty list for an empty table.
	 * Returns null when open() fails or an exception occurs before the list exists. An exception
	 * mid-loop returns the rows read so far.
	 */
	public List<ExerciseModel> getExercises() {

		List<ExerciseModel> exercises = null;
		try {
			if (open()) {

				String query = "SELECT * FROM " + TABLE_EXERCISES;

				Cursor cursor = db.rawQuery(query, null);

				exercises = new LinkedList<ExerciseModel>();

				if (cursor.moveToFirst()) {
					do {

						ExerciseModel exModel = new ExerciseModel();

						// Numeric columns are read as strings and parsed, so a NULL or non-numeric
						// value throws NumberFormatException and ends the read early.
						exModel.setEx_id(Integer.parseInt(cursor.getString(cursor
								.getColumnIndex("id"))));
						exModel.setName(cursor.getString(cursor
								.getColumnIndex("name")));
						exModel.setFull_name(cursor.getString(cursor
								.getColumnIndex("full_name")));
						exModel.setImage(cursor.getString(cursor
								.getColumnIndex("image_name")));
						exModel.setCount_images(Integer.parseInt(cursor
								.getString(cursor.getColumnIndex("count_images"))));
						exModel.setVideoId(cursor.getString(cursor
								.getColumnIndex("video_id")));
						exercises.add(exModel);

                        Log.i("Seven: ", "get exercise");
					} while (cursor.moveToNext());
				}

				if (cursor != null)
					cursor.close();

			}
		} catch (Exception e) {

		} finally {
			close();
		}

		return exercises;
	}

	public List<DayLevelModel> getListDayLevel(int level) {
		List<DayLevelModel> listDayLevel = null;
		try {
			if (open()) {
				// The int level is concatenated into the query, so no quoting is needed. Example:
				// level 2 yields one model per DayLevel row with level=2, with day 1 first.
				String query = "SELECT * FROM " + TABLE_DAYLEVEL
						+ " WHERE level=" + level + " ORDER BY day_no ASC";

				Cursor cursor = db.rawQuery(query, null);
				listDayLevel = new LinkedList<DayLevelModel>();

				if (cursor.moveToFirst()) {
					do {
						DayLevelModel dlModel = new DayLevelModel();
						dlModel.setDay_no(Integer.parseInt(cursor
								.getString(cursor.getColumnIndex("day_no"))));
						dlModel.setLevel(Integer.parseInt(cursor
								.getString(cursor.getColumnIndex("level"))));
						dlModel.setStatus(Integer.parseInt(cursor
								.getString(cursor.getColumnIndex("status"))));
						listDayLevel.add(dlModel);

					} while (cursor.moveToNext());
				}

				if (cursor != null)
					cursor.close();
				close();
			}

		} catch (Exception e) {
			close();
		}

		return listDayLevel;
	}

	/**
	 * Returns the Days rows for one day and level, ordered by no_ex, each with its Exercises row
	 * attached. Example: dayNo 3 and level 1 return that day's exercises in no_ex order, and a row
	 * with ex_id 0 gets no setEx call.
	 */
	public List<DayModel> getListDailyExercises(int dayNo, int level) {
		List<DayModel> listExercises = null;

		try {
			Log.i("Seven:", "dayNo == " + dayNo + " level==" + level);
			if (open()) {
				String query = "SELECT * FROM " + TABLE_DAY + " WHERE level="
						+ level + " AND day_no=" + dayNo
						+ " ORDER BY no_ex ASC";

				Cursor cursor = db.rawQuery(query, null);
				listExercises = new LinkedList<DayModel>();

				if (cursor.moveToFirst()) {
					do {
						DayModel dm = new DayModel();
						dm.setCount_ex(Integer.parseInt(cursor.getString(cursor
								.getColumnIndex("count_ex"))));
						dm.setDay_no(Integer.parseInt(cursor.getString(cursor
								.getColumnIndex("day_no"))));
						dm.setEx_id(Integer.parseInt(cursor.getString(cursor
								.getColumnIndex("ex_id"))));
						dm.setLevel(Integer.parseInt(cursor.getString(cursor
								.getColumnIndex("level"))));
						dm.setNo_ex(Integer.parseInt(cursor.getString(cursor
								.getColumnIndex("no_ex"))));
						dm.setStatus(Integer.parseInt(cursor.getString(cursor
								.getColumnIndex("status"))));

						Log.i("Seven", "ex_id=" + dm.getEx_id());

						// An ex_id of 0 or less means there is no exercise to look up. The lookup
						// reuses db while the outer cursor is still open.
						if (dm.getEx_id() > 0) {
							String exQuery = "SELECT * FROM " + TABLE_EXERCISES
									+ " WHERE id=" + dm.getEx_id();

							Cursor exCursor = db.rawQuery(exQuery, null);

							// The inner cursor is closed for each row even if parsing throws. The
							// exception still aborts the outer loop, which returns the partial
							// list.
							try {
								if (exCursor.getCount() > 0) {

									exCursor.moveToFirst();

									ExerciseModel model = new ExerciseModel();
									model.setEx_id(Integer.parseInt(exCursor
											.getString(exCursor
													.getColumnIndex("id"))));
									model.setName(exCursor.getString(exCursor
											.getColumnIndex("name")));
									model.setFull_name(exCursor
											.getString(exCursor
													.getColumnIndex("full_name")));
									model.setImage(exCursor.getString(exCursor
											.getColumnIndex("image_name")));
									model.setCount_images(Integer
											.parseInt(exCursor.getString(exCursor
													.getColumnIndex("count_images"))));
									model.setVideoId(exCursor.getString(exCursor
											.getColumnIndex("video_id")));
									dm.setEx(model);
								}
							} finally {
								if (exCursor != null) {
									exCursor.close();
								}
							}
						}

						listExercises.add(dm);

					} while (cursor.moveToNext());
				}

				if (cursor != null)
					cursor.close();
			}

		} catch (Exception e) {

		} finally {
			close();
		}

		return listExercises;
	}

	/**
	 * Sets status on the Days rows that match all three keys. Returns true even when no row
	 * matched or open() failed, and false only when an exception is thrown.
	 */
	public Boolean updateStatusDay(int day_no, int level, int ex_id, int status) {
		try {
			if (open()) {
				ContentValues cv = new ContentValues();
				cv.put("status", status);
				db.update(TABLE_DAY, cv, "day_no=" + day_no + " and level="
						+ level + " and ex_id="+ex_id, null);
			}
			close();
		} catch (Exception e) {
			close();
			return false;
		} finally {

			close();
		}

		return true;
	}

	/**
	 * Same contract as updateStatusDay, keyed on day and level in DayLevel.
	 */
	public Boolean updateStatusDayLevel(int day_no, int level, int status) {
		try {
			if (open()) {
				ContentValues cv = new ContentValues();
				cv.put("status", status);
				db.update(TABLE_DAYLEVEL, cv, "day_no=" + day_no + " and level="
						+ level, null);
			}
			close();
		} catch (Exception e) {
			close();
			return false;
		} finally {

			close();
		}

		return true;
	}
	
	//refresh level
	public void refreshLevel(int level) {
		try {
			if (open()) {
				ContentValues cv = new ContentValues();
				cv.put("status", 0);
				db.update(TABLE_DAYLEVEL, cv, "level=" + level, null);
				db.update(TABLE_DAY, cv, "level=" + level, null);
			}
			close();
		} catch (Exception e) {
			close();
		} finally {

			close();
		}
	}
	
	/**
	 * Returns the Exercises row with the given id, or null when none matches, open() fails or
	 * reading throws. The early return still runs both finally blocks, closing the cursor and then
	 * the connection.
	 */
	public ExerciseModel loadExerciseById(int ex_id) {
		try {
			if (open()) {
				String exQuery = "SELECT * FROM " + TABLE_EXERCISES
						+ " WHERE id=" + ex_id;

				Cursor exCursor = db.rawQuery(exQuery, null);

				try {
					if (exCursor.getCount() > 0) {

						exCursor.moveToFirst();

						ExerciseModel model = new ExerciseModel();
						model.setEx_id(Integer.parseInt(exCursor
								.getString(exCursor.getColumnIndex("id"))));
						model.setName(exCursor.getString(exCursor
								.getColumnIndex("name")));
						model.setFull_name(exCursor.getString(exCursor
								.getColumnIndex("full_name")));
						model.setImage(exCursor.getString(exCursor
								.getColumnIndex("image_name")));
						model.setCount_images(Integer.parseInt(exCursor
								.getString(exCursor
										.getColumnIndex("count_images"))));
						model.setVideoId(exCursor.getString(exCursor
								.getColumnIndex("video_id")));

						return model;
					}
				} finally {
					if (exCursor != null) {
						exCursor.close();
					}
				}
			}
			close();
		} catch (Exception e) {
			close();
		} finally {
			close();
		}
		return null;
	}

}
