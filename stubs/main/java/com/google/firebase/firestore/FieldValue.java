// Stand-in for Firebase Firestore's FieldValue (not served here): the marker that update() removes a field with.
package com.google.firebase.firestore;

public final class FieldValue {
    private static final FieldValue DELETE = new FieldValue();

    private FieldValue() {
    }

    public static FieldValue delete() {
        return DELETE;
    }
}
