/*
 * Stand-in for FirebaseUI's FirebaseRecyclerOptions (com.firebaseui:firebase-ui-database). The served 8.0.2 AAR
 * can't be resolved by Maven here: its POM imports com.google.firebase:firebase-bom:28.2.0, which is not served.
 * The app only builds the options from a database query and a model class.
 */
package com.firebase.ui.database;

import com.google.firebase.database.Query;

public class FirebaseRecyclerOptions<T> {
    private final Query query;
    private final Class<T> modelClass;

    private FirebaseRecyclerOptions(Query query, Class<T> modelClass) {
        this.query = query;
        this.modelClass = modelClass;
    }

    public static class Builder<T> {
        private Query query;
        private Class<T> modelClass;

        public Builder<T> setQuery(Query query, Class<T> modelClass) {
            this.query = query;
            this.modelClass = modelClass;
            return this;
        }

        public FirebaseRecyclerOptions<T> build() {
            return new FirebaseRecyclerOptions<>(query, modelClass);
        }
    }
}
