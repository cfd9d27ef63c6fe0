// Stand-in for the Firebase Realtime Database's DatabaseReference (not to be had here): a path in
// the in-memory tree of FirebaseDatabase; values go in and out through Gson.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> path = new ArrayList<>();

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        for (String name : path.split("/")) {
            if (!name.isEmpty()) {
                this.path.add(name);
            }
        }
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, String.join("/", path) + "/" + name);
    }

    /** Stores the value here, replacing what was there; null removes the node. */
    public void setValue(Object value) {
        synchronized (database) {
            JsonObject parent = database.root;
            for (String name : path.subList(0, path.size() - 1)) {
                JsonElement next = parent.get(name);
                if (next == null || !next.isJsonObject()) {
                    next = new JsonObject();
                    parent.add(name, next);
                }
                parent = next.getAsJsonObject();
            }
            String name = path.get(path.size() - 1);
            if (value == null) {
                parent.remove(name);
            } else {
                parent.add(name, new Gson().toJsonTree(value));
            }
        }
    }

    /** Hands the node's current value to the listener once. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        JsonElement node;
        synchronized (database) {
            node = database.root;
            for (String name : path) {
                node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(name) : null;
            }
            node = node == null ? null : node.deepCopy();
        }
        listener.onDataChange(new DataSnapshot(node));
    }
}
