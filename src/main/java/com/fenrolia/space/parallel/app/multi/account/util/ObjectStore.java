package com.fenrolia.space.parallel.app.multi.account.util;

import android.content.Context;

import java.io.FileInputStream;
import java.io.ObjectInputStream;

/**
 * Reads back an object that was written with ObjectOutputStream to one of the app's private
 * files.
 */
public final class ObjectStore {
    /**
     * Null when the file is absent or does not hold a readable object.
     */
    public static Object load(Context context, String fileName) {
        // Both streams close even when reading fails. Every exception, from a missing file to an
        // unknown class, gives null.
        try (FileInputStream fileStream = context.openFileInput(fileName);
             ObjectInputStream in = new ObjectInputStream(fileStream)) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
