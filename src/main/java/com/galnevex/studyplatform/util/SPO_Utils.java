/*
 * Stores Java-serialized objects as Base64 strings in named SharedPreferences. setObject
 * serializes the value and applies it, getObject decodes and deserializes it, and both use the
 * "spo_objects" store unless another is named. Download list keys carry the current user's name so
 * each user gets separate lists; with no user or no name, the bare key is used.
 */
package com.galnevex.studyplatform.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.galnevex.studyplatform.StudyApplication;
import com.aldatra.xinling.base.model.User;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps serializable objects in shared preferences, by key, in the default store or in a named
 * one. Storing null removes the key.
 */
public class SPO_Utils {
    /** Store of the download lists and per-course caches. */
    public static String names = "spo_names";
    private static final String DEFAULT = "spo_objects";
    private static SPO_Utils instance;

    /**
     * Created lazily under synchronization. The instance holds no state of its own, and every call
     * goes to the preferences.
     */
    public static synchronized SPO_Utils getInstance() {
        if (instance == null) {
            instance = new SPO_Utils();
        }
        return instance;
    }

    /** Key of the current user's finished downloads. */
    public static String getDOWNEDVIDEOLIST() {
        // Example: user name u1 gives the key DOWNEDVIDEOLISTu1.
        return "DOWNEDVIDEOLIST" + userName();
    }

    /** Key of the current user's running downloads. */
    public static String getDOWNINGVIDEOLIST() {
        return "DOWNINGVIDEOLIST" + userName();
    }

    /** Key of the current user's download definition. */
    public static String getDOWNDEFINITION() {
        return "DOWNDEFINITION" + userName();
    }

    private static String userName() {
        User user = User.getUser(StudyApplication.sApp);
        // Evaluated on every call, so keys follow whichever account is signed in at that moment.
        return user == null || user.getUserName() == null ? "" : user.getUserName();
    }

    public void setObject(String key, Object value) {
        setObject(key, value, DEFAULT);
    }

    public void setObject(String key, Object value, String store) {
        SharedPreferences.Editor editor = prefs(store).edit();
        // A null value removes the key, so a later getObject returns null for it.
        if (value == null) {
            editor.remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            // apply writes to disk in the background, but the in-memory preferences change at
            // once, so an immediate getObject sees the value. NO_WRAP must match the flag that
            // getObject decodes with.
            editor.putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (java.io.IOException e) {
            // A value that is not serializable raises NotSerializableException, an IOException,
            // which is rethrown here as an unchecked IllegalArgumentException.
            throw new IllegalArgumentException("cannot store " + key, e);
        }
    }

    public Object getObject(String key) {
        return getObject(key, DEFAULT);
    }

    public Object getObject(String key, String store) {
        String text = prefs(store).getString(key, null);
        if (text == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (java.io.IOException | ClassNotFoundException e) {
            // Data that cannot be read, or whose class is missing or changed, comes back as null,
            // the same as a missing key.
            return null;
        }
    }

    private static SharedPreferences prefs(String store) {
        // StudyApplication.sApp must be set before any call reaches this.
        return StudyApplication.sApp.getSharedPreferences(store, Context.MODE_PRIVATE);
    }
}
