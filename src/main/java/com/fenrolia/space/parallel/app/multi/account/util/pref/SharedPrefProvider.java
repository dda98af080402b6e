/*
 * Carries typed preference reads and writes from other processes, over the ContentResolver, to the
 * process that hosts this provider. The static update helpers pack key, value, file name and a
 * numeric type code (1 boolean, 2 int, 3 long, 4 string, 5 float) into ContentValues and call
 * update, which writes through SharedPrefs. Reads use insert rather than query because insert
 * hands a value back: the static insert helpers send the default, and the provider's insert looks
 * the key up and returns the result as the last path segment of contentUri. The caller then cuts
 * that segment off with uriPrefixLength and parses it. On the caller's side, read failures fall
 * back to the default and write failures are only logged.
 */
package com.fenrolia.space.parallel.app.multi.account.util.pref;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fenrolia.space.parallel.app.multi.account.application.SuperBoostApplication;

public class SharedPrefProvider extends ContentProvider {

    /**
     * The resolver routes every static helper's call through this Uri to the provider registered
     * under its authority. insert also builds its reply from this Uri, so both sides must use the
     * same string.
     */
    public static final Uri contentUri = Uri.parse("content://com.fenrolia.space.parallel.app.multi.account.main.SharedPrefProvider");

    /**
     * Length of contentUri plus one for the '/' that insert puts before the value, so
     * substring(uriPrefixLength) yields only the value text.
     */
    private static final int uriPrefixLength = (SharedPrefProvider.contentUri.toString()).length() + 1;

    /**
     * Column names shared by the static senders and by the provider-side insert and update;
     * renaming one on a single side makes the matching getAs* call return null.
     */
    private static String typeColumn = "type";

    private static String keyColumn = "key";

    private static String valueColumn = "value";
	
	private static String fileNameColumn = "file_name";

    /**
     * Type code 4 marks a string. Writes are fire-and-forget: a missing resolver or a failing
     * provider only prints the stack trace, and nothing is returned to the caller.
     */
    public static void updateString(String key, String value, String fileName) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(typeColumn, 4);
        contentValues.put(keyColumn, key);
        contentValues.put(valueColumn, value);
		contentValues.put(fileNameColumn, fileName);
        try {
            SuperBoostApplication.getAppContext().getContentResolver().update(contentUri, contentValues, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same path with type code 1; the value travels as a Boolean so that update can read it back
     * with getAsBoolean.
     */
    public static void updateBoolean(String key, boolean value, String fileName) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(typeColumn, 1);
        contentValues.put(keyColumn, key);
        contentValues.put(valueColumn, value);
		contentValues.put(fileNameColumn, fileName);
        try {
            SuperBoostApplication.getAppContext().getContentResolver().update(contentUri, contentValues, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type code 2; update reads the value back with getAsInteger.
     */
    public static void updateInt(String key, int value, String fileName) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(typeColumn, 2);
        contentValues.put(keyColumn, key);
        contentValues.put(valueColumn, value);
		contentValues.put(fileNameColumn, fileName);
        try {
            SuperBoostApplication.getAppContext().getContentResolver().update(contentUri, contentValues, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type code 3; update reads the value back with getAsLong.
     */
    public static void updateLong(String key, long value, String fileName) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(typeColumn, 3);
        contentValues.put(keyColumn, key);
        contentValues.put(valueColumn, value);
		contentValues.put(fileNameColumn, fileName);
        try {
            SuperBoostApplication.getAppContext().getContentResolver().update(contentUri, contentValues, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type code 5; update reads the value back with getAsFloat.
     */
    public static void updateFloat(String key, float value, String fileName) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(typeColumn, 5);
        contentValues.put(keyColumn, key);
        contentValues.put(valueColumn, value);
		contentValues.put(fileNameColumn, fileName);
        try {
            SuperBoostApplication.getAppContext().getContentResolver().update(contentUri, contentValues, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the string through insert. defValue is returned on a null resolver, a null Uri or
     * any exception.
     */
    public static String insertString(String key, String defValue, String fileName) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(typeColumn, 4);
        contentValues.put(keyColumn, key);
        contentValues.put(valueColumn, defValue);
        contentValues.put(fileNameColumn, fileName);
        Uri resultUri;
        try {
            if (SuperBoostApplication.getAppContext().getContentResolver() == null
            ) {
                return defValue;
            }
            resultUri = SuperBoostApplication.getAppContext().getContentResolver().insert(contentUri, contentValues);
            if (resultUri == null) {
                return defValue;
            }
        } catch (Exception e) {
            return defValue;
        }
        // For example, a stored "abc" comes back as contentUri + "/abc", and the substring gives
        // "abc". A null value comes back as no Uri, and so as defValue.
        return resultUri.toString().substring(uriPrefixLength);
    }

    /**
     * The reply text comes from concatenating the stored boolean, so it is "true" or "false", and
     * parseBoolean turns it back. All three catch blocks return defValue, and the last one also
     * covers Errors.
     */
    public static boolean insertBoolean(String key, boolean defValue, String fileName) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(typeColumn, 1);
        contentValues.put(keyColumn, key);
        contentValues.put(valueColumn, defValue);
        contentValues.put(fileNameColumn, fileName);
        Uri resultUri;
        try {
            resultUri = SuperBoostApplication.getAppContext().getContentResolver().insert(contentUri, contentValues);
            if (resultUri == null) {
                return defValue;
            }
        } catch (IllegalArgumentException e) {
            return defValue;
        } catch (IllegalStateException e) {
            return defValue;
        } catch (Throwable unused) {
            return defValue;
        }
        return Boolean.parseBoolean(resultUri.toString().substring(uriPrefixLength));
    }

    /**
     * Worked example: with 7 stored under key, insert replies contentUri + "/7", and parseInt of
     * the cut text gives 7. The parse runs outside the try, so a reply that is not a number throws
     * NumberFormatException to the caller instead of falling back.
     */
    public static int insertInt(String key, int defValue, String fileName) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(typeColumn, 2);
        contentValues.put(keyColumn, key);
        contentValues.put(valueColumn, defValue);
        contentValues.put(fileNameColumn, fileName);
        Uri resultUri;
        try {
            resultUri = SuperBoostApplication.getAppContext().getContentResolver().insert(contentUri, contentValues);
            if (resultUri == null) {
                return defValue;
            }
        } catch (Exception e) {
            return defValue;
        }
        return Integer.parseInt(resultUri.toString().substring(uriPrefixLength));
    }

    /**
     * The reply is parsed only when text follows the prefix. A reply of contentUri + "/" with
     * nothing after it returns defValue.
     */
    public static long insertLong(String key, long defValue, String fileName) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(typeColumn, 3);
        contentValues.put(keyColumn, key);
        contentValues.put(valueColumn, defValue);
        contentValues.put(fileNameColumn, fileName);
        Uri resultUri;
        try {
            resultUri = SuperBoostApplication.getAppContext().getContentResolver().insert(contentUri, contentValues);
            if (resultUri == null) {
                return defValue;
            }
        } catch (Exception e) {
            return defValue;
        }
        String uri = resultUri.toString();
        if (!TextUtils.isEmpty(uri) && uri.length() > uriPrefixLength) {
            return Long.parseLong(resultUri.toString().substring(uriPrefixLength));
        }
        return defValue;
    }

    /**
     * Float text comes from concatenation, so 1.5 travels as "1.5" and parseFloat reads it back.
     * As with insertLong, an empty segment gives defValue.
     */
    public static float insertFloat(String key, float defValue, String fileName) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(typeColumn, 5);
        contentValues.put(keyColumn, key);
        contentValues.put(valueColumn, defValue);
        contentValues.put(fileNameColumn, fileName);
        Uri resultUri;
        try {
            resultUri = SuperBoostApplication.getAppContext().getContentResolver().insert(contentUri, contentValues);
            if (resultUri == null) {
                return defValue;
            }
        } catch (Exception e) {
            return defValue;
        }
        String uri = resultUri.toString();
        if (!TextUtils.isEmpty(uri) && uri.length() > uriPrefixLength) {
            return Float.parseFloat(resultUri.toString().substring(uriPrefixLength));
        }
        return defValue;
    }


    /**
     * Nothing to set up, because every operation reaches storage through SharedPrefs when it is
     * called.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Reads go through insert, so query serves nothing and returns null.
     */
    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Read side: looks up key in file_name through SharedPrefs, using the sent value as the
     * default, and returns the result as text in the final path segment. The type column must be
     * present, since unboxing a missing one throws. An unknown type code leaves result empty, so
     * the reply is contentUri + "/".
     */
    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int intValue = values.getAsInteger(typeColumn);
        String result = "";
        if (intValue == 1) {
            result = result + SharedPrefs.getBoolean(values.getAsString(keyColumn), values.getAsBoolean(valueColumn), values.getAsString(fileNameColumn));
        } else if (intValue == 4) {
            String value = SharedPrefs.getString(values.getAsString(keyColumn), values.getAsString(valueColumn), values.getAsString(fileNameColumn));
            // A null string has no text form in the path; no Uri makes insertString return its
            // null default.
            if (value == null) {
                return null;
            }
            result = result + value;
        } else if (intValue == 2) {
            result = result + SharedPrefs.getInt(values.getAsString(keyColumn), values.getAsInteger(valueColumn), values.getAsString(fileNameColumn));
        } else if (intValue == 3) {
            result = result + SharedPrefs.getLong(values.getAsString(keyColumn), values.getAsLong(valueColumn), values.getAsString(fileNameColumn));
        } else if (intValue == 5) {
            result = result + SharedPrefs.getFloat(values.getAsString(keyColumn), values.getAsFloat(valueColumn), values.getAsString(fileNameColumn));
        }
        // Uri.parse keeps the string as given, so toString on the caller's side returns the same
        // text and the prefix cut lines up exactly.
        return Uri.parse(contentUri.toString() + "/" + result);
    }

    /**
     * Nothing is deleted; the count is always 0.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Write side: dispatches on the type code to the matching SharedPrefs setter for key and
     * file_name. It reports 1 even when the code matches no branch and nothing is written.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int intValue = values.getAsInteger(typeColumn);
        if (intValue == 1) {
            SharedPrefs.setBoolean(values.getAsString(keyColumn), values.getAsBoolean(valueColumn), values.getAsString(fileNameColumn));
        } else if (intValue == 4) {
            SharedPrefs.setString(values.getAsString(keyColumn), values.getAsString(valueColumn), values.getAsString(fileNameColumn));
        } else if (intValue == 2) {
            SharedPrefs.setInt(values.getAsString(keyColumn), values.getAsInteger(valueColumn), values.getAsString(fileNameColumn));
        } else if (intValue == 3) {
            SharedPrefs.setLong(values.getAsString(keyColumn), values.getAsLong(valueColumn), values.getAsString(fileNameColumn));
        } else if (intValue == 5) {
            SharedPrefs.setFloat(values.getAsString(keyColumn), values.getAsFloat(valueColumn), values.getAsString(fileNameColumn));
        }
        return 1;
    }
}
